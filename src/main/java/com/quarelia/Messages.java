package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The names that the views' click actions are written under in files (OnClickAction's legacy
 * clickAction text). The texts shown to the user are in {@link com.quarelia.util.Messages}.
 */
public final class Messages {

	/** The click action that shows the details of the clicked item. */
	public static final SortableName DETAILS = SortableName.of("details");

	/**
	 * The stored search settings of the controls that stand for no field or variable, one for each such type
	 * (DeviceRef.getTypeInfo): their properties are named after the type.
	 */
	public static final ResourceKey TABS = typeInfo(ControlType.TABS);
	public static final ResourceKey GLOBAL_SEARCH = typeInfo(ControlType.GLOBAL_SEARCH);
	public static final ResourceKey CUSTOM_SEARCH = typeInfo(ControlType.CUSTOM_SEARCH);
	public static final ResourceKey EXCLUSIONS = typeInfo(ControlType.EXCLUSIONS);
	public static final ResourceKey SAVED_QUERIES = typeInfo(ControlType.SAVED_QUERIES);
	public static final ResourceKey YES_NO = typeInfo(ControlType.YES_NO);

	private static ResourceKey typeInfo(final ControlType type) {
		final String key = type.name().toLowerCase(java.util.Locale.ROOT);
		return new ResourceKey(type, key, key);
	}

	private Messages() {
	}
}
