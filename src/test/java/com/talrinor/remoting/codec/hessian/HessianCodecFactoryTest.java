/*
 * Tests the Hessian codec end to end over a Loopback socket pair, with a HessianServiceHandler
 * around Service, whose three-argument add sits beside the inherited two-argument one. One codec
 * serves both ends, and the tests change its settings between calls and expect later calls to use
 * them. The server handler copies each message into atServer before handling it, so a test can
 * check what the server decoded. The @After method disposes the loopback, so every test must set
 * it.
 */
package com.talrinor.remoting.codec.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.talrinor.remoting.codec.Loopback;
import com.talrinor.remoting.codec.hessian.HessianMessage.HeaderType;
import com.talrinor.remoting.example.Calculator;
import com.talrinor.remoting.example.Example.CalculatorService;
import com.talrinor.remoting.example.HessianServiceHandler;

public class HessianCodecFactoryTest {

	/**
	 * The handler looks methods up by name and argument count, so add with three arguments reaches
	 * this overload: 2 + 3 + 4 gives 9.
	 */
	public static class Service extends CalculatorService {
		public int add(int a, int b, int c) {
			return a + b + c;
		}
	}

	/** Not Serializable. */
	public static class Point {
		int x = 7;
	}

	/**
	 * JUnit makes a new instance for each test, so each test starts with a default codec and an
	 * empty atServer.
	 */
	private final HessianCodecFactory codec = new HessianCodecFactory();
	/**
	 * poll() without a timeout is enough: the message is added before super writes the reply, and
	 * call() returns only once that reply has arrived.
	 */
	private final BlockingQueue<Object> atServer = new LinkedBlockingQueue<Object>();
	private Loopback loopback;

	private Loopback serve() throws Exception {
		loopback = new Loopback(codec, new HessianServiceHandler(new Service()) {
			@Override
			public void messageReceived(IoSession session, Object message) {
				atServer.add(message);
				super.messageReceived(session, message);
			}
		});
		return loopback;
	}

	@After
	public void close() {
		loopback.close();
	}

	@Test
	public void hessian2CallReachesTheServiceAndItsReplyComesBack() throws Exception {
		DefaultHessianRequest request = new DefaultHessianRequest("add", 2, 3);
		request.addHeader("HX-Trace", "t1");
		DefaultHessianResponse reply = (DefaultHessianResponse) serve().call(request);

		DefaultHessianRequest seen = (DefaultHessianRequest) atServer.poll();
		assertEquals("add", seen.getMethodName());
		assertEquals(Arrays.asList(2, 3), seen.getArgs());
		// A default codec sends Hessian 2 calls.
		assertEquals(HeaderType.HESSIAN_2, seen.getHeaderType());
		assertEquals(Collections.singletonList("t1"), seen.getHeaders().get("HX-Trace"));

		assertFalse(reply.isFault());
		assertEquals(5, reply.getResponse());
		assertEquals(200, reply.getStatus().getCode());
		assertEquals(Collections.singletonList("application/x-hessian"), reply.getHeaders().get("Content-Type"));
		// Content-Length must equal the length of the encoded body.
		assertEquals(String.valueOf(reply.getContent().limit()), reply.getHeaders().get("Content-Length").get(0));
		assertTrue(reply.getHeaders().containsKey("Server"));
		// The reply also carries the request's HX-Trace header.
		assertEquals(Collections.singletonList("t1"), reply.getHeaders().get("HX-Trace"));

		assertEquals(9, ((HessianResponse) loopback.call(new DefaultHessianRequest("add", 2, 3, 4))).getResponse());

		HessianResponse fault = (HessianResponse) loopback.call(new DefaultHessianRequest("divide", 1, 0));
		assertTrue(fault.isFault());
		assertEquals("ArithmeticException", fault.getFaultCode());
		// The handler unwraps InvocationTargetException, so the fault names the exception divide
		// threw, with the JVM's message for an integer division by zero.
		assertEquals("/ by zero", fault.getFaultMessage());
		assertTrue(fault.getException() instanceof ArithmeticException);
	}

	@Test
	public void stockHessian1ClientGetsTheReplyVersionItAsks() throws Exception {
		// The stock client's calls are Hessian 1, which the server decodes only with the API
		// class.
		codec.setApiClass(Calculator.class);
		String url = "http://127.0.0.1:" + serve().port() + "/";
		HessianProxyFactory client = new HessianProxyFactory();
		assertEquals(5, ((Calculator) client.create(Calculator.class, url)).add(2, 3));

		client = new HessianProxyFactory();
		client.setHessian2Reply(false);
		assertEquals(9, ((Calculator) client.create(Calculator.class, url)).add(4, 5));
		// Hessian 1 calls from the stock client ask for a Hessian 2 reply unless
		// setHessian2Reply(false) is set, and atServer keeps the two calls in order.
		assertEquals(HeaderType.CALL_1_REPLY_2, ((HessianMessage) atServer.poll()).getHeaderType());
		assertEquals(HeaderType.CALL_1_REPLY_1, ((HessianMessage) atServer.poll()).getHeaderType());
	}

	@Test
	public void hessian1CallsFromTheConnectorDecodeWithTheApiClass() throws Exception {
		// The connector now encodes Hessian 1 calls; with no API class set, the server's decoder
		// yields a fault, which the handler writes back unchanged.
		codec.setHessian2Request(false);
		HessianResponse fault = (HessianResponse) serve().call(new DefaultHessianRequest("add", 2, 3));
		assertTrue(fault.isFault());
		assertEquals("hessian 1.0 call must set apiClass of service", fault.getFaultMessage());
		assertEquals(HeaderType.CALL_1_REPLY_2, ((HessianMessage) atServer.poll()).getHeaderType());

		codec.setApiClass(Calculator.class);
		assertEquals(5, ((HessianResponse) loopback.call(new DefaultHessianRequest("add", 2, 3))).getResponse());
		// subtract is not declared on Calculator.
		fault = (HessianResponse) loopback.call(new DefaultHessianRequest("subtract", 2, 3));
		assertEquals("NoSuchMethodException", fault.getFaultCode());

		codec.setHessian2Reply(false);
		// Drops the messages of earlier calls so the next poll sees this call's.
		atServer.clear();
		DefaultHessianResponse reply = (DefaultHessianResponse) loopback.call(new DefaultHessianRequest("add", 2, 3));
		assertEquals(5, reply.getResponse());
		// The body's first byte 'r' shows the reply was written in Hessian 1 form.
		assertEquals('r', reply.getContent().get(0));
		assertEquals(HeaderType.CALL_1_REPLY_1, ((HessianMessage) atServer.poll()).getHeaderType());
	}

	@Test
	public void throwablesAndPlainObjectsAreEncodedAsHessian2() throws Exception {
		// This handler writes back the first argument itself rather than a response, so the
		// codec's encoder must wrap plain objects and throwables.
		loopback = new Loopback(codec, new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				session.write(((HessianRequest) message).getArgs().get(0));
			}
		});
		DefaultHessianResponse reply = (DefaultHessianResponse) loopback.call(new DefaultHessianRequest("echo", "text"));
		assertEquals("text", reply.getResponse());
		assertEquals(200, reply.getStatus().getCode());

		// A Throwable written by the server becomes a fault whose code is its simple class name
		// and whose message is its message.
		HessianResponse fault = (HessianResponse) loopback.call(new DefaultHessianRequest("echo", new IllegalStateException("bad")));
		assertEquals("IllegalStateException", fault.getFaultCode());
		assertEquals("bad", fault.getFaultMessage());

		// Point is not Serializable, yet with the codec's default setting it round-trips with x
		// intact.
		assertEquals(7, ((Point) ((HessianResponse) loopback.call(new DefaultHessianRequest("echo", new Point()))).getResponse()).x);
		codec.setAllowNonSerializable(false);
		// With the setting off, the exchange fails, and because ReplyQueue also queues caught
		// exceptions, call returns one instead of a response.
		assertTrue(loopback.call(new DefaultHessianRequest("echo", new Point())) instanceof Exception);
	}
}
