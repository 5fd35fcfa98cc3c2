package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.FieldExtMeta;

/**
 * The definition of one field of a table: its name, data type, display
 * format, custom value order and extended meta-data.
 */
public class FieldMeta extends ReflectiveBean {

	public String name;
	public DataType2 dataType;
	public DataFormatOptions formatOptions;
	public FieldCustomOrder customOrder;
	public FieldExtMeta extendedMeta;

	public FieldMeta() {
	}

	public FieldMeta(String name, DataType2 dataType, FieldExtMeta extendedMeta) {
		this(name, dataType, null, null, extendedMeta);
	}

	public FieldMeta(String name, DataType2 dataType, DataFormatOptions formatOptions, FieldCustomOrder customOrder, FieldExtMeta extendedMeta) {
		this.name = name;
		this.dataType = dataType;
		this.formatOptions = formatOptions;
		this.customOrder = customOrder;
		this.extendedMeta = extendedMeta;
	}

	/**
	 * A copy of the other definition.
	 */
	public FieldMeta(FieldMeta copyFrom) {
		this(copyFrom.name, copyFrom.dataType, copyFrom.formatOptions, copyFrom.customOrder, copyFrom.extendedMeta);
	}

	public String getName() {
		return name;
	}

	public DataType2 getDataType() {
		return dataType;
	}

	@Override
	public Bean copy() {
		return new FieldMeta(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FieldMeta)) {
			return false;
		}
		final FieldMeta other = (FieldMeta) obj;
		return Objects.equals(name, other.name) && dataType == other.dataType
				&& Objects.equals(formatOptions, other.formatOptions) && Objects.equals(customOrder, other.customOrder)
				&& Objects.equals(extendedMeta, other.extendedMeta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, dataType, formatOptions, customOrder, extendedMeta);
	}

	@Override
	public String toString() {
		return name + " (" + dataType + ")";
	}
}
