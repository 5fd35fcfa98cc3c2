package com.quarelia.standardviews;

/**
 * A block that a view names is not in the workflow, or gives no output.
 */
public class BlockLookupException extends Exception {

    public BlockLookupException() {
        super();
    }

    public BlockLookupException(String message) {
        super(message);
    }
}
