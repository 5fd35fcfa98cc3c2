/*
 * A PasswordPanel built with a fresh PlainTextFormatter from createDefaults; the no-argument
 * constructor passes false for read-only.
 */
package com.quarelia.bean;

public class DefaultBeanHolder extends PasswordPanel {

    public DefaultBeanHolder() {
        this(false);
    }

    public DefaultBeanHolder(boolean isReadOnly) {
        super(isReadOnly, createDefaults());
    }

    public static Transformer2 createDefaults() {
        return new PlainTextFormatter();
    }
}
