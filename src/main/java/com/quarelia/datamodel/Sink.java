package com.quarelia.datamodel;

/**
 * Accepts elements of type E.
 */
public interface Sink<E> {
	 /**
     * Take the element <em>elem</em> and store it in this sink.
     * 
     * @param elem  the element to accept.
     */
    void accept(E elem);

}
