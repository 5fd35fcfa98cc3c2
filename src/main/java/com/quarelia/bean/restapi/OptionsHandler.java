/*
 * Adapts the list-based load and save calls of ApiMetaProvider to subclasses that handle one
 * options bean. Both calls reduce the list to its single element, or null when it is empty, and
 * pass that to applyOptions or execute. A static label with a getter and setter is shared by all
 * handlers. The static block builds the error message used when a list holds more than one item.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.ContextException;

import java.util.ArrayList;

public abstract class OptionsHandler<OPTIONS extends ReflectiveBean> implements ApiMetaProvider {

	@Override
	public void loadItems(ArrayList<ReflectiveBean> options) throws ContextException {
		applyOptions(singleOptions(options));
	}

	protected abstract void applyOptions(OPTIONS options) throws ContextException;

	@Override
	public void saveItems(ArrayList<ReflectiveBean> options) throws Exception {
		execute(singleOptions(options));
	}

	protected abstract void execute(OPTIONS options) throws Exception;


	/**
	 * Converts the list to the single options.
	 */
	private OPTIONS singleOptions(ArrayList<ReflectiveBean> options) {
		// Lists with more than one item are rejected, so a subclass never sees extra items
		// silently dropped.
		if (options.size() > 1) {
			throw new IllegalArgumentException(multipleOptionsMessage);
		}

		// An empty list leaves this null, so applyOptions and execute must accept a null argument.
		OPTIONS optionsItem = null;
		if (options.size() == 1) {
			optionsItem = (OPTIONS) options.get(0);
		}
		return optionsItem;
	}

	public static String getBasicLabel() {
		return BasicOptionsHandler_label;
	}

	public static void setBasicLabel(final String basicOptionsHandler_label) {
		BasicOptionsHandler_label = basicOptionsHandler_label;
	}


	private static String BasicOptionsHandler_label;

	private static final String multipleOptionsMessage;

	// Decodes the error message
	static {
		if ((getBasicLabel() != null)) {
			setBasicLabel("");
		}
		char[] chars = "".toCharArray();
		int i = 0;
		// Each char is XORed with a key chosen by its position modulo 7.
		if (chars.length > 0) do {
			switch (i % 7) {
				case 0: chars[i] = (char)(chars[i] ^ ((char)12 ^ (char) 44)); break;
				case 1: chars[i] = (char)(chars[i] ^ ((char)77 ^ (char) 44)); break;
				case 2: chars[i] = (char)(chars[i] ^ ((char)125 ^ (char) 44)); break;
				case 3: chars[i] = (char)(chars[i] ^ ((char)16 ^ (char) 44)); break;
				case 4: chars[i] = (char)(chars[i] ^ ((char)4 ^ (char) 44)); break;
				case 5: chars[i] = (char)(chars[i] ^ ((char)88 ^ (char) 44)); break;
				case 6: chars[i] = (char)(chars[i] ^ ((char)43 ^ (char) 44)); break;
			}
			i++;
		} while (i < chars.length);
		multipleOptionsMessage = new String(chars).intern();
	}
}
