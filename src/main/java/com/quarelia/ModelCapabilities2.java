package com.quarelia;

public class ModelCapabilities2 {

	private static final String[] PREFIXES;

	// Decodes the packed strings: each block holds length-prefixed segments, the first length given separately.
	static {
		String[] strings = new String[5];
		int count = 0;
		String data = "";
		int segmentLength = '\u0007';
		int key = 45;
		boolean lastBlock = false;
		int pos = 0;
		if (data.length() > 0) while (true) {
			strings[count++] = decode(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos < data.length()) {
				segmentLength = data.charAt(pos);
				pos++;
			} else if (lastBlock) {
				break;
			} else {
				data = "";
				segmentLength = '\n';
				key = 19;
				pos = 0;
				lastBlock = true;
			}
		}
		PREFIXES = strings;
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 8;
				break;
			case 4:
				mask = 84;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static AiModelProfile capabilitiesFor(final String modelSlug) {
		AiModelProfile p = AiModelProfile.createDefaults();

		p.supportsChatCompletions = true;
		p.supportsSystemRole = true;
		p.supportsJsonMode = true;
		p.supportsStructuredOutputs = true;
		p.grammarStyle = GrammarStyle.OPENAI_STRUCTURED_OUTPUTS;
		p.supportsStreaming = true;
		p.supportsAdditionalSystemMessages = true;
		p.supportsToolCalls = true;
		p.supportsStrictTools = p.supportsToolCalls;

		if (modelSlug != null) {
			final String model = modelSlug.toLowerCase(com.quarelia.util.Locales.NEUTRAL);

			if (model.startsWith(PREFIXES[1])) {
				p.supportsStrictTools = false;
				p.supportsStructuredOutputs = false;
				p.supportsJsonMode = false;
				p.grammarStyle = null;
			}

			if (model.startsWith(PREFIXES[2])) {
				p.supportsSystemRole = false;
				p.supportsStructuredOutputs = false;
				p.supportsJsonMode = false;
				p.grammarStyle = null;
			}

			if (model.startsWith(PREFIXES[0])) {
				p.supportsStructuredOutputs = false;
				p.supportsJsonMode = false;
				p.grammarStyle = null;
			}

			if (model.startsWith(PREFIXES[3])) {
				p.supportsStructuredOutputs = false;
				p.supportsJsonMode = false;
				p.grammarStyle = null;
			}

			if (model.startsWith(PREFIXES[4])) {
				p.supportsStructuredOutputs = false;
				p.supportsJsonMode = false;
				p.grammarStyle = null;
			}
		}

		return p;
	}

}
