package com.mivavan.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * An int preference set with a seek bar under its title: the slideshow speed in seconds
 * (key seekBarPreference). The value is stored with persistInt, so it is read with
 * SharedPreferences.getInt; it runs from 1 to android:max (10 when not given), 1 at least so the
 * slideshow timer always has a period.
 */
public class SeekBarPreference extends Preference implements OnSeekBarChangeListener {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final int MIN = 1;
	/** The speed the first run stores in the database (HelpUsingActivity). */
	private static final int DEFAULT = 4;

	private final int mMax;
	private int mValue = DEFAULT;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMax = attrs == null ? 10 : attrs.getAttributeIntValue(ANDROID_NS, "max", 10);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, DEFAULT);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			mValue = getPersistedInt(mValue);
		} else {
			mValue = defaultValue instanceof Integer ? (Integer) defaultValue : DEFAULT;
			persistInt(mValue);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setTag(SeekBarPreference.class);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = (SeekBar) view.findViewWithTag(SeekBarPreference.class);
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(mMax - MIN);
		seekBar.setProgress(mValue - MIN);
		seekBar.setEnabled(isEnabled());
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int value = progress + MIN;
		if (value == mValue)
			return;
		if (callChangeListener(value)) {
			mValue = value;
			persistInt(value);
		} else {
			seekBar.setProgress(mValue - MIN);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
