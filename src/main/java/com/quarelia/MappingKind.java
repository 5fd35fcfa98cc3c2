package com.quarelia;

/**
 * The operation type of the field mapping step, handed out by its view and by its editor.
 */
public class MappingKind extends AbstractTreeSpec<MappingKind, FieldMappingAction, FieldMappingEditor> {

	public static final MappingKind Helper = new MappingKind();

	private MappingKind() {
	}

	/**
	 * Opens the field mapping editor of the workspace's document over the component (ItemListPanel's edit button), on
	 * the item specs given (none where null).
	 */
	public void apply(java.awt.Component owner, com.quarelia.pub.WorkspacePanel context, java.util.List<LoadableSpec> specs) {
		FieldMappingEditor editor = new FieldMappingEditor(null, context.getEditorFactory(), specs, null, true);
		javax.swing.JOptionPane.showMessageDialog(owner, editor, getName(), javax.swing.JOptionPane.PLAIN_MESSAGE);
	}
}
