/*
 * Holds one column's definition (name, data type, extended metadata, format options and an
 * optional custom order) as a serializable bean. It exposes the same five values through the
 * RequestContext and TimeSource getters, so it can be passed wherever those interfaces are
 * expected. Instances come from another RequestContext, from a query column (fromQueryItem) or
 * from a schema snapshot field (fromSnapshot). Equality and hashing cover all five fields. copy
 * and copyFields give the copy its own nested bean instances while sharing the name string and
 * data type.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.TimeSource;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

@TypeInfo(value = "FieldMeta", group = "DataManagerApi")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class ColumnDef extends ReflectiveBean implements RequestContext, TimeSource {

	/**
	 * isEqualTo, hashCode, the copy constructor and copyFields each read all five of these public
	 * fields directly, so a new field has to be added to every one of them.
	 */
	public String name;
	public DataType2 dataType;
	public FieldExtMeta extendedMeta;
	public DataFormatOptions formatOptions;
	public FieldCustomOrder customOrder;

	/**
	 * Leaves name, dataType and customOrder null but starts formatOptions as an empty
	 * DataFormatOptions, so getState succeeds until that field is reassigned.
	 */
	public ColumnDef() {
		this.extendedMeta = null;
		this.formatOptions = new DataFormatOptions();
		this.customOrder = null;
	}

	public ColumnDef(RequestContext context) {
		// Reads the values back through the same getter mapping ColumnDef uses: getConnection
		// gives the data type, getState the format options, findCurrent the custom order and
		// getQueryService the extended metadata. An empty findCurrent becomes a null custom order.
		// Given another ColumnDef, the new instance shares that column's nested objects rather
		// than copying them.
		this(context.getName(), context.getConnection(), context.getState(), context.findCurrent().orElse(null), context.getQueryService());
	}

	public ColumnDef(String name, DataType2 dataType, FieldExtMeta extendedMeta) {
		this(name, dataType, new DataFormatOptions(), null, extendedMeta);
	}

	public ColumnDef(RequestContext context, FieldExtMeta extendedMeta) {
		// Same mapping as the single-argument form, except that the supplied extendedMeta replaces
		// the context's own.
		this(context.getName(), context.getConnection(), context.getState(), context.findCurrent().orElse(null), extendedMeta);
	}

	public ColumnDef(String name, DataType2 dataType, DataFormatOptions formatOptions, FieldExtMeta extendedMeta) {
		this(name, dataType, formatOptions, null, extendedMeta);
	}

	/**
	 * The default assignments are overwritten by the parameters, so a null formatOptions argument
	 * is stored as null and makes getState throw later.
	 */
	public ColumnDef(String name, DataType2 dataType, DataFormatOptions formatOptions, FieldCustomOrder customOrder, FieldExtMeta extendedMeta) {
		this.extendedMeta = null;
		this.formatOptions = new DataFormatOptions();
		this.customOrder = null;
		this.name = name;
		this.dataType = dataType;
		this.extendedMeta = extendedMeta;
		this.formatOptions = formatOptions;
		this.customOrder = customOrder;
	}

	@Override
	public String toString() {
		// A null name or data type prints as the text null; for example, a default-constructed
		// instance gives "null:null".
		return name + ":" + dataType;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public DataType2 getConnection() {
		return dataType;
	}

	@Override
	public DataFormatOptions getState() {
		// Unlike the other getters, this one fails fast with NullPointerException when
		// formatOptions is null.
		return Objects.requireNonNull(formatOptions);
	}

	@Override
	public FieldExtMeta getQueryService() {
		return extendedMeta;
	}

	@Override
	public Optional<FieldCustomOrder> findCurrent() {
		// Wraps the nullable customOrder so that callers such as the RequestContext constructors
		// can turn absence back into null with orElse(null).
		return Optional.ofNullable(customOrder);
	}

	@Override
	protected boolean isFilterable(SerializerOptions options) {
		return false;
	}

	public static ColumnDef fromQueryItem(Column2 queryItem) {
		// The query item's function, when present, becomes the extended metadata, and an empty
		// custom order or function yields null. Format options always start empty rather than
		// coming from the query item.
		return new ColumnDef(queryItem.getName(), queryItem.getDataType(), new DataFormatOptions(),
		BeanUtils3.copyOrNull(queryItem.getCustomOrder().orElse(null)), 
		BeanUtils3.copyOrNull(queryItem.getFunction().orElse(null)));
	}

	public static ColumnDef fromSnapshot(SchemaField schemaField) {
		// The custom-order list is placed in a new ArrayList, so later changes to
		// schemaField.customOrder do not reach this definition. The data type is derived by
		// FieldType2.fromSchemaField.
		return new ColumnDef(
			schemaField.getName(), 
			FieldType2.fromSchemaField(schemaField),
			new DataFormatOptions(), 
			schemaField.customOrder == null ? null : new FieldCustomOrder(new ArrayList<>(schemaField.customOrder)), 
			BeanUtils3.copyOrNull(schemaField.extendedMeta)
		);
	}

	@Override
	public String getLegacyName() {
		return extendedMeta != null ? extendedMeta.description : null;
	}

	/** The estimated memory size of this column definition, which ObjectSizer reads through TimeSource. */
	@Override
	public long getTimestamp() {
		return com.quarelia.util.ObjectSizer.objectSize(
				com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.stringSize(name)),
				com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.graphSize(dataType)),
				com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.graphSize(formatOptions)),
				com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.graphSize(customOrder)),
				com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.graphSize(extendedMeta)));
	}

	/** The column's description, from its extended metadata (null when there is none). */
	public String getDescription() {
		return getLegacyName();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a non-null ColumnDef; another type throws ClassCastException, and null
		// throws NullPointerException at the first field access. A reference field passes when
		// both sides are the same reference, or both are non-null and equal. dataType is compared
		// by reference only.
		final ColumnDef other = (ColumnDef) obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.dataType != other.dataType) {
			return false;
		}
		// Nested beans go through BeanUtils3.equalsWithNested with filterForNested, whereas the
		// one-argument overload uses their own isEqualTo.
		if (this.extendedMeta != other.extendedMeta && (this.extendedMeta == null || other.extendedMeta == null || !BeanUtils3.equalsWithNested(this.extendedMeta, other.extendedMeta, filterForNested))) {
			return false;
		}
		if (this.formatOptions != other.formatOptions && (this.formatOptions == null || other.formatOptions == null || !BeanUtils3.equalsWithNested(this.formatOptions, other.formatOptions, filterForNested))) {
			return false;
		}
		if (this.customOrder != other.customOrder && (this.customOrder == null || other.customOrder == null || !BeanUtils3.equalsWithNested(this.customOrder, other.customOrder, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final ColumnDef other = (ColumnDef) obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.dataType != other.dataType) {
			return false;
		}
		if (this.extendedMeta != other.extendedMeta && (this.extendedMeta == null || other.extendedMeta == null || !this.extendedMeta.isEqualTo(other.extendedMeta))) {
			return false;
		}
		if (this.formatOptions != other.formatOptions && (this.formatOptions == null || other.formatOptions == null || !this.formatOptions.isEqualTo(other.formatOptions))) {
			return false;
		}
		if (this.customOrder != other.customOrder && (this.customOrder == null || other.customOrder == null || !this.customOrder.isEqualTo(other.customOrder))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines the fields in declaration order with multiplier 31; with every field null the
		// result is 31^5 = 28629151, and int overflow wraps silently.
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.dataType == null ? 0 : this.dataType.ordinal());
		hash = hash * 31 + (this.extendedMeta == null ? 0 : this.extendedMeta.hashCode());
		hash = hash * 31 + (this.formatOptions == null ? 0 : this.formatOptions.hashCode());
		hash = hash * 31 + (this.customOrder == null ? 0 : this.customOrder.hashCode());
		return hash;
	}

	/**
	 * The ArgumentHolder parameter is never read; it only gives the copy constructor a signature
	 * distinct from ColumnDef(RequestContext, FieldExtMeta).
	 */
	public ColumnDef(ColumnDef copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
		this.dataType = copyFrom.dataType;
		// Nested beans are rebuilt through their (source, marker) constructors so the copy does
		// not share them with copyFrom; name and dataType are assigned by reference.
		this.extendedMeta = copyFrom.extendedMeta == null ? null : new FieldExtMeta(copyFrom.extendedMeta, null);
		this.formatOptions = copyFrom.formatOptions == null ? null : new DataFormatOptions(copyFrom.formatOptions, null);
		this.customOrder = copyFrom.customOrder == null ? null : new FieldCustomOrder(copyFrom.customOrder, null);
	}

	@MethodAnnotation
	protected void copyFields(ColumnDef copyFrom) {
		this.name = copyFrom.name;
		this.dataType = copyFrom.dataType;
		this.extendedMeta = copyFrom.extendedMeta == null ? null : new FieldExtMeta(copyFrom.extendedMeta, null);
		this.formatOptions = copyFrom.formatOptions == null ? null : new DataFormatOptions(copyFrom.formatOptions, null);
		this.customOrder = copyFrom.customOrder == null ? null : new FieldCustomOrder(copyFrom.customOrder, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The cast is required: with a bare null, both this constructor and
		// ColumnDef(RequestContext, FieldExtMeta) apply and neither is more specific, so the call
		// would not compile.
		return new ColumnDef(this, (ArgumentHolder) null);
	}

	public static void setScratchArray(int[] scratchArray) {
		ColumnDef.scratchArray = scratchArray;
	}

	public static int[] getScratchArray() {
		return ColumnDef.scratchArray;
	}

	static {
		if (getScratchArray() != null) {
			setScratchArray(new int[4]);
		}
	}


	private static int[] scratchArray;

}
