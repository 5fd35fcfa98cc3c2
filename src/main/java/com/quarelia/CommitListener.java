package com.quarelia;

/** Told when the text of a field is committed (TrimmedTextListener). */
public interface CommitListener {

    /** Takes the field's text as committed. */
    void commitText();

    /** Whether the listener takes commits now. */
    boolean isEnabled();
}
