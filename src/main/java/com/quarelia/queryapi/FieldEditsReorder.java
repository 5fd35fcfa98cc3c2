package com.quarelia.queryapi;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

@ApiNameAnnotation("Changes the natural order of fields in the table.")
@TypeInfo(group = "QueryApi", value = "FieldEditsReorder")
@ApiMarker
@BeanOptions(exposure = Visibility.EXCLUDE)
public class FieldEditsReorder extends EditsAgainstQuery {

	public FieldEditsReorder() {
		order = new ArrayList<String>();
	}

	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		super.setStrictMode(strict);
		if (order.isEmpty()) throw new ValidatingRestException(messages27[1]);
	}

	@FieldTagThree
	@FieldMarkerF
	@ApiNameAnnotation("The new order of field names. If any are missing, they will appear after.")
	@FieldAnnotation
	public ArrayList<String> order;

	@Override
	public String getLabel() {
		return messages27[0];
	}

	private static final String[] messages27;

	// Decodes the string constants.
	static {
		String[] strings = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u000e';
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 121;
					break;
				}
				chars[j] = (char) (chars[j] ^ (21 ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		messages27 = strings;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsWithNested(obj, filterForNested))
			return false;
		FieldEditsReorder other = (FieldEditsReorder) obj;
		if (order == other.order)
			;
		else if (order == null || other.order == null)
			return false;
		else if (order.getClass() != other.order.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(order, other.order, filterForNested))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		if (!super.equalsValue(obj))
			return false;
		FieldEditsReorder other = (FieldEditsReorder) obj;
		if (order == other.order)
			;
		else if (order == null || other.order == null)
			return false;
		else if (order.getClass() != other.order.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(order, other.order))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int _x = super.hashCode();
		_x = 31 * _x + (order == null ? 0 : order.hashCode());
		return _x;
	}

	public FieldEditsReorder(FieldEditsReorder copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		order = copyFrom.order == null ? null : ListCopier.deepCopy(copyFrom.order);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldEditsReorder copyFrom) {
		super.copyFields(copyFrom);
		order = copyFrom.order == null ? null : ListCopier.deepCopy(copyFrom.order);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldEditsReorder(this, null);
	}

}
