/*
 * Popup handler that builds a help tooltip for a button of a ChoiceFieldPanel: a single
 * TextMenuItem carrying the panel's help text, wrapped in a WrapperPane. The item's label comes
 * from Messages, using a key that is set once when the class loads.
 */
package com.quarelia;

import javax.swing.JButton;
import javax.swing.JComponent;

class ButtonHelpTooltip extends LazyPopupHandler
{
	ButtonHelpTooltip(ChoiceFieldPanel choicePanel, JComponent parent, JButton owner)
	{
		super(parent);
		this.source = choicePanel;
		this.button = owner;
	}

	@Override
	protected WrapperPane createMenu()
	{
		TextMenuItem x = new TextMenuItem(this, null, source.helpText, null, null, null, null, null, 0, true);
		// The appended "" turns the looked-up message into a String for createLabel.
		x.setContent(ComponentFactory.createLabel(com.quarelia.util.Messages.get(lookupStrings)+""));
		return new WrapperPane(x);
	}

	final JButton button;
	final ChoiceFieldPanel source;

	private static final String lookupStrings;

	static
	{
		// decode the string constant
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			int key;
			switch(i % 7)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 34;
					break;
				case 4:
					key = 44;
					break;
				case 5:
					key = 43;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char)(chars[i] ^ (37 ^ key));
			i++;
		}
		while(i < chars.length);
		lookupStrings = new String(chars).intern();
	}
}
