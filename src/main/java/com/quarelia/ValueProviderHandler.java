package com.quarelia;

/**
 * The editor handler that a text pane builder gives its view by default (ComponentBuilder.createHandler()):
 * the program's HTML editor view, as EditorProvider gives it.
 */
class ValueProviderHandler implements ValueProvider3 {

	final ComponentBuilder<?> owner;

	ValueProviderHandler(ComponentBuilder<?> owner) {
		this.owner = owner;
	}

	@Override
	public HtmlEditorView provide() {
		return Factory.factory.createEditor();
	}
}
