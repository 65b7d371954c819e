package cn.norvevik.cw.util;

import android.net.Proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls that return the body as a string (UTF-8 unless the response names another
 * charset). A connect timeout throws ConnectTimeoutException, a read timeout
 * SocketTimeoutException, an unknown host UnknownHostException and a non-2xx status
 * HttpResponseException. https checks the server certificate against the platform's trusted roots.
 */
public class HttpHelper {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;
	/** 2G and CMWAP wait longer for both. */
	private static final int SLOW_TIMEOUT = 30000;

	public static String get(String url) throws IOException {
		return execute(new HttpGet(url), CONNECT_TIMEOUT, READ_TIMEOUT, null);
	}

	public static String getOnSlowNetwork(String url) throws IOException {
		return execute(new HttpGet(url), SLOW_TIMEOUT, SLOW_TIMEOUT, null);
	}

	/**
	 * CMWAP reaches the internet only through its APN's proxy; without one the call goes direct.
	 */
	public static String getViaCmwap(String url) throws IOException {
		String host = Proxy.getDefaultHost();
		HttpHost proxy = host == null ? null : new HttpHost(host, Proxy.getDefaultPort());
		return execute(new HttpGet(url), SLOW_TIMEOUT, SLOW_TIMEOUT, proxy);
	}

	/** The params go in the query string. */
	public static String get(String url, RequestParams params) throws IOException {
		return get(url + "?" + params.encodeParams());
	}

	public static String post(String url, RequestParams params) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(params.buildEntity());
		return execute(post, CONNECT_TIMEOUT, READ_TIMEOUT, null);
	}

	/**
	 * A multipart POST of one PNG file part named fieldName. Its caller declares no IOException, so
	 * a failure comes out unchecked.
	 */
	public static String upload(String url, InputStream data, String fieldName) {
		RequestParams params = new RequestParams();
		params.putFile(fieldName, data, fieldName + ".png", "image/png");
		try {
			return post(url, params);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String execute(HttpUriRequest request, int connectTimeout, int readTimeout,
			HttpHost proxy) throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		if (proxy != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(params, schemes()), params);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status < 200 || status >= 300) {
				throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
			}
			return body;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static SchemeRegistry schemes() throws IOException {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return registry;
	}
}
