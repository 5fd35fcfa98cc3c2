/*
 * Gives a resource provider whose name is worked out once, when the class loads, from a character
 * array, and whose settings are always AccessLevel.ALL.
 */
package com.quarelia.entity;

class AccessScope implements ResourceProvider
{
    @Override
    public String getName3()
    {
    	return providerName;
    }
    private static final String providerName;

    // decodes the provider name once at class load
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check is needed because a do-while runs its body once even on a zero-length
        // array.
        if (chars.length > 0) do
        {
            int mask;
            switch (i % 7)
            {
                case 0: mask = 106; break;
                case 1: mask = 31; break;
                case 2: mask = 125; break;
                case 3: mask = 77; break;
                case 4: mask = 84; break;
                case 5: mask = 111; break;
                default: mask = 84; break;
            }
            // Each character is XORed with 58 XOR a key that repeats every seven positions; for
            // example, i = 8 gives 8 % 7 = 1 and so key 31.
            chars[i] = (char) (chars[i] ^ (58 ^ mask));
            i++;
        }
        while (i < chars.length);
        providerName = new String(chars).intern();
    }

	@Override
	public AccessLevel getSettings()
	{
		return AccessLevel.ALL;
	}

}
