/*
 * Client-side encoder that turns a HessianRequest into a POST HTTP request whose body is the
 * serialized call, then hands it to the plain HTTP request encoder. Flags set by the codec factory
 * choose between Hessian 2 and Hessian 1 output, and decide whether a Hessian 1 call asks for a
 * version-2 reply.
 */
package com.talrinor.remoting.codec.hessian;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.asyncweb.common.DefaultHttpRequest;
import org.apache.asyncweb.common.HttpMethod;
import org.apache.asyncweb.common.HttpRequest;
import org.apache.asyncweb.common.HttpVersion;
import org.apache.asyncweb.common.codec.HttpRequestEncoder;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class HessianRequestEncoder extends HttpRequestEncoder {
	// Default serialization method for reply
	private boolean _isHessian2Reply = true;
	// Default serialization method for request
	private boolean _isHessian2Request = true;
	// Allow serialization of non-serializable classes by default
	private boolean allowNonSerializable = true;
	
	/**
	 * Sets whether serializing the reply as Hessian 2
	 */
	public void setHessian2Reply(boolean isHessian2) {
		_isHessian2Reply = isHessian2;
	}

	/**
	 * Setting this to false leaves the reply flag unchanged, so the order in which the two setters
	 * are called matters.
	 */
	public void setHessian2Request(boolean isHessian2) {
		_isHessian2Request = isHessian2;

		// a Hessian 2 request always implies a Hessian 2 reply
		if (isHessian2)
			_isHessian2Reply = true;
	}
	
	/**
	 * Sets whether classes not implementing Serializable may be serialized.
	 */
	public void setAllowNonSerializable(boolean allowNonSerializable) {
		this.allowNonSerializable = allowNonSerializable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		// The message must be a HessianRequest; any other type fails with a ClassCastException.
		HttpRequest httpRequest = hessian2http((HessianRequest)message);
		super.encode(session, httpRequest, out);
	}
	
	protected HttpRequest hessian2http(HessianRequest request) throws IOException, URISyntaxException {
		IoBufferOutputStream os = new IoBufferOutputStream();
		AbstractHessianOutput output;
		if (_isHessian2Request) {
			output = new Hessian2Output(os);
		} else {
			output = new HessianOutput(os);
			// Only for Hessian 1 output: setVersion(2) marks the call as wanting a version-2
			// reply.
			if (_isHessian2Reply)
				((HessianOutput) output).setVersion(2);
		}
		
	    // A fresh serializer factory for each request carries the allowNonSerializable setting
	    // into serialization.
	    SerializerFactory serializerFactory = new SerializerFactory();
	    serializerFactory.setAllowNonSerializable(allowNonSerializable);
	    output.setSerializerFactory(serializerFactory);
		output.call(request.getMethodName(), request.getArgs().toArray());
		output.flush();
		output.close();

		// A DefaultHessianRequest is itself a DefaultHttpRequest, so it is reused and keeps any
		// HX- headers already set on it; other requests get a new HTTP request.
		DefaultHttpRequest httpRequest = request instanceof DefaultHttpRequest ?
												(DefaultHttpRequest) request : new DefaultHttpRequest();
		httpRequest.setMethod(HttpMethod.POST);
		httpRequest.setProtocolVersion(HttpVersion.HTTP_1_1);
		// The method name becomes the path, e.g. method add gives the request URI /add.
		httpRequest.setRequestUri(new URI("/" + request.getMethodName()));
		httpRequest.setContentType("application/x-hessian");
		httpRequest.setKeepAlive(true);
		
		// Flipping the written buffer makes its limit equal the body size, which is then sent as
		// the Content-Length value.
		IoBuffer body = os.flip();
		httpRequest.addHeader("Content-Length", String.valueOf(body.limit()));
		httpRequest.setContent(body);
		return httpRequest;
	}

}
