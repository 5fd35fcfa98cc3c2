package com.quarelia.standardviews.common;

/**
 * A view names a view type that the project does not hold (StandardViewTypeProvider.createEntry).
 */
public class ViewTypeException extends RuntimeException {

    public ViewTypeException(String message) {
        super(message);
    }
}
