package com.quarelia;

/**
 * What a lookup combo box asks for its list: the entries that match the typed text, and which typed
 * characters it takes. A combo box made without an owner is its own owner.
 */
public interface ComboOwner
{
    /** The entries that match the text, at most limit of them, looked up until the deadline (a time in ms). */
    Object[] suggest(String text, int limit, long deadline);

    boolean acceptChar(char ch);
}
