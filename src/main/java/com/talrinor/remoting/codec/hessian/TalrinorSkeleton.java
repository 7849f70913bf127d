/*
 * Resolves service methods by name for Hessian calls, trying an argument-count form of the name
 * before the plain one.
 */
package com.talrinor.remoting.codec.hessian;

import com.caucho.services.server.AbstractSkeleton;

import java.lang.reflect.Method;

public class TalrinorSkeleton extends AbstractSkeleton {
    public TalrinorSkeleton(Class apiClass) {
        super(apiClass);
    }

    public TalrinorSkeleton(Object object) {
        super(object.getClass());
    }

    /**
     * For add with 2 arguments it looks up "add__2" first, then "add", and throws when neither is
     * found.
     */
    public Method getMethod(String methodName, int argLength) throws NoSuchMethodException {
        Method method;

        // Prefer the overload mangled with its argument count, then the plain name
        method = getMethod(methodName + "__" + argLength);

        if (method == null) {
            method = getMethod(methodName);
        }

        if (method == null) {
            throw new NoSuchMethodException("The service has no method named: " + methodName);
        }

        return method;
    }
}
