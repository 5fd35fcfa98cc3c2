package com.quarelia.queryapi;

import com.quarelia.FieldCustomOrder;
import com.quarelia.RequestContext;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

public final class Column2 {
	
	/** When true, creating a column that contributes extended meta under one reserved name yields the default column instead. */
	public static boolean strictMode = false;
	
	private static final String[] STRINGS;
	
	// Decodes the class's string table
	static {
		String[] strings = new String[14];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0014';
		int pos = -1;
		int key = 53;
		boolean lastBlob = false;
		if (blobLength > 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 69;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 102;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) break;
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u0007';
			pos = -1;
			key = 109;
			lastBlob = true;
		}
		STRINGS = strings;
	}
	
	private Column2(String name, FieldType2 type, Double granularity,
			FieldFormattingOptions formatting, String inputField,
			GroupingType histogramType, DatePart2 dateUnit, Double histogramInterval, FieldExtMeta function,
			FieldCustomOrder customOrder, boolean excludeExtendedMeta, boolean useCustomSort, boolean isHidden) {
		if (name==null) throw new NullPointerException();
		if (type==null) throw new NullPointerException();
		if (!name.equals(name.trim())) throw new IllegalStateException(STRINGS[2]+name+STRINGS[7]);
		if (type.isUnspecified() && histogramType==null) throw new IllegalStateException();  // only internal histogram may use UNSPECIFIED
		this.name = name;
		this.type = type;
		this.granularity = granularity;
		this.formatting = formatting==null ? null : (FieldFormattingOptions) formatting.copy();
		this.function = function;
		this.customOrder = customOrder==null ? null : (FieldCustomOrder) customOrder.copy();
		this.inputField = inputField;
		this.histogramType = histogramType;
		this.dateUnit = dateUnit;
		this.histogramInterval = histogramInterval;
		this.excludeExtendedMeta = excludeExtendedMeta;
		this.useCustomSort = useCustomSort;
		this.isHidden = isHidden;
	}

	public String getName() {
		return name;
	}

	public FieldType2 getType() {
		return type;
	}

	/**
	 * The scalar types that a value of the column is made of, as a formula reads it: its type for a scalar column, its
	 * base type twice (the two bounds) for a range column, none for an unspecified one, which a formula can't read.
	 */
	public java.util.List<FieldType2> getParts() {
		if (type.isUnspecified()) return java.util.Collections.emptyList();
		if (type.isRange()) return java.util.Arrays.asList(type.getBaseType(), type.getBaseType());
		return java.util.Collections.singletonList(type);
	}
	
	public DataType2 toRestApiField() {
		return FieldType2.toDataType(getType(),  getGranularity());
	}

	public DataType2 getDataType() {
		return toRestApiField();
	}
	
	public Double getGranularity() {
		return this.granularity;
	}
	
	public Optional<FieldFormattingOptions> getFormatting() {
		return formatting==null ? Optional.empty() : Optional.of((FieldFormattingOptions) formatting.copy());
	}
	
	public Optional<FieldExtMeta> getFunction() {
		return Optional.ofNullable(ValueUtils.copyBean(this.function));
	}

	/** The extended meta of the field: the same as {@link #getFunction()}. */
	public Optional<FieldExtMeta> extMeta() {
		return getFunction();
	}
	
	public Optional<FieldCustomOrder> getCustomOrder() {
		return customOrder==null ? Optional.empty() : Optional.of((FieldCustomOrder) customOrder.copy());
	}

	public Optional<String> getInputField() {
		return Optional.ofNullable(inputField);
	}
	
	public boolean isExtendedMeta() {
		return !excludeExtendedMeta;
	}
	
	public boolean isExcludedFromMeta() {
		return excludeExtendedMeta;
	}
	
	public boolean useCustomSortFlag() {
		return useCustomSort;
	}
	
	public boolean isHiddenFlag() {
		return isHidden;
	}

	/** Whether the field is marked to be left out of the output (its hidden flag). */
	public boolean isSelected() {
		return isHidden;
	}

	/** Whether the field takes part in the output: it is not hidden. */
	public boolean isActive() {
		return !isHidden;
	}
	
	public boolean hasHistogramType() {
		return histogramType!=null;
	}
	
	public boolean isHistogram() {
		return histogramType==GroupingType.HISTOGRAM;
	}
	
	/**
	 * Whether the column is a formula. A column holds no formula (name, type, input field, grouping and meta only);
	 * formulas are the query's variables, registered on their own.
	 */
	public boolean isFormula() {
		return false;
	}
	
	/** Whether a filter can select the column's values by a numeric range: a plain number column, not a grouping. */
	public boolean isRangeable() {
		return type==FieldType2.NUMBER && histogramType==null;
	}
	
	public Grouping getHistogramSpec() {
		if (histogramType==null) throw new IllegalStateException(STRINGS[10]);
		if (histogramType==GroupingType.HISTOGRAM && histogramInterval==null) throw new IllegalStateException(STRINGS[8]);
		if (histogramType==GroupingType.HISTOGRAM && type==FieldType2.DATE && dateUnit==null) throw new IllegalStateException(STRINGS[9]);
		return new Grouping(inputField, histogramType, dateUnit, histogramInterval, name);
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName()+STRINGS[12]+name+STRINGS[5]+inputField+STRINGS[13]+type+STRINGS[11]+granularity+STRINGS[3]+histogramType+STRINGS[1]+dateUnit+STRINGS[0]+histogramInterval+"";
	}

	public SchemaField toBuilder() {
		SchemaField sf = new SchemaField(getName(), getType(), getGranularity(), this.getFormatting().orElse(null), this.getFunction().orElse(null));
		sf.customOrder = (ArrayList) this.getCustomOrder().map(customOrder -> SchemaField.toStringList(customOrder.getOrder())).orElse(null);
		return sf;
	}

	public static Double minOf(Column2 a, Column2 b) {
		assert(a!=null && b!=null);
		if (a.getType()!=FieldType2.NUMBER) return null;
		return minWith(a.getGranularity(), b);
	}

	public static Double minWith(Double a, Column2 b) {
		if (a==null) return null;
		if (b.getType()!=FieldType2.NUMBER) return null;
		Double g = b.getGranularity();
		if (g==null) return null;
		return Math.min(a, g);
	}
	

	/*
	 * STATIC CONSTRUCTORS
	 */

	private final String name;          // non-null
	private final String inputField;
	private final FieldType2 type;      // non-null
	private final Double granularity;
	private final FieldFormattingOptions formatting;
	
	private final FieldExtMeta function;
	private final FieldCustomOrder customOrder;
	/** if true, this column is excluded from extended meta */
	private final boolean excludeExtendedMeta;
	private final boolean useCustomSort;
	private final boolean isHidden;

	private final GroupingType histogramType; 
	private final DatePart2 dateUnit; 
	private final Double histogramInterval;

	
	public static Column2 fromColumn(SchemaField m) {
		return fromColumn(m, Optional.ofNullable(m.customOrder).map(list -> new FieldCustomOrder(new ArrayList(list))));
	}
	
	public static Column2 fromColumn(SchemaField m, Optional<FieldCustomOrder> customOrder) {
		return create(m.getName(), m.getType(), m.granularity, Optional.ofNullable(m.formatting), customOrder, m.extendedMeta, false, false, false);
	}


	public static Column2 create(String name,
			FieldType2 type, Double granularity,
			Optional<FieldFormattingOptions> formatting,			 
			Optional<FieldCustomOrder> customOrder,
			FieldExtMeta function,
			boolean excludeExtendedMeta,
			boolean useCustomSort,
			boolean isHidden
			) {
		if (strictMode && !excludeExtendedMeta) {
			if (name.equalsIgnoreCase(STRINGS[4])) return create(name, type);
		}
		return new Column2(name, type, granularity, formatting.orElse(null), null, null, null, null, function, customOrder.orElse(null), excludeExtendedMeta, useCustomSort, isHidden);
	}
	
	public static Column2 create(String name, FieldType2 type) {
		return create(name, type, 1.0, Optional.empty(), Optional.empty(), ExtendedMetaUtils.ofDefaultSource(), true, true, true);
	}
	
	public static Column2 withName(Column2 c, String name) {
		FieldExtMeta function = ExtendedMetaUtils.wrapWithFlag(c.function, true);
		return new Column2(name, c.type, c.granularity, c.formatting, c.inputField, c.histogramType, c.dateUnit, c.histogramInterval, function, c.customOrder, c.excludeExtendedMeta,  c.useCustomSort, c.isHidden);		
	}
	

	public static Column2 copyWith(Column2 c, String name, Optional<FieldFormattingOptions> formatting, Optional<FieldCustomOrder> customOrder, boolean excludeExtendedMeta,  boolean useCustomSort, boolean isHidden) {		
		FieldExtMeta function =	ExtendedMetaUtils.wrapWithFlag(c.function, !ValueUtils.equalObjects(c.name, name));		
		return new Column2(name, c.type, c.granularity, formatting.orElse(null),  c.name, c.histogramType, c.dateUnit, c.histogramInterval, function, customOrder.orElse(null), excludeExtendedMeta,  useCustomSort, isHidden);		
	}

	
	public static Column2 copyWith(Column2 c, String name, Optional<FieldCustomOrder> customOrder, FieldExtMeta function, boolean excludeExtendedMeta,  boolean useCustomSort, boolean isHidden) {		
		return new Column2(name, c.type, c.granularity, c.formatting, c.inputField, c.histogramType, c.dateUnit, c.histogramInterval, function, c.customOrder, excludeExtendedMeta,  useCustomSort, isHidden);		
	}

	
	public static Column2 create(String name,
			String inputField, 
			FieldType2 type, Double granularity,
			Optional<FieldFormattingOptions> formatting,			 
			Optional<FieldCustomOrder> customOrder,
			FieldExtMeta function,
			boolean excludeExtendedMeta, boolean useCustomSort, boolean isHidden,			
			Grouping histogramSpec) {
		return new Column2(name, type, granularity, formatting.orElse(null),
				inputField, histogramSpec==null ? null : histogramSpec.type, histogramSpec==null ? null : histogramSpec.dateUnit, histogramSpec==null ? null : histogramSpec.histogramInterval,
				function, customOrder.orElse(null), excludeExtendedMeta,  useCustomSort, isHidden);
	}

	/**
	 * A copy of the column under another name, taken from the input field of the given name, with the given extended
	 * meta and flags; it keeps the column's type, granularity, formatting, custom order and histogram.
	 */
	public static Column2 createFrom(Column2 c, String name, Optional<String> inputField, FieldExtMeta function,
			boolean excludeExtendedMeta, boolean useCustomSort, boolean isHidden) {
		return new Column2(name, c.type, c.granularity, c.formatting, inputField.orElse(null),
				c.histogramType, c.dateUnit, c.histogramInterval,
				function, c.customOrder, excludeExtendedMeta, useCustomSort, isHidden);
	}

	public static Column2 copy(Column2 c) {
		return new Column2(c.name, c.type, c.granularity, c.formatting,
				c.name, c.histogramType, c.dateUnit, c.histogramInterval,
				ExtendedMetaUtils.copyOf(c.function), c.customOrder, c.excludeExtendedMeta,  c.useCustomSort, false);
	}

	public static Column2 fromGrouping(
			String name,
			Grouping g,
			FieldType2 type, Double granularity,
			Optional<FieldFormattingOptions> formatting,
			FieldExtMeta function, Optional<FieldCustomOrder> customOrder
			) {
		return new Column2(name, type, granularity, formatting.orElse(null),
				g.inputField, Objects.requireNonNull(g.type), g.dateUnit, g.histogramInterval,
				function, customOrder.orElse(null),
				false, true, false
		);
	}
	

	public static Column2 fromMeasure(
			QueryMeasure m,  
			FieldType2 type, Double granularity,
			Optional<FieldFormattingOptions> formatting,
			FieldExtMeta function
			) {
		{
			FieldFormattingOptions options = null;
			if (m.numericFormattingOptions!=null && m.numericFormattingOptions.getSupportedTypes().contains(type)) options = m.numericFormattingOptions;
			else if (m.dateFormattingOptions!=null && m.dateFormattingOptions.getSupportedTypes().contains(type)) options = m.dateFormattingOptions;
			
			if (options!=null) formatting = Optional.of(options);
		}
		return new Column2(m.name, type, granularity, formatting.orElse(null), m.inputField,
				null, null, null,
				wrapFunction(m.function, function), null,
				false, false, false
		);
	}
	
	private static FieldExtMeta wrapFunction(MeasureFunction function, FieldExtMeta base) {
		switch (function) {
		case SINGLETON:
			return ExtendedMetaUtils.tagged(base);
		case FORMULA:
			return ExtendedMetaUtils.nullRecord();
		case LOWER_QUARTILE:
		case UPPER_QUARTILE:
		case PERCENTILE:
		case MEDIAN:
			return ExtendedMetaUtils.taggedOnce(base);
		case SUM:
		case MEAN:
		case MIN:
		case MAX:
		case STANDARD_DEVIATION :
			return ExtendedMetaUtils.taggedCopy(base);
		case MODE:
			return ExtendedMetaUtils.taggedItem(base);
		case RECORD_COUNT:
		case EMPTY_COUNT:
		case NON_EMPTY_COUNT:
		case UNIQUE_VALUE_COUNT:
			return ExtendedMetaUtils.taggedView(base);
		case CONTEXTUAL_FROM_SEQUENCE:
			return ExtendedMetaUtils.nullFilter();
		case CONTEXTUAL_NAME_FROM_SEQUENCE:
			return ExtendedMetaUtils.nullLabel();
		case NAMED_MEASURE:
			return ExtendedMetaUtils.nullOption();
		default :
			throw new IllegalStateException(""+function);
		}
	}


	public static Column2 fromEdit(FieldEditsAdd s) {
		if (s.type.isUnspecified()) throw new IllegalStateException();
		return new Column2(s.name, s.type, null, FieldFormattingOptions.forTypeOrNull(s.type), null, null, null, null, ExtendedMetaUtils.nullItem(), null, false, false, false);
	}

	
	public static Column2 withType(Column2 c, FieldType2 type, FieldFormattingOptions formatting, FieldCustomOrder customOrder) {
		if (c.type.isUnspecified()) throw new IllegalStateException(STRINGS[6]);
		if (type.isUnspecified()) throw new IllegalStateException(STRINGS[6]);
		if (formatting==null) formatting = FieldFormattingOptions.forTypeOrNull(type);
		return new Column2(c.name, type, null, formatting, c.name, null, null, null, ExtendedMetaUtils.wrapConditional(c.function, false), customOrder, c.excludeExtendedMeta,  c.useCustomSort, false);
	}

	
	public static Column2 create(String name, FieldType2 type, Double granularity,
			String inputField, 
			GroupingType histogramType, 
			DatePart2 dateUnit, Double histogramInterval,
			Optional<FieldFormattingOptions> formatting, 
			Optional<FieldCustomOrder> customOrder,
			boolean excludeExtendedMeta, boolean useCustomSort, boolean isHidden
			) {
		return new Column2(name, type, granularity, formatting.orElse(null), inputField, histogramType, dateUnit, histogramInterval,
				ExtendedMetaUtils.EMPTY,
				customOrder.orElse(null),
				excludeExtendedMeta, useCustomSort, isHidden
		);
	}

	
	/** VERY LIGHTWEIGHT COLUMN, EMPTY EXTENDED META, NULL FORMATTING/CUSTOM-ORDER */
	public static Column2 ofNameType(String name, FieldType2 type) {
		return new Column2(name, type, null, null, null, null, null, null,
				ExtendedMetaUtils.EMPTY,
				null,
				false, false, false);
	}

	
	/*
	 * OTHER
	 */
	
	public static boolean sameAs(Column2 a, Column2 b) {
		return sameAs(a, b, false);
	}
	
	/** compares two columns (other than by reference equality) */
	public static boolean sameAs(Column2 a, Column2 b, boolean compareInputField) {
		if (a == b) return true;
		if (b == null) return false;
		if (a.getClass() != b.getClass()) return false;
		if (a.excludeExtendedMeta!=b.excludeExtendedMeta) return false;
		if (a.useCustomSort!=b.useCustomSort) return false;
		if (a.isHidden!=b.isHidden) return false;
		if (!Objects.equals(a.customOrder, b.customOrder)) return false;
		if (a.histogramType!=b.histogramType) return false;
		if (a.histogramInterval==null != (b.histogramInterval==null)) return false;
		if (a.histogramInterval!=null && !a.histogramInterval.equals(b.histogramInterval)) return false;
		if (a.dateUnit!=b.dateUnit) return false;
		if (compareInputField && a.inputField==null != (b.inputField==null)) return false;
		if (compareInputField && a.inputField!=null && !a.inputField.equalsIgnoreCase(b.inputField)) return false;
		if (!Objects.equals(a.formatting, b.formatting)) return false;
		if (a.name==null != (b.name==null)) return false;
		if (a.name!=null && !a.name.equalsIgnoreCase(b.name)) return false;
		if (a.type != b.type) return false;
		if (!Objects.equals(a.granularity, b.granularity)) return false;
		return true;
	}



	public static boolean histogramEquals(Column2 a, Column2 b) {
		if (!a.isHistogram() && !b.isHistogram()) return true;
		if (a.isHistogram() && b.isHistogram()) {
			Grouping x = a.getHistogramSpec();
			Grouping y = b.getHistogramSpec();
			if (!Objects.equals(x.histogramInterval, y.histogramInterval)) return false;
			if (!Objects.equals(x.type, y.type)) return false;
			if (!Objects.equals(x.dateUnit, y.dateUnit)) return false;
			return true;
		}
		return false;
	}


	public static Column2 fromContext(RequestContext context) {
		return create(context.getName(), 
				QueryHelper.typeOfKind(context.getConnection()),
				context.getConnection().getGranularity(), 
				FieldFormattingOptions.fromFieldMapping(context), 
				context.findCurrent(), 
				context.getQueryService(), 
				false, false, false
		);
	}
}
