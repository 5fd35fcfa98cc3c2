/*
 * Describes the Gemini AI provider for the settings REST API and lists the models it offers. The
 * annotations group the provider's settings into documented sections. The URLs, default model,
 * search text and messages come from the STRINGS table, which the static initialiser builds once.
 * fetchModels makes a single JSON request with the configured timeouts, filters the models by
 * supported generation method, maps each one into a ModelInfo and sorts the result. validate
 * requires an API key; all other state lives in AiProviderBase.
 */
package com.quarelia;

import java.util.regex.Pattern;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.Locales;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/**
 * Each ApiInfo groups named settings into one section of the settings documentation. Two sections
 * are marked hidden, most parameters are read-only, and the last entry documents only the
 * modelProfile summary.
 */
@RestApiSpec({
    @ApiInfo(path = "Gemini provider settings",
            title = "Google’s advanced AI platform featuring the Gemini family of multimodal models, designed for strong reasoning, coding, and real-world task performance. You’ll need to [sign up](https://ai.google.dev/) and create an API key. Read this [article](https://help.example/support/solutions/articles/42000115587-gemini-google%E2%80%99s-newest-frontier-model) for more information.",
            readOnly = true,
            value = {
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "name", readOnly = true, cardinality = Cardinality.ONE)),
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", readOnly = true, cardinality = Cardinality.ONE, example = "Specify your API key here.\nObtain it in the [Google AI Studio](https://aistudio.google.com/app/api-keys)")),
                    @RestApiTypeDoc(summary = "defaultModel"),
                    @RestApiTypeDoc(summary = "models"),
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "dataSharing", readOnly = true, cardinality = Cardinality.ONE))
            }),

    @ApiInfo(path = "Built-in tools and web search",
            title = "Tools that run at the AI provider, or at Brave Search, rather than in Omniscope. They can cost extra, and can send data outside this provider's data sharing level.",
            hidden = true,
            value = {
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "enableBuiltInTools", readOnly = true, cardinality = Cardinality.ONE)),
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "braveSearchApiKey", readOnly = true, cardinality = Cardinality.ONE))
            }),

    @ApiInfo(path = "Advanced",
            hidden = true,
            value = {
                    @RestApiTypeDoc(params = {
                            @RestMethodOptions(value = "connectTimoutSeconds", cardinality = Cardinality.ONE),
                            @RestMethodOptions(value = "perCallTimeoutSeconds", cardinality = Cardinality.ONE),
                            @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE)
                    }),

                    @RestApiTypeDoc(params = {
                            @RestMethodOptions(value = "sessionDailyRequestLimit", readOnly = true, cardinality = Cardinality.ONE),
                            @RestMethodOptions(value = "sessionDailyTokenLimit", readOnly = true, cardinality = Cardinality.ONE),
                            @RestMethodOptions(value = "sessionDailyCostLimit", readOnly = true, cardinality = Cardinality.ONE)
                    }),

                    @RestApiTypeDoc(params = @RestMethodOptions(value = "limitReachedError", cardinality = Cardinality.THREE, readOnly = true))
            }),
    @ApiInfo(@RestApiTypeDoc(summary = "modelProfile"))})
@TypeInfo(value = "GeminiAiProvider", group = "AiSettings")
public class GeminiProvider extends AiProviderBase {

	public static final String PROVIDER_NAME = ("Gemini");

	public static final String BASE_URL = ("https://generativelanguage.googleapis.com/v1beta/");
	// Each URL is built by appending a path to the one above it, so changing BASE_URL moves every
	// derived endpoint with it.
	public static final String OPENAI_BASE_URL = (BASE_URL + "openai/");
	public static final String CHAT_COMPLETIONS_URL = (OPENAI_BASE_URL + "v1/chat/completions");
	public static final String RESPONSES_URL = (OPENAI_BASE_URL + "v1/responses");
	public static final String MODELS_URL = (OPENAI_BASE_URL + "v1/models");

	public static final String MODEL_LIST_URL = (BASE_URL + "models?pageSize=1000");

	// Filled once, in the static block below, and read only by fixed index. Any change to the
	// order of the decoded entries changes which value each method returns.
	private static final String[] STRINGS;

	// The strings are stored XOR-encoded as length-prefixed chunks in two packed runs, each run with its own key
	static {
		// Room for ten entries; decoding more chunks than that throws
		// ArrayIndexOutOfBoundsException during class initialisation.
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'K';
		int position = -1;
		int key = 105;
		boolean secondRun = false;
		// The loop runs only when the first run has text. position starts at -1 so that the
		// increment steps over the length character in front of each chunk. The first chunk's
		// length comes from the initial chunkLength instead.
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters within a chunk, based on the character's
				// index there, and is combined with the current run's key.
				switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 61;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk. If text remains, the next character gives the next chunk
			// length. Otherwise the loop switches once to the second run, with its own key and
			// first length, and stops when that run ends.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (!secondRun) {
				packed = "";
				packedLength = packed.length();
				chunkLength = 'C';
				position = -1;
				key = 43;
				secondRun = true;
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	@Override
	public String getApiUrl(String apiDirectly) {
		return STRINGS[0];
	}

	@Override
	public String getDefaultModel() {
		return STRINGS[1];
	}

	@Override
	public String getModelUrl(String model) {
		return STRINGS[5];
	}

	@Override
	public ProviderLimits getLimits() {
		return ProviderLimits.createCompact();
	}

	// Static initialisers run in textual order, so this must stay below the block that assigns
	// STRINGS, or the lookup would fail.
	static final Pattern PATTERN = Pattern.compile(STRINGS[4]);

	@Override
	public OutputList fetchModels(boolean refresh) throws HttpError {
		int[] scopeState = DatasetScope.getState();

		// The refresh flag, the authorisation and the three timeouts are all passed to the request
		// unchanged.
		final ModelPage modelPage = DebugConfig.requestJson(null, STRINGS[3], getAuthorization(), ModelPage.class, ApiProtocol.GEMINI_NATIVE_API, getConnectTimeoutSeconds(), getPerCallTimeoutSeconds(), getEndToEndTimeoutSeconds(), refresh);

		// Only one page is fetched. A non-null nextPageToken means further models exist, and the
		// code logs this but does not request them.
		if (modelPage.nextPageToken != null) {
			AiLog.logger.warn(STRINGS[8]);
		}

		OutputList outputList = new OutputList();

		for (GeminiModel model : modelPage.models) {
			// Models with no list of generation methods are skipped even when scopeState is set.
			if (model.supportedGenerationMethods == null) {
				continue;
			}
			// without scope state, unsupported models are skipped; with it, only the first model is taken
			if (!model.supportedGenerationMethods.contains(STRINGS[2]) && scopeState == null) {
				continue;
			}

			final ModelInfo mi2 = new ModelInfo();
			mi2.id = model.name;
			mi2.display_name = model.displayName;
			mi2.description = model.description;
			mi2._thinking = model.thinking;
			mi2._inputTokenLimit = model.inputTokenLimit;
			mi2._outputTokenLimit = model.outputTokenLimit;
			outputList.data.add(mi2);
			if (scopeState != null) {
				break;
			}
		}

		// An empty list is logged but still sorted and returned, not treated as an error.
		if (outputList.data.isEmpty()) {
			AiLog.logger.warn(STRINGS[7]);
		}

		// The sort happens after filtering, so the comparator sees only the kept models.
		outputList.data.sort(new ModelComparator(this));

		return outputList;
	}

	// Matches without regard to case by lowercasing the display name with the invariant locale.
	// STRINGS[6] can therefore match only if it contains no upper-case letters. A missing display
	// name never matches.
	private static boolean matchesFilter(ModelInfo mi) {
		if (mi.display_name == null) {
			return false;
		}
		if (!mi.display_name.toLowerCase(Locales.INVARIANT).contains(STRINGS[6])) {
			return false;
		}
		return true;
	}

	@Override
	public ProviderTier getProviderRank() {
		return ProviderTier.PRIMARY;
	}

	public GeminiProvider() {
	}

	public GeminiProvider(GeminiProvider copyFrom, ArgumentHolder unused) {
		// This class has no fields of its own; the superclass copies all state.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(final GeminiProvider copyFrom) {
		super.copyFrom(copyFrom);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new GeminiProvider(this, null);
	}

	@Override
	public boolean supportsTools() {
		return true;
	}

	@Override
	public void validate() throws ValidationException {
		// apiKey is the only setting checked; validation fails when StringUtil.isEmpty reports it
		// empty.
		if (StringUtil.isEmpty(apiKey)) {
			throw new ValidationException(STRINGS[9]);
		}
	}

	@Override
	public boolean isLocal() {
		return false;
	}
}
