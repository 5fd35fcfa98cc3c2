/*
 * Builds a JDOM element named after the bean's registered name. Without one, classes annotated as
 * REST resources get a fixed table name. While the registry's monitor is active, the name is a
 * table prefix plus the simple class name. Otherwise construction throws, and the namespace is
 * cleared once a name is set.
 */
package com.quarelia.bean;

import com.quarelia.bean.restapi.RestResource;

import org.jdom2.Element;

public class NamedElement extends Element {
	public static final String TAG = "";
	private static int[] codes;
	private static final String[] strings;

	static {
		setCodes(null);

		// Decode the string table.
		int[] masks = { 10, 101, 118, 39, 79, 120, 117 };
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int key = 63;
		boolean secondPart = false;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			}
			else if (!secondPart) {
				packed = "";
				packedLength = "".length();
				chunkLength = '\b';
				key = 6;
				secondPart = true;
				pos = -1;
			}
			else {
				break;
			}
		}
		strings = decoded;
	}

	public NamedElement(BeanSerializer bean, SerializerOptions context) {
		try {
			// This lookup may throw ArgumentMessageException, which the catch below handles.
			String name = BeanRegistry4.nameOf(bean);
			if (name != null) {
				this.setName(name);
			}
			else if (bean.getClass().isAnnotationPresent(RestResource.class)) {
				this.setName(strings[4]);
			}
			else if (BeanRegistry4.monitor.isActive()) {
				this.setName(strings[3] + bean.getClass().getSimpleName());
			}
			else {
				throw new RuntimeException(strings[2] + bean.getClass().getName() + strings[1] + bean.toString() + "");
			}
		}
		catch (ArgumentMessageException e) {
			// Fall back to a class-derived name only while the monitor is active.
			if (!BeanRegistry4.monitor.isActive()) {
				throw rethrow(e);
			}
			this.setName(strings[0] + bean.getClass().getSimpleName());
		}

		// Reached after every branch that sets a name, so each constructed element ends up with no
		// namespace.
		this.setNamespace(null);
	}

	/**
	 * The whole array is replaced, not copied. The static initializer sets it to null, so getCodes
	 * returns null until some caller sets it.
	 */
	public static void setCodes(int[] codes) {

		NamedElement.codes = codes;
	}

	public static int[] getCodes() {

		return codes;
	}

	private static ArgumentMessageException rethrow(ArgumentMessageException e) {
		return e;
	}
}
