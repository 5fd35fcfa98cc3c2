/*
 * Defines a data-model block that sends prompts to an AI completion service, exposed as one shared
 * INSTANCE. It declares two optional connector inputs, a system-prompt input and a context input.
 * validateInputs checks that each input is connected exactly when the options say it is used, and
 * that every enabled echo output has a field name. create builds the runtime reader through
 * SessionFactory, wrapping an AiCompletionTask per event listener. Every display text and tag is
 * read by index from a string table built once when the class loads.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.PromptStepFactory;
import com.quarelia.datamodel.ChartLayouts;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.AccessContext;
import com.quarelia.ChartOptionsBase;
import com.quarelia.FeatureFlags;
import com.quarelia.RetryPolicy;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.AiCompletionBlockOptions;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockLabels;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.SessionFactory;
import com.quarelia.datamodel.Validator;

public class AiCompletionReader extends AbstractDataReader <AiCompletionBlockOptions> implements EventRouter<com.quarelia.datamodel.TaskMarker> {

	/**
	 * Static initialisers run in textual order, so this table is filled before INSTANCE below is
	 * built and before any getter reads it.
	 */
	private static final String[] strings = decrypt ();

	public static final AiCompletionReader INSTANCE = new AiCompletionReader ();

	/**
	 * Metadata getters return fixed entries of the string table; the indices must match the order
	 * decryptChunks fills it in.
	 */
	@Override public String getInternalName() { return strings [27]; }
	@Override public String getGroup() { return strings [3]; }
	@Override public String getCategory() { return strings [13]; }
	@Override public String getDescription() { return strings [21]; }
	@Override public String getHelpKey() { return strings [39]; }

	@Override public Class<AiCompletionBlockOptions> getParamsClass() { return AiCompletionBlockOptions.class; }
	@Override public AiCompletionBlockOptions createDefaultOptions() { return new AiCompletionBlockOptions (); }

	@Override public String getLabel() { return BlockLabels.AI_COMPLETION; }

	@Override
	public List<ConnectorParameter> getParameters (AiCompletionBlockOptions options) {

		List<ConnectorParameter> params = new ArrayList<> (1);

		// Declared first, so this parameter maps to input slot 0, which validateInputs treats as
		// the system-prompt input.
		ConnectorParameter promptParam = new ConnectorParameter(
			strings [23],
			Messages.label (strings [4]),
			Messages.text (strings [9])
		);
		promptParam.optional = true;
		promptParam.isVarArg = false;
		params.add (promptParam);

		// Second parameter, input slot 1, checked against contextFields in validateInputs.
		ConnectorParameter contextParam = new ConnectorParameter(
			strings [26],
			Messages.label (strings [24]),
			Messages.label (strings [31]),
			Messages.text (strings [20])
		);
		contextParam.optional = true;
		contextParam.isVarArg = false;
		params.add (contextParam);

		return params;
	}

	@Override protected void validateInputs (final Block<AiCompletionBlockOptions> block) throws ValidationException {

		final AiCompletionBlockOptions opts = block.getOptions ();

		// Output to reasoning field
		if (opts.includeReasoningInOutput && StringUtil.isEmpty (opts.reasoningOutputFieldName))
			throw new ValidationException (strings [2]);

		// Output to metadata field
		if (opts.includeMetadataInOutput && StringUtil.isEmpty (opts.metadataOutputFieldName))
			throw new ValidationException (strings [35]);

		// Output to prompt echo fields
		if (opts.includePromptsInOutput) {
			if (StringUtil.isEmpty (opts.systemPromptOutputFieldName))
				throw new ValidationException (strings [8]);
			if (StringUtil.isEmpty (opts.userPromptOutputFieldName))
				throw new ValidationException (strings [1]);
		}

		// Mode
		final boolean systemPromptField = !StringUtil.isEmpty (block.getOptions ().systemPromptField);
		final boolean userPromptFields = !block.getOptions ().userPromptFields.isEmpty ();
		// Equivalent to systemPromptField || userPromptFields: if only userPromptFields has one
		// entry, useV2 is true.
		final boolean useV2 = !(!systemPromptField && !userPromptFields);

		// System prompt input
		if (hasInput (block, 0) && !useV2)
			throw new ValidationException (Messages.text (strings [7]));
		if (!hasInput (block, 0) && useV2)
			throw new ValidationException (Messages.text (strings [25]));

		// Context input
		boolean usePrompts = !block.getOptions ().contextFields.isEmpty ();
		// Slot 1 follows the same rule, keyed on whether contextFields has any entry.
		if (hasInput (block, 1) && ! usePrompts)
			throw new ValidationException (Messages.text (strings [32]));
		if (!hasInput (block, 1) && usePrompts)
			throw new ValidationException (Messages.text (strings [12]));
	}

	/**
	 * The size check keeps a short inputs list from throwing, and a null slot counts as
	 * unconnected.
	 */
	private boolean hasInput (final Block<AiCompletionBlockOptions> block, final int n) {
		return n < block.inputs.size () && block.inputs.get (n) != null;
	}

	@Override
	public boolean isAvailable (final com.quarelia.LicenceFeatures accessContext) {
		// The licence argument is ignored; availability depends only on the global AI flag.
		return FeatureFlags.isAiEnabled ();
	}

	/**
	 * Always accepts the options here; the real checks happen in validateInputs.
	 */
	@Override public boolean isValid (AiCompletionBlockOptions options) {
		return true;
	}

	@Override
	public AbstractReader<AiCompletionBlockOptions> create (final ExecutionContext2<AiCompletionBlockOptions> settings) {
		final AiCompletionBlockOptions opts = settings.getOptions2 ();
		// True only when neither a system prompt field nor user prompt fields are set, so it is
		// the negation of useV2 in validateInputs.
		final boolean usePrompts = StringUtil.isEmpty (opts.systemPromptField) && (opts.userPromptFields.size () == 0);
		return SessionFactory.createWith (usePrompts, opts.produceMultipleRows, eventListener -> new AiCompletionTask (settings, eventListener), settings);

	}
	@Override
	public ChartLayout createRequirements (final Block<AiCompletionBlockOptions> block) {
		return ChartLayouts.create (Axes.defaultAxis (), SeriesFilters.ofType (SeriesType.NONE));
	}

	@Override
	public com.quarelia.datamodel.ValueResolver2<AiCompletionBlockOptions> createSettings (final AiCompletionBlockOptions config) {
		return new PromptStepFactory (this, config);
	}

	@Override
	public List<RestApiService> getEntries () {
		List<RestApiService> list = new ArrayList<> ();
		list.add (RestApiServices.COMPLETION);
		return list;
	}

	@Override
	public List<String> getTags () {
		return List.of (
			strings [19], strings [15], strings [11], strings [22], strings [40], strings [17], strings [16], strings [6],
			strings [28], strings [10], strings [14], strings [30], strings [5], strings [0], strings [29],
			strings [37], strings [18], strings [36], strings [34], strings [33], strings [38]
		);
	}

	@Override
	public RetryPolicy getExecutor (Block block) {
		// The block is ignored; every block of this kind gets the same default retry policy.
		return SessionFactory.defaultRetryPolicy ();
	}

	@Override
	public List<Validator<com.quarelia.datamodel.TaskMarker>> handlers () {
		return List.of (new com.quarelia.datamodel.CompletionFieldMapper(this));
	}

	@Override
	public boolean isEnabled () {
		return true;
	}

	// Decodes the string table from two length-prefixed chunk sequences, each XOR-ed with its own key.
	private static String[] decrypt () {
		String[] decrypted = new String[41];
		int n = 0;
		// The second call continues at the index the first returned, so both sequences fill one
		// array of 41 slots.
		n = decryptChunks (decrypted, n, "", (char) 7, 21);
		decryptChunks (decrypted, n, "", (char) 12, 40);
		return decrypted;
	}

	private static int decryptChunks (final String[] out, int n, final String data, final char firstLength, final int key) {
		// With no data, nothing is written and n comes back unchanged.
		if (data.isEmpty ()) return n;
		int length = data.length ();
		char chunkLength = firstLength;
		int pos = -1;
		while (true) {
			// Starting pos at -1 makes the first chunk begin at index 0 with no length prefix, and
			// later increments step over each length char. With firstLength 7, chars 0 to 6 form
			// the first chunk, char 7 gives the next length, and that chunk starts at 8.
			pos++;
			char[] chars = data.substring (pos, pos + chunkLength).toCharArray ();
			int i = 0;
			// The do-while runs at least once, so every chunk must be at least one char long.
			do {
				// The mask mixes the call's key with a seven-entry table picked by position, so i
				// = 7 reuses the entry for i = 0.
				chars [i] = (char) (chars [i] ^ (key ^ xorKey (i % 7)));
				i++;
			} while (i < chars.length);
			out [n++] = new String (chars).intern ();
			// Stops once the chunk just read reaches the end of data; otherwise the char at pos is
			// the next chunk's length.
			if ((pos += chunkLength) >= length)
				return n;
			chunkLength = data.charAt (pos);
		}
	}

	/**
	 * Indices 0 to 5 have their own values and 6 falls to the default; callers pass i % 7, so no
	 * other index occurs.
	 */
	private static int xorKey (final int index) {
		switch (index) {
			case 0: return 30;
			case 1: return 102;
			case 2: return 124;
			case 3: return 81;
			case 4: return 3;
			case 5: return 39;
			default: return 14;
		}
	}
}
