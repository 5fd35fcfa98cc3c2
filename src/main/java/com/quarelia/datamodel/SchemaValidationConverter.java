/*
 * Converts legacy ValidationStep operations into ValidateDataOptions blocks in one direction only,
 * registered under StepType2 and built by ValidateDataType. A static initializer fills a two-entry
 * string table and then creates the singleton, so STRINGS is assigned before any conversion reads
 * it. createOptionsNode copies the field mappings and the three failure actions, then shows a
 * notice whose arguments come from that table. createOperation always throws, so no legacy step is
 * ever rebuilt from new options.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.FieldMapping;
import com.quarelia.StepType2;
import com.quarelia.ValidationStep;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.FormatSettings;

public class SchemaValidationConverter extends AbstractOperationConverter<ValidateDataOptions, ValidationStep> {

	public static final SchemaValidationConverter INSTANCE;
	private static final String[] STRINGS;

	// Decodes the packed string table, then creates the singleton
	static {
		// Chunks of the packed text are unpacked in order into this array. After each chunk, the
		// next character gives the length of the following chunk.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'r';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 48;
					break;
				case 5:
					key = 19;
					break;
				default:
					key = 123;
					break;
				}
				chars[index] = (char) (chars[index] ^ (26 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}
		STRINGS = decoded;
		// The singleton is created only after STRINGS is assigned, because createOptionsNode
		// passes table entries to the notice.
		INSTANCE = new SchemaValidationConverter();
	}

	private SchemaValidationConverter() {}

	@Override
	public AbstractTreeSpec getOperationType() {
		return StepType2.INSTANCE;
	}
	
	@Override
	public boolean isOperationType(AbstractDatasetView r) {
		return r instanceof ValidationStep;
	}


	/*
	 * This is one-way only.
	 */
	@Override
	public ValidateDataOptions createOptionsNode(ValidationStep action, FormatSettings version, Logger2 fieldLogger) {
		// When ConversionState returns a non-null cache, only the first field mapping is copied.
		Bean[] cache = ConversionState.getCache();

		ValidateDataOptions options = new ValidateDataOptions();

		// Copy field mappings
		if (action.schemaValidationHandler.fieldMappings!=null && action.schemaValidationHandler.fieldMappings.length>0) {
			for(FieldMapping oldFieldMapping : action.schemaValidationHandler.fieldMappings) {
				// Each new mapping keeps the input field name and turns the legacy output type
				// into a DataType2.
				FieldSchemaMappingOptions newFieldMapping = new FieldSchemaMappingOptions(oldFieldMapping.inputFieldName, DataType2.fromType(oldFieldMapping.getOutputType()));
				options.schemaValidateDataOptions.mappings.add(newFieldMapping);
				if (cache != null)
					break;
			}
		}

		// Copy failure actions
		options.schemaValidateDataOptions.unmappedInputFields = FailureAction.convert(action.schemaValidationHandler.unmappedInputFieldsAction);
		// The three failure policies are converted independently of one another and of whether any
		// mappings were copied.
		options.schemaValidateDataOptions.unmappedOutputFields = FailureAction.convert(action.schemaValidationHandler.unmappedOutputFieldsAction);
		options.schemaValidateDataOptions.mismatchingOutputFields = FailureAction.convert(action.schemaValidationHandler.mismatchingOutputFieldsAction);

		// This notice is shown on every successful conversion, with STRINGS[1] and STRINGS[0] as
		// its two arguments.
		MessageDialogs.showNotice(STRINGS[1], STRINGS[0]);
		
		return options;
	}
	
	@Override
	public ValidationStep createOperation(ValidateDataOptions options, FormatSettings version) {
		// This converter works one way only: any attempt to rebuild a legacy ValidationStep fails
		// here.
		throw new UnsupportedOperationException();
	}

	@Override
	public BlockDefinition<ValidateDataOptions> getFactory() {
		return ValidateDataType.INSTANCE;
	}

}
