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
		TextEditorPane pane = new TextEditorPane(owner.host);
		return pane;
	}
}
