/*
 * Holds three public matrix fields; its constructor calls initialize() before any subclass
 * constructor body runs.
 */
package com.quarelia.datamodel;

public abstract class AbstractFieldHolder implements Initializable {
    public AbstractMatrix primaryField;

    public AbstractMatrix secondaryField;

    public AbstractMatrix tertiaryField;

    public AbstractFieldHolder() {
        this.initialize();
    }
}
