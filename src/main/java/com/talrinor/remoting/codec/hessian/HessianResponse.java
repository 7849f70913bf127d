/*
 * A Hessian reply that holds either a result or a fault, with isFault telling which.
 */
package com.talrinor.remoting.codec.hessian;

public interface HessianResponse extends HessianMessage {
	void setResponse(Object response);
	void setFault(String code, String message, Throwable exception);
	boolean isFault();
	String getFaultCode();
	String getFaultMessage();
	Throwable getException();
	Object getResponse();
}
