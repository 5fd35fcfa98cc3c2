/*
 * A chart region bounded by an optional upper and lower value reader, each paired with an optional
 * named field, plus a label, a fill colour, an opacity and border settings. accepts checks the
 * region before it is used: at least one bound must be set, and two matching bounds whose fields
 * also match, or are both absent, are refused, with a message dialog shown for each refusal.
 * toString returns the label's text when there is one, otherwise it formats the four bound parts.
 * Equality checks the ten fields in a fixed order, hashCode combines the same ten, and copying
 * deep-copies the nested beans while sharing the colours.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.Dialogs;
import com.quarelia.MissingValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;

@TypeInfo("Region")
@TypeLabel("Region")
public class Region2 extends Bean implements ComponentFilter {
	/**
	 * When null, toString shows the selector's placeholder text as this bound's title.
	 */
	public NamedFieldValue upperBoundField = null;
	/**
	 * A null reader leaves that side open, but accepts refuses a region with neither side set.
	 */
	public FloatValueReader upperBound;
	public NamedFieldValue lowerBoundField = null;
	public FloatValueReader lowerBound;
	/**
	 * Non-null label text replaces the generated description in toString.
	 */
	public AxisLabel regionLabel = new AxisLabel();
	/**
	 * The default fill is pure yellow, drawn at half opacity.
	 */
	public java.awt.Color colour = new java.awt.Color(255, 255, 0);
	public float opacity = 0.5f;
	public boolean showBorder = false;
	public int borderSize = 1;
	public java.awt.Color borderColour = Color.black;
	@Override
	public boolean accepts(Component owner) {
		// With neither bound set there is nothing to draw between, so the region is refused and a
		// dialog is shown.
		if ((this.upperBound == null) && (this.lowerBound == null)) {
			Dialogs.showMessage(owner, Messages.get(decodedStrings[4]), Messages.format(decodedStrings[1], MissingValue.label.getText()));
			return false;
		}
		// When both bounds are set and match, the region is refused only if their fields also
		// match. For example, equal bounds with both fields null are refused, while equal bounds
		// whose fields differ are accepted.
		if ((this.upperBound != null) && (this.lowerBound != null) && (this.upperBound.matches((Object) this.lowerBound))) {
			boolean propertiesMatch = false;
			if ((this.upperBoundField == null) && (this.lowerBoundField == null)) {
				propertiesMatch = true;
			} else if ((this.upperBoundField != null) && (this.lowerBoundField != null) && (this.upperBoundField.matches((Object) this.lowerBoundField))) {
				propertiesMatch = true;
			}
			if (propertiesMatch) {
				Dialogs.showMessage(owner, Messages.get(decodedStrings[2]), Messages.get(decodedStrings[3]));
				return false;
			}
		}
		// This is reached when one bound is missing, the bounds differ, or the fields differ.
		return true;
	}

	@Override
	public String toString() {
		if (this.regionLabel.text != null) {
			return this.regionLabel.text;
		}
		// resolveName supplies the placeholder text for a missing field. A missing bound is
		// described by a message instead.
		String upperBoundTitle = AbstractStdDevStyles.resolveName(this.upperBoundField, DataSetSelectorEditor.placeholder.getText());
		String upperBoundValue = this.upperBound == null ? Messages.get(decodedStrings[0]) : this.upperBound.toString();
		String lowerBoundTitle = AbstractStdDevStyles.resolveName(this.lowerBoundField, DataSetSelectorEditor.placeholder.getText());
		String lowerBoundValue = this.lowerBound == null ? Messages.get(decodedStrings[5]) : this.lowerBound.toString();
		// The arguments are passed in the order upper title, upper value, lower title, lower
		// value.
		return Messages.format(decodedStrings[6], new Object[] { upperBoundTitle, upperBoundValue, lowerBoundTitle, lowerBoundValue });
	}
	@MethodAnnotation()
	@Override
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		Region2 other = (Region2) obj;
		// Nested beans are compared through BeanUtils3, which passes the policy on. Fields skip
		// the class check that the bounds get.
		if ((this.upperBoundField != other.upperBoundField) && ((this.upperBoundField == null) || (other.upperBoundField == null) || (!BeanUtils3.equalBeans(this.upperBoundField, other.upperBoundField, filterForNested)))) {
			return false;
		}
		// The bounds must have the same runtime class, so readers of different implementations
		// never compare equal.
		if ((this.upperBound != other.upperBound) && ((this.upperBound == null) || (other.upperBound == null) || (this.upperBound.getClass() != other.upperBound.getClass()) || (!BeanUtils3.equalBeans(this.upperBound, other.upperBound, filterForNested)))) {
			return false;
		}
		if ((this.lowerBoundField != other.lowerBoundField) && ((this.lowerBoundField == null) || (other.lowerBoundField == null) || (!BeanUtils3.equalBeans(this.lowerBoundField, other.lowerBoundField, filterForNested)))) {
			return false;
		}
		if ((this.lowerBound != other.lowerBound) && ((this.lowerBound == null) || (other.lowerBound == null) || (this.lowerBound.getClass() != other.lowerBound.getClass()) || (!BeanUtils3.equalBeans(this.lowerBound, other.lowerBound, filterForNested)))) {
			return false;
		}
		// Both labels being null counts as equal, since the reference check comes first.
		if ((this.regionLabel != other.regionLabel) && ((this.regionLabel == null) || (other.regionLabel == null) || (!BeanUtils3.equalBeans(this.regionLabel, other.regionLabel, filterForNested)))) {
			return false;
		}
		if ((this.colour != other.colour) && ((this.colour == null) || (other.colour == null) || (this.colour.getClass() != other.colour.getClass()) || (!this.colour.equals(other.colour)))) {
			return false;
		}
		// Comparing by bits keeps this consistent with hashCode and makes NaN opacities equal.
		if (Float.floatToIntBits(this.opacity) != Float.floatToIntBits(other.opacity)) {
			return false;
		}
		if (this.showBorder != other.showBorder) {
			return false;
		}
		if (this.borderSize != other.borderSize) {
			return false;
		}
		if ((this.borderColour != other.borderColour) && ((this.borderColour == null) || (other.borderColour == null) || (this.borderColour.getClass() != other.borderColour.getClass()) || (!this.borderColour.equals(other.borderColour)))) {
			return false;
		}
		return true;
	}
	@MethodAnnotation()
	@Override
	public boolean isEqualTo(Bean obj) {
		Region2 other = (Region2) obj;
		// Checks the fields in the same order and by the same rules, but calls each nested bean's
		// own isEqualTo without a policy.
		if ((this.upperBoundField != other.upperBoundField) && ((this.upperBoundField == null) || (other.upperBoundField == null) || (!this.upperBoundField.isEqualTo(other.upperBoundField)))) {
			return false;
		}
		if ((this.upperBound != other.upperBound) && ((this.upperBound == null) || (other.upperBound == null) || (this.upperBound.getClass() != other.upperBound.getClass()) || (!this.upperBound.isEqualTo(other.upperBound)))) {
			return false;
		}
		if ((this.lowerBoundField != other.lowerBoundField) && ((this.lowerBoundField == null) || (other.lowerBoundField == null) || (!this.lowerBoundField.isEqualTo(other.lowerBoundField)))) {
			return false;
		}
		if ((this.lowerBound != other.lowerBound) && ((this.lowerBound == null) || (other.lowerBound == null) || (this.lowerBound.getClass() != other.lowerBound.getClass()) || (!this.lowerBound.isEqualTo(other.lowerBound)))) {
			return false;
		}
		if ((this.regionLabel != other.regionLabel) && ((this.regionLabel == null) || (other.regionLabel == null) || (!this.regionLabel.isEqualTo(other.regionLabel)))) {
			return false;
		}
		if ((this.colour != other.colour) && ((this.colour == null) || (other.colour == null) || (this.colour.getClass() != other.colour.getClass()) || (!this.colour.equals(other.colour)))) {
			return false;
		}
		if (Float.floatToIntBits(this.opacity) != Float.floatToIntBits(other.opacity)) {
			return false;
		}
		if (this.showBorder != other.showBorder) {
			return false;
		}
		if (this.borderSize != other.borderSize) {
			return false;
		}
		if ((this.borderColour != other.borderColour) && ((this.borderColour == null) || (other.borderColour == null) || (this.borderColour.getClass() != other.borderColour.getClass()) || (!this.borderColour.equals(other.borderColour)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		String[] args = ColorStyle.getArgs();
		int hash = 1;
		// Fields are combined in the same order that equality checks them, with null contributing
		// 0.
		hash = hash * 31 + (this.upperBoundField == null ? 0 : this.upperBoundField.hashCode());
		hash = hash * 31 + (this.upperBound == null ? 0 : this.upperBound.hashCode());
		hash = hash * 31 + (this.lowerBoundField == null ? 0 : this.lowerBoundField.hashCode());
		hash = hash * 31 + (this.lowerBound == null ? 0 : this.lowerBound.hashCode());
		hash = hash * 31 + (this.regionLabel == null ? 0 : this.regionLabel.hashCode());
		hash = hash * 31 + (this.colour == null ? 0 : this.colour.hashCode());
		// The same bits that equality compares are hashed here.
		hash = hash * 31 + Float.floatToIntBits(this.opacity);
		hash = hash * 31 + (this.showBorder ? 1231 : 1237);
		hash = hash * 31 + this.borderSize;
		hash = hash * 31 + (this.borderColour == null ? 0 : this.borderColour.hashCode());
		if (args != null) {
			init(new String[1]);
		}
		return hash;
	}

	public Region2() {
	}

	public Region2(Region2 copyFrom, ArgumentHolder marker) {
		// Fields and the label go through their copy constructors, and the bounds go through
		// deepCopy, cast back to FloatValueReader. Immutable Color values are shared.
		this.upperBoundField = (copyFrom.upperBoundField == null ? null : new NamedFieldValue(copyFrom.upperBoundField, null));
		this.upperBound = ((copyFrom.upperBound == null ? null : (FloatValueReader) copyFrom.upperBound.deepCopy()));
		this.lowerBoundField = (copyFrom.lowerBoundField == null ? null : new NamedFieldValue(copyFrom.lowerBoundField, null));
		this.lowerBound = ((copyFrom.lowerBound == null ? null : (FloatValueReader) copyFrom.lowerBound.deepCopy()));
		this.regionLabel = (copyFrom.regionLabel == null ? null : new AxisLabel(copyFrom.regionLabel, null));
		this.colour = copyFrom.colour;
		this.opacity = copyFrom.opacity;
		this.showBorder = copyFrom.showBorder;
		this.borderSize = copyFrom.borderSize;
		this.borderColour = copyFrom.borderColour;

		if (currentArgs() == null)
			ColorStyle.setArgs(new String[2]);
	}
	@MethodAnnotation()
	protected void copyFields(Region2 copyFrom) {
		// Applies the same deep copy to an existing instance.
		this.upperBoundField = (copyFrom.upperBoundField == null ? null : new NamedFieldValue(copyFrom.upperBoundField, null));
		this.upperBound = ((copyFrom.upperBound == null ? null : (FloatValueReader) copyFrom.upperBound.deepCopy()));
		this.lowerBoundField = (copyFrom.lowerBoundField == null ? null : new NamedFieldValue(copyFrom.lowerBoundField, null));
		this.lowerBound = ((copyFrom.lowerBound == null ? null : (FloatValueReader) copyFrom.lowerBound.deepCopy()));
		this.regionLabel = (copyFrom.regionLabel == null ? null : new AxisLabel(copyFrom.regionLabel, null));
		this.colour = copyFrom.colour;
		this.opacity = copyFrom.opacity;
		this.showBorder = copyFrom.showBorder;
		this.borderSize = copyFrom.borderSize;
		this.borderColour = copyFrom.borderColour;
	}
	@Override
	@MethodAnnotation()
	public Bean deepCopy() {
		return new Region2(this, null);
	}

	private static final String[] decodedStrings;
	// Decodes two packed string tables, each an 8-char first part followed by length-prefixed parts
	static {
		// Seven slots, read at indexes 0 to 6 by accepts and toString.
		String[] strings = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 8;
		int pos = -1;
		int seed = 99;
		boolean lastTable = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 106;
					break;
				case 4:
					key = 23;
					break;
				case 5:
					key = 78;
					break;
				default:
					key = 89;
					break;
				}
				// The key depends on the position modulo 7 and on the seed of the current table.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// When the first table runs out, the loop restarts on the second table with a new
			// seed. When the second runs out, the loop ends.
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 8;
			pos = -1;
			seed = 120;
			lastTable = true;
		}
		decodedStrings = strings;
	}
}
