package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeLabel("Parameter Override")
public class ParameterOverride extends Bean<ParameterOverride> {
	public String name;
	public String value;

	public FieldBinding createEditorAccessory_name() {
		FieldBinding fb = FieldBinding.createOptional();
		fb.title = Messages.get(strings[3]);
		return fb;
	}

	public FieldBinding createEditorAccessory_value() {
		FieldBinding fb = FieldBinding.createRequired();
		fb.title = Messages.get(strings[4]);
		return fb;
	}

	@Override
	public String toString() {
		return Messages.get(strings[0]) + strings[1] + name + strings[2] + value;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean o, NullResultPolicy filterForNested) {
		ParameterOverride other = (ParameterOverride)o;
		if ((this.name != other.name) && ((this.name == null) || (other.name == null)
				|| (!this.name.equals(other.name))))
			return false;
		if ((this.value != other.value) && ((this.value == null) || (other.value == null)
				|| (!this.value.equals(other.value))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ParameterOverride other = (ParameterOverride)o;
		if ((this.name != other.name) && ((this.name == null) || (other.name == null)
				|| (!this.name.equals(other.name))))
			return false;
		if ((this.value != other.value) && ((this.value == null) || (other.value == null)
				|| (!this.value.equals(other.value))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		hashCode = (31 * hashCode) + ((this.name == null) ? 0 : this.name.hashCode());
		hashCode = (31 * hashCode) + ((this.value == null) ? 0 : this.value.hashCode());
		return hashCode;
	}

	public ParameterOverride(ParameterOverride orig, ArgumentHolder arg) {
		this.name = orig.name;
		this.value = orig.value;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ParameterOverride orig) {
		this.name = orig.name;
		this.value = orig.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ParameterOverride(this, null);
	}

	public ParameterOverride() {
	}

	private static final String[] strings;

	// Decodes two packed blocks of length-prefixed segments; each character is XORed with the block's key and a
	// position-dependent mask
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\t';
		int position = -1;
		int key = 76;
		boolean secondBlock = false;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 110;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0004';
			position = -1;
			key = 119;
			secondBlock = true;
		}
		strings = decoded;
	}

}
