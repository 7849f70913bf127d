/*
 * Carries a Hessian reply on top of an HTTP response, holding either a result value or a fault
 * with a code, a message and a cause. The client-side decoder builds an empty instance and fills
 * it from the body. The server side builds one from the request, so that the method name, the
 * arguments, the header type and the HX- context headers travel back with the reply. The fault
 * flag tells which group of fields is current.
 */
package com.talrinor.remoting.codec.hessian;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.asyncweb.common.DefaultHttpResponse;
import org.apache.asyncweb.common.HttpRequest;

/**
 * Default implementation of a Hessian response message.
 *
 */
public class DefaultHessianResponse extends DefaultHttpResponse implements
		HessianResponse {

	private HeaderType headerType;
	private String methodName;
	private List<Object> args;
	private boolean fault;
	private String faultCode;
	private String faultMessage;
	private Object response;
	private Throwable exception;

	public DefaultHessianResponse() {
		headerType = HeaderType.HESSIAN_2;
	}

	public DefaultHessianResponse(HessianMessage request) {
		// The call's identity is copied first; the header loop then adds every value of each
		// header starting with HX-, so a header with two values carries both.
		this(request.getHeaderType(), request.getMethodName(), request.getArgs());
		if (request instanceof HttpRequest) {
			for (Map.Entry<String, List<String>> e : ((HttpRequest) request).getHeaders().entrySet()) {
				if (!e.getKey().startsWith(DefaultHessianRequest.CUSTOM_HEADER_KEY))
					continue;
				for (String value : e.getValue()) {
					setHeader(e.getKey(), value);
				}
			}
		}
	}

	DefaultHessianResponse(HeaderType headerType, String methodName,
			List<Object> args) {
		this.headerType = headerType;
		this.methodName = methodName;
		this.args = args;
	}

	public InputStream getInputStream() {
		return new IoBufferInputStream(this.getContent());
	}
	
	public void setResponse(Object response) {
		this.response = response;
		// setResponse and setFault each set the flag, so isFault follows whichever was called
		// last; the other group's fields keep their old values.
		fault = false;
	}

	public void setFault(String code, String message, Throwable exception) {
		this.faultCode = code;
		this.faultMessage = message;
		this.exception = exception;
		this.fault = true;
	}

	public boolean isFault() {
		return fault;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public String getFaultMessage() {
		return faultMessage;
	}

	public Throwable getException() {
		return exception;
	}

	public Object getResponse() {
		return response;
	}

	public String getMethodName() {
		return methodName;
	}

	public List<Object> getArgs() {
		return args;
	}

	public HeaderType getHeaderType() {
		return headerType;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (methodName != null) {
			sb.append(methodName);
		}
		for (Map.Entry<String, List<String>> e : getHeaders()
				.entrySet()) {
			if (!e.getKey().startsWith(DefaultHessianRequest.CUSTOM_HEADER_KEY))
				continue;
			for (String value : e.getValue()) {
				sb.append(',').append(value);
			}
		}
		// Only the current outcome is printed, e.g. a fault gives the method, the HX- values, the
		// code and the message.
		if (fault) {
			if (faultCode != null) {
				sb.append(',').append(faultCode);
			}
			if (faultMessage != null) {
				sb.append(',').append(faultMessage);
			}
		} else {
			if (response != null) {
				try {
					sb.append(',').append(response);
				} catch (RuntimeException e) {
				}
			}
		}
		return sb.toString();
	}
}
