package com.talrinor.remoting.example;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import com.talrinor.remoting.codec.hessian.DefaultHessianRequest;
import com.talrinor.remoting.codec.hessian.DefaultHessianResponse;
import com.talrinor.remoting.codec.hessian.TalrinorSkeleton;

/**
 * Calls the service object's method for each decoded Hessian request and writes its result, or
 * the exception it throws as a fault. A fault that the decoder made instead of a request is
 * written back as it is.
 */
public class HessianServiceHandler extends IoHandlerAdapter {
	private final Object service;
	private final TalrinorSkeleton skeleton;

	public HessianServiceHandler(Object service) {
		this.service = service;
		this.skeleton = new TalrinorSkeleton(service);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		if (!(message instanceof DefaultHessianRequest)) {
			session.write(message);
			return;
		}
		DefaultHessianRequest request = (DefaultHessianRequest) message;
		DefaultHessianResponse response = new DefaultHessianResponse(request);
		try {
			Method method = skeleton.getMethod(request.getMethodName(), request.getArgs().size());
			response.setResponse(method.invoke(service, request.getArgs().toArray()));
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			response.setFault(cause.getClass().getSimpleName(), cause.getMessage(), cause);
		}
		session.write(response);
	}
}
