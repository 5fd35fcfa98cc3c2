/*
 * Exception type whose message is a fixed string, decoded once when the class initializes and
 * passed to the superclass by the no-arg constructor.
 */
package com.quarelia;

import com.quarelia.util.LocalizedException2;

public class NamedBase extends LocalizedException2
{
	private static final String baseName = decode("", 126);

	public NamedBase() { super(baseName); }

	// Reverses the position-dependent XOR applied to the stored string
	private static String decode(String encoded, int key)
	{
		// Each char is XORed with key XOR a mask picked by its index mod 7, so the masks repeat
		// every seven chars; index 8 uses the case-1 mask.
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 92;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}
}
