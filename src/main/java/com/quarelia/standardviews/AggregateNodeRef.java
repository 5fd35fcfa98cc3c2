/*
 * A bean that names an aggregate node by a level and a value string. toDescriptor turns it into a
 * descriptor: a fixed node kind when the level is null, otherwise a BreakdownIdentifier built from
 * both fields. matchesKey, both isEqualTo overloads and hashCode all use the same two fields with
 * null-tolerant checks, so equal instances hash alike. Copies share the two strings.
 */
package com.quarelia.standardviews;

import com.quarelia.BreakdownIdentifier;
import com.quarelia.NodeKind;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.DragState;
import com.quarelia.util.ObjectUtil;

@TypeInfo("tableAggNodeRef")
public class AggregateNodeRef extends Bean {

	/**
	 * A null level makes toDescriptor return NodeKind.INSTANCE whatever valueString holds.
	 */
	public String level;
	public String valueString;
	private static final String[] decodedStrings;

	// Decodes the packed string table: an 8-char first part, then parts each prefixed by their length
	static {
		// Three slots, read by toString at indexes 0, 1 and 2.
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 8;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 119;
					break;
				case 4:
					key = 16;
					break;
				case 5:
					key = 99;
					break;
				default:
					key = 44;
					break;
				}
				// Each char is XORed with 30 XOR a key picked by its position modulo 7, so the key
				// pattern repeats every 7 chars.
				chars[index] = (char) (chars[index] ^ (30 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= packedLength) {
				break;
			}
			// The char after each part holds the next part's length, and the pos++ at the top of
			// the loop steps past it.
			partLength = packed.charAt(pos);
		}
		decodedStrings = strings;
	}

	public AggregateNodeRef(String level, String valueString) {

		this.level = level;
		this.valueString = valueString;

	}

	public AggregateNodeRef() {
	}

	@Override
	public String toString() {
		// A null level is appended through string concatenation, but a null valueString is
		// replaced by decodedStrings[2].
		return DragState.nameOf(getClass()) + decodedStrings[0] + this.level + decodedStrings[1] + (this.valueString == null ? decodedStrings[2] : "" + this.valueString + "") + "";
	}

	public AbstractCachedBitSet toDescriptor() {
		// For example, level null and valueString "x" gives NodeKind.INSTANCE, while level "a" and
		// valueString null gives a BreakdownIdentifier of "a" and null.
		return this.level == null ? NodeKind.INSTANCE : new BreakdownIdentifier(this.level, this.valueString);
	}

	public boolean matchesKey(AggregateNodeRef other) {

		// Uses the same rule as isEqualTo but takes the concrete type; a null other throws
		// NullPointerException.
		return ObjectUtil.equalObjects(this.level, other.level) && ObjectUtil.equalObjects(this.valueString, other.valueString);

	}
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
    // The cast throws ClassCastException for any other bean type. The policy argument is not used
    // because neither field is a nested bean.
    AggregateNodeRef other = (AggregateNodeRef)obj;
    if (level != other.level && (level == null || other.level == null || !level.equals(other.level)))
      return false;
    if (valueString != other.valueString && (valueString == null || other.valueString == null || !valueString.equals(other.valueString)))
      return false;
    return true;
  }
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj) {
    AggregateNodeRef other = (AggregateNodeRef)obj;
    if (level != other.level && (level == null || other.level == null || !level.equals(other.level)))
      return false;
    if (valueString != other.valueString && (valueString == null || other.valueString == null || !valueString.equals(other.valueString)))
      return false;
    return true;
  }
	@Override
	@MethodAnnotation()
	public int hashCode() {
		int hash = 1;
		// Null fields contribute 0, so with both fields null the hash is 31 * (31 * 1 + 0) + 0 =
		// 961.
		hash = hash * 31 + (level == null ? 0 : level.hashCode());
		hash = hash * 31 + (valueString == null ? 0 : valueString.hashCode());
		return hash;
	}
  public AggregateNodeRef(AggregateNodeRef copyFrom, ArgumentHolder marker) {
    // The marker is ignored, and because strings are immutable, sharing the references is enough
    // for an independent copy.
    this.level = copyFrom.level;
    this.valueString = copyFrom.valueString;  
  }


  @MethodAnnotation()
  protected void copyFields(AggregateNodeRef copyFrom) {
    this.level = copyFrom.level;
    this.valueString = copyFrom.valueString;
  }
  @Override
  @MethodAnnotation()
  public Bean deepCopy() { return new AggregateNodeRef(this, null); }
  
}
