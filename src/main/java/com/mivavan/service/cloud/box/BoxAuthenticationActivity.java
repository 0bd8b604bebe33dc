/*
 * Signs a user into Box through an embedded web page and stores the resulting account. onCreate
 * fetches a ticket in the background behind a progress dialog, then loads the login page for that
 * ticket. After each page finishes loading, getAuthToken asks for the token with the same ticket,
 * retrying every 500 ms while the server answers with an unknown response code. The first token
 * received is saved through SyncDatabase and the activity ends with RESULT_OK; a ticket failure or
 * too many retries ends it without that result.
 */
package com.mivavan.service.cloud.box;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivavan.service.cloud.R;
import com.mivavan.service.cloud.db.SyncDatabase;
import com.mivavan.service.cloud.util.BaseTask.SimpleTask;
import com.mivavan.service.cloud.util.TaskCallBack.SimpleTaskCallback;
import com.box.androidlib.dao.User;

import java.io.IOException;

public class BoxAuthenticationActivity extends Activity
{    
    WebView mLoginWebView;

    /**
     * Guards against storing the account twice, since onPageFinished can fire for several pages
     * and each load starts its own chain of token requests.
     */
    private boolean mAuthTokenFound = false;
    
	/**
	 * Tries run from 0 to 4; the call with tries 5 finishes instead, so one chain makes at most
	 * five requests, each retry posted 500 ms after the previous failure.
	 */
	final void getAuthToken(final String ticket, final int tries)
	{
		if(tries >= 5)
		{
			finish();
			return;
		}
		
		new SimpleTask<String, User>(this)
		{

			@Override
			protected User doInBackground(String... params)
			{
			    try
            {
                return BoxConnection.getAccessToken(params[0]);
            }
            catch (IOException e)
            {
                fail(e);
            }
                
			    return null;
			}
		}.setCallback(new SimpleTaskCallback<User>()
        {
            // Only the exact message that BoxConnection.getAccessToken throws for an unknown HTTP
            // response code triggers a retry; other failures are ignored here and the activity
            // stays open.
            @Override
            public void onFail(Throwable t)
            {
                // The token is not ready yet; retry shortly
                if("error_unknown_http_response_code".equals(t.getMessage()))
                new Handler().postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        getAuthToken(ticket, tries + 1);
                    }
                }, 500);
            }
            
            @Override
            public void onSuccess(User token)
            {
                onAuthTokenRetreived(token);
            }
        }).execute(ticket);
	}
	
	final void onAuthTokenRetreived(User accessToken)
	{
	    if(!mAuthTokenFound)
	    {
	        mAuthTokenFound = true;
	        // The Box login serves as both user id and user name, and insertAuthentication
	        // replaces any earlier BOX row.
	        BoxAuthentication account = new BoxAuthentication(accessToken.getLogin(), accessToken.getLogin(), accessToken.getAuthToken());
	        SyncDatabase.getInstance(getApplicationContext()).insertAuthentication(account);
	        setResult(RESULT_OK);
	        finish();
	    }
	}

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_authentication);

		mLoginWebView = (WebView) findViewById(R.id.loginWebView);
		mLoginWebView.setScrollBarStyle(0);
		mLoginWebView.getSettings().setJavaScriptEnabled(true);
		
		final ProgressDialog dlg = ProgressDialog.show(this, null, "Please wait...");
		new SimpleTask<Void, String>(this)
        {

            @Override
            protected String doInBackground(Void... params)
            {
                try
                {
                    return BoxConnection.getTicket();
                }
                catch (Exception e)
                {
                    fail(e);
                }
                
                return null;
            }
        }.setCallback(new SimpleTaskCallback<String>()
        {
            

            @Override
            public void onFail(Throwable t)
            {
                dlg.dismiss();
                Toast.makeText(BoxAuthenticationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
            
            @Override
            public void onSuccess(final String ticket)
            {
                dlg.dismiss();
                // The ticket returned by getTicket is appended to the mobile auth path to form the
                // login URL.
                String url = "https://m.box.net/api/1.0/auth/" + ticket;

                

                // The client is set before loading, so the first finished page already starts a
                // token request.
                mLoginWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        getAuthToken(ticket, 0);
                    }
                });
                mLoginWebView.loadUrl(url);
            }
        }).execute();


	}
}
