package com.quarelia;

/**
 * A change that puts one text in place of another: the settings that hold {@link #first} take {@link #second}
 * (content/TextValue).
 */
public class SwappedPair extends BlockVisitor {

    /** The text that is replaced. */
    public final String first;

    /** The text put in its place. */
    public final String second;

    public SwappedPair(ChangeEvent2 event, String first, String second) {
        super(event);
        this.first = first;
        this.second = second;
    }
}
