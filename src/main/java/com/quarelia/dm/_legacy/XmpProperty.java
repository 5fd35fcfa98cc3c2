/*
 * Binds one XMP property, given by namespace and name, to a Java value class. Reading uses the
 * toolkit getter that matches the class, and String is used when no class is given. A table value
 * goes through convert to that class, then write stores it. Write deletes the property on null,
 * skips an unchanged value, and reports whether the packet changed.
 */
package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.quarelia.DataTable2;

import java.util.Date;
import java.util.Objects;

/**
 * A simple property of an XMP packet, given by its namespace and name, that holds a string, a
 * whole number, a decimal number or a boolean value. Subclasses store other kinds of value.
 */
class XmpProperty<T> implements XmpValueReader<T> {
	protected final String namespace;
	protected final String propertyName;
	private final Class<T> valueClass;

	XmpProperty(String namespace, String propertyName) {
		this(namespace, propertyName, null);
	}

	XmpProperty(String namespace, String propertyName, Class<T> valueClass) {
		this.namespace = namespace;
		this.propertyName = propertyName;
		this.valueClass = valueClass;
	}

	public Class getValueClass() {
		return valueClass != null ? valueClass : String.class;
	}

	@SuppressWarnings("unchecked")
	public T readValue(XMPMeta metadata) throws XMPException {
		final Class type = getValueClass();
		// The checks compare Class objects by identity. Any other class, Date included, falls
		// through to getPropertyString unless a subclass overrides this method.
		if (type == Long.class) {
			return (T) metadata.getPropertyLong(namespace, propertyName);
		}
		if (type == Double.class) {
			return (T) metadata.getPropertyDouble(namespace, propertyName);
		}
		if (type == Boolean.class) {
			return (T) metadata.getPropertyBoolean(namespace, propertyName);
		}
		return (T) metadata.getPropertyString(namespace, propertyName);
	}

	protected void writeValue(XMPMeta metadata, T value) throws XMPException {
		metadata.setProperty(namespace, propertyName, value);
	}

	@Override
	public T read(XMPMeta metadata) throws XMPException {
		return readValue(metadata);
	}

	@Override
	public Class getType() {
		return getValueClass();
	}

	@Override
	public Object convert(DataTable2 table, int fieldIndex, Object modelValue, ReportBuilder reportBuilder) {
		final Class type = getValueClass();
		// Null passes through unchanged so that write can delete the property.
		if (modelValue == null || type.isInstance(modelValue)) {
			return modelValue;
		}
		if (type == String.class) {
			return modelValue.toString();
		}
		if (modelValue instanceof Number) {
			final Number number = (Number) modelValue;
			if (type == Long.class) {
				// Only whole values convert: 4.0 becomes 4L, while 4.5 becomes null and is not
				// rounded.
				return number.doubleValue() == Math.rint(number.doubleValue()) ? Long.valueOf(number.longValue()) : null;
			}
			if (type == Double.class) {
				return number.doubleValue();
			}
			// The number is taken as milliseconds since the epoch.
			if (type == Date.class) {
				return new Date(number.longValue());
			}
			return null;
		}
		if (modelValue instanceof String) {
			// Text is trimmed first, so " 12 " becomes 12L for a Long property, while unparsable
			// text gives null. Text for a Date property also ends as null.
			final String text = ((String) modelValue).trim();
			try {
				if (type == Long.class) {
					return Long.valueOf(text);
				}
				if (type == Double.class) {
					return Double.valueOf(text);
				}
			} catch (NumberFormatException e) {
				return null;
			}
			if (type == Boolean.class) {
				// Only "true" or "false", in any case, converts; "yes" gives null.
				return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean write(XMPMeta metadata, Object value) throws XMPException {
		if (value == null) {
			if (!metadata.doesPropertyExist(namespace, propertyName)) {
				return false;
			}
			metadata.deleteProperty(namespace, propertyName);
			return true;
		}
		// Only an existing property is compared; a missing one is always written.
		if (metadata.doesPropertyExist(namespace, propertyName)) {
			T current;
			try {
				current = readValue(metadata);
			} catch (XMPException e) {
				current = null; // a value of another type is replaced
			}
			// An equal value leaves the packet untouched and answers false, which tells the caller
			// that the file need not be rewritten.
			if (Objects.equals(current, value)) {
				return false;
			}
		}
		writeValue(metadata, (T) value);
		return true;
	}

	@Override
	public String toString() {
		// The namespace URI and the name are joined with no separator.
		return namespace + propertyName;
	}
}
