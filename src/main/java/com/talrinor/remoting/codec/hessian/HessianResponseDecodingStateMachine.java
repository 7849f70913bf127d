/*
 * Parses each completed HTTP response as a DefaultHessianResponse and reads its body as a Hessian
 * reply. Every response is written out, carrying either the result or a fault.
 */
package com.talrinor.remoting.codec.hessian;

import java.util.List;

import org.apache.asyncweb.common.MutableHttpResponse;
import org.apache.asyncweb.common.codec.HttpResponseDecodingState;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.statemachine.DecodingState;

public class HessianResponseDecodingStateMachine extends HttpResponseDecodingState {

	@Override
	protected MutableHttpResponse newHttpResponse() {
		return new DefaultHessianResponse();
	}

	protected DecodingState finishDecode(List<Object> childProducts, ProtocolDecoderOutput out) throws Exception {
		for (Object child : childProducts) {
			DefaultHessianResponse response = (DefaultHessianResponse) child;

			HessianInputIntf hessianInput = new HessianInputImpl(response.getInputStream());
			
			try
			{
				// Catching Throwable turns any failure while reading the reply into a fault named
				// after the exception's simple class, e.g. IOException.
				response.setResponse(hessianInput.readReply());
			}
			catch (Throwable e)
			{
				response.setFault(e.getClass().getSimpleName(), e.getMessage(), e);
			}
			out.write(response);
		}
		return null;
	}

}
