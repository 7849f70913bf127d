/*
 * Extends the HTTP request parser so that each completed request is a DefaultHessianRequest whose
 * body is then parsed as a Hessian call. Well-formed calls are written out with the method name
 * and arguments set. A call whose headers, method or arguments fail to parse is answered
 * downstream with a fault response instead.
 */
package com.talrinor.remoting.codec.hessian;

import java.util.List;

import org.apache.asyncweb.common.MutableHttpRequest;
import org.apache.asyncweb.common.codec.HttpRequestDecodingStateMachine;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.statemachine.DecodingState;

public class HessianRequestDecodingStateMachine extends HttpRequestDecodingStateMachine {
	private Class<?> apiClass;

	public HessianRequestDecodingStateMachine(Class<?> apiClass) {
		this.apiClass = apiClass;
	}
	
	@Override
	protected MutableHttpRequest newHttpRequest() {
		return new DefaultHessianRequest();
	}

	protected DecodingState finishDecode(List<Object> childProducts, ProtocolDecoderOutput out) throws Exception {
		for (Object child : childProducts) {
			DefaultHessianRequest request = (DefaultHessianRequest) child;

			HessianInputImpl hessianInput = new HessianInputImpl(request.getInputStream());
			hessianInput.setApiClass(apiClass);
			// The header type is recorded before the rest is parsed, so a fault response built in
			// the catch copies the protocol version of the call.
			request.setHeaderType(hessianInput.readHeaderType());
			
			try
			{
				hessianInput.readHeaders();
				request.setMethodName(hessianInput.readMethodName());
				request.setArgs(hessianInput.readMethodArgs());
				out.write(request);
			}
			catch (Exception e)
			{	// 反序列时,发生异常，导致下面的业务处理走不通。
				HessianResponse response = new DefaultHessianResponse(request);
				response.setFault(e.getClass().getSimpleName(), e.getMessage(), e);
				out.write(response);
			}
		}
		return null;
	}

}
