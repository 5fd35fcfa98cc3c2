/*
 * Defines a singleton block type whose display name, category, help key, icon, description,
 * platform labels and warnings come from an indexed string table filled once in the static
 * initializer before INSTANCE is built. Parameter lists, validity, REST entries, availability,
 * summaries and platform labels are handed to BlockSupport.instance. When options are loaded or
 * copied, the block's language options are configured against the current TransactionService
 * environment, and a copy may also be reinitialized for the selected API mode. Execution creates
 * an AiCustomQueryRunner, the schema comes from an AiCustomValueProvider, and Task2 builds the
 * requirements from the resolved parameters.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.OptionsHandler;
import com.quarelia.datamodel.LanguageOptions;
import com.quarelia.datamodel.ScriptKind;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.AccessContext;
import com.quarelia.AiChatBlockContent;
import com.quarelia.CheckItemListener;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.UserException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static com.quarelia.util.Messages.message;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.AiCustomBlockOptions;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockLabels;
import com.quarelia.datamodel.BlockContent;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.TransactionService;
import com.quarelia.datamodel.ValueHolder;

public class AiCustomBlockDefinition extends BeanRegistry<AiCustomBlockOptions, ValueHolder> {
	
	/**
	 * Indexed table for the text this class returns; each getter reads a fixed position, so
	 * reordering entries changes which text each getter returns.
	 */
	private static final String[] strings;
	
	/**
	 * Assigned last in the static block, so the string table is already populated when the
	 * constructor and any getter run.
	 */
	public static final AiCustomBlockDefinition INSTANCE;
	
	static {
		// decodes the string table from its two encoded parts
		String[] pool = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 4;
		int pos = -1;
		int key = 67;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			pos++;
			// Each chunk after the first takes its length from the character just past the
			// previous chunk.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 80;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 22;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 35;
						break;
				}
				// Each character is XORed with the part's key combined with a mask that cycles
				// through seven values by position within the chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			pool[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first part is consumed, the loop restarts once on the second part with its
			// own chunk length and key, and lastPart ends it after that.
			lastPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = 7;
			pos = -1;
			key = 88;
		}
		strings = pool;
		INSTANCE = new AiCustomBlockDefinition();
	}
	
	@Override
	public String getDisplayName() {
		return strings[15];
	}

	@Override
	public String getCategory() {
		return strings[10];
	}

	@Override
	public String getHelpKey() {
		return strings[12];
	}
	
	@Override
	public String getIconName() {
		return strings[3];
	}

	@Override
	public String getLabel() {
		return BlockLabels.AI_CUSTOM;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public List<ConnectorParameter> getDeclaredParameters(AiCustomBlockOptions options) {
		List<ConnectorParameter> list = new ArrayList<>(1);

		ConnectorParameter p = new ConnectorParameter();
		p.name = strings[4];
		p.optional = true;
		p.isVarArg = true;
		p.varArgNumbered = true;
		p.varArgNameFirst = strings[16];
		p.varArgNameSubsequent = strings[16];
		list.add(p);
		
		return list;
	}
	
	@Override
	public String getDescription() {
		return strings[13];
	}
	
	/**
	 * The deprecated legacy accessors throw IllegalStateException, so callers have to use the
	 * parameter-list methods instead.
	 */
	@Override
	@Deprecated
	public int getMinInputs() {
		throw new IllegalStateException();
	}

	@Override
	@Deprecated
	public int getMaxInputs() {
		throw new IllegalStateException();
	}

	@Override
	@Deprecated
	public List<ConnectorParameter> getLegacyParameters() {
		throw new IllegalStateException();
	}

	@Override
	public Class<AiCustomBlockOptions> getParamsClass() {
		return AiCustomBlockOptions.class;
	}
	
	@Override
	public AiCustomBlockOptions createDefaultOptions () {
		return new AiCustomBlockOptions ();
	}

	@Override
	public List<ConnectorParameter> getParameters(AiCustomBlockOptions options) {
		return BlockSupport.instance.getParameters(options);
	}

	@Override
	protected void validateInputs(Block<AiCustomBlockOptions> block) throws UserException {
		// BlockSupport runs against the current environment before the API mode is checked;
		// STREAM_TRANSFORM mode is then rejected with a UserException carrying a localized
		// message.
		BlockSupport.instance.execute(block, TransactionService.getInstance().getEnvironment());
		if (block.getOptions().apiMode == ScriptKind.STREAM_TRANSFORM) {
			throw new UserException(message(strings[5]));
		}
	}

	@Override
	public void loadOptions(com.quarelia.datamodel.BlockWrapper<AiCustomBlockOptions> block, boolean isRemote) {
		// The base class loads the options first, so applyLanguage configures the freshly loaded
		// language options.
		super.loadOptions(block, isRemote);
		applyLanguage(block);
	}

	@Override
	protected void copyOptions(com.quarelia.datamodel.BlockWrapper<AiCustomBlockOptions> refRequest, com.quarelia.datamodel.BlockWrapper<AiCustomBlockOptions> request) {
		super.copyOptions(refRequest, request);
		applyLanguage(request);
		BlockData opts = request.options;
		LanguageOptions lang = request.options.languageOptions;
		OptionsHandler handler = request.options.languageOptions.createLanguage();
		// if another API mode matches the current language, reinitialize it for the selected mode
		if (Stream.of(ScriptKind.values()).filter(m -> (m != opts.apiMode)).anyMatch(m -> Objects.equals(handler.formatName(m), handler.describeOptions(lang)))) {
			// Runs after applyLanguage has configured the copied options, and only when some mode
			// other than the selected one formats to the same name the handler describes for these
			// options.
			handler.initialize(lang, opts.apiMode);
		}
	}
	
	/**
	 * Builds a handler from the block's language options and configures those same options against
	 * the current execution environment; shared by loadOptions and copyOptions.
	 */
	private void applyLanguage(com.quarelia.datamodel.BlockWrapper<AiCustomBlockOptions> block) {
		LanguageOptions lang = block.options.languageOptions;
		OptionsHandler handler = lang.createLanguage();
		handler.configure(lang, executionEnvironment());
	}
	
	private ExecutionEnvironment executionEnvironment() {
		return TransactionService.getInstance().getEnvironment();
	}

	@Override
	public AbstractQueryRunner<AiCustomBlockOptions> create(ExecutionContext2<AiCustomBlockOptions> settings) {
		return new AiCustomQueryRunner(settings);
	}

	@Override
	public Controller2<AiCustomBlockOptions> createSettings(AiCustomBlockOptions options) {
		// No settings controller is built for this block type, so callers receive null.
		return null;
	}

	@Override
	public List<RestApiService> getEntries() {
		return BlockSupport.instance.getRestApis();
	}

	@Override
	public boolean isValid(AiCustomBlockOptions options) {
		return BlockSupport.instance.isValid(options);
	}
	
	@Override
	public com.quarelia.datamodel.PartitioningOptions getPartitioning(AiCustomBlockOptions options) {
		return options.partitioning;
	}

	/**
	 * Index 0 is skipped; for example four fields give [1, 2, 3], while one or zero fields give an
	 * empty array because the range end is not above its start.
	 */
	@Override
	public int[] getInputIndices(List<ConnectorParameter> fields) {
		// all fields except the first
		return IntStream.range(1, fields.size()).toArray();
	}

	@Override
	public com.quarelia.datamodel.AbstractVallProvider<ValueHolder> getSchema() {
		return new AiCustomValueProvider();
	}
	
	@Override
	public ChartLayout createRequirements(Block<AiCustomBlockOptions> block) {
		return Task2.create(block, getParameters(block.getOptions()));
	}
	
	@Override
	public boolean isAvailable() {
		return BlockSupport.instance.isAvailable();
	}
	
	@Override
	public boolean isAvailableNow() {
		// Requires the base check to pass and the transaction service to be either not yet
		// initialized or not disabled; testing isInitialized first keeps getInstance from being
		// called before initialization.
		return super.isAvailableNow() && (!TransactionService.isInitialized() || !TransactionService.getInstance().isDisabled());
	}
	
	@Override
	public String describe(CheckItemListener p) {
		// Only the three listed platforms map to a string; any other value, including null, yields
		// null.
		if (p == CheckItemListener.WINDOWS) return strings[7];
		if (p == CheckItemListener.MAC) return strings[14];
		if (p == CheckItemListener.LINUX) return strings[6];
		return null;
	}
	
	/**
	 * Static helper that goes to BlockSupport's describe rather than this class's override.
	 */
	public static String platformLabel(CheckItemListener p) {
		return BlockSupport.instance.describe(p);
	}
	
	@Override
	public boolean isPreviewable() {
		return true;
	}
	
	@Override
	public String getSummary(Block<? extends AiCustomBlockOptions> block) {
		return BlockSupport.instance.getSummary(block);
	}
	
	@Override
	public List<String> getWarnings() {
		// Mixes raw table entries with entries passed through message(); List.of returns an
		// unmodifiable list.
		return List.of(
			strings[11],
			message(strings[8]),
			message(strings[0]),
			strings[9],
			message(strings[1]),
			message(strings[2])
		);
	}
	
	@Override
	public boolean isAvailable(com.quarelia.LicenceFeatures context) {
		// All three must hold: both licence flags and the custom-block feature flag.
		return context.canUseCustomBlocks && context.canUseBlocksLibrary && FeatureFlags.isCustomEnabled();
	}
	
	@Override
	public BlockContent createService() {
		return new AiChatBlockContent();
	}
	
}
