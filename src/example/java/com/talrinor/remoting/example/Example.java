package com.talrinor.remoting.example;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import com.talrinor.remoting.codec.hessian.DefaultHessianRequest;
import com.talrinor.remoting.codec.hessian.HessianCodecFactory;
import com.talrinor.remoting.codec.hessian.HessianResponse;

/**
 * A Hessian server and client over MINA:
 * <pre>
 * server PORT
 * client HOST PORT METHOD [ARGS...]
 * </pre>
 */
public class Example {

	public static class CalculatorService implements Calculator {
		public int add(int a, int b) {
			// Overflow wraps silently: add(Integer.MAX_VALUE, 1) gives Integer.MIN_VALUE.
			return a + b;
		}

		public int divide(int a, int b) {
			// Integer division truncates toward zero, so divide(7, 2) is 3 and divide(-7, 2) is
			// -3.
			return a / b;
		}
	}

	/** Queues what a client session receives, or the exception it catches. */
	public static class ReplyQueue extends IoHandlerAdapter {
		/**
		 * Unbounded, and filled by MINA's I/O threads while main blocks in next(), so it must be a
		 * thread-safe queue.
		 */
		private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();

		@Override
		public void messageReceived(IoSession session, Object message) {
			replies.add(message);
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			replies.add(cause);
		}

		/** Waits up to ten seconds for the next reply; null if none came. */
		public Object next() throws InterruptedException {
			return replies.poll(10, TimeUnit.SECONDS);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("server")) {
			HessianCodecFactory codec = new HessianCodecFactory();
			// The server codec needs the API class to decode Hessian 1 calls; without it such a
			// call is answered with a fault.
			codec.setApiClass(Calculator.class);
			NioSocketAcceptor acceptor = new NioSocketAcceptor();
			acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
			acceptor.setHandler(new HessianServiceHandler(new CalculatorService()));
			acceptor.bind(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])));
			System.out.println("Listening on " + acceptor.getLocalAddress());
		} else if (args.length >= 4 && args[0].equals("client")) {
			// Arguments after METHOD become the call's arguments: "client localhost 9000 add 2 3"
			// gives {2, 3}, and exactly four arguments give an empty array.
			Object[] callArgs = new Object[args.length - 4];
			for (int i = 0; i < callArgs.length; i++) {
				callArgs[i] = integerOrString(args[i + 4]);
			}
			ReplyQueue replies = new ReplyQueue();
			NioSocketConnector connector = new NioSocketConnector();
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new HessianCodecFactory()));
			connector.setHandler(replies);
			// getSession() rethrows the connect failure, so an unreachable server ends main here.
			IoSession session = connector.connect(new InetSocketAddress(args[1], Integer.parseInt(args[2])))
					.awaitUninterruptibly().getSession();
			session.write(new DefaultHessianRequest(args[3], callArgs));
			Object reply = replies.next();
			if (!(reply instanceof HessianResponse)) {
				// The cause is the caught Throwable, or null when nothing came in ten seconds or
				// the message was not a response.
				throw new Exception("No reply: " + reply, reply instanceof Throwable ? (Throwable) reply : null);
			}
			HessianResponse response = (HessianResponse) reply;
			System.out.println(response.isFault()
					? "fault " + response.getFaultCode() + ": " + response.getFaultMessage()
					: response.getResponse());
			connector.dispose();
		} else {
			System.err.println("usage: server PORT | client HOST PORT METHOD [ARGS...]");
		}
	}

	/**
	 * "42" becomes Integer 42, while "x" and out-of-range "99999999999" stay Strings.
	 */
	private static Object integerOrString(String arg) {
		try {
			return Integer.valueOf(arg);
		} catch (NumberFormatException e) {
			return arg;
		}
	}
}
