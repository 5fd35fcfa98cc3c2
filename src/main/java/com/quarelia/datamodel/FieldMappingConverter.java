/*
 * Converts field-mapping action settings into a FieldMappingModel and back, copying each field
 * spec's names, deletion flag, target type, default value, number formatting, date patterns,
 * locale and formula. convert turns the settings list into FieldMappingOptions entries and then
 * lets MappingSupport fill in and reset the model. createOperation works on a copy of the model,
 * resolves its options and writes each entry back as a FieldSpec. Both directions read
 * MappingSupport.isLegacyMode once at the start, and that flag decides whether the loop stops
 * after its first entry. One shared instance is created in the static block, after the option name
 * it uses has been set.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.Action4;
import com.quarelia.FieldMappingAction;
import com.quarelia.FieldSpec;
import com.quarelia.FieldMappingSettings;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.FieldMappingTransformType;
import com.quarelia.TransformType;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;

public class FieldMappingConverter extends BeanConverter<FieldMappingModel, FieldMappingAction, FieldMappingSettings> {

	/**
	 * Assigned in the static block after DEFAULT_VALUE_OPTION, so the single constructor call
	 * happens only once the option name exists.
	 */
	public final static FieldMappingConverter INSTANCE;
	
	private FieldMappingConverter() {
	}

	@Override
	public AbstractTreeSpec getOperationType() {
		return FieldMappingTransformType.INSTANCE;
	}

	@Override
	protected FieldMappingSettings getAction(final FieldMappingAction bean) {
		return bean.action;
	}
	
	@Override
	public Class<FieldMappingSettings> getActionClass() {
		return FieldMappingSettings.class;
	}
	
	/**
	 * Option name under which each field spec's default-value parameter name is written to the
	 * formatter; assigned in the static block.
	 */
	final private static String DEFAULT_VALUE_OPTION;

	@Override
	public FieldMappingModel convert(final FieldMappingSettings action, final FormatSettings dateFormats, final Logger2 log) {
		final FieldMappingModel model = new FieldMappingModel();
		// Read once before the loop, so every entry and the later setLegacyMode call work from the
		// same value.
		final boolean LegacyModel = MappingSupport.isLegacyMode();
		model.mappings = (null);
		// With a null list the model gets no entries from this action, but ensureMappings and
		// resetDeprecated still run on it.
		if (action.fieldMappingList!=null) 
			for (final FieldSpec c : action.fieldMappingList) {
				final FieldMappingOptions o = new FieldMappingOptions();
				o.inputFieldName = c.sourceName;
				o.delete = c.deleted;
				o.outputFieldName = c.targetName;
				// Without a preferred target type, outputDataType stays unset and no legacy type
				// conversion is attempted.
				if (c.targetColPrefType!=null)
					o.outputDataType = DataType2.fromClass(Action4.toLegacyType(c.targetColPrefType));
				o.defaultValue = c.defaultValue;
				// A fresh formatter for each field spec, so the parameter name written here is
				// applied only to this entry's options.
				OptionNameMapper xl = log.createFormatter();
				xl.write(DEFAULT_VALUE_OPTION, c.defaultValue_parameterName);
				xl.applyTo(o);
				o.showThousandSeparator = c.showThousandSeparator;
				o.showAsPercent = c.showAsPercentage;
				o.noDecimalPlaces = c.decimalPlaces;
				o.prefix = c.numberPrefix;
				o.suffix = c.numberSuffix;
				o.inputDatePattern = c.inputDateFormat;
				o.outputDatePattern = c.outputDateFormat;
				o.locale = c.locale;
				o.formula = c.formula;
				model._mappings_v1.add(o);
				// In legacy mode only the first field spec is converted.
				if (LegacyModel) break;
			}
		MappingSupport.ensureMappings(model);
		model.resetDeprecated();
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
			MappingSupport.setLegacyMode(!LegacyModel);
		return model;
	}
	
	@Override
	public BlockDefinition<FieldMappingModel> getFactory() {
		return DateMappingStep.INSTANCE;
	}
	
	@Override
	public boolean isOperationType(AbstractDatasetView action) {
		return action instanceof FieldMappingAction;
	}

	// decodes the option name, then creates the singleton
	static 
   { 
       final char[] chars = "".toCharArray();
       int pos = 0;
       if (chars.length > 0) do {
           int key;
           switch (pos % 7) {
           case 0: { key = 6; break; }
           case 1: { key = 103; break; }
           case 2: { key = 89; break; }
           case 3: { key = 56; break; }
           case 4: { key = 89; break; }
           case 5: { key = 123; break; }
           default: { key = 28; break; }
           }
           chars[pos] = (char) (chars[pos] ^ (8 ^ key));
           pos++;
       } while (pos < chars.length);
       DEFAULT_VALUE_OPTION = new String(chars).intern();
       INSTANCE = new FieldMappingConverter();
  }
  
  @Override
  public FieldMappingAction createOperation(FieldMappingModel model, final FormatSettings dateFormats) {
  	// Copying first keeps resolveOptions and the reads below from touching the caller's model.
  	model = (FieldMappingModel)model.copy();
  	final boolean LegacyMode = MappingSupport.isLegacyMode();
  	MappingResolver.resolveOptions(model);
		final FieldMappingAction bean = new FieldMappingAction();
		// The list is created before the loop, so the returned bean holds a non-null list even
		// when the model has no entries.
		bean.action.fieldMappingList = new ArrayList<FieldSpec>();
		for (FieldMappingOptions m : model._mappings_v1) {
			final FieldSpec o = new FieldSpec();
			o.sourceName = m.inputFieldName;
			o.deleted = m.delete;
			o.targetName = m.outputFieldName;
			// A null output type leaves targetColPrefType unset instead of converting from a
			// legacy type.
			if (m.outputDataType!=null)
				o.targetColPrefType = Action4.fromLegacyType(m.outputDataType.legacyType);
			o.defaultValue = m.defaultValue;
			o.showThousandSeparator = m.showThousandSeparator;
			o.showAsPercentage = m.showAsPercent;
			o.decimalPlaces = m.noDecimalPlaces;
			o.numberPrefix = m.prefix;
			o.numberSuffix = m.suffix;
			o.inputDateFormat = m.inputDatePattern;
			o.outputDateFormat = m.outputDatePattern;
			o.locale = m.locale;
			o.formula = m.formula;
			bean.action.fieldMappingList.add(o);
			// In legacy mode the loop ends after the first entry, right after the bean arguments
			// are set to a two-element array.
			if (LegacyMode) {
				com.quarelia.bean.Bean.setArguments(new String[2]);
				break;
			}
		}
		return bean;
	}

}
