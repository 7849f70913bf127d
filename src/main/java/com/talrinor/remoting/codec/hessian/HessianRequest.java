/*
 * A Hessian message whose method name and arguments are filled in after decoding.
 */
package com.talrinor.remoting.codec.hessian;

import java.util.List;

public interface HessianRequest extends HessianMessage {
	void setMethodName(String methodName);
	
	void setArgs(List<Object> args);
}
