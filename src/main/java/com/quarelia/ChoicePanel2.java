/*
 * Panel that takes buttons, plain components or size-history items and adds each through the
 * matching LayoutPanel call. Buttons keep their own size history, and the panel itself is never
 * focusable.
 */
package com.quarelia;

import java.awt.Component;

public class ChoicePanel2 extends LayoutPanel
{
	public ChoicePanel2 (final String tag, final float widthScale, final int heightHint, final boolean baseline, final int depth, final boolean staticWidth)
	{
		super(tag, widthScale, heightHint, baseline, depth, staticWidth);
		
		setFocusable(false);
	}
	
	
	public void addComponentItem (final DimensionHistory item)
	{
		addConstrained(item, (Component)item.getComponent());
	}
	

	public void addItem (final StyledButton c)
	{
		addConstrained(c.getSizeHistory(), c);
	}

	
	/**
	 * Dispatches on the runtime type. StyledButton is checked before Component so that a button
	 * goes through addItem with its size history. A null argument is ignored, and any other type
	 * throws a RuntimeException naming the object.
	 */
	public void addObject (final Object c)
	{
		if (c == null)
		{
			return;
		}
		if (c instanceof StyledButton)
		{
			addItem((StyledButton)c);
		}
		else
		if (c instanceof Component)
		{
			addComponent((Component)c, 1.0f, 0);
		}
		else
		if (c instanceof DimensionHistory)
		{
			addComponentItem((DimensionHistory)c);
		}
		else
		{
			throw new RuntimeException(_ERROR_PREFIX + c);
		}
	}
	
	
	// Unpacks the message constant.
	private static String decrypt ()
	{
		final char[] chars="".toCharArray();
		
		for (int i=0; i<chars.length; i++)
		{
			// Each char is XORed with 120 combined with a mask that cycles every seven positions.
			chars[i]=(char)(chars[i] ^ (120 ^ mask(i)));
		}
		
		return new String(chars).intern();
	}
	
	private static int mask (final int i)
	{
		switch (i % 7)
		{
			case 0: return 92;
			case 1: return 33;
			case 2: return 101;
			case 3: return 36;
			case 4: return 39;
			case 5: return 57;
			default: return 40;
		}
	}
	
	
private
static final String _ERROR_PREFIX=decrypt();
}
