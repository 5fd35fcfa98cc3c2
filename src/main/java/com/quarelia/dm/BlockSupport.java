package com.quarelia.dm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.CheckItemListener;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.LanguageOptions;

/**
 * What the custom script blocks (the blocks library, the AI custom block) share: their inputs, the check of a block
 * before it runs in the script environment, and what they tell of a block.
 */
public class BlockSupport {

	public static final BlockSupport instance = new BlockSupport();

	/** The inputs of a custom block: any number of optional tables, numbered. */
	public List<ConnectorParameter> getParameters(BlockData options) {
		final List<ConnectorParameter> inputs = new ArrayList<ConnectorParameter>(1);
		final ConnectorParameter input = new ConnectorParameter();
		input.optional = true;
		input.isVarArg = true;
		input.varArgNumbered = true;
		inputs.add(input);
		return inputs;
	}

	/** Readies the block to run in the given environment: its script language is set up for it. */
	@SuppressWarnings("unchecked")
	public void execute(Block<? extends BlockData> block, ExecutionEnvironment environment) {
		final LanguageOptions language = block.getOptions().languageOptions;
		if (language != null) {
			language.createLanguage().configure(language, environment);
		}
	}

	/** The REST services the custom blocks add: none. */
	public List<RestApiService> getRestApis() {
		return Collections.emptyList();
	}

	/** Custom blocks are part of every build (whether the script service runs now is the definition's isAvailableNow). */
	public boolean isAvailable() {
		return true;
	}

	/** The text of a custom block for the given platform: none, a script runs the same on every platform. */
	public String describe(CheckItemListener platform) {
		return Task2.describeFilter(platform);
	}

	/** What the block does: the description its options give. */
	public String getSummary(Block<? extends BlockData> block) {
		return block.getOptions() == null ? null : block.getOptions().description;
	}

	/** The warnings shown with the custom blocks: none. */
	public List<String> getWarnings() {
		return Collections.emptyList();
	}

	/** Whether the options can run: a script language is chosen. */
	public boolean isValid(BlockData options) {
		return options != null && options.languageOptions != null;
	}
}
