package com.quarelia;

/**
 * A web-service definition that a change of names runs through: the definition
 * {@code primary} follows on to {@code secondary}, as {@link NamedPair} holds its key and value.
 */
public class NamedPair2 extends BlockVisitor {

    public final String primary;
    public final String secondary;

    public NamedPair2(ChangeEvent2 target, String primary, String secondary) {
        super(target);
        this.primary = primary;
        this.secondary = secondary;
    }
}
