/*
 * Unchecked base exception whose four constructors hand the message and cause straight to
 * RuntimeException. A static array of BeanState slots is kept at class level and read or replaced
 * through the static getter and setter, and every subclass shares that one field.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanState;

public class BaseException extends RuntimeException {

    private static BeanState[] sharedBeans;

    static {
        if (getSharedBeans() != null) {
            setSharedBeans(new BeanState[4]);
        }
    }

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void setSharedBeans(BeanState[] beans) {
        BaseException.sharedBeans = beans;
    }

    public static BeanState[] getSharedBeans() {
        return sharedBeans;
    }
    
}
