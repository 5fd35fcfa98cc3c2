/*
 * Defines the AI query block for the data model. Its fixed texts come from a table built once in
 * the static initializer, and the getters read them by index. Options are checked by
 * validateInputs before use, input and output connectors are derived from the options, and running
 * and settings are handed to new runner and binding objects. INSTANCE is created last in the
 * static block, so TEXT is filled before any code can reach the getters through it.
 */
package com.quarelia.datamodel;

import com.quarelia.FeatureFlags;
import com.quarelia.FieldMeta;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class AiQueryNodeType extends AbstractDataReader<AiQueryOptions> {

	public static final AiQueryNodeType INSTANCE;

	/**
	 * Table of fixed texts indexed by the getters below, which between them read every one of its
	 * 21 slots.
	 */
	private static final String[] TEXT;

	static {
		String[] table = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk has no length prefix, so its length is given here; each later chunk is
		// preceded by one char holding its length.
		char chunkLength = '\u011a';
		int key = 5;
		boolean secondPart = false;
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and,
		// later, steps past each length char.
		int offset = -1;
		while (dataLength > 0) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// Each char is masked with the part key and a repeating seven-value pattern
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 21;
						break;
					case 5:
						mask = 114;
						break;
					default:
						mask = 120;
						break;
				}
				// XOR with key ^ mask, so applying the same step again restores the char; for
				// example, at index 8 the pattern gives mask 48, and with key 5 each char is XORed
				// with 53.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			// Moves offset onto the next length char, which the next pass reads and then skips.
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// Once the first part is used up, the loop restarts on a second data part with its own
			// first length and key; after the second part it stops.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '9';
			key = 11;
			secondPart = true;
			offset = -1;
		}
		TEXT = table;
		INSTANCE = new AiQueryNodeType();
	}

	@Override
	public String getTitle() {
		return TEXT[17];
	}

	@Override
	public String getIconName() {
		return TEXT[1];
	}

	@Override
	public String getCategory() {
		return TEXT[0];
	}

	@Override
	public String getDescription() {
		return TEXT[16];
	}

	@Override
	public String getLabel() {
		return BlockLabels.AI_QUERY;
	}

	@Override
	public String getHelpKey() {
		return TEXT[20];
	}

	@Override
	public Class<AiQueryOptions> getParamsClass() {
		return AiQueryOptions.class;
	}

	@Override
	public AiQueryOptions createDefaultOptions() {
		return new AiQueryOptions();
	}

	@Override
	public boolean isAvailable(LicenceFeatures features) {
		return FeatureFlags.isEnabled();
	}

	@Override
	public boolean isCacheable(Block<AiQueryOptions> options) {
		return false;
	}

	@Override
	protected void validateInputs(final Block<AiQueryOptions> data) throws ValidationException {
		AiQueryOptions options = data.getOptions();

		// Make sure all output field names are valid
		QueryOutputHelper.validateFieldNames(options.outputs);
		// A reasoning or metadata field name is required only when that extra output is switched
		// on.
		if (options.includeReasoningInOutput) {
			if (TextUtil.isEmpty(options.reasoningOutputFieldName)) {
				throw new ValidationException(Messages.getText(TEXT[18]));
			}
		}
		if (options.includeMetadataInOutput) {
			if (TextUtil.isEmpty(options.metadataOutputFieldName)) {
				throw new ValidationException(Messages.getText(TEXT[14]));
			}
		}

		// A prompt must come from either literal text or at least one prompt field; a null field
		// list counts as none.
		if (TextUtil.isEmpty(options.userPrompt) && ((options.userPromptFields == null) || options.userPromptFields.isEmpty())) {
			throw new ValidationException(Messages.getText(TEXT[19]));
		}

		// Make sure outputs valid to input
		if (options.produceMultipleFields) {
			// The list passed in is not kept, so only what this call throws or changes in options
			// affects validation.
			OutputFieldBuilder.addFields(new ArrayList<FieldMeta>(), options);
		}
	}

	@Override
	public List<ConnectorParameter> getParameters(AiQueryOptions state) {
		// Capacity 2 matches the two input connectors added below.
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>(2);

		ConnectorParameter userPromptFieldParam = new ConnectorParameter(TEXT[11], Messages.get(TEXT[2]), Messages.getText(TEXT[13]));
		userPromptFieldParam.optional = true;
		userPromptFieldParam.isVarArg = false;
		result.add(userPromptFieldParam);

		// A numbered var-arg connector, with one name for the first instance and another for each
		// later one.
		ConnectorParameter test = new ConnectorParameter(TEXT[9], Messages.get(TEXT[3]), Messages.get(TEXT[5]), Messages.getText(TEXT[7]));
		test.optional = true;
		test.isVarArg = true;
		test.varArgNumbered = true;
		test.varArgNameFirst = TEXT[8];
		test.varArgNameSubsequent = TEXT[15];

		result.add(test);
		return result;
	}

	@Override
	public List<ConnectorParameter> getOutputConnectors(AiQueryOptions state) {
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>();

		// This fixed connector always comes first, ahead of the per-output ones.
		result.add(new ConnectorParameter(TEXT[4], Messages.get(TEXT[12]), Messages.get(TEXT[6]), Messages.getText(TEXT[10])));

		// Add N output values
		if (state != null && state.outputs != null) {
			for (AiPythonSandboxOutputDef fieldExpression : state.outputs) {
				if (fieldExpression != null) {
					String name = fieldExpression.id;
					// Outputs with a null or empty id are skipped; when the display name is empty
					// the id is used as the title, so an output with id score and no display name
					// shows as score.
					if (!TextUtil.isEmpty(name)) {
						String title = (TextUtil.isEmpty(fieldExpression.displayName) ? name : fieldExpression.displayName);
						// An empty tooltip becomes null instead of an empty string.
						String tooltip = (TextUtil.isEmpty(fieldExpression.tooltip) ? null : fieldExpression.tooltip);
						result.add(new ConnectorParameter(name, title, title, tooltip));
					}
				}
			}
		}

		return result;
	}

	@Override
	public ChartLayout createRequirements(Block<AiQueryOptions> data) {
		return ChartLayouts.create(TypeRegistry.create().with(TypeRegistry.defaults()), TemplateInfo.noPolicyOptions());
	}

	@Override
	public AbstractQueryRunner<AiQueryOptions> create(ExecutionContext2<AiQueryOptions> options) {
		return new Context2(options);
	}

	@Override
	public ValueResolver2<AiQueryOptions> createSettings(AiQueryOptions value) {
		return new PromptBinding(this, value);
	}

	@Override
	public List<Bean> getRestApiModels() {
		List<Bean> result = new ArrayList<Bean>();
		result.add(AiQueryRestModel.INSTANCE);
		return result;
	}
}
