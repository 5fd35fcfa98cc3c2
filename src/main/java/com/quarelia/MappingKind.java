package com.quarelia;

/**
 * The operation type of the field mapping step, handed out by its view and by its editor.
 */
public class MappingKind extends AbstractTreeSpec<MappingKind, FieldMappingAction, FieldMappingEditor> {

	public static final MappingKind Helper = new MappingKind();

	private MappingKind() {
	}
}
