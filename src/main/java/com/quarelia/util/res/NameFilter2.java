/*
 * Matches only a resource that is not a folder and whose name equals the expected one, ignoring
 * case; a null name never matches.
 */
package com.quarelia.util.res;

class NameFilter2 implements NameMatcher {

	final String	expectedName;

	NameFilter2( final String expectedName ) {
		this.expectedName = expectedName;
	}


	@Override
	public boolean accepts( final Resource fr ) {
		final String	fileName = fr.getName();
		if( fileName == null ) {
			return false;
		}

		if( !fileName.equalsIgnoreCase( this.expectedName ) ) {
			return false;
		}
		return !fr.isFolder();
	}

}
