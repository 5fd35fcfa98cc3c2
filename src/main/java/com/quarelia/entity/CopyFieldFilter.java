package com.quarelia.entity;

import java.lang.reflect.Field;

import com.quarelia.bean.FieldFilter;

/**
 * The plain fields that FolderAppContextRuntime copies to and from its storage bean: all but
 * defaultUserPermissions, which is rebuilt through its own readFromPersistence and load.
 */
class CopyFieldFilter extends FieldFilter {

	private static final String PERMISSIONS_FIELD = "defaultUserPermissions";

	@Override
	public boolean accepts(Field field) {
		return !PERMISSIONS_FIELD.equals(field.getName());
	}
}
