package com.quarelia.util.res;

/** The groups of resource kinds that a file search tells by a file's extension; a group holds the aliases given to it. */
public final class ResourceGroups {

	public static final ResourceGroup GROUP_ONE = new ResourceGroup("group.one");
	public static final ResourceGroup GROUP_TWO = new ResourceGroup("group.two");
	public static final ResourceGroup GROUP_THREE = new ResourceGroup("group.three");
	public static final ResourceGroup GROUP_FOUR = new ResourceGroup("group.four");

	private static final ResourceGroup[] ALL = { GROUP_ONE, GROUP_TWO, GROUP_THREE, GROUP_FOUR };

	private ResourceGroups() {
	}

	/** The group whose aliases hold the resource's extension; null where none does. */
	public static ResourceGroup find(String resource) {
		for (ResourceGroup group : ALL) {
			if (group.matches(resource)) {
				return group;
			}
		}
		return null;
	}
}
