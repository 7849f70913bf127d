/*
 * Sends one HTTP/1.0 POST through HttpCodecFactory over a Loopback socket pair and checks both
 * directions. The server handler records each decoded request and answers it with a fixed 500
 * response that carries a repeated header and a four-byte body. The request side checks method,
 * URI, version, header names in order and body. The response side checks status, reason phrase,
 * both header values and body.
 */
package org.apache.asyncweb.common.codec;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.asyncweb.common.DefaultHttpRequest;
import org.apache.asyncweb.common.DefaultHttpResponse;
import org.apache.asyncweb.common.HttpMethod;
import org.apache.asyncweb.common.HttpResponseStatus;
import org.apache.asyncweb.common.HttpVersion;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;

import com.talrinor.remoting.codec.Loopback;

public class HttpCodecFactoryTest {

	@Test
	public void requestAndResponseCrossRealSockets() throws Exception {
		// Filled on the server's I/O thread and read by the test thread.
		final BlockingQueue<Object> atServer = new LinkedBlockingQueue<Object>();
		Loopback loopback = new Loopback(new HttpCodecFactory(), new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				atServer.add(message);
				DefaultHttpResponse response = new DefaultHttpResponse();
				response.setStatus(new HttpResponseStatus(500, "Server Error"));
				response.addHeader("X-Reply", "a");
				response.addHeader("X-Reply", "b");
				// Set by hand to match the four UTF-8 bytes of "oops", which the test expects to
				// arrive whole.
				response.addHeader("Content-Length", "4");
				response.setContent(IoBuffer.wrap(bytes("oops")));
				session.write(response);
			}
		});
		try {
			DefaultHttpRequest request = new DefaultHttpRequest();
			request.setMethod(HttpMethod.POST);
			request.setRequestUri(new URI("/items?id=7"));
			request.setProtocolVersion(HttpVersion.HTTP_1_0);
			request.setContentType("text/plain");
			// "hello" is five bytes in UTF-8, matching this Content-Length.
			request.addHeader("Content-Length", "5");
			request.setContent(IoBuffer.wrap(bytes("hello")));

			DefaultHttpResponse response = (DefaultHttpResponse) loopback.call(request);

			// The request is queued before the response is written, so it is normally there once
			// call returns; the timeout only guards against a hang.
			DefaultHttpRequest decoded = (DefaultHttpRequest) atServer.poll(10, TimeUnit.SECONDS);
			assertEquals(HttpMethod.POST, decoded.getMethod());
			assertEquals(new URI("/items?id=7"), decoded.getRequestUri());
			assertEquals(HttpVersion.HTTP_1_0, decoded.getProtocolVersion());
			// Compares header names as an ordered list, so the decoded request must keep
			// Content-Type before Content-Length, with names unchanged.
			assertEquals(Arrays.asList("Content-Type", "Content-Length"), Arrays.asList(decoded.getHeaders().keySet().toArray()));
			assertEquals("hello", text(decoded.getContent()));

			assertEquals(500, response.getStatus().getCode());
			assertEquals("Server Error", response.getStatus().getReasonPhrase());
			// Both values of the repeated header arrive, in order, under one name.
			assertEquals(Arrays.asList("a", "b"), response.getHeaders().get("X-Reply"));
			assertEquals("oops", text(response.getContent()));
		} finally {
			// In finally, so the sockets are released even when an assertion fails.
			loopback.close();
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String text(IoBuffer buffer) {
		// Reading moves the buffer's position, so a second text() on the same buffer gives an
		// empty string.
		byte[] b = new byte[buffer.remaining()];
		buffer.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
