/*
 * ServerKey holds a label, an ImageTag and a suffix, and turns them into a key string or an
 * Artifact request. The only way to build one is create(), which takes the label and suffix from
 * the constants table filled by the static initializer, plus a tag from TagGenerator.generate().
 * buildKey looks up a resource by the suffix and attaches the text from buildDescription, and
 * toRequest wraps that key with the label. The prefix is a separate static setting with its own
 * getter and setter.
 */
package com.quarelia.datamodel;

public class ServerKey
{
	static public void setPrefix(final String value)
	{
		prefix = value;
	}

	static public String  getPrefix() {
		return prefix;
	}
	/**
	 * Static, so setPrefix changes the value that every caller of getPrefix sees.
	 */
	static private String prefix               = "";

	private ServerKey(final String name, final ImageTag params, final String keyNameSuffix)
	{
		this.label = name;
		this.params = params;
		this.suffix = keyNameSuffix;
	}
	
	String getLabel() {
		return this.label;
	}

	public Artifact toRequest(final boolean visibleOnServer)
	{
		return new Artifact(this.label, buildKey(visibleOnServer), true);
	}
	public String buildKey(boolean visibleOnServer)
	{
		// The key depends on both the suffix, used for the lookup, and the description, so two
		// instances with the same suffix but different tags give different keys.
		final String key = ResourceHelper.getResource(this.suffix).withDescription(buildDescription(visibleOnServer)).build();
		return key;
	}
	public String buildDescription(boolean visibleOnServer)
	{
		// The pieces are joined as suffix, tag text, constants[3], the visibility part, then
		// constants[1], and changing this order changes every key built.
		return this.suffix + "" + this.params.toString() + ServerKey.constants[3] + (visibleOnServer ? "" : "") + ServerKey.constants[1];
	}
	static public ServerKey create()
	{
		return new ServerKey(ServerKey.constants[0], TagGenerator.generate(), ServerKey.constants[2]);
	}

	private final String label;

	private final ImageTag params;

	private final String suffix;

	/** Decodes an obfuscated string constant of this class. */
	private static String decode(String text, int seed)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 7)
			{
				case 0:
					key = 24;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 13;
					break;
				case 4:
					key = 114;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 71;
					break;
			}
			// Each char is XORed with seed XOR a key picked by index modulo 7, so running the
			// result through again with the same seed gives back the input.
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Decodes the segments of a packed string into target, starting at count; each segment after
	 * the first is preceded by a char holding its length. Returns the new count.
	 */
	private static int unpack(String packed, int seed, String[] target, int count)
	{
		// Only the first segment has the fixed length 13; each later length is read from the char
		// that precedes that segment.
		int segmentLength = 13;
		int offset = -1;
		if (packed.isEmpty()) return count;
		while (true)
		{
			offset++;
			// Offset was advanced past the length char, so the substring starts at the segment's
			// first char.
			target[count++] = decode(packed.substring(offset, offset + segmentLength), seed);
			offset += segmentLength;
			if (offset >= packed.length())
				return count;
			segmentLength = packed.charAt(offset);
		}
	}

	private static final String[] constants;

	static
	{
		String[] values = new String[4];
		// The second call starts at the count returned by the first, so its segments follow the
		// first call's segments in the same four-slot array.
		int count = unpack("", 32, values, 0);
		unpack("", 20, values, count);
		constants = values;
	}
}
