/*
 * Turns project AI settings into one provider/model configuration with validated limits, timeouts
 * and its own HTTP client. fromOptions and fromModel resolve a named model reference and
 * fromDefaults resolves the project default; each first checks the AI feature flag. fromDataset
 * then requires a resolved context within full-dataset scope and builds the instance for the first
 * ModelCheck whose check accepts the settings. A static API key, shared by all callers, limits
 * that search to the first provider once it is set.
 */
package com.quarelia.datamodel;

import com.quarelia.AiModelProfile;
import com.quarelia.AiProviderBase;
import com.quarelia.DatasetScope;
import com.quarelia.FeatureFlags;
import com.quarelia.IntegrationContext;
import com.quarelia.ModelCheck;
import com.quarelia.ModelRef;
import com.quarelia.ModelSources;
import com.quarelia.Project;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

import java.net.URI;
import java.net.http.HttpClient;
import java.time.Duration;

/**
 * Resolved settings of an AI provider and model (endpoint, limits, timeouts),
 * together with an HTTP client for calling it.
 */
public final class ProviderModel {

	public final ModelCheck provider;
	public final String name;
	public final URI endpoint;
	public final String region;
	public final String model;
	public final boolean useProviderDefaults;
	public final int maxQuestionsPerRequest;
	public final int maxChoices;
	public final int maxScoreLevels;
	public final Integer readTimeoutSeconds;
	public final Integer maxOutputTokens;
	public final Double inputPricePerMillionTokens;
	/**
	 * Built once per instance with redirects disabled and the connect timeout chosen in the
	 * constructor; the read timeout is only stored in readTimeoutSeconds for callers.
	 */
	public final HttpClient httpClient;

	private ProviderModel(ModelCheck provider, AiProviderBase providerSettings, AiModelProfile modelSettings, String model) throws ContextualException {
		this.provider = provider;
		this.name = providerSettings.name;
		this.endpoint = URI.create(providerSettings.getEndpointUrl(provider, model));
		this.region = providerSettings.getRegion();
		this.model = model;
		this.useProviderDefaults = providerSettings.useProviderDefaults();
		// A null setting takes the upper bound, so an unset question limit becomes 100, while 0 or
		// 101 is rejected.
		this.maxQuestionsPerRequest = validateRange(modelSettings.maxDecisionQuestionsPerRequest, 1, 100);
		this.maxChoices = validateRange(modelSettings.maxDecisionChoices, 2, 255);
		this.maxScoreLevels = validateRange(modelSettings.maxDecisionScoreLevels, 2, 10);
		this.inputPricePerMillionTokens = modelSettings.pricePer1mInputTokens;
		if (this.inputPricePerMillionTokens != null) {
			// NaN, infinities and negative prices are rejected; zero passes, and a null price
			// skips the check.
			if (!Double.isFinite(this.inputPricePerMillionTokens) || this.inputPricePerMillionTokens < 0) {
				throw new ContextualException(Messages.getText(messages[0]));
			}
		}
		// Without provider defaults, fixed values of 15 s connect and 60 s read apply and
		// maxOutputTokens stays null; with them, each value comes from the provider settings.
		Integer connectTimeoutSeconds = useProviderDefaults ? providerSettings.getConnectTimeoutSeconds() : Integer.valueOf(15);
		this.readTimeoutSeconds = useProviderDefaults ? providerSettings.getPerCallTimeoutSeconds() : Integer.valueOf(60);
		this.maxOutputTokens = useProviderDefaults ? providerSettings.getMaxOutputTokens() : null;
		// With redirects never followed, a redirect response is handed back to the caller as it
		// is.
		HttpClient.Builder builder = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER);
		if (connectTimeoutSeconds != null) {
			builder.connectTimeout(Duration.ofSeconds(connectTimeoutSeconds)); // else default of no timeout
		}
		this.httpClient = builder.build();
	}

	/**
	 * Returns n when min <= n <= max, for example 5 within 1..100; otherwise the error message is
	 * formatted with both bounds.
	 */
	private static int validateRange(Integer n, int min, int max) throws ContextualException {
		if (n == null) {
			return max; // by default use max
		} else if (n < min || n > max) {
			throw new ContextualException(Messages.format(messages[3], Integer.valueOf(min), Integer.valueOf(max)));
		} else {
			return n;
		}
	}

	/**
	 * @throws ContextualException if feature is not enabled, no AI settings are defined, etc.
	 */
	public static ProviderModel fromOptions(Project project, DecisionOptions options) throws ContextualException {
		String modelRef = options.jevOptions.model;
		return fromModel(project, modelRef);
	}

	public static ProviderModel fromModel(Project project, String modelRef) throws ContextualException {
		// The feature check runs before any resolution, so nothing is looked up while AI is
		// disabled.
		checkAvailable();
		// A blank reference is handled the same as no reference at all.
		if (modelRef != null && modelRef.isBlank()) {
			modelRef = null;
		}
		IntegrationContext<?> context = ModelSources.NAMED.resolve(project, ModelRef.parse(modelRef), null);
		return fromDataset(context);
	}

	public static ProviderModel fromDefaults(Project project) throws ContextualException {
		checkAvailable();
		IntegrationContext<?> context = ModelSources.DEFAULT.resolve(project, null, null);
		return fromDataset(context);
	}

	private static void checkAvailable() throws ContextualException {
		if (!FeatureFlags.isAiEnabled()) {
			throw new ContextualException(Messages.getText(messages[1]));
		}
	}

	private static ProviderModel fromDataset(IntegrationContext<?> context) throws ContextualException {
		// Read first because it decides below whether providers after the first are tried.
		String apiKey = getApiKey();
		if (context == null) {
			throw new ContextualException(ModelSources.missingMessage());
		}
		if (!DatasetScope.FULL_DATASETS.appliesTo(context)) {
			throw new ContextualException(Messages.getText(messages[4]));
		}
		// Providers are tried in declaration order and the first accepted one wins: with no API
		// key, a rejecting first provider lets the second be tried; with a key set, the loop stops
		// after the first.
		for (ModelCheck provider : ModelCheck.values()) {
			if (provider.check(context.settings, context.options)) { // if valid settings found for this provider
				return new ProviderModel(provider, context.settings, context.options, context.identifier);
			}
			// once an API key is set, only the first provider is tried
			if (apiKey != null) {
				break;
			}
		}
		// Reached when no tried provider accepted the settings.
		throw new ContextualException(Messages.getText(messages[2]));
	}

	/**
	 * Process-wide value; within this class it only limits how many providers fromDataset tries.
	 */
	private static String apiKey;
	public static void setApiKey(String key) {
		apiKey = key;
	}
	public static String getApiKey() {
		return apiKey;
	}

	private final static String[] messages;

	static {
		// Starts out null, so by default every provider may be tried.
		setApiKey(null);
		String[] decoded = new String[5];
		// The first call fills entries from index 0 and returns the next free index, where the
		// second call continues.
		int count = decode("", '8', 123, decoded, 0);
		decode("", '2', 55, decoded, count);
		messages = decoded;
	}

	/**
	 * Decodes the length-prefixed, XOR-masked segments of {@code encoded} into {@code target},
	 * starting at {@code index}; returns the index after the last decoded entry.
	 */
	private static int decode(String encoded, int firstLength, int key, String[] target, int index) {
		int[] mask = {35, 86, 25, 92, 90, 85, 38};
		int length = encoded.length();
		int segmentLength = firstLength;
		int pos = 0;
		if (encoded.isEmpty()) return index;
		while (true) {
			// Each segment is taken whole; the first length comes from firstLength, and every
			// later one from the character after the previous segment.
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Characters are XORed with key combined with a seven-entry mask chosen by
				// position, so position 8 uses mask[1].
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			target[index++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				return index;
			}
			segmentLength = encoded.charAt(pos);
			pos++;
		}
	}
}
