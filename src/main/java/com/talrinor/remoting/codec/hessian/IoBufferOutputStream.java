package com.talrinor.remoting.codec.hessian;

import java.io.OutputStream;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * An OutputStream that collects what is written in an auto-expanding IoBuffer.
 */
public class IoBufferOutputStream extends OutputStream {
	private final IoBuffer buffer = IoBuffer.allocate(256).setAutoExpand(true);

	@Override
	public void write(int b) {
		buffer.put((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		buffer.put(b, off, len);
	}

	/**
	 * Returns the buffer flipped: position 0, limit at the number of bytes written.
	 */
	public IoBuffer flip() {
		return buffer.flip();
	}
}
