package com.quarelia;

import java.util.Comparator;

class TypeOrderComparator implements Comparator<Object> {

	final ProjectSubtreeHandler types;
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 96;
					break;
				case 4:
					key = 66;
					break;
				case 5:
					key = 18;
					break;
				default:
					key = 36;
					break;
				}
				chars[index] = (char) (chars[index] ^ (113 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	TypeOrderComparator(ProjectSubtreeHandler types) {
		this.types = types;
	}

	public int compare(Object p1, Object p2) {
		Comparator comparator;
		int p1n = rankOf(p1);
		int p2n = rankOf(p2);
		int i = p1n - p2n;
		if (i != 0)
			return i;
		// the comparator is chosen from the left operand
		comparator = comparatorFor(p1).comparator();
		return comparator.compare(p1, p2);
	}

	private int rankOf(Object v) {
		{
			if (ReferenceValueSet.isEmptyMarker(v))
				return 1;
			if (types.dependencyHandler.isEmptyValue(v))
				return 2;
			if (ObjectTreeVisitor.isLeaf(v))
				return 3;
			if (types.workflowHandler.isEmptyValue(v))
				return 4;
			if (ReportFragmentHandler.isKey(v))
				return 5;
			if (types.originHandler.isEmptyValue(v))
				return 6;
			if (types.lockHandler.isEmptyValue(v))
				return 7;
			if (types.templateHandler.isEmptyValue(v))
				return 8;
		}
		throw new IllegalStateException(STRINGS[0] + v.getClass());
	}

	private AbstractValueHandler<?> comparatorFor(Object v) {
		{
			if (ReferenceValueSet.isEmptyMarker(v))
				return types.serverOptionsHandler;
			if (types.dependencyHandler.isEmptyValue(v))
				return types.dependencyHandler;
			if (ObjectTreeVisitor.isLeaf(v))
				return types.stepHandler;
			if (types.workflowHandler.isEmptyValue(v))
				return types.workflowHandler;
			if (ReportFragmentHandler.isKey(v))
				return new ReportFragmentHandler();
			if (types.originHandler.isEmptyValue(v))
				return types.originHandler;
		}
		throw new IllegalStateException(STRINGS[1] + v.getClass());
	}

}
