/*
 * Exercises HttpNet and AsyncMultimode against local servers. It covers GET and POST encoding and
 * status handling, asynchronous delivery and failure through RequestListener, the raw socket
 * upload of the log file, and MultimodeConfig's error text lookup. Every listener callback lands
 * in one queue, which each test polls with a ten-second limit.
 */
package com.ixrivik.multimode_billing5.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();

	private final AsyncMultimode.RequestListener listener = new AsyncMultimode.RequestListener() {
		@Override
		public void onComplete(String response) {
			heard.add(response);
		}

		@Override
		public void onError(Exception exception) {
			heard.add(exception);
		}
	};

	private static String read(InputStream in) throws java.io.IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void requestByGetAndPost() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The server echoes the method, raw query and body, and answers 200 only for /ok and 404
		// for anything else.
		server.createContext("/", exchange -> {
			byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
					+ " " + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404,
					echo.length);
			exchange.getResponseBody().write(echo);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Parameters params = new Parameters();
			params.add("item", "120 金币");
			params.add("fee", "0.1");
			HttpNet net = new HttpNet();
			// For GET the pairs are appended to a URL that already ends in ?. The query shows
			// UTF-8 percent-encoding and + for the space, and the body stays empty.
			assertEquals("GET item=120+%E9%87%91%E5%B8%81&fee=0.1 ",
					read(net.request(app, base + "/ok?", params, HttpNet.GET)));
			// For POST the same encoded pairs travel in the body and the query is null.
			assertEquals("POST null item=120+%E9%87%91%E5%B8%81&fee=0.1",
					read(net.request(app, base + "/ok", params, HttpNet.POST)));
			// A non-200 answer gives null rather than a stream, for both methods.
			assertNull(net.request(app, base + "/missing?", params, HttpNet.GET));
			assertNull(net.request(app, base + "/missing", params, HttpNet.POST));
			new AsyncMultimode(net).request(app, base + "/ok", HttpNet.POST, params, listener);
			assertEquals("POST null item=120+%E9%87%91%E5%B8%81&fee=0.1", heard.poll(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void asyncRequestReportsFailure() throws Exception {
		// A null HttpNet still ends in onError. With a real HttpNet, the refused connection
		// reaches onError as a ConnectException.
		new AsyncMultimode(null).request(app, "http://127.0.0.1:1/", HttpNet.POST, new Parameters(),
				listener);
		assertTrue(heard.poll(10, TimeUnit.SECONDS) instanceof Exception);
		new AsyncMultimode(new HttpNet()).request(app, "http://127.0.0.1:1/", HttpNet.POST,
				new Parameters(), listener);
		assertTrue(heard.poll(10, TimeUnit.SECONDS) instanceof ConnectException);
	}

	@Test
	public void socketUploadSendsSizeThenLog() throws Exception {
		File log = new File("/mnt/sdcard/log/smsSdkLog.txt");
		log.getParentFile().mkdirs();
		// The step line has multi-byte UTF-8 characters, so the size header must carry the byte
		// count, which here is larger than the character count.
		byte[] text = "S11:展示第一次确认界面\n".repeat(100).getBytes(StandardCharsets.UTF_8);
		Files.write(log.toPath(), text);
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			new AsyncMultimode(new HttpNet()).request("127.0.0.1", String.valueOf(server.getLocalPort()),
					listener);
			Socket socket = server.accept();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			StringBuilder size = new StringBuilder();
			// Reads the decimal size up to the newline, then exactly that many bytes of log.
			for (int c; (c = in.read()) != '\n';) {
				size.append((char) c);
			}
			assertEquals(String.valueOf(text.length), size.toString());
			byte[] received = new byte[text.length];
			in.readFully(received);
			assertEquals(new String(text, StandardCharsets.UTF_8), new String(received, StandardCharsets.UTF_8));
			// After the upload, the listener receives the string success.
			assertEquals("success", heard.poll(10, TimeUnit.SECONDS));
			socket.close();
		}
	}

	@Test
	public void errorMessagesByCode() {
		MultimodeConfig.initMessage();
		assertEquals("请配置fid", MultimodeConfig.getErrorMsgByCode(MultimodeConfig.NO_FID));
		assertEquals("网络连接超时", MultimodeConfig.getErrorMsgByCode(MultimodeConfig.SOCKET_TIME_OUT));
		// ERROR_CONNECT_CANCEL has no message, so the lookup returns null for it.
		assertNull(MultimodeConfig.getErrorMsgByCode(MultimodeConfig.ERROR_CONNECT_CANCEL));
	}
}
