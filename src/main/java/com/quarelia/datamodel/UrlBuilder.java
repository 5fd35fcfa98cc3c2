package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

public class UrlBuilder extends ResourceBase {

	public String path;

	public UrlBuilder(String path, Resource resource) {
		super(resource);
		this.path = path;
	}

	@Override
	public String buildUrl() {
		if (super.resource == null) return null;
		StringBuilder sb = new StringBuilder();

		  sb.append(strings[1]).append(path).append(strings[0]).append(path).append(strings[3]).append(super.resource.getName()).append(strings[2]);
		 
		return sb.toString();
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = 0;
		// two encoded blocks of length-prefixed segments, each with its own key
		String[] blocks = { "", "" };
		char[] firstLengths = { '\n', '\u0002' };
		int[] keys = { 28, 23 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			char segmentLength = firstLengths[block];
			int pos = -1;
			if (data.length() > 0) while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 21;
							break;
						case 1:
							mask = 117;
							break;
						case 2:
							mask = 73;
							break;
						case 3:
							mask = 104;
							break;
						case 4:
							mask = 22;
							break;
						case 5:
							mask = 64;
							break;
						default:
							mask = 22;
							break;
					}
					chars[index] = (char) (chars[index] ^ (keys[block] ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= length) {
					break;
				}
				segmentLength = data.charAt(pos);
			}
		}
		strings = decoded;
	}

}
