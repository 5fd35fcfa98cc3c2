package com.quarelia;

import java.util.Date;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExcludedField;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;

@Marker
public class QueryParameter extends Bean {

	public String name;

	@ExcludedField
	public Object value;

	public boolean showing, showingLeft, showingKnown;

	public Boolean queryDeviceExpanded;
	public boolean queryDeviceExpandedKnown;

	@Deprecated
	public QueryParameter() {
		this.showing = true;
		this.showingLeft = false;
		this.showingKnown = false;
		this.queryDeviceExpanded = null;
		this.queryDeviceExpandedKnown = false;
	}

	public QueryParameter(String name, Object value) {
		this.showing = true;
		this.showingLeft = false;
		this.showingKnown = false;
		this.name = name;
		this.value = value;
		this.queryDeviceExpanded = null;
		this.queryDeviceExpandedKnown = false;
	}

	public QueryParameter(String name, Object value, boolean showing, boolean showingLeft, Boolean queryDeviceExpanded) {
		this(name, value);
		this.showing = showing;
		this.showingLeft = showingLeft;
		this.queryDeviceExpanded = queryDeviceExpanded;
		this.showingKnown = true;
		this.queryDeviceExpandedKnown = true;
	}

	private static final String TYPE_ATTRIBUTE;
	private static final String VALUE_ATTRIBUTE;

	private static final String NULL_TYPE;
	private static final String STRING_TYPE;
	private static final String DATE_TYPE;
	private static final String DOUBLE_TYPE;
	private static final String LONG_TYPE;
	private static final String BOOLEAN_TYPE;

	@Override
	public NamedElement toXml(SerializerOptions serializerOptions) {
		NamedElement e = super.toXml(serializerOptions);
		if (value == null) {
			e.setAttribute(TYPE_ATTRIBUTE, NULL_TYPE);
		} else if (value instanceof String) {
			e.setAttribute(TYPE_ATTRIBUTE, STRING_TYPE);
			e.setAttribute(VALUE_ATTRIBUTE, (String) value);
		} else if (value instanceof Date) {
			e.setAttribute(TYPE_ATTRIBUTE, DATE_TYPE);
			e.setAttribute(VALUE_ATTRIBUTE, Long.toString(((Date) value).getTime()));
		} else if (value instanceof Double) {
			e.setAttribute(TYPE_ATTRIBUTE, DOUBLE_TYPE);
			e.setAttribute(VALUE_ATTRIBUTE, Double.toString((Double) value));
		} else if (value instanceof Long) {
			e.setAttribute(TYPE_ATTRIBUTE, LONG_TYPE);
			e.setAttribute(VALUE_ATTRIBUTE, Long.toString((Long) value));
		} else if (value instanceof Boolean) {
			e.setAttribute(TYPE_ATTRIBUTE, BOOLEAN_TYPE);
			e.setAttribute(VALUE_ATTRIBUTE, Boolean.toString((Boolean) value));
		} else
			throw new UnsupportedOperationException(constants[15] + value.getClass() + constants[9] + value);

		return e;
	}

	@Override
	public void fromXml(SerializerOptions serializerOptions, Element e) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		super.fromXml(serializerOptions, e);
		String type = e.getAttributeValue(constants[13]);
		String textValue = e.getAttributeValue(constants[14]);

		if (type.equals(constants[19]))
			this.value = null;
		else if (type.equals(constants[8]))
			this.value = textValue;
		else if (type.equals(constants[3]))
			this.value = new Date(Long.parseLong(textValue));
		else if (type.equals(constants[2])) {
			this.value = null;
			this.value = new Double(Double.parseDouble(textValue));
		} else if (type.equals(constants[0]))
			this.value = new Long(Long.parseLong(textValue));
		else if (type.equals(constants[6]))
			this.value = new Boolean(textValue);
		else
			throw new UnsupportedOperationException(constants[18] + type + constants[5] + textValue);
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj, NullResultPolicy filterForNested) {
		QueryParameter o = (QueryParameter) obj;
		if (name == o.name || name != null && o.name != null && name.equals(o.name)) {

		} else {
			return false;
		}
		if (value == o.value
				|| value != null && o.value != null && value.getClass() == o.value.getClass()
						&& com.quarelia.bean.BeanUtils3.valuesMatch(value, o.value, filterForNested))
		;
		else {
			return false;
		}
		if (showing != o.showing)
			return false;

		if (showingLeft != o.showingLeft)
			return false;

		if (showingKnown != o.showingKnown)
			return false;

		if (queryDeviceExpanded == o.queryDeviceExpanded
				|| queryDeviceExpanded != null && o.queryDeviceExpanded != null && queryDeviceExpanded.equals(o.queryDeviceExpanded))
		;
		else {
			return false;
		}

		if (queryDeviceExpandedKnown != o.queryDeviceExpandedKnown)
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		QueryParameter o = (QueryParameter) obj;
		if (name == o.name || name != null && o.name != null && name.equals(o.name)) {

		} else {
			return false;
		}
		if (value == o.value
				|| value != null && o.value != null && value.getClass() == o.value.getClass()
						&& com.quarelia.bean.BeanUtils3.valuesEqual(value, o.value))
		;
		else {
			return false;
		}
		if (showing != o.showing)
			return false;

		if (showingLeft != o.showingLeft)
			return false;

		if (showingKnown != o.showingKnown)
			return false;

		if (queryDeviceExpanded == o.queryDeviceExpanded
				|| queryDeviceExpanded != null && o.queryDeviceExpanded != null && queryDeviceExpanded.equals(o.queryDeviceExpanded))
		;
		else {
			return false;
		}

		if (queryDeviceExpandedKnown != o.queryDeviceExpandedKnown)
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + com.quarelia.bean.BeanUtils3.valueHash(value);
		result = 31 * result + (showing ? 1231 : 1237);
		result = 31 * result + (showingLeft ? 1231 : 1237);
		result = 31 * result + (showingKnown ? 1231 : 1237);
		result = 31 * result + (queryDeviceExpanded == null ? 0 : queryDeviceExpanded.hashCode());
		result = 31 * result + (queryDeviceExpandedKnown ? 1231 : 1237);
		return result;

	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new QueryParameter(this, null);
	}

	public QueryParameter(com.quarelia.QueryParameter copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
		this.value = copyFrom.value == null ? null : com.quarelia.bean.ListCopier.deepCopy(Object.class, copyFrom.value);
		showing = copyFrom.showing;
		showingLeft = copyFrom.showingLeft;
		showingKnown = copyFrom.showingKnown;
		this.queryDeviceExpanded = copyFrom.queryDeviceExpanded;
		this.queryDeviceExpandedKnown = copyFrom.queryDeviceExpandedKnown;

	}

	@MethodAnnotation
	protected void copyFields(QueryParameter copyFrom) {
		this.name = copyFrom.name;
		this.value = copyFrom.value == null ? null : com.quarelia.bean.ListCopier.deepCopy(Object.class, copyFrom.value);
		showing = copyFrom.showing;
		showingLeft = copyFrom.showingLeft;
		showingKnown = copyFrom.showingKnown;
		queryDeviceExpanded = copyFrom.queryDeviceExpanded;
		queryDeviceExpandedKnown = copyFrom.queryDeviceExpandedKnown;
	}

	private static final String[] constants;

	// Decodes the string table from two encoded pools of length-prefixed chunks.
	static {
		String[] decoded = new String[20];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		int salt = 74;
		boolean secondPool = false;
		if (encodedLength > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 49;
					break;
				case 5:
					key = 121;
					break;
				default:
					key = 115;
					break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPool)
				break;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u001c';
			position = -1;
			salt = 50;
			secondPool = true;
		}
		constants = decoded;
		NULL_TYPE = decoded[10];
		VALUE_ATTRIBUTE = decoded[16];
		TYPE_ATTRIBUTE = decoded[12];
		STRING_TYPE = decoded[7];
		BOOLEAN_TYPE = decoded[11];
		DATE_TYPE = decoded[17];
		LONG_TYPE = decoded[4];
		DOUBLE_TYPE = decoded[1];
	}

}
