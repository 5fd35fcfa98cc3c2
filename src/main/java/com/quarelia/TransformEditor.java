package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.EditorFactory;

/**
 * The editor of a transformation step ({@link TransformationPanel}): the fields of the item's table, each grouped by
 * or computed, as a {@link FieldSelectionPanel} shows them; {@link #getSelection()} is the transformation.
 */
class TransformEditor extends FieldSelectionPanel {

	private PanelContext context;
	private EditorFactory editorFactory;
	private PanelResources resources;

	TransformEditor(TransformationPanel owner, LoadableSpec item, boolean useAdvanced) {
		super(owner, item.load(), useAdvanced);
	}

	/** Takes the context, the editors and the resources of the panel that shows the editor. */
	public void configure(PanelContext context, EditorFactory editorFactory, PanelResources resources) {
		this.context = context;
		this.editorFactory = editorFactory;
		this.resources = resources;
	}

	/** Takes the font and background of the component that the editor is shown on. */
	public void installOn(Component host) {
		setFont(host.getFont());
		setBackground(host.getBackground());
	}

	public PanelContext getContext() {
		return context;
	}

	public EditorFactory getEditorFactory() {
		return editorFactory;
	}

	public PanelResources getResources() {
		return resources;
	}
}
