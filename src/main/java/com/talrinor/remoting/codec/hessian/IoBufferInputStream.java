package com.talrinor.remoting.codec.hessian;

import java.io.FilterInputStream;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * An InputStream over the remaining bytes of an IoBuffer; reading moves the buffer's position.
 */
public class IoBufferInputStream extends FilterInputStream {
	public IoBufferInputStream(IoBuffer buffer) {
		super(buffer.asInputStream());
	}
}
