package com.quarelia;

class ResultFactory implements Factory2<TextEditorPane>
{
	final ViewBuilder owner;

	ResultFactory(ViewBuilder parent)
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
