package com.quarelia;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Answers the calls made on the class filter handed to the script engine (ScriptEngineHelper's proxy): the filter
 * method lets a script see a class only where the helper allows its name.
 */
class ProxyHandler implements InvocationHandler {

    private final Method filterMethod;

    ProxyHandler(Method filterMethod) {
        this.filterMethod = filterMethod;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.equals(this.filterMethod)) {
            return ScriptEngineHelper.isAllowed((String) args[0]);
        }
        switch (method.getName()) {
        case "equals":
            return proxy == args[0];
        case "hashCode":
            return System.identityHashCode(proxy);
        case "toString":
            return this.filterMethod.getDeclaringClass().getName() + '@' + Integer.toHexString(System.identityHashCode(proxy));
        default:
            return null;
        }
    }
}
