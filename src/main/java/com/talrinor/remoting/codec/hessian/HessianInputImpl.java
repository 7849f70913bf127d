package com.talrinor.remoting.codec.hessian;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.HessianInput;
import com.talrinor.remoting.codec.hessian.HessianMessage.HeaderType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper around Hessian input streams to hide the differences between the
 * different Hessian protocols from users.
 *
 * @see HessianInput
 * @see Hessian2Input
 */
public class HessianInputImpl implements HessianInputIntf {
	private final AbstractHessianInput hessianInputDelegate;
	private final HeaderType headerType;
	private Class<?> apiClass;
	private String methodName;

	/**
	 * Creates the hessian format based on the data in the input stream.
	 *
	 * @param is
	 *            the binary input stream holding Hessian data
	 * @throws java.io.IOException
	 *             if the input stream cannot be read
	 * @throws java.lang.IllegalStateException
	 *             if the header is not recognized
	 */
	public HessianInputImpl(InputStream is) throws IOException {
		headerType = readHeader(is);
		switch (headerType) {
		case CALL_1_REPLY_1:
		case CALL_1_REPLY_2:
		case REPLY_1:
			// Hessian 1.0 input
			hessianInputDelegate = new HessianInput(is);
			break;
		case HESSIAN_2:
			// Hessian 2 protocol
			hessianInputDelegate = new Hessian2Input(is);
			break;
		default:
			throw new IllegalStateException(headerType
					+ " is an unknown Hessian call");
		}
	}

	public void setApiClass(Class<?> apiClass) {
		this.apiClass = apiClass;
	}

	/**
	 * Returns the type of header sent based on the first 3 bytes of the stream.
	 */
	private HeaderType readHeader(InputStream is) throws IOException {
		int code = is.read();
		int major = is.read();
		is.read();

		switch (code) {
		case -1:
			throw new IOException("Unexpected end of file for Hessian message");
		case 'c':
			// Major version is:
			// 1 for Hessian 1.0 protocol
			// > 1: Hessian 2.0 protocol
			if (major >= 2) {
				return HeaderType.CALL_1_REPLY_2;
			}
			return HeaderType.CALL_1_REPLY_1;
		case 'r':
			return HeaderType.REPLY_1;
		case 'H':
			return HeaderType.HESSIAN_2;
		default:
			throw new IOException((char) code + " 0x" + Integer.toHexString(code)
					+ " is an unknown Hessian message code.");
		}
	}

	public Map<String, Object> readHeaders() throws IOException {
		Map<String, Object> headers = new HashMap<String, Object>();
		String header;
		hessianInputDelegate.skipOptionalCall();
		while ((header = hessianInputDelegate.readHeader()) != null) {
			Object value = hessianInputDelegate.readObject();
			headers.put(header, value);
		}
		return headers;
	}

	public String readMethodName() throws IOException {
		// the call envelope only exists in Hessian 2.0
		if (headerType == HeaderType.HESSIAN_2)
			hessianInputDelegate.readCall();
		methodName = hessianInputDelegate.readMethod();
		return methodName;
	}

	public List<Object> readMethodArgs() throws IOException, NoSuchMethodException {
		int argLength = hessianInputDelegate.readMethodArgLength();
		if (argLength < 0) {
			// hessian 1.0 with exported service
			if (apiClass == null) {
				throw new IOException("hessian 1.0 call must set apiClass of service");
			}
			Method method = new TalrinorSkeleton(apiClass).getMethod(methodName, argLength);
			argLength = method.getParameterTypes().length;
		}
		List<Object> values = new ArrayList<Object>(argLength);
		for (int i = 0; i < argLength; i++) {
			values.add(i, hessianInputDelegate.readObject());
		}
		hessianInputDelegate.completeCall();
		return values;
	}

	/**
	 * Returns the type of header being decoded.
	 * 
	 */
	public HeaderType readHeaderType() throws IOException {
		return this.headerType;
	}

	public Object readReply() throws Throwable {
		if (headerType == HeaderType.REPLY_1) {
			// Hessian 1.0 code
			hessianInputDelegate.startReplyBody();
			Object obj = hessianInputDelegate.readObject();
			hessianInputDelegate.completeReply();
			return obj;
		}
		return hessianInputDelegate.readReply(Object.class);
	}
}
