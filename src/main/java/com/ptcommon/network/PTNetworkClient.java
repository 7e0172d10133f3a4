package com.ptcommon.network;

import com.ptcommon.utils.PTDebug;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the SDK's reports to its server, each on its own thread, never on the main thread.
 */
public class PTNetworkClient {

	/**
	 * POSTs params form-encoded to url; entries with a null value are left out. The answer is
	 * not read: a failure or a status other than 200 is only logged.
	 */
	public void post(final String url, final Map<String, String> params) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (entry.getValue() == null) {
							continue;
						}
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						PTDebug.log_warning("PTNetworkClient", url + " answered " + code);
					}
					conn.disconnect();
				} catch (IOException e) {
					PTDebug.log_warning(e);
				}
			}
		}).start();
	}
}
