/*
 * Performs one blocking HTTP exchange and returns the response body stream, or null when no usable
 * response came back. GET appends the encoded parameters to the URL and uses Apache HttpClient
 * with 20-second timeouts. POST sends the same string as the body over HttpURLConnection with
 * 30-second timeouts. The caller must read and close the stream.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpNet {
	public static final String POST = "POST";
	public static final String GET = "GET";
	public static final String UTF_8 = "utf-8";
	public static final int timeoutConnection = 20000;
	public static final int timeoutSocket = 20000;
	private HttpClient httpClient;

	public InputStream request(final Context context, final String url,
			Parameters params, String method) throws IOException {
		HttpResponse resp = null;
		InputStream resultStream = null;
		try {
			if (method.equals(GET)) {
				// Parameters are appended with no separator, so url must already end in "?" or
				// "&", as MultimodeConfig.URL does.
				StringBuffer urlBuffer = new StringBuffer(url);
				urlBuffer.append(encodeUrl(params));

				HttpGet get = new HttpGet(urlBuffer.toString());
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				httpClient = new DefaultHttpClient(httpParameters);
				resp = httpClient.execute(get);
				// Any status other than 200 leaves resultStream null, so the caller gets null and
				// never the error body.
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					resultStream = resp.getEntity().getContent();
				}
			} else if (method.equals(POST)) {
				HttpURLConnection conn = null;
				final URL postUrl;
				DataOutputStream ds;
				String data = encodeUrl(params);
				postUrl = new URL(url);
				conn = (HttpURLConnection) postUrl.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);

				conn.setRequestProperty("Content-Type", "text/xml;charset="
						+ UTF_8);
				// The length counts characters, which equals the bytes written because encodeUrl
				// output is ASCII only.
				conn.setRequestProperty("Content-Length", Integer
						.toString(data.length()));
				conn.setUseCaches(false);
				ds = new DataOutputStream(conn.getOutputStream());
				ds.write(data.getBytes());

				ds.flush();
				ds.close();
				if (conn.getResponseCode() == HttpStatus.SC_OK) {
					resultStream = conn.getInputStream();
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return resultStream;
	}

	public static String encodeUrl(Parameters parameters) {
		// A null parameter set yields an empty string, so a GET goes to url unchanged and a POST
		// sends an empty body.
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Pairs are joined with "&" in index order: keys a and b with values 1 and "x y" give
		// "a=1&b=x+y".
		for (int i = 0; i < parameters.size(); i++) {
			if (first)
				first = false;
			else
				sb.append("&");
			try {

				sb.append(URLEncoder.encode(parameters.getKey(i), UTF_8) + "="
						+ URLEncoder.encode(parameters.getValue(i), UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

}
