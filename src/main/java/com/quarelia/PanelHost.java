package com.quarelia;

public class PanelHost extends RichTextToolbar<TextEditorPane> {

	final RichTextPanel owner;
	/** The component that a {@link HostedPanel} of this host lays out over its whole area; settable, none until set. */
	public java.awt.Component content;

	PanelHost(RichTextPanel owner) { this.owner=owner; }

    @Override
	protected EditorMenu<TextEditorPane> createLinkPanel() {
		return new EditorMenu<TextEditorPane>(this,true,true);
	}

}
