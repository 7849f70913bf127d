/*
 * Server-side MINA decoder that runs the Hessian request state machine and passes along the
 * service API class.
 */
package com.talrinor.remoting.codec.hessian;

import org.apache.mina.filter.codec.statemachine.DecodingStateProtocolDecoder;

public class HessianRequestDecoder extends DecodingStateProtocolDecoder {
	public HessianRequestDecoder(Class<?> apiClass) {
		super(new HessianRequestDecodingStateMachine(apiClass));
	}
}
