/*
 * Holds one join condition as a pair of field names, one from each side of a binary query, and
 * validates it. setStrictMode requires both names to be set. checkFieldTypes looks each name up in
 * its side's FieldList and rejects columns whose types differ. When either column is grouped, both
 * must be grouped with the same date unit and histogram interval. Error text is built from a
 * static message table, and equality and hashing compare the two names by value.
 */
package com.quarelia.queryapi;

import java.util.Map;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ValidatedBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

@ApiNameAnnotation("Describes a join criteria. Fields joined must be of the same type, and in case of ranges they must be associated with the same range type, and interval")
@TypeInfo(group = "QueryApi", value = "JoinCriteria")
@ValidatedBean
public class JoinCriteria extends QueryApiBean {

	@ApiNameAnnotation("The left field of a join.")
	@FieldAnnotation
	public String leftField;
	@ApiNameAnnotation("The right field of a join.")
	@FieldAnnotation
	public String rightField;


	public JoinCriteria() {
	}
	public JoinCriteria(String leftField, String rightField) {
		this.leftField = leftField;
		this.rightField = rightField;
	}


	/**
	 * The superclass checks run first, so their failure wins. After that, a missing left name is
	 * reported before a missing right one.
	 */
	@Override public void setStrictMode(boolean isStrict) throws ValidatingRestException {
		super.setStrictMode(isStrict);
		if (this.leftField == null) throw new ValidatingRestException(messages[9]);
		if (this.rightField == null) throw new ValidatingRestException(messages[10]);
	}

	/**
	 * Indexed message fragments shared by all instances, assigned once by the static initializer
	 * into a 13-slot array.
	 */
	private static final String[] messages;

	// Decodes the message table.
	static {
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\'';
		int offset = -1;
		if (dataLength == 0) messages = decoded; else
		outer:
		while (true) {
			int key = 5;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				char[] buffer = chunk.toCharArray();
				int limit = buffer.length;
				int index = 0;
				int currentKey = key;
				int checkEnd;
				if (limit <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									messages = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\n';
									offset = -1;
									break;
							}
							key = 77;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int position = index;
					while (true) {
						char original = target[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 117;
								break;
							case 1:
								salt = 98;
								break;
							case 2:
								salt = 11;
								break;
							case 3:
								salt = 28;
								break;
							case 4:
								salt = 103;
								break;
							case 5:
								salt = 28;
								break;
							default:
								salt = 67;
								break;
						}
						target[position] = (char) (original ^ (xorKey ^ salt));
						index++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						position = currentKey;
					}
				}
			}
		}
	}

	/**
	 * dataSetFields must hold both sides' field lists, which BinaryQuery splits out. A missing
	 * column, differing types or differing grouping ends in an exception that names the fields.
	 */
	public void checkFieldTypes(Map<String, FieldList> dataSetFields) throws ValidatingRestException {
		FieldList left = BinaryQuery.leftFieldsOf(dataSetFields);
		FieldList right = BinaryQuery.rightFieldsOf(dataSetFields);
		// Both lookups happen before any type check, so a missing left field is reported even when
		// the right one is missing too.
		Column2 lcol = findField(left, this.leftField, messages[3]);
		Column2 rcol = findField(right, this.rightField, messages[11]);
		// Objects.equals treats two null types as equal instead of throwing.
		if (!Objects.equals(lcol.getType(), rcol.getType())) {
			throw new ValidatingRestException(messages[4] + this.leftField + messages[7] + this.rightField + messages[6]);
		}

		// Nothing more to check unless one of the columns is grouped.

		if (lcol.hasHistogramType() || rcol.hasHistogramType()) {
			// Reached when exactly one column is grouped, and that case throws
			// IllegalStateException rather than ValidatingRestException.
			if (!lcol.hasHistogramType() || !rcol.hasHistogramType()) {
				throw new IllegalStateException(messages[1]);
			}
			Grouping lGrouping = lcol.getHistogramSpec();
			Grouping rGrouping = rcol.getHistogramSpec();

			// Both the unit and the interval must match. For example, equal units with intervals 1
			// and 3 fail on the interval.
			if (!Objects.equals(lGrouping.dateUnit, rGrouping.dateUnit) || !Objects.equals(lGrouping.histogramInterval, rGrouping.histogramInterval)) {
				throw new ValidatingRestException(messages[5] + this.leftField + messages[2] + this.rightField + messages[0]);
			}

		}
	}

	/**
	 * Lookup shared by both sides. side is the fragment the caller picks, messages[3] for left and
	 * messages[11] for right, and it is spliced before the missing field's name.
	 */
	private Column2 findField(FieldList fields, String field, String side) throws ValidatingRestException {
		Column2 col = fields.find(field);
		if (col == null) throw new ValidatingRestException(messages[8] + side + messages[12] + field);
		return col;
	}


	@Override
	@GeneratedCode
	public boolean equalsWithNested(Bean _other, NullResultPolicy argument1) {
		JoinCriteria _that = (JoinCriteria)_other;
		if (this.leftField != _that.leftField) {
			if (this.leftField == null) return false;
			if (_that.leftField == null) return false;
			if (!this.leftField.equals(_that.leftField)) return false;
		}
		if (this.rightField != _that.rightField) {
			if (this.rightField == null) return false;
			if (_that.rightField == null) return false;
			if (!this.rightField.equals(_that.rightField)) return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean equalsValue(Bean _other) {
		JoinCriteria _that = (JoinCriteria)_other;
		if (this.leftField != _that.leftField) {
			if (this.leftField == null) return false;
			if (_that.leftField == null) return false;
			if (!this.leftField.equals(_that.leftField)) return false;
		}
		if (this.rightField != _that.rightField) {
			if (this.rightField == null) return false;
			if (_that.rightField == null) return false;
			if (!this.rightField.equals(_that.rightField)) return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		int result = 1;
		result = 31 * result + (leftField == null ? 0 : leftField.hashCode());
		result = 31 * result + (rightField == null ? 0 : rightField.hashCode());
		return result;
	}

	/**
	 * Copy constructor behind copy(). Sharing the String references is enough because strings are
	 * immutable.
	 */
	public JoinCriteria(JoinCriteria _from, ArgumentHolder argument0) {
		super(_from, null);
		this.leftField = _from.leftField;
		this.rightField = _from.rightField;
	}

	@GeneratedCode
	protected void copyFields(JoinCriteria _from) {
		super.copyFrom(_from);
		this.leftField = _from.leftField;
		this.rightField = _from.rightField;
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new JoinCriteria(this, null);
	}

}
