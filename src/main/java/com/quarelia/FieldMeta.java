package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;

/**
 * The definition of one field of a table under the name its callers use: the same definition as {@link ColumnDef}
 * (which is read and written as "FieldMeta"): its name, data type, display format, custom value order and extended
 * meta-data.
 */
public class FieldMeta extends ColumnDef {

	/** Whether text searches on the field always compare by collation (normally not: only where wide chars call for it). */
	private transient boolean collationFallback;

	public FieldMeta() {
	}

	public FieldMeta(String name, DataType2 dataType, FieldExtMeta extendedMeta) {
		super(name, dataType, extendedMeta);
	}

	public FieldMeta(String name, DataType2 dataType, DataFormatOptions formatOptions, FieldCustomOrder customOrder, FieldExtMeta extendedMeta) {
		super(name, dataType, formatOptions, customOrder, extendedMeta);
	}

	/** The field of a query item, as {@link ColumnDef#fromQueryItem} builds its column definition. */
	public static FieldMeta fromQueryItem(com.quarelia.queryapi.Column2 queryItem) {
		return new FieldMeta(queryItem.getName(), queryItem.getDataType(), new DataFormatOptions(),
		com.quarelia.bean.BeanUtils3.copyOrNull(queryItem.getCustomOrder().orElse(null)),
		com.quarelia.bean.BeanUtils3.copyOrNull(queryItem.getFunction().orElse(null)));
	}

	/**
	 * The definition that the context describes.
	 */
	public FieldMeta(RequestContext context) {
		super(context);
	}

	public FieldMeta(RequestContext context, FieldExtMeta extendedMeta) {
		super(context, extendedMeta);
	}

	/**
	 * A copy of the other definition.
	 */
	public FieldMeta(FieldMeta copyFrom) {
		super(copyFrom, (ArgumentHolder) null);
		this.collationFallback = copyFrom.collationFallback;
	}

	public DataType2 getDataType() {
		return dataType;
	}

	/** The format options of the field (a view reads whether they set a format: FilterStatsModel). */
	public DataFormatOptions getMeta() {
		return formatOptions;
	}

	/** The format of the field's values, one per thread, as its type and format options make it (FilterStatsModel's totals). */
	public com.quarelia.util.ThreadLocalFormat getFormat() {
		return com.quarelia.datamodel.ValueFormats.createValueHandler(getDataType(), formatOptions, com.quarelia.util.FormatSettings.systemCurrent());
	}

	public boolean usesCollationFallback() {
		return collationFallback;
	}

	public void setCollationFallback(boolean collationFallback) {
		this.collationFallback = collationFallback;
	}

	@Override
	public Bean copy() {
		return new FieldMeta(this);
	}
}
