package com.talrinor.remoting.codec.hessian;

import java.util.List;

public interface HessianMessage {
	String getMethodName();

	List<Object> getArgs();

	HeaderType getHeaderType();
	
	/**
	 * Gives hints to the codec about what protocol was seen in the header.
	 */
	public enum HeaderType {
	    /** 'c' header with version below 2 found in the Hessian 1.0 protocol. */
	    CALL_1_REPLY_1,
	    /** 'c' (0x63) header with version >= 2. */
	    CALL_1_REPLY_2,
	    /** 'H' (72) header found in the Hessian 2.0 protocol. */
	    HESSIAN_2,
	    /** REPLY header found in the Hessian 1.0 protocol. */
	    REPLY_1
	}
}
