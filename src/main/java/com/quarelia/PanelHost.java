package com.quarelia;

public class PanelHost extends RichTextToolbar<TextEditorPane> {

	final RichTextPanel owner;

	PanelHost(RichTextPanel owner) { this.owner=owner; }

    @Override
	protected EditorMenu<TextEditorPane> createLinkPanel() {
		return new EditorMenu<TextEditorPane>(this,true,true);
	}

}
