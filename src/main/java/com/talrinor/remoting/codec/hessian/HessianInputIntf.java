package com.talrinor.remoting.codec.hessian;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Generic interface for Hessian 1.0 or Hessian 2.0.
 *
 */
public interface HessianInputIntf {
	/**
	 * Reads the Hessian headers that came in with this message.
	 */
	Map<String, Object> readHeaders() throws IOException;

	/**
	 * Reads the method name from the decoded message.
	 */
	String readMethodName() throws IOException;

	/**
	 * Reads the arguments for the method.
	 * @throws NoSuchMethodException if the called method cannot be found
	 */
	List<Object> readMethodArgs() throws IOException, NoSuchMethodException;

	/**
	 * Returns the type of header being decoded.
	 */
	HessianMessage.HeaderType readHeaderType() throws IOException;

	/**
	 * Reads the reply from the decoded message.
	 *
	 * @throws Throwable
	 */
	Object readReply() throws Throwable;
}
