package com.quarelia;

/** Turns the reference of a link of the given type into the name under which it is stored or shown. */
public interface LinkNameResolver {

	String combine(String linkType, String path);
}
