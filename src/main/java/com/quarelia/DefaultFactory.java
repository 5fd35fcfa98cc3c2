package com.quarelia;

/**A default implementation of a Factory Singleton**/
public class DefaultFactory extends Factory
{

	public static void install()
	{
		Factory.factory = new DefaultFactory();
	}

	@Override
	public HtmlEditorView createEditor()
	{
		return new com.quarelia.SyntaxHighlightingEditor();
	}

}
