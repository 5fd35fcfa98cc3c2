package com.quarelia;

import java.awt.Color;
import java.util.Arrays;
import java.util.Set;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ExcludedField;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ManualMethods;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

@ManualMethods({"equals", "hashCode", "_createDeepCopy"})
public class BaseOptions<T extends BaseOptions<T>> extends AbstractOptions<T> implements ToggleAction, MenuValue, CellForm {
	
	public static final ExpressionBuilder<BaseOptions> resolver = new ExpressionBuilder<BaseOptions>();
	
	@ExcludedField
	@Alias("enumType")
	public MeasureType type = MeasureType.NUMBER_OF_RECORDS;

	//----- backwards compatability
	@Alias(value = "type")
	@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
	public int _LEGACY_type = -1;
	//-----

	public FieldRef field = new FieldRef();
	public String functionName = null;
	@FieldMarkerF public String[] statisticsFunctionNames = null;
	public FieldRef weightField = null;
	public String formula = null;
	public boolean absValue = false;
	@Alias("enumPosNegType")
	public PosNegType posNegType = PosNegType.ALL;

	private static Bean[] registeredBeans;
	private static final String[] lookupStrings;

	static {
		setRegisteredBeans((Bean[]) null);
		String[] decoded = new String[10];
		int count = decodeSegment("", '\u0002', 50, decoded, 0);
		decodeSegment("", '\u001b', 75, decoded, count);
		lookupStrings = decoded;
	}

	// entries after the first are prefixed by their length; each char is XORed with the key and a 7-step mask
	private static int decodeSegment(String data, char firstLength, int key, String[] out, int count) {
		if (data.isEmpty()) return count;
		int length = data.length();
		int pos = 0;
		char chunk = firstLength;
		while (true) {
			char[] chars = data.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 54; break;
					case 1: mask = 20; break;
					case 2: mask = 120; break;
					case 3: mask = 118; break;
					case 4: mask = 89; break;
					case 5: mask = 49; break;
					default: mask = 72; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunk;
			if (pos >= length) return count;
			chunk = data.charAt(pos);
			pos++;
		}
	}
	
	public boolean isFieldType() {
		return type == MeasureType.FIELD;
	}

	public BaseOptions duplicate() {
		return (BaseOptions)copy();
	}
	
	protected void resetForType() {
		if (type==MeasureType.FIELD) {
			if (functionName!=null) {
				// the weight field is only kept for weighted functions
				if (!(SettingRegistry.findByName(functionName) instanceof ValueProvider4)) weightField = null;
			}
			
			formula = null;
		}
		else if (type==MeasureType.FORMULA) {
			field = null;
			functionName = null;
			weightField = null;
		}
		else { // NUMBER_OF_RECORDS
			field = null;
			functionName = null;
			weightField = null;
			absValue = false;
			posNegType = PosNegType.ALL;
			formula = null;
		}		
	}

	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BaseOptions<?>)) return false;
		BaseOptions<?> that = (BaseOptions<?>)other;
		if (that.type!=this.type) return false;
		if (that.type==MeasureType.FIELD) {
			if (!ValueUtils.equalObjects(that.field,this.field)) return false;
			if (!ValueUtils.equalObjects(that.functionName,this.functionName)) return false;
			if (this.functionName!=null && SettingRegistry.findByName(this.functionName) instanceof ValueProvider4) {
				if (!ValueUtils.equalObjects(that.weightField,this.weightField)) return false;
			}
			if (that.absValue!=this.absValue) return false;
			if (that.posNegType!=this.posNegType) return false;
		}
		if (that.type==MeasureType.FORMULA) {
			if (!ValueUtils.equalObjects(that.formula,this.formula)) return false;
		}
		return true;
	}
	
	
	@Override
	public int hashCode() {
		int result = HashUtils.hashObject(23, type);
		if (type==MeasureType.FIELD) {
			result = HashUtils.hashObject(result, field);
			result = HashUtils.hashObject(result, functionName);
			if (functionName!=null && weightField!=null && weightField.fieldName!=null && SettingRegistry.findByName(functionName) instanceof ValueProvider4) {
				result = HashUtils.hashObject(result, weightField);
			}
			result = HashUtils.hashBoolean(result, absValue);
			result = HashUtils.hashObject(result, posNegType);
		}
		if (type==MeasureType.FORMULA) {
			result = HashUtils.hashObject(result, formula);
		}
		return result;
	}
	
	@Override
	public boolean visitNode(DataTable2 table, ContextNode node) {
		
		if (type==MeasureType.FIELD && (field==null || field.fieldName==null)) {
			BaseOptions<?> o2 = resolver.buildFiltered(table, node, true, false);
			if (o2!=null) this.field = o2.field;
		}
		
		if (type==MeasureType.FIELD) {
			if (field==null || !field.hasFieldIn(table)) return false;

			boolean found = false;
			if (functionName!=null) {
				AbstractAttribute function = SettingRegistry.findByName(functionName);
				Class vmType = function==null ? null : function.getParameterClass(table, field.indexOfField(table));
				if (vmType==TypeTokens.NUMBER_CLASS || vmType==TypeTokens.ANY_CLASS) {
					if (function!=null && function.isClassAssignable(table, field.indexOfField(table), false)) {
						// a Count function falls back to number of records
						if (function.getDescriptor().matches(SettingRegistry.COUNT.getDescriptor())) {
							functionName = null;
							type = MeasureType.NUMBER_OF_RECORDS;
						}
						else {
							found = true;
						}
					}
					else {
						// find a suitable field in table; if none is found, keep existing field unchanged
						for (int i=0; i<table.getFieldCount(); i++) {
							if (function.isClassAssignable(table, i, false)) {
								field.fieldName = table.getFieldName(i);
								found = true;
								break;
							}
						}
					}
				}
			}
			if (!found) {
				functionName = SettingRegistry.findOptionForIndex(table, field.indexOfField(table)).getDescriptorKey();
			}
			AbstractAttribute otherFunction = SettingRegistry.findByName(functionName);
			if (otherFunction instanceof ValueProvider4 && weightField!=null && !weightField.hasFieldIn(table)) {
				weightField = null;
			}
		}
		
		return isValid(table);
		
	}

	public boolean isValid(DataTable2 table) {
		if (type==MeasureType.FIELD) {
			if (!field.hasFieldIn(table)) return false;
			
			AbstractAttribute function = SettingRegistry.findByName(functionName);
			if (function==null) return false;
			if (!function.isClassAssignable(table, field.indexOfField(table), false)) return false;
			Class vmType = function.getParameterClass(table, field.indexOfField(table));
			if (vmType!=TypeTokens.NUMBER_CLASS && vmType!=TypeTokens.ANY_CLASS) return false;
			
			if (function instanceof ValueProvider4 && weightField!=null && !weightField.hasFieldIn(table)) return false;
		}
		if (type==MeasureType.FORMULA) {
			if (formula==null) return true;

			Class clazz = getFormulaClass(table);
			if (clazz==null) return false;
			if (!ValueType2.NUMBER_REQUIREMENT.isSatisfiedBy(clazz)) return false;
		}
		return true;
	}
	
	public Class getFormulaClass(DataTable2 dataTable) {

		if (formula==null) return null;
		
		// determine class of formula
		String expression = formula;
		ErrorContext context = new ErrorContext(expression);
		ProjectContext2 context2 = new ProjectContext2(dataTable, false);
		try {
			context.attach(context2);
			return context.getResultClass();
		}
		catch (FormulaException x) {
			return null;
		}
		
	}

	public String getLabel(boolean showFunctionName) {
		return getLabel2(false, showFunctionName);
	}

	public String getShortLabel() {
		return getLabel2(true, false);
	}

	public final String getLabel(boolean showFieldName, boolean showFunctionName) {
		return buildLabel(showFieldName, showFunctionName, false);
	}

	public final String buildLabel(boolean showFieldName, boolean showFunctionName, boolean ignoreThresholdTypes) {
		if (type==MeasureType.NUMBER_OF_RECORDS) return ToggleAction.RECORD_COUNT.getLabel();
		if (type==MeasureType.FORMULA) return ToggleAction.FORMULA.getLabel();
		if (type!=MeasureType.FIELD) throw new IllegalStateException(lookupStrings[8]+type);

		// name of field
		String fieldLabel = field.fieldName;
		if (showFieldName) return fieldLabel;
		
		String functionLabel = null;
		if (showFunctionName) {
			AbstractAttribute function = SettingRegistry.findByName(functionName);
			if (!ignoreThresholdTypes || !function.isFiltered()) functionLabel = function.getDisplayName();
		}

		String parameterLabel = null;
		AbstractAttribute function = SettingRegistry.findByName(functionName);
		if (function instanceof ValueProvider4 && weightField!=null) {
			parameterLabel = Messages.format(lookupStrings[2], new Object[]{weightField.fieldName});
		}
		
		String filterLabel = null;
		if (absValue && posNegType != PosNegType.POSITIVE) {
			filterLabel = Messages.get(lookupStrings[4]);
		}
		if (posNegType!=PosNegType.ALL) {
			filterLabel = (filterLabel!=null ? filterLabel+lookupStrings[6] : "") + Messages.get(posNegType==PosNegType.POSITIVE?lookupStrings[7]:lookupStrings[3]);
		}
		
		if (functionLabel==null && parameterLabel==null && filterLabel==null) {
			return fieldLabel;
		}
					
		String x = fieldLabel + lookupStrings[0];
		if (functionLabel!=null) {
			x += functionLabel;
		}
		if (parameterLabel!=null) {
			if (functionLabel!=null) x += lookupStrings[5];
			x += parameterLabel;
		}
		if (filterLabel!=null) {
			if (functionLabel!=null || parameterLabel!=null) x += lookupStrings[5];
			x += filterLabel;
		}
		return x+"";
	}

	public String getLabel2(boolean showFieldName, boolean showFunctionName) {
		return getLabel(showFieldName, showFunctionName);
	}

	
	/** The measure as the text of a term: its label with its function's name, cut to the label limit. */
	public String format(boolean quoted, boolean expanded, int labelLimit, java.util.List<? extends BaseOptions> options) {
		return com.quarelia.util.TextUtil.truncate(getLabel(true), labelLimit);
	}

	/** The measure's label, with its function's name. */
	public String describe() {
		return getLabel(true);
	}

	/** Copies this measure's settings into {@code target} (the reverse of {@link Bean#copyFrom}). */
	public void copyTo(Bean target) {
		target.copyFrom(this);
	}

	@Override
	public String toString() {
		return lookupStrings[9] + getLabel(true) + "";
	}
	
	public void collectFieldIndices(DataTable2 dataTable, Set fieldIndices) {
		if (fieldIndices==null) return;
		
		if (type==MeasureType.FIELD) {
			if (field!=null) {
				fieldIndices.add(new Integer(field.indexOfField(dataTable)));
			}

			AbstractAttribute function = SettingRegistry.findByName(functionName);
			if (function instanceof ValueProvider4 && weightField!=null) {
				fieldIndices.add(new Integer(weightField.indexOfField(dataTable)));
			}
		}
		
	}

	@Override
	public void collectStrings(Set<String> strings) throws SettingsException {
		super.collectStrings(strings);
		if (type==MeasureType.FORMULA) {
			throw new SettingsException();
		}
	}

	@Override
	public boolean accepts(ChangeEvent2 e) {
		if (type==MeasureType.FIELD) {
			if (field.accepts(e)) return true;

			AbstractAttribute function = SettingRegistry.findByName(functionName);
			if (function instanceof ValueProvider4 && weightField!=null) {
				if (weightField.accepts(e)) return true;
			}
		}
		else if (type==MeasureType.FORMULA) {
			if (e.isStructural()) return true;
			if (e.involves(Constants.FORMULAS)) return true;
		}
		return false;
	}

	
	/*
	 * Common logic for comparing and saving state in a particular context
	 */

	private boolean equalsIgnoringField(BaseOptions that) {
		BaseOptions candidate = (BaseOptions)this.copy();
		candidate.field = that.field;
		return candidate.equals(that);
	}

	private boolean equalsIgnoringFunction(BaseOptions that) {
		BaseOptions candidate = (BaseOptions)this.copy();
		candidate.functionName = that.functionName;
		return candidate.equals(that);
	}
	
	public boolean reconcile(DataTable2 table, BaseOptions older, String defaultFunction) {
		if (older.isSameAs((Object)this)) return false;

		if (type!=MeasureType.FIELD) return false;
		
		if (equalsIgnoringField(older)) {
			int t = field.indexOfField(table);
			int o = older.field.indexOfField(table);
			if (table.isNumeric(t) != table.isNumeric(o)) {
				BaseOptions reset = resolver.buildFieldAt(table, t, null);
				functionName = reset.functionName;

				weightField = null;
				absValue = false;
				posNegType = PosNegType.ALL;

				return true;
			}
		}
		
		if (equalsIgnoringFunction(older)) {
			if (!isValid(table)) {
				BaseOptions reconciled = resolver.buildField(table, functionName);
				if (reconciled!=null) {
					field = reconciled.field;
					return true;
				}
			}
		}
		
		if (isValid(table) && older.type==MeasureType.FIELD) return false; // leave it as is
		
		// inconsistent: do what we can to save and retrieve our state
		if (defaultFunction==null && field!=null && field.fieldName!=null) {
			defaultFunction = SettingRegistry.findOptionForIndex(table, table.getFieldIndex(field.fieldName)).getDescriptorKey();
		}
		functionName = defaultFunction;
		return false;
	}


	@Override
	public void load(SerializerOptions seroptions, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		try {
			super.load(seroptions, xml);
			type = MeasureType.fromLegacy(_LEGACY_type);
		}
		finally {
			_LEGACY_type=-1; 
		}
	}

	@Override
	public NamedElement save(SerializerOptions seroptions) {
		int _realType = _LEGACY_type;
		try {
			_LEGACY_type = type.legacyCode;
			return super.save(seroptions);
		}
		finally {_LEGACY_type=_realType;}
	}


	public final Color computeColor(DataTable2 table) {
		if (type==MeasureType.FIELD) return table.getField(field.fieldName).getStyle().getColor();
		if (type==MeasureType.NUMBER_OF_RECORDS) return ComponentFactory2.createView(table, ToggleAction.RECORD_COUNT.getName()).getColor();
		if (type==MeasureType.FORMULA) {
			if (formula==null) return Constants.defaultColor((PanelSource)table);
			return ComponentFactory2.createView(table, formula).getColor();
		}
		throw new IllegalStateException(lookupStrings[1]+type);
	}
	public Color getColor(DataTable2 table) {
		return computeColor(table);
	}

	public NumberFormatSpec getSource() { return null; }


	public boolean acceptsClass(Class clazz) {
		if (type==MeasureType.NUMBER_OF_RECORDS) return true;
		if (type==MeasureType.FIELD && field!=null) {
			if (clazz==null) clazz = TypeTokens.ANY_CLASS;
			AbstractAttribute function = SettingRegistry.findByName(functionName);
			if (function!=null && function.resolveClass(clazz) == TypeTokens.NUMBER_CLASS) return true;
		}
		if (clazz==null) return false;
		return clazz==TypeTokens.NUMBER_CLASS;
	}
	
	@Override
	public boolean applyChange(ResolverBase resolver) throws FilterException {
		boolean changed = super.applyChange(resolver);
		if (resolver instanceof ExactMatchResolver) {
			ExactMatchResolver remapping = (ExactMatchResolver)resolver;
			if (remapping.replacement!=null) {
				if (renameInFormula(resolver.store, remapping.matchName,remapping.replacement)) changed=true;
			}
		}

		if (resolver instanceof NamedPair) {
			NamedPair nameRemapping = (NamedPair)resolver;
			if (nameRemapping.value!=null) {
				if (renameInFormula(resolver.store,nameRemapping.key,nameRemapping.value)) changed=true;
			}
		}
		
		return changed;
	}

	private boolean renameInFormula(DataTable2 dataTable, String oldfieldName, String newfieldName) {
		if (formula==null) return false;
		ErrorContext context = new ErrorContext(formula);
		context.renameField(dataTable, oldfieldName, newfieldName);
		if (ValueUtils.equalObjects(context.expression,formula)) return false;
		formula=context.expression;
		return true;
	}

	public static boolean sameStatistics(BaseOptions o1, BaseOptions o2) {
		return Arrays.equals(o1.statisticsFunctionNames, o2.statisticsFunctionNames);
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
		BaseOptions that = (BaseOptions)obj;
		if (type!=that.type) return false;
		if (_LEGACY_type!=that._LEGACY_type) return false;
		if (field!=that.field) {
			if (field==null || that.field==null || !BeanCompare.equalsFiltered(field, that.field, filterForNested)) return false;
		}
		if (functionName!=that.functionName) {
			if (functionName==null || that.functionName==null || !functionName.equals(that.functionName)) return false;
		}
		if (statisticsFunctionNames!=that.statisticsFunctionNames) {
			if (statisticsFunctionNames==null || that.statisticsFunctionNames==null
					|| !BeanCompare.equalsFiltered(statisticsFunctionNames, that.statisticsFunctionNames, filterForNested)) return false;
		}
		if (weightField!=that.weightField) {
			if (weightField==null || that.weightField==null || !BeanCompare.equalsFiltered(weightField, that.weightField, filterForNested)) return false;
		}
		if (formula!=that.formula) {
			if (formula==null || that.formula==null || !formula.equals(that.formula)) return false;
		}
		if (absValue!=that.absValue) return false;
		if (posNegType!=that.posNegType) return false;
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		BaseOptions that = (BaseOptions)obj;
		if (type!=that.type) return false;
		if (_LEGACY_type!=that._LEGACY_type) return false;
		if (field!=that.field) {
			if (field==null || that.field==null || !field.equalsBean(that.field)) return false;
		}
		if (functionName!=that.functionName) {
			if (functionName==null || that.functionName==null || !functionName.equals(that.functionName)) return false;
		}
		if (statisticsFunctionNames!=that.statisticsFunctionNames) {
			if (statisticsFunctionNames==null || that.statisticsFunctionNames==null
					|| !BeanCompare.equalArrays(statisticsFunctionNames, that.statisticsFunctionNames)) return false;
		}
		if (weightField!=that.weightField) {
			if (weightField==null || that.weightField==null || !weightField.equalsBean(that.weightField)) return false;
		}
		if (formula!=that.formula) {
			if (formula==null || that.formula==null || !formula.equals(that.formula)) return false;
		}
		if (absValue!=that.absValue) return false;
		if (posNegType!=that.posNegType) return false;
		return true;
	}

	public static void setRegisteredBeans(Bean[] beans) {
		registeredBeans = beans;
	}

	public static Bean[] getRegisteredBeans() {
		return registeredBeans;
	}
}
