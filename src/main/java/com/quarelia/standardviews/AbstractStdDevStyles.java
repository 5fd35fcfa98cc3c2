package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntSets;
import com.quarelia.util.TypeTokens;
import com.quarelia.DataTable2;
import com.quarelia.AbstractAttribute;
import com.quarelia.SettingRegistry;
import com.quarelia.RowFilter;
import com.quarelia.AndExpression;
import com.quarelia.RowSelection2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractStdDevStyles<CACHE extends AbstractStdDevStyles<CACHE, T>, T> {
	
	public final DataTable2 dataSource;
	public final int sourceIndex;
	public final int targetIndex;
	public final T value;
	public final Boolean sourceOnly;
	
	protected final Map<String,Map<String,LegendEntry>> lookup = new HashMap<String,Map<String,LegendEntry>>();
	
	private static Bean[] beans;
	
	private static final String[] DESCRIPTIONS;
	
	// Decodes the masked description texts
	static {
		String[] texts = new String[6];
		int count = 0;
		setBeans(null);
		count = unmask(texts, count, "", '\u0003', 113);
		unmask(texts, count, "", '\u0003', 108);
		DESCRIPTIONS = texts;
	}
	
	/**
	 * Decodes length-prefixed chunks of the packed text into the array, returning the new count.
	 */
	private static int unmask(String[] texts, int count, String packed, int firstLength, int key) {
		if (packed.isEmpty()) return count;
		int length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ maskFor(i)));
			}
			texts[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
		}
	}
	
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 119;
			case 1:
				return 68;
			case 2:
				return 14;
			case 3:
				return 51;
			case 4:
				return 120;
			case 5:
				return 97;
			default:
				return 89;
		}
	}
	
	public static List<AbstractAttribute> defaultSources() {
		List<AbstractAttribute> list = new ArrayList<AbstractAttribute>();
		list.add(SettingRegistry.DEFAULT_OPTION);
		list.add(SettingRegistry.CLASS_OPTION);
		list.add(SettingRegistry.CHOICE_OPTION_A);
		list.add(SettingRegistry.OBJECT_OPTION);
		list.add(SettingRegistry.MAPPED_OPTION);
		list.add(SettingRegistry.SELECT_OPTION);
		return list;
	}
	public static List<OptionLookup> getStdDevLevels(){
		return OptionLookup.allLevels();
	}

	protected AbstractStdDevStyles(
			DataTable2 dataSource, 
			int sourceIndex, 
			int targetIndex, 
			T value, 
			Boolean sourceOnly) {
		super();
		this.dataSource = dataSource;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.value = value;
		this.sourceOnly = sourceOnly;
		rebuild();
	}
	
	protected void rebuild(){
		Bean[] beans = getBeans();
		DataTable2 source = null;
		if (sourceOnly && beans==null) {
			source = dataSource;
		} else {
			AndExpression sources = new AndExpression();
			sources.add(new RowFilter(dataSource, sourceIndex));
			sources.add(new RowFilter(dataSource, targetIndex));
			source = new RowSelection2(dataSource, IntSets.ofBitSetCopy(sources.getAllBits(dataSource)), false);
		}
		
		lookup.clear();
		if (value!=null) applyData(source, value);
		if (source!=null && source!=dataSource) {
			source.release();
		}
	}
	
	/** Drops the styles built from the data (the view that showed them is gone). */
	public void release() {
		lookup.clear();
	}

	/**
	 * Apply our data
	 */
	protected abstract void applyData(DataTable2 source, T value);
	
	protected final void put(String attName, String optName, LegendEntry s) {
		if (optName!=null) {
			Map<String, LegendEntry> attMap = lookup.get(attName);
			if (attMap==null) {
				attMap = new HashMap<String,LegendEntry>();
			}
			attMap.put(optName, s);
			lookup.put(attName, attMap);
		}
	}
	
	protected final LegendEntry createStyle(String opt, Color colour, int fill, DataTable2 dataSource, Class type, int targetIndex){
		AbstractAttribute option = SettingRegistry.findByName(opt);
		if (option!=null) {
			Object value = readValue(option, dataSource, type, targetIndex);
			return new LegendEntry(option.getDisplayName(), colour, fill, value);
		}
		if (!(opt.equals(OptionLookup.STD_DEV_1_ABOVE_MEAN.getKey()) 
				|| opt.equals(OptionLookup.STD_DEV_1_BELOW_MEAN.getKey())
				|| opt.equals(OptionLookup.STD_DEV_2_ABOVE_MEAN.getKey())
				|| opt.equals(OptionLookup.STD_DEV_2_BELOW_MEAN.getKey())
				|| opt.equals(OptionLookup.STD_DEV_3_ABOVE_MEAN.getKey())
				|| opt.equals(OptionLookup.STD_DEV_3_BELOW_MEAN.getKey()))) {
			return null;
		}
		
		AbstractAttribute clazz = SettingRegistry.CLASS_OPTION;
		Object classValue = readValue(clazz, dataSource, type, targetIndex);
		return createStdDevStyle(opt, dataSource, type, colour, fill, classValue, targetIndex);
	}
	
	private LegendEntry createStdDevStyle(String level, DataTable2 dataSource, Class type, Color colour, int fill, Object value, int targetIndex) {
		OptionLookup sd = OptionLookup.fromName(level);

		if (value==null) return new LegendEntry(sd.getLabel(), colour, fill, null);
		AbstractAttribute sdOption = SettingRegistry.BOOLEAN_OPTION;
		Object sdValue = readValue(sdOption, dataSource, type, targetIndex);
		if (sdValue==null) return new LegendEntry(sd.getLabel(), colour, fill, null);
		Object newValue;
		Double sdDiff = Double.valueOf(sdValue.toString());
		Color c = colour;
		String description = null;
		boolean above = false;
		if (sd.getKey().equals(OptionLookup.STD_DEV_1_ABOVE_MEAN.getKey())){
			description = DESCRIPTIONS[4];
			above = true;
		} else if (sd.getKey().equals(OptionLookup.STD_DEV_1_BELOW_MEAN.getKey())){
			description = DESCRIPTIONS[2];
		} else if (sd.getKey().equals(OptionLookup.STD_DEV_2_ABOVE_MEAN.getKey())){
			sdDiff*=2;
			description = DESCRIPTIONS[5];
			above = true;
		} else if (sd.getKey().equals(OptionLookup.STD_DEV_2_BELOW_MEAN.getKey())){
			sdDiff*=2;
			description = DESCRIPTIONS[1];
		} else if (sd.getKey().equals(OptionLookup.STD_DEV_3_ABOVE_MEAN.getKey())){
			sdDiff*=3;
			description = DESCRIPTIONS[0];
			above = true;
		} else if (sd.getKey().equals(OptionLookup.STD_DEV_3_BELOW_MEAN.getKey())){
			sdDiff*=3;
			description = DESCRIPTIONS[3];
		}
		
		newValue = shiftValue(above, type, sdDiff, value);
		return new LegendEntry(description, c, fill, newValue);
	}

	private Object shiftValue(boolean up, Class type, double shift, Object value) {
		if (type==TypeTokens.DATE) {
			long time = ((Date)value).getTime();
			return up? new Date(time + (long)shift) : new Date(time - (long)shift);
		} else {
			Double val = (Double)value;
			return up? val.doubleValue() + shift : val.doubleValue() - shift;
		}
	}

	private Object readValue(AbstractAttribute option, DataTable2 dataSource, Class type, final int targetIndex) {
		if (!option.isClassAssignable(dataSource, targetIndex, false)) return null;
		if (!isCompatible(option, dataSource, type, targetIndex)) return null;
		Object value = option.getValue(dataSource, targetIndex);
		return value;
	}
	
	private boolean isCompatible(AbstractAttribute opt, DataTable2 dataSource, Class type, final int targetIndex) {
		return typesMatch(type, opt.getParameterClass(dataSource, targetIndex));
	}

	private boolean typesMatch(Class type, Class other) {
		if (type==TypeTokens.INTEGER || type==TypeTokens.LONG) {
			return (other==TypeTokens.INTEGER || other==TypeTokens.LONG);
		}
		if (type==TypeTokens.DATE) {
			return (other==TypeTokens.DATE);
		}
		if (type==TypeTokens.DOUBLE) {
			return (other==TypeTokens.DOUBLE);
		}
		return false;
	}
	
	public boolean isTypeValid(Class type, NamedFieldValue value, DataTable2 dataSet){
		if (value==null || value.name==null) return true;
		Class attribute = dataSet.getColumnType(dataSet.findColumn(value.name));
		return typesMatch(type, attribute);
	}
	
	public LegendEntry get(String field, String op){
		Map<String, LegendEntry> attMap = lookup.get(field);
		if (attMap==null) return null;
		return attMap.get(op);
	}
	
	public static String resolveName(NamedFieldValue value, String parentName) {
		if (value==null || value.name==null) {
			return parentName;
		}
		return value.name;
	}
	
	/** The name of the field that a value stands on: as {@link #resolveName(NamedFieldValue, String)}. */
	public static String get(NamedFieldValue value, String parentName) {
		return resolveName(value, parentName);
	}
	
	public static void setBeans(Bean[] beans){
		AbstractStdDevStyles.beans = beans;
	}
	
	public static Bean[] getBeans() {
		return AbstractStdDevStyles.beans;
	}

}
