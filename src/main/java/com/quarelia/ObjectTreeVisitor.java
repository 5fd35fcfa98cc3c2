/*
 * Handles a ProjectModel2 whose only leaf key is a ProjectForReportFragmentKey. collectKeys
 * supplies one fresh key, createHandle pairs a leaf with the root in a Fragment, and storeHandle
 * writes a fragment back by copying its value's fields into the root. Any other key sent to
 * storeHandle or restore raises IllegalStateException, and restore throws for the known key too.
 */
package com.quarelia;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class ObjectTreeVisitor extends AbstractValueHandler<com.quarelia.ProjectModel2> {

	private static final String[] messages;

	// decodes the class's string table
	static {
		// Three slots: messages[0] prefixes the storeHandle error, messages[1] is the restore
		// error for the known key, and messages[2] prefixes the restore error for other values.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\f';
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			// a segment of at most one char is decoded before the length check
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || index < chars.length) {
				decodeFirst = false;
				int mask;
				switch (index % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 59;
					break;
				}
				chars[index] = (char) (chars[index] ^ (96 ^ mask));
				index++;
			}
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		messages = decoded;
	}

	@Override
	public boolean isEmptyValue(Object value) {
		return (isLeaf(value));
	}

	public static boolean isLeaf(Object value) {
		return (value instanceof com.quarelia.ProjectForReportFragmentKey);
	}

	@Override
	protected void collectKeys(com.quarelia.ProjectModel2 projectModel, LinkedHashSet<Object> leaves) {
		// Contributes the single-key set from createLeafSet, the same whatever the project model
		// holds.
		addAllChecked(leaves, (Collection) createLeafSet());
	}

	public static LinkedHashSet<Object> createLeafSet() {
		// Each call returns a new mutable set holding one newly built key, so callers may add to
		// it without affecting later calls.
		return new LinkedHashSet<Object>(Collections.singleton(new com.quarelia.ProjectForReportFragmentKey()));
	}

	@Override
	public Comparator<Object> comparator() {
		return noopComparator;
	}

	@Override
	public Fragment createHandle(com.quarelia.ProjectModel2 root, Object leaf) {
		// The leaf is cast to ReflectiveBean, so a leaf of another type throws ClassCastException
		// before the Fragment is built.
		return new Fragment((com.quarelia.bean.restapi.ReflectiveBean) leaf, root);
	}

	@Override
	public void storeHandle(com.quarelia.ProjectModel2 root, Fragment fragment) {
		Object leaf = fragment.key;
		if (leaf instanceof com.quarelia.ProjectForReportFragmentKey) {
			// fragment.value must be a ProjectModel2; its fields are copied into the existing root
			// instead of replacing it, so references to root stay valid.
			root.copyFieldsFrom((com.quarelia.ProjectModel2) fragment.value);
			return;
		}
		throw new IllegalStateException(messages[0] + leaf);
	}

	@Override
	public void restore(com.quarelia.ProjectModel2 root, Object value) {
		if (value instanceof com.quarelia.ProjectForReportFragmentKey) {
			throw new IllegalStateException(messages[1]);
		}
		throw new IllegalStateException(messages[2] + value);
	}

	@Override
	public boolean validate(com.quarelia.ProjectModel2 root, StringBuilder sb, ObjectFilter filter) {
		return true;
	}

	@Override
	public void clear(com.quarelia.ProjectModel2 root) {
		// no internal state to clear
	}

	@Override
	public void visitWith(com.quarelia.ProjectModel2 root, FragmentChange change)
			throws com.quarelia.bean.restapi.RestApiException {
		reset();
	}

	public static void reset() {
	}
}
