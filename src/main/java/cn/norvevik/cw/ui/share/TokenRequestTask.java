/*
 * Exchanges an authorization code for an access token on a background thread. It POSTs to the
 * prepared token URL, reads the whole body and parses it as JSON. It then returns access_token,
 * remind_in, expires_in and uid to the host activity as a RESULT_OK Intent. A malformed URL, I/O
 * or JSON error only finishes the activity, and the connection is disconnected in every case.
 */
package cn.norvevik.cw.ui.share;

import android.app.Activity;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class TokenRequestTask implements Runnable
{
	final WeiboOauthWebClient owner;
	private final String url;
	
	TokenRequestTask(WeiboOauthWebClient context, String url) {
        this.owner = context;
        this.url = url;
    }
	
	@Override
	public void run()
	{
		HttpURLConnection urlConn = null;
		try {
			//使用Post方式请求Token
			URL Aurl = new URL(url);
            urlConn = (HttpURLConnection)Aurl.openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.connect();
            ByteArrayOutputStream os = new ByteArrayOutputStream(5000);
            InputStream in = urlConn.getInputStream();        	
        	// Copies one byte at a time until read returns -1; 5000 is only the buffer's starting
        	// capacity, which grows as needed.
        	int b = 0;
        	while((b = in.read())!=-1)
        		os.write(b);
        	in.close();
        	JSONObject jsonTokenResponse = new JSONObject(new String(os.toByteArray()));
        	// optString gives an empty string for any field the response lacks, so every extra is
        	// always a non-null string.
        	String token = jsonTokenResponse.optString("access_token");
        	Intent i = new Intent();
			i.putExtra("access_token", token);
			i.putExtra("remind_in", jsonTokenResponse.optString("remind_in"));
			i.putExtra("expires_in", jsonTokenResponse.optString("expires_in"));
			i.putExtra("uid", jsonTokenResponse.optString("uid"));
			//在Activity中获取token
			os.close(); 
			// The activity is reached through the web client's fragment owner; setResult must come
			// before finish for the caller to receive the Intent.
			this.owner.owner.getActivity().setResult(Activity.RESULT_OK, i);
			this.owner.owner.getActivity().finish();
        }
        catch (MalformedURLException mue) {
            mue.printStackTrace();
            this.owner.owner.getActivity().finish();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            this.owner.owner.getActivity().finish();
        } catch (JSONException e) {
			e.printStackTrace();
			this.owner.owner.getActivity().finish();
		} finally {
			if (urlConn != null)
				urlConn.disconnect();
		}

	}
}
