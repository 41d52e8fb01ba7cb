/*
 * Runs network work on a new thread per call and reports through RequestListener, so callbacks
 * arrive on that worker thread. The HTTP overload reads HttpNet's whole response into memory and
 * passes it to onComplete as a UTF-8 string. The socket overload sends a local log file as a
 * decimal length line followed by the raw bytes. Failures go to onError, and the HTTP path also
 * posts a code to handler when one is set.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;
import android.os.Message;

import com.ixrivik.MultimodeBilling.tools.MyHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class AsyncMultimode {

	private HttpNet httpNet;
	private MyHandler handler;

	public AsyncMultimode(HttpNet httpNet) {
		this.httpNet = httpNet;
	}

	public void request(final Context context, final String url,
			final String method, final Parameters params,
			final RequestListener listener) {
		new Thread() {
			public void run() {
				try {
					// A failed request gives a null stream, whose read fails and is reported below.
					InputStream in = httpNet.request(context, url, params, method);
					ByteArrayOutputStream response = new ByteArrayOutputStream();
					byte[] buf = new byte[BUF_SIZE];
					try {
						for (int len; (len = in.read(buf)) != -1;) {
							response.write(buf, 0, len);
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}
					listener.onComplete(response.toString(HttpNet.UTF_8));
				} catch (NullPointerException e) {
					listener.onError(e);
					Message m = new Message();
					m.what = MultimodeConfig.SOCKET_TIME_OUT;
					if (handler != null) {
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					listener.onError(e);
					Message m = new Message();
					m.what = MultimodeConfig.INTERNET_FAIL;
					if (handler != null) {
						handler.sendMessage(m);
					}
				}
			};
		}.start();
	}

	public void request(final String serverUrl, final String serverPort,
			final RequestListener listener) {
		new Thread() {
			public void run() {

				Socket socket = null;
				FileInputStream fi = null;
				PrintWriter out = null;
				OutputStream os = null;
				byte[] buf = new byte[BUF_SIZE];
				try {
					// 连接服务器
					socket = new Socket(serverUrl, Integer
							.valueOf(serverPort));

					socket.setSoTimeout(15000);

					File file = new File("/mnt/sdcard/log");
					File file2 = new File("/mnt/sdcard/log/smsSdkLog.txt");

					// Creating an empty file when it is absent means a missing log goes out as
					// length 0 instead of failing.
					if (!file.exists()) {
						file.mkdirs();
					}
					if (!file2.exists())
						file2.createNewFile();

					fi = new FileInputStream(file2);

					os = socket.getOutputStream();
					out = new PrintWriter(os);

					// 获取文件大小
					int fileSize = fi.available();

					// 将文件长度发送给服务端
					out.println(fileSize);
					out.flush();

					// Rounds the chunk count up: 2500 bytes gives 2500 / 1024 = 2, plus one for
					// the 452-byte remainder, so 3 reads.
					int readTime = fileSize / BUF_SIZE;
					if (fileSize % BUF_SIZE != 0) {
						readTime++;
					}
                    
					// 将文件传送给服务端
					for (int i = 0; i < readTime; i++) {
						int len = fi.read(buf, 0, BUF_SIZE);
						os.write(buf, 0, len);
					}

					// No reply is read, so success means only that all chunks were written.
					listener.onComplete("success");
				} catch (Exception e) {
					listener.onError(e);
				} finally {
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fi != null) {
						try {
							fi.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null)
						out.close();

					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	public interface RequestListener {

		public void onComplete(String response);

		public void onError(Exception exception);

	}

	/**
	 * Each thread reads this when it allocates its buffer, so a change affects only later
	 * requests.
	 */
	public int BUF_SIZE = 1024;

}
