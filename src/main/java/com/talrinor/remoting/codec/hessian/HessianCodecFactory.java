/*
 * Supplies the Hessian codecs for both client and server sessions and passes its protocol options
 * to each new encoder. The settings are read only when a session's codec is first created and
 * cached by the parent factory. Changing them afterwards affects only sessions that have not yet
 * asked for a codec. The API class goes to each request decoder.
 */
package com.talrinor.remoting.codec.hessian;

import com.talrinor.remoting.codec.AbstractHttpCodecFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class HessianCodecFactory extends AbstractHttpCodecFactory {

	// Default serialization method for reply
	private boolean hessian2Reply = true;
	// Default serialization method for request
	private boolean hessian2Request = true;
	// Allow serialization of non-serializable classes by default
	private boolean allowNonSerializable = true;
	// Service API class, needed to decode Hessian 1.0 calls
	private Class<?> apiClass;
	
	public void setHessian2Reply(boolean isHessian2) {
		this.hessian2Reply = isHessian2;
	}

	/**
	 * Turning Hessian 2 requests off leaves the reply flag as it was, so calling
	 * setHessian2Reply(false) after setHessian2Request(true) is the one way to get hessian2Reply
	 * false with hessian2Request true.
	 */
	public void setHessian2Request(boolean isHessian2) {
		this.hessian2Request = isHessian2;
		// a Hessian 2 request always implies a Hessian 2 reply
		if (isHessian2)
			this.hessian2Reply = true;
	}
	
	public boolean isHessian2Reply() {
		return hessian2Reply;
	}

	public boolean isHessian2Request() {
		return hessian2Request;
	}

	public void setApiClass(Class<?> apiClass) {
	    this.apiClass = apiClass;
	}

	public Class<?> getApiClass() {
	    return apiClass;
	}
	
	public boolean isAllowNonSerializable() {
		return allowNonSerializable;
	}

	public void setAllowNonSerializable(boolean allowNonSerializable) {
		this.allowNonSerializable = allowNonSerializable;
	}

	/**
     * {@inheritDoc}
     */
	@Override
	protected ProtocolDecoder newRequestDecoder(IoSession session) {
		return new HessianRequestDecoder(apiClass);
	}

	@Override
	protected ProtocolDecoder newResponseDecoder(IoSession session) {
		return new HessianResponseDecoder();
	}

	@Override
	protected ProtocolEncoder newResponseEncoder(IoSession session) {
		HessianResponseEncoder encoder = new HessianResponseEncoder();
		encoder.setAllowNonSerializable(allowNonSerializable);
		return encoder;
	}

	@Override
	protected ProtocolEncoder newRequestEncoder(IoSession session) {
		HessianRequestEncoder encoder = new HessianRequestEncoder();
		// The request flag is applied second, so a true hessian2Request forces the encoder's reply
		// flag to true, whatever hessian2Reply held.
		encoder.setHessian2Reply(hessian2Reply);
		encoder.setHessian2Request(hessian2Request);
		encoder.setAllowNonSerializable(allowNonSerializable);
		return encoder;
	}

}
