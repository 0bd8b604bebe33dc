/*
 * Shows a progress bar for 1300 ms, then hides it and shows a message, and closes the activity 900
 * ms later, about 2200 ms after onCreate. Both delayed runnables post through a Handler created
 * with the activity on the main thread, so the view updates run on the UI thread.
 */
package com.mivavan.gallery.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivavan.gallery.R;

public class ManageSpaceActivity extends Activity {
    ProgressBar mProgress;
    TextView mMessage;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches apply the same Holo Light theme without an action bar. It is set before
        // setContentView so the layout inflates with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        } else {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }

        setContentView(R.layout.activity_manage_space);

        mProgress = (ProgressBar) findViewById(R.id.progressBar1);
        mMessage = (TextView) findViewById(R.id.text_message);

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                mProgress.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                // The closing delay is chained inside the first runnable, so it starts only after
                // the message appears: 1300 + 900 = 2200 ms in total.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ManageSpaceActivity.this.finish();
                    }
                }, 900);

            }
        }, 1300);

    }
}
