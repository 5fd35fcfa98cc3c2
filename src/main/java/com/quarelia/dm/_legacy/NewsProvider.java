/*
 * Single shared session type for news media. It reports MediaType.NEWS as its schema, builds a new
 * SmallSizeListener value and NewsEditor editor on each call, and returns a translated display
 * name. It also keeps one static Bean array that any caller can set and read.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.MediaType;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class NewsProvider extends AbstractSession<NewsProvider, SmallSizeListener, NewsEditor, CategorySearchQuery> {
	
	public static final NewsProvider instance;
	
	private static final String title;
	
	static {
		// Assigned before instance is built, since static initializers run in textual order.
		title = decode("");
		instance = new NewsProvider();
	}
	
	/**
	 * XORs each char with 9 ^ mask, where the mask cycles over seven values by index mod 7, then
	 * interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ (9 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Private, so the static instance is the only object of this class.
	 */
	private NewsProvider() { }

	@Override
	public String getName() {
		return Messages.translate(title);
	}

	@Override
	public MediaType createSchema() {
		return MediaType.NEWS;
	}

	@Override
	public SmallSizeListener createValue() {
		return new SmallSizeListener();
	}

	@Override
	public NewsEditor createEditor(Callback4 cb, boolean progress) {
		return new NewsEditor(cb, progress);
	}

	/**
	 * Stores the caller's array itself, so later changes to its elements show through getBeans.
	 */
	public static void setBeans(Bean[] beans) {
		NewsProvider.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	private static Bean[] beans;

}
