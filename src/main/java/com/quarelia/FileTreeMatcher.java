package com.quarelia;

import com.quarelia.util.res.Resource;

import java.util.Set;

class FileTreeMatcher implements ResultMatcher {

	final boolean includeOnlyDirectories;
	final Set includedNames;
	final Set excludedNames;
	final FileTreeProvider owner;
	final Resource resource;

	FileTreeMatcher(FileTreeProvider owner, boolean includeOnlyDirectories, Set includedNames, Set excludedNames, Resource resource) {

		this.owner = owner;
		this.includeOnlyDirectories = includeOnlyDirectories;
		this.includedNames = includedNames;
		this.excludedNames = excludedNames;
		this.resource = resource;
	}

	@Override
	public boolean matches(Resource r) {
		// Exclude any files that are not considered directories, if the flag is set.
		if (this.includeOnlyDirectories && !r.isDirectory()) return false;
		// Exclude any hidden files.
		if (r.isHidden()) return false;
		// Exclude any files that are not included if the inclusion list has been set.
		String name = r.getName();
		if (!r.isDirectory()) {
			// If a name allow-list has been set, enforce it (ensuring we have a name first).
			if (this.includedNames!=null) {
				if (name==null) return false;
				if (!this.includedNames.contains(name)) return false;
			}
			// If a name exclude-list has been set, enforce it.
			if (this.excludedNames!=null) {
				if (name!=null && this.excludedNames.contains(name)) return false;
			}
			// Ensure the resource matches the registered names.
			if (!r.matchesAny(LookupService.instance.getNames().toArray(new String[0]))) return false;
		}
		// Exclude any files not within this resource.
		return r.isInside(this.resource);
	}
}
