package com.quarelia.util.res;

import com.quarelia.util.Messages;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

public class ResourceGroup {

	public final String name;
	private final SortedSet<String> aliases = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	// Restrict access to this package
	ResourceGroup(String name) {
		this.name=name;
	}
	
    public boolean equals(Object o) {
        return o instanceof ResourceGroup
            && name.equals(((ResourceGroup)o).name);
    }

	// Restrict access to this package
	final void addAliases(String[] aliases) {
		this.aliases.addAll( Arrays.asList( aliases ) );
	}

	/** Whether the resource name (a file name or its extension) ends with one of the group's aliases. */
	final boolean matches(String resource) {
		final int dot = resource.lastIndexOf('.');
		return aliases.contains(dot < 0 ? resource : resource.substring(dot + 1));
	}

	public String getDisplayName() {
		return Messages.getName(name);
	}

}
