package com.quarelia.datamodel;

/**
 * A provider of values of one type, as a definition hands it out ({@link ItemSource3#getItems()}); nothing in the
 * tree calls a member of it, so it has none.
 *
 * @param <T> the type of the values
 */
public abstract class AbstractVallProvider<T> {
}
