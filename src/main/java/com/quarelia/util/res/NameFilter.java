/*
 * Accepts a child resource only when the child's own matches check succeeds against the stored
 * names array.
 */
package com.quarelia.util.res;

class NameFilter implements NameMatcher {
	
	final Resource file;
	final String[] names;
	
	NameFilter(Resource file, String[] names) {
		this.file=file;
		this.names=names;
	}
	
	@Override
	public boolean accept(Resource child) {
		return child.matches(names);
	}

}
