package com.quarelia;

/**Override this class to provide a custom editor implementation.**/
public class Factory
{

	public static Factory factory = new Factory();

	public HtmlEditorView createEditor()
	{
		return null;
	}

}
