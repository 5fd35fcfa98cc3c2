/*
 * Describes a platform by name and checks it against fixed labels held in a static four-slot table
 * that unpack fills at class load. describe prefixes the name with the first label, createLink
 * passes the third label through resolveLabel, and isSupported needs both the second and fourth
 * labels.
 */
package com.quarelia.datamodel;

import com.quarelia.FunctionResultAction;
import com.quarelia.LlmPayloadAction;

public class PlatformProbe implements Item2 {
	
	public String platformName;
	
	@Override
	public FunctionResultAction createLink(String tag, String key) {
		return FunctionResultAction.create(tag,key,resolveLabel(PlatformProbe.labels[2]));
	}
	
	@Override
	public LlmPayloadAction getDetails() { return null; }
	
	@Override
	public String describe() { return PlatformProbe.labels[0] + this.platformName; }
	
	public boolean isSupported() {
		// Lowercases with a fixed UK locale so the match does not vary with the default locale.
		String platform = this.platformName.toLowerCase(java.util.Locale.UK);
		return platform.contains(PlatformProbe.labels[1]) && platform.contains(PlatformProbe.labels[3]); 
	}
	
	private static final String[] labels = new String[4];

	static {
		int next = unpack("", 11, 119, 0);
		unpack("", 6, 58, next);
	}

	// Decodes the XOR-encoded, length-prefixed segments of a string into labels from the given slot on
	private static int unpack(String packed, int length, int seed, int slot) {
		int[] key = {56, 61, 119, 34, 87, 96, 12};
		int pos = 0;
		if (packed.isEmpty()) return slot;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (seed ^ key[i % 7]));
			labels[slot++] = new String(chars).intern();
			pos += length;
			// Stops once pos reaches the end. The returned slot lets the second call continue
			// where the first one stopped.
			if (pos >= packed.length()) return slot;
			length = packed.charAt(pos++);
		}
	}
}
