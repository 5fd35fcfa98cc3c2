package com.quarelia.util.res;

// Matches all resources that are folders.
class FolderFilter implements NameMatcher {

	final Resource entry;


	FolderFilter( final Resource parent ) {
		this.entry = parent;
	}


	@Override
	public boolean accepts( final Resource fr ) {
		return fr.isFolder();
	}

}
