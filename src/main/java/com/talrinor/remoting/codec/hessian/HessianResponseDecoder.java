/*
 * Client-side MINA decoder that runs the Hessian response state machine over incoming bytes.
 */
package com.talrinor.remoting.codec.hessian;

import org.apache.mina.filter.codec.statemachine.DecodingStateProtocolDecoder;

public class HessianResponseDecoder extends DecodingStateProtocolDecoder {
	    
	public HessianResponseDecoder() {
		super(new HessianResponseDecodingStateMachine());
	}

}
