package com.quarelia;

/**
 * What the program that starts this one hands to {@link StartupLoader#load(Publisher)}: its
 * properties, looked up by name.
 */
public interface Publisher {

	Object getProperty(String name);
}
