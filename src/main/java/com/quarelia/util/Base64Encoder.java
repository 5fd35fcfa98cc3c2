/*
 * Encodes strings or byte arrays as text using the ValueWriter machinery of ValueEncoder, with an
 * alphabet built once when the class loads. Each static helper creates its own encoder, clears it,
 * writes the whole input and returns the encoded text, so calls share no writer state.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public class Base64Encoder extends ValueEncoder
{

    private static final String alphabet;

    // Decodes the alphabet string.
    static
    {
        // Each character is XORed with 73 combined with a mask that repeats every seven positions,
        // and the interned result is later passed to ValueEncoder as its alphabet.
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do
        {
            int mask;
            switch (pos % 7)
            {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (73 ^ mask));
            pos++;
        }
        while (pos < chars.length);
        alphabet = new String(chars).intern();
    }

    public Base64Encoder()
    {
        this(false);
    }

    /**
     * The flag is passed straight to ValueEncoder; the no-argument constructor passes false.
     */
    public Base64Encoder(boolean padToVolume)
    {
        super(alphabet, padToVolume);
    }

    public static String encodeString(String input)
    {
        ValueWriter writer = new Base64Encoder();
        writer.clear();
        writer.writeString(input);
        return writer.toEncodedString();
    }

    public static String encodeBytes(byte[] input)
    {
        String[] oldNames = ValueWriter.getRegisteredNames();
        {
            ValueWriter writer = new Base64Encoder();
            writer.clear();
            // The whole array is written from offset 0, so a null array fails with
            // NullPointerException at input.length.
            writer.writeBytes(input, 0, input.length);
            String encoded = writer.toEncodedString();
            if (Bean.getRegistryInstance() == null) ValueWriter.setRegisteredNames(new String[1]);
            return encoded;
        }
    }

}
