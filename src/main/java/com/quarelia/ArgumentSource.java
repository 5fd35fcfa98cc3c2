package com.quarelia;

public interface ArgumentSource
{
	/** The arguments held for sources of this kind; null while none are held. */
	static String[] getArguments()
	{
		return HeldArguments.values;
	}

	/** Holds the arguments of {@link ArgumentSource}. */
	final class HeldArguments
	{
		static String[] values;

		private HeldArguments()
		{
		}
	}
}
