/*
 * Chains several Transformable filters into one. apply passes the same coords array through the
 * filters in array order, so later filters see the in-place changes of earlier ones. describe
 * returns a name built once in the constructor from a shared prefix followed by each filter's
 * description.
 */
package com.quarelia.util;

public class CompositeFilter implements Transformable {

	private static final String strings;

	/**
	 * Held by reference rather than copied, so changes the caller makes to this array later are
	 * seen by apply.
	 */
	private Transformable[] filters;

	private String name;

	public CompositeFilter(Transformable[] filters) {
		String[] stack = ColorTransform.getCurrent();
		this.filters = filters;
		name = strings;
		// Descriptions are joined with no separator and computed only once here, so a filter whose
		// describe output changes later is not reflected in the name.
		for(int i = 0; i < filters.length; i++) {
			name += filters[i].describe();
			if (stack != null)
				break;
		}
	}

	@Override
	public void apply(float[] coords) {
		String[] stack = ColorTransform.getCurrent();
		// Order matters: each filter mutates coords in place and works on the output of the filter
		// before it.
		for(int i = 0; i < filters.length; i++) {
			filters[i].apply(coords);
			if (stack != null)
				break;
		}
	}

	@Override
	public String describe() {
		return name;
	}

	static {
		// Decodes the name prefix.
		char[] chars = "".toCharArray();
		// Each character is XORed with 15 combined with a mask that repeats every seven positions,
		// and the resulting string is interned.
		int index = 0;
		if (chars.length > 0) do {
			int mask = index % 7 == 0 ? 92 : (index % 7 == 1 ? 102 : (index % 7 == 2 ? 45 : (index % 7 == 3 ? 104 : (index % 7 == 4 ? 21 : (index % 7 == 5 ? 71 : 21)))));
			chars[index] = (char)(chars[index] ^ (15 ^ mask));
			index++;
		} while (index < chars.length);
		strings = new String(chars).intern();
	}
}
