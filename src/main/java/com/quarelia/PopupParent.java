package com.quarelia;

/**
 * The operation type of the legacy pivot step that turns fields into rows ({@link PivotFieldsSettings}, the view of a
 * {@link PivotTransform}), as {@link PivotFieldsTreeSpec} is the pivot fields step's.
 */
public class PopupParent extends AbstractTreeSpec<PopupParent, PivotFieldsSettings, SettingsPanel> {

	public static final PopupParent PIVOT = new PopupParent();

	private PopupParent() {
	}
}
