package com.talrinor.remoting.codec;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import com.talrinor.remoting.example.Example.ReplyQueue;

/**
 * A MINA acceptor on 127.0.0.1, on a port the system picks, and a connector to it, both with the
 * same codec. What the connector receives, or the exception it catches, is returned by call().
 */
public class Loopback {
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private final NioSocketConnector connector = new NioSocketConnector();
	private final ReplyQueue replies = new ReplyQueue();

	public Loopback(ProtocolCodecFactory codec, IoHandler serverHandler) throws IOException {
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(serverHandler);
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(replies);
	}

	public int port() {
		return acceptor.getLocalAddress().getPort();
	}

	public Object call(Object request) throws InterruptedException {
		IoSession session = connector.connect(new InetSocketAddress("127.0.0.1", port()))
				.awaitUninterruptibly().getSession();
		session.write(request);
		Object reply = replies.next();
		session.closeNow();
		return reply;
	}

	public void close() {
		connector.dispose();
		acceptor.dispose();
	}
}
