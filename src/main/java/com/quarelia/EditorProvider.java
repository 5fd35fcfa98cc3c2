/*
 * Supplies an HtmlEditorView from the shared Factory.factory; the stored EditorHost is not used
 * here.
 */
package com.quarelia;

class EditorProvider implements ValueProvider3 {

	final EditorHost owner;

	EditorProvider(EditorHost owner) {
		this.owner = owner;
	}

	@Override
	public HtmlEditorView provide() {
		return Factory.factory.createEditor();
	}
}
