package com.quarelia;

/**
 * Makes the panes of a bordered text editor (BorderedTextEditorBuilder): panes
 * in the default style, for the builder's project access.
 */
class Host2 implements Factory2<TextEditorPane>
{
	final TextEditorBuilder owner;

	Host2(TextEditorBuilder parent)
	{
		owner = parent;
	}

	@Override
	public TextEditorPane create()
	{
		return new BoundItem(this, owner.host);
	}
}
