/*
 * Holds a Hessian call on top of an HTTP request: the method name, the argument list and the
 * header type, with the HTTP body exposed as a stream. The decoding state machine fills these
 * fields after parsing the body, while the request encoder reads them to write the body.
 */
package com.talrinor.remoting.codec.hessian;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.asyncweb.common.DefaultHttpRequest;

/**
 * Default implementation of a Hessian request message.
 *
 */
public class DefaultHessianRequest extends DefaultHttpRequest implements
		HessianRequest {

	/** Hessian Message header key which start with CUSTOM_HEADER_KEY will be recognized as RPC context **/
	public static final String CUSTOM_HEADER_KEY = "HX-";
	private HeaderType headerType = HeaderType.HESSIAN_2;
	private String methodName;
	private List<Object> args;

	public DefaultHessianRequest() {
	}

	public DefaultHessianRequest(String methodName, Object... args) {
		this();
		this.methodName = methodName;
		// Arrays.asList gives a fixed-size list backed by the varargs array, so adding to or
		// removing from it fails.
		this.args = Arrays.asList(args);
	}

	public void setHeaderType(HessianMessage.HeaderType headerType) {
		this.headerType = headerType;
	}

	public InputStream getInputStream() {
		return new IoBufferInputStream(this.getContent());
	}
	
	public String getMethodName() {
		return methodName;
	}

	public List<Object> getArgs() {
		return args;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setArgs(List<Object> args) {
		this.args = args;
	}

	public HeaderType getHeaderType() {
		return headerType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (methodName != null) {
			sb.append(methodName);
		}
		for (Map.Entry<String, List<String>> e : getHeaders()
				.entrySet()) {
			if (!e.getKey().startsWith(CUSTOM_HEADER_KEY))
				continue;
			for (String value : e.getValue()) {
				sb.append(',').append(value);
			}
		}

		if (args != null) {
			for (Object arg : args) {
				// If an argument's toString throws, its comma has already been appended and the
				// value is simply left out.
				try {
					sb.append(',').append(arg);
				} catch (RuntimeException e) {
				}
			}
		}
		return sb.toString();
	}
}
