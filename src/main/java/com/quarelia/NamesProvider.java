/*
 * Something that can give an array of names.
 */
package com.quarelia;

public interface NamesProvider {
	String[] getNames();
}
