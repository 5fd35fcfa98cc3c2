/*
 * Checked exception that carries only a message; its constructor is package-private, so only this
 * package can create it.
 */
package com.quarelia.bean;

public class BeanException2 extends Exception {

    BeanException2(final String message) {
        super(message);
    }

}
