/*
 * Creates a new TextEditorPane bound to the owning builder's host on each call.
 */
package com.quarelia;

class ResultFactory implements Factory2<TextEditorPane>
{
	final TextEditorBuilder owner;

	ResultFactory(TextEditorBuilder parent)
	{
		owner = parent;
	}

	@Override
	public TextEditorPane create()
	{
		return new TextEditorPane(owner.host);
	}
}
