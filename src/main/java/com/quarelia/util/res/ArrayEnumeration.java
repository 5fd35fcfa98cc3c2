/*
 * Hands out the source archive's names array one entry at a time in index order, reading the array
 * afresh on every call.
 */
package com.quarelia.util.res;

import java.util.Enumeration;

class ArrayEnumeration implements Enumeration {

	final ResourceArchive	source;
	int						index;


	ArrayEnumeration( final ResourceArchive source ) {
		this.source	= source;
		this.index	= 0;
	}


	@Override
	public boolean hasMoreElements() {
		return this.index<source.names.length;
	}


	@Override
	public Object nextElement() {
		return source.names[index++];
	}

}
