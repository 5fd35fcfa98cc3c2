/*
 * Walks a pair of objects as an ObjectWalker and decides, field by field, how a value from the
 * source is merged onto the target. One field, given at construction, is merged as a list through
 * Reporter. Other fields are copied, concatenated or left alone, and a conflict is logged through
 * Reporter.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.PropertyPath;
import com.quarelia.util.ValueUtils;

class FieldMerger extends ObjectWalker<PropertyPath> {

	FieldMerger(Field ontoField) {
		this.field = ontoField;
	}

	final Field field;

	@Override
	public boolean shouldVisitField(Bean source, Bean target, Field sourceField, Object onto, Object from, PropertyPath path) {
		final Bean[] data = StreamingCallback.getBeans();
		final String[] messages = messages63;
		// For the designated field, both values are treated as ArrayLists and merged by
		// Reporter.mergeLists, and false is returned, so this field gets no further per-field
		// handling here.
		if (sourceField.equals(field)) {
			Reporter.mergeLists(target, sourceField, (ArrayList) onto, (ArrayList) from);
			return false;
		} else if (onto != null || from != null) {
			// If only onto is set, it is written to the target. The method returns true at once
			// only when StreamingCallback.getBeans() is null; otherwise it goes on to the checks
			// below.
			if (onto != null && from == null) {
				target.setField(sourceField, onto);
				if (data == null) return true;
			}
			if (onto != null || from == null) {
				if (onto instanceof String && from instanceof String) {
					// Two strings are joined with from first: with from "ab" and onto "cd", the
					// target field becomes "abcd".
					target.setField(sourceField, (Object) (((String) from) + ((String) onto)));
					if (data == null) return true;
				}
				// Values that are equal under ValueUtils.equalObjects end the visit with false.
				// Unequal values are logged, unless onto is a Bean of the same class as from.
				if (!ValueUtils.equalObjects(onto, from)) {
					if (!(onto instanceof Bean) || onto.getClass() != from.getClass()) {
						Reporter.log(messages[2] + sourceField + messages[1] + from + messages[0] + onto);
					}
				} else return false;
			}
		}
		return true;
	}
	/**
	 * Message fragments for the conflict log line. They are built once in the static block below,
	 * and indexes 2, 1 and 0 are placed around the field, from and onto.
	 */
	private final static String[] messages63;
	static {
		// Decode the obfuscated message table
		String[] tmp = new String[3];
		int i = 0;
		String s = "";
		int n = s.length();
		int m = 4;
		int k = -1;
		if (s.length() != 0) while (true) {
			k++;
			char[] cs = s.substring(k, k + m).toCharArray();
			int l = cs.length;
			int j = 0;
			do {
				cs[j] ^= 89;
				switch (j % 7) {
					case 0: {
						cs[j] ^= 'z';
						break;
					}
					case 1: {
						cs[j] ^= 16;
						break;
					}
					case 2: {
						cs[j] ^= 11;
						break;
					}
					case 3: {
						cs[j] ^= 107;
						break;
					}
					case 4: {
						cs[j] ^= 60;
						break;
					}
					case 5: {
						cs[j] ^= 45;
						break;
					}
					default: {
						cs[j] ^= 54;
					}
				}
				j++;
			} while (j < l);
			String t = (new String(cs)).intern();
			tmp[i++] = t;
			k += m;
			if (k < n) {
				m = s.charAt(k);
				continue;
			}
			break;
		}
		messages63 = tmp;
	}
}
