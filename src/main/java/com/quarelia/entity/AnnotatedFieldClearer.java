package com.quarelia.entity;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.PropertyPath;
import com.quarelia.pub.FieldMarker;

class AnnotatedFieldClearer extends BeanVisitor<PropertyPath> {

	final boolean verbose;

	AnnotatedFieldClearer(boolean verbose) {
		this.verbose = verbose;
	}

	/**
	 * Strip off the particular fields we don't want.
	 */
	@Override
	public boolean filterField(Bean bean, final Field field, final Object value, PropertyPath path) {

		// Not annotated? Keep visiting
		if (!field.isAnnotationPresent(FieldMarker.class)) {
			return true;
		}

		// Wipe field in-place
		bean.setField(field, (Object) null);

		if (verbose) {
			System.out.println(label + path);
		}

		// We don't want to indirect into this object
		return false;
	}

	private static final String label;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// XOR each character with a position-dependent mask
		if (chars.length > 0) do {
			int shift;
			switch (index % 7) {
			case 0:
				shift = 103;
				break;
			case 1:
				shift = 30;
				break;
			case 2:
				shift = 8;
				break;
			case 3:
				shift = 121;
				break;
			case 4:
				shift = 115;
				break;
			case 5:
				shift = 40;
				break;
			default:
				shift = 87;
				break;
			}
			chars[index] = (char) (chars[index] ^ (42 ^ shift));
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}

}
