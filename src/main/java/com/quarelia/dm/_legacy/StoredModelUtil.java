package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.SourceRegistry;
import com.quarelia.util.FormatSettings;

/**
 * Builds the models that a {@link StoredModelValue} keeps: a source block that reads the source, feeding the
 * model's output.
 */
public final class StoredModelUtil {

	private StoredModelUtil() {
	}

	/**
	 * @return a new model that reads the source and hands its table to the output; the source block takes the
	 *         given name when there is one, else one made from the source's label
	 */
	public static DataModel createModel(FieldValue source, boolean userDefinedName, String name, FormatSettings regional) {
		DataModel model = new DataModel(regional);
		SourceBlock block = attachModel(source, model);
		if (name != null) {
			model.findOutput().inputBlockNames.replace(block.name, name);
			block.name = name;
		}
		block.userDefinedName = userDefinedName;
		return model;
	}

	/**
	 * Adds a source block that reads the source to the model and connects the model's output to it, adding the
	 * output when the model has none.
	 */
	static SourceBlock attachModel(FieldValue source, DataModel model) {
		SourceBlock block = new SourceBlock(SourceRegistry.lookup(source));
		block.source = source;
		block.name = model.resolveName(null, source == null ? null : source.getLabel());
		model.blockList.add(block);

		OutputBlock output = model.findOutput();
		if (output == null) {
			output = new OutputBlock();
			model.blockList.add(output);
		}
		output.inputBlockNames.clear();
		output.inputBlockNames.add(block.name);
		return block;
	}
}
