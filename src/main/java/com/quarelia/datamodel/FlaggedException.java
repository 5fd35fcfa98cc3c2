/*
 * Unchecked exception that carries a public recoverable flag fixed at construction, which callers
 * can read. Each constructor also checks the shared bean state, one through BeanState.lookup and
 * the other through BaseException's shared array, and may replace or store it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanState;

public class FlaggedException extends BaseException {

    public final boolean recoverable;

    public FlaggedException(final String msg, final boolean recoverable) {
        super(msg);
        this.recoverable = recoverable;
        if (BeanState.lookup() == null) {
            BaseException.setSharedBeans(new BeanState[1]);
        }
    }

    public FlaggedException(final String msg, 
                            final boolean recoverable, 
                            final Throwable cause) {
	super(msg, cause);
	this.recoverable = recoverable;
	if (BaseException.getSharedBeans() != null) {
	    BeanState.store(new String[3]);
	}
    }

}
