/*
 * Wraps the message text that Messages.get returns for a key, and keeps a static flag that is set
 * to true when the class loads.
 */
package com.quarelia.util;

/**
 * Keyed string.
 */
public final class PlainMessage extends BaseMessage
{
	static 
	{
		if (!getFlag())
			setFlag(true);
	}
		
	public PlainMessage(String key)
	{
		super(Messages.get(key));
	}
	
	private static boolean flag;

	public static void setFlag(boolean flag)
	{
		PlainMessage.flag = flag;
	}

	public static boolean getFlag()
	{
		return flag;
	}

	public static boolean isFlagCleared()
	{
		return !getFlag();
	}
}
