/*
 * Sends a form-encoded POST of a caller-supplied body to a URL and only logs the status code; any
 * I/O failure propagates to the caller as IOException.
 */
package com.sybetro.CatWar;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdManager {
	public void SendHTTPMessageEncode(String url, String param) throws IOException {
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(param.getBytes("UTF-8"));
		out.close();
		// Reading the status code waits for the server's reply; the response body is never read.
		Log.d("CatWar", "response code : " + conn.getResponseCode());
		conn.disconnect();
	}
}
