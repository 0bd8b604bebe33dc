/*
 * Emails the saved recovery pattern and PIN to a given address. start asks the user to confirm
 * first. SendEmailTask then shows a progress dialog, builds the message, posts it as an HTTP form
 * in the background and reports success or failure in a dialog. The inner task reads the outer
 * mContext and mTo, so the Activity passed in must stay usable until the task finishes.
 */
package com.mivavan.gallery.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.mivavan.gallery.R;

public class EmailUtil {

    Activity mContext;
    String mTo;

    public EmailUtil(Activity context, String to) {
        mContext = context;
        mTo = to;
    }

    /**
     * Recovery values come from preferences through mContext; the passed context only supplies the
     * package name. A value never saved is null, and StringBuilder appends it as the text "null".
     * The 1-9 grid shows how the digits of the pattern map to dots.
     */
    final String buildForgotCodeMessage(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Dear ").append(mTo).append("\n\n");
        sb.append("Your unlock pattern is ").append(Config.getPatternRecoveryString(mContext)).append("\n");
        sb.append("Please notice that your pattern layout is").append("\n");
        sb.append("1 2 3").append("\n");
        sb.append("4 5 6").append("\n");
        sb.append("7 8 9").append("\n\n");
        sb.append("Your unlock PIN is ").append(Config.getPINRecoveryString(mContext)).append("\n\n");
        sb.append("Thank you for using our app. If you love it, please give us a favor rate at https://play.google.com/store/apps/details?id=")
                .append(context.getPackageName()).append("\n\n");
        sb.append("Best Regards").append("\n");
        sb.append("Sample Apps Team");
        return sb.toString();
    }

    /**
     * Posts the message as form fields and returns the response body as text. execute blocks, so
     * this must run off the main thread, as it does from doInBackground. The mailer.url system
     * property overrides the URL when set. Any failure, including network errors, returns null.
     */
    final String sendEmail(String to, String message) {
        try {
            RequestBody temp = new FormBody.Builder()
                    .add("id", "YOUR_MAILER_ID")
                    .add("to", to)
                    .add("from", "recovery-sender@mailer.example")
                    .add("message", message)
                    .add("subject", "Sample Apps' Secret Photo Box code recovery")
                    .build();

            OkHttpClient c = new OkHttpClient();

            return c.newCall(new Request.Builder()
                    .url(System.getProperty("mailer.url", "https://mailer.example/email"))
                    .post(temp).build()).execute().body().string();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    final void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setTitle(R.string.forgot_code);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * With no address, an explanatory dialog is shown and nothing is sent. Otherwise only tapping
     * Yes starts the task, and No just closes the dialog.
     */
    public void start() {
        if (TextUtils.isEmpty(mTo)) {
            showDialog(mContext.getString(R.string.send_code_no_email));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.forgot_code_confirm)
                    .setTitle(R.string.forgot_code)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new SendEmailTask().execute();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    class SendEmailTask extends AsyncTask<Void, Void, String> {
        ProgressDialog dialog;

        @Override
        protected String doInBackground(Void... params) {
            String msg = buildForgotCodeMessage(mContext);
            return sendEmail(mTo, msg);
        }

        @Override
        protected void onPostExecute(String s) {
            // Only a response body of exactly "0" counts as success; null from a failed request or
            // any other text shows the failure message. Any exception here, such as one from
            // dismissing a dialog whose window is gone, is ignored.
            try {
                dialog.dismiss();
                if ("0".equals(s)) {
                    showDialog(mContext.getString(R.string.send_code_ok, mTo));
                } else {
                    showDialog(mContext.getString(R.string.send_code_fail));
                }
            } catch (Throwable t) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so dialog is already set when
            // onPostExecute dismisses it. The true argument makes the progress indeterminate.
            dialog = ProgressDialog.show(mContext,
                    mContext.getString(R.string.forgot_code),
                    mContext.getString(R.string.sending), true);
        }

    }
}
