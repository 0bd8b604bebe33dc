/*
 * Stand-in for the lock-pattern screen of the group.pals lock-pattern library, which no
 * registry serves. It builds its own screen in code: a message line above a 3x3 dot grid
 * (widget.LockPatternView). Patterns of fewer than 4 dots are refused.
 * - LockPatternMode.CreatePattern: the pattern is drawn twice and both must match (otherwise
 *   start over); RESULT_OK carries _Pattern (encodePattern) and _PatternPlain (encodePatternPain).
 * - LockPatternMode.ComparePattern: the drawn pattern's encoding must equal _CurrentPattern (taken
 *   from the _Pattern extra, or set later by a subclass); a match gives RESULT_OK, a mismatch lets
 *   the user try again. _InvisibleMode true hides the path while drawing.
 * It extends the gallery's BaseActivity, whose startCamera(String) the unlock screen calls.
 */
package group.pals.android.lib.ui.lockpattern;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivavan.gallery.activity.BaseActivity;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LockPatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	/** Extra: the LockPatternMode to start in. */
	public static final String _Mode = "group.pals.android.lib.ui.lockpattern.mode";
	/** Extra: the encoded pattern (compare: the one to match; create result: the new one). */
	public static final String _Pattern = "group.pals.android.lib.ui.lockpattern.pattern";
	/** Result extra of create: the pattern as the digits 1-9 of the grid 1 2 3 / 4 5 6 / 7 8 9. */
	public static final String _PatternPlain = "group.pals.android.lib.ui.lockpattern.pattern_plain";
	/** Extra: true hides the path while drawing. */
	public static final String _InvisibleMode = "group.pals.android.lib.ui.lockpattern.invisible_mode";

	static final int MIN_DOTS = 4;

	/** The encoded pattern a compare must match. */
	protected String _CurrentPattern;

	private LockPatternMode mMode;
	/** Create mode: encoding of the first drawing, waiting for its confirmation. */
	private String mFirstPattern;
	private TextView mMessage;
	private LockPatternView mPatternView;

	/** SHA-1 (lower-case hex) of the cell indexes (row * 3 + column) in drawing order. */
	public static String encodePattern(List<LockPatternView.Cell> pattern) {
		byte[] cells = new byte[pattern.size()];
		for (int i = 0; i < cells.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			cells[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(cells);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The pattern in plain digits 1-9, laid out 1 2 3 / 4 5 6 / 7 8 9. */
	public static String encodePatternPain(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return sb.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mMode = (LockPatternMode) intent.getSerializableExtra(_Mode);
		if (mMode == null) {
			mMode = LockPatternMode.ComparePattern;
		}
		_CurrentPattern = intent.getStringExtra(_Pattern);

		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);

		mMessage = new TextView(this);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setTextSize(18);
		mMessage.setPadding(0, 0, 0, padding);
		root.addView(mMessage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mPatternView = new LockPatternView(this);
		mPatternView.setOnPatternListener(this);
		mPatternView.setInStealthMode(mMode == LockPatternMode.ComparePattern
				&& intent.getBooleanExtra(_InvisibleMode, false));
		root.addView(mPatternView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		setContentView(root);
		mMessage.setText(mMode == LockPatternMode.CreatePattern
				? "Draw an unlock pattern (at least " + MIN_DOTS + " dots)"
				: "Draw your pattern to unlock");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (pattern.size() < MIN_DOTS) {
			mMessage.setText("Connect at least " + MIN_DOTS + " dots. Try again.");
			mPatternView.setDisplayWrong();
			return;
		}
		String encoded = encodePattern(pattern);
		if (mMode == LockPatternMode.CreatePattern) {
			if (mFirstPattern == null) {
				mFirstPattern = encoded;
				mPatternView.clearPattern();
				mMessage.setText("Draw the pattern again to confirm");
			} else if (mFirstPattern.equals(encoded)) {
				Intent data = new Intent();
				data.putExtra(_Pattern, encoded);
				data.putExtra(_PatternPlain, encodePatternPain(pattern));
				setResult(RESULT_OK, data);
				finish();
			} else {
				mFirstPattern = null;
				mPatternView.setDisplayWrong();
				mMessage.setText("The patterns did not match. Draw a new unlock pattern.");
			}
		} else if (encoded.equals(_CurrentPattern)) {
			setResult(RESULT_OK);
			finish();
		} else {
			mPatternView.setDisplayWrong();
			mMessage.setText("Wrong pattern. Try again.");
		}
	}
}
