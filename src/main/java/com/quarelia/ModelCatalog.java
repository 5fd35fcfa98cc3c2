package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.bean.BeanCopier;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Loads and caches AI model profiles and resolves model names against them.
 */
public class ModelCatalog {

	// decoded string constants used throughout this class
	private static final String[] STRINGS = decodeStrings();

	public final static String EMPTY = "";

	private final static boolean debugEnabled = false;

	static final String cacheKey = STRINGS[14];
	static final String sourceUrl = STRINGS[10];
	private static final String urlPrefix = STRINGS[0];
	static final String resourcePath = STRINGS[9];

	// the remote model list expires periodically; the bundled list is loaded once,
	// or every minute while the resource hub is active

	static final Supplier<LinkedHashMap<String,AiModelProfile>> modelMapCache;
	static final Supplier<LinkedHashMap<String,AiModelProfile>> fallbackModelCache;

	static {
		modelMapCache = ResourceHub.isInitialized() ?
			Suppliers.memoizeWithExpiration(ModelCatalog::fetchRemoteModels, 1, TimeUnit.MINUTES) :
			Suppliers.memoizeWithExpiration(ModelCatalog::fetchRemoteModels, 12, TimeUnit.HOURS);
		fallbackModelCache = ResourceHub.isInitialized() ?
				Suppliers.memoizeWithExpiration(ModelCatalog::loadBundledModels, 1, TimeUnit.MINUTES) :
				Suppliers.memoize(ModelCatalog::loadBundledModels);
	}

	/**
	 * Decodes the two blocks of length-prefixed, XOR-masked string constants.
	 */
	private static String[] decodeStrings() {
		String[] strings = new String[22];
		int count = decodeBlock("", '\b', 52, strings, 0);
		decodeBlock("", 'K', 26, strings, count);
		return strings;
	}

	private static int decodeBlock(String data, char firstLength, int key, String[] out, int count) {
		int length = data.length();
		char segmentLength = firstLength;
		int pos = -1;
		if (data.length() == 0) return count; else while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			out[count++] = new String(chars).intern();
			if ((pos += segmentLength) >= length)
				return count;
			// each following segment is prefixed by its length
			segmentLength = data.charAt(pos);
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 47;
			case 1:
				return 74;
			case 2:
				return 85;
			case 3:
				return 22;
			case 4:
				return 2;
			case 5:
				return 87;
			default:
				return 10;
		}
	}

	private static boolean isOverrideEnabled() {
		if (!ResourceHub.isInitialized())
			return false;
		if (!Boolean.getBoolean(STRINGS[13]))
			return false;
		return true;
	}

	static Resource getModelsResource() {
		if (ResourceHub.isInitialized())
			return ResourceHub.openResource(STRINGS[20]);
		return ResourceLoader2.resolveBundled(STRINGS[2]);
	}

	static Resource getDefaultResource() {
		return ResourceLoader2.resolve(STRINGS[3]);
	}

	static LinkedHashMap<String,AiModelProfile> loadModels(boolean includeDetails) throws Exception {
		try {
			return ModelFileReader.read(getDefaultResource(), includeDetails, true);
		} catch (IOException e) {
			Resource fallback = findFallbackResource(e);
			if (fallback == null)
				throw e;
			AiLog.logger.info(STRINGS[7] + e.getMessage() + STRINGS[11] + fallback);
			try {
				return ModelFileReader.read(fallback, includeDetails, true);
			} catch (Exception ex) {
				ex.addSuppressed(e);
				throw ex;
			}
		}
	}

	static Resource findFallbackResource(IOException e) {
		if (!ResourceHub.isInitialized()) return null;
		if (!String.valueOf(e.getMessage()).startsWith(STRINGS[21])) return null;
		if (!sourceUrl.startsWith(STRINGS[18])) return null;
		final String path = sourceUrl.substring(urlPrefix.length());
		return ResourceLoader2.resolve(STRINGS[8] + path);
	}

	@SuppressWarnings("unchecked")
	static LinkedHashMap<String,AiModelProfile> fetchRemoteModels() {
		if (isOverrideEnabled())
			return fallbackModelCache.get();
		try {
			return new MapLoadTask(STRINGS[5]).awaitResult(30_000);
		} catch (WrappedException e) {
			AiLog.logger.trace(STRINGS[17], e);
			throw e;
		} catch (InterruptedException e) {
			AiLog.logger.trace(STRINGS[6], e);
			throw Errors.toUnchecked(e);
		} catch (Exception e) {
			AiLog.logger.warn(STRINGS[1], e);
			// provide the bundled model list as a fallback
			return fallbackModelCache.get();
		}
	}

	static LinkedHashMap<String,AiModelProfile> loadBundledModels() {
		try {
			return ModelFileReader.read(getModelsResource(), false, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets model profile by model name. Falls back to a default profile if the
	 * name is not in the known model list.
	 */
	public static AiModelProfile getModel(String name, boolean unknownIsError) {
		return loadModel(name, unknownIsError, false);
	}

	@Deprecated
	public static AiModelProfile loadModel(String name, boolean unknownIsError, boolean verify) {
		AiModelProfile model = resolveModel(name, unknownIsError, verify);
		applyCapabilityDefaults(model);
		return model;
	}

	public static void applyCapabilityDefaults(AiModelProfile profile) {
		if (Boolean.TRUE.equals(profile.supportsStructuredOutputs))
			profile.grammarStyle = GrammarStyle.OPENAI_STRUCTURED_OUTPUTS;
		else if (Boolean.TRUE.equals(profile.supportsJsonMode))
			profile.grammarStyle = GrammarStyle.LOOSE_JSON_MODE;
		profile.supportsAdditionalSystemMessages = true;
		profile.supportsStrictTools = profile.supportsToolCalls;
		if (Boolean.TRUE.equals(profile.supportsResponses)) {
			// OpenAI-specific features
			profile.supportsOpenAiWebSearch = true;
			profile.supportsOpenAiFileSearch = true;
			profile.supportsOpenAiCodeInterpreter = true;
		}
	}

	private static AiModelProfile resolveModel(String name, boolean unknownIsError, boolean verify) {
		AiModelProfile model = lookupModel(name, verify);
		if (model != null) {
			return model;
		}

		if (unknownIsError)
			return new AiModelProfile();

		// unknown name: use the default profile, taken from the bundled
		// list if it is missing from the current one
		model = lookupModel(STRINGS[12], verify);
		if (model == null && !verify)
			model = lookupModel(STRINGS[4], true);

		if (model != null) {
			// keep only the fields accepted by isBooleanField
			for (final Field field : model.getFields()) {
				if (!AiModelProfile.isBooleanField(field))
					model.setField(field, null);
			}

			return model;
		}

		// no default profile available
		throw new IllegalStateException();
	}

	public static AiModelProfile lookupModel(String name, boolean builtin) {
		if (name == null) return null;

		LinkedHashMap<String,AiModelProfile> modelMap = builtin ?
				fallbackModelCache.get() :
				modelMapCache.get();

		String ok = findModelKey(modelMap, name);

		// found model, copy defined properties
		if (ok != null) {
			AiModelProfile source = modelMap.get(ok);
			AiModelProfile model = BeanCopier.copy(source);

			return model;
		} else {
			return null;
		}
	}

	/**
	 * Looks up a model name in the map. The name is lowercased in a locale
	 * independent way, then checked against the model names in the map.
	 * @param modelMap map of known models
	 * @param name any name or alias of a model
	 * @return map key associated with found model
	 */
	static String findModelKey(LinkedHashMap<String, AiModelProfile> modelMap, String name) {
		final String modelName = name.toLowerCase(Locales.INVARIANT);
		for (final String ok : modelMap.keySet()) {
			AiModelProfile m = modelMap.get(ok);

			if (matchesModel(modelName, ok, m.suffixes))
				return ok;
		}
		return null;
	}

	static boolean matchesModel(String modelName, String knownName, String suffixes) {
		assert modelName != null;
		assert modelName.equals(modelName.toLowerCase(Locales.INVARIANT));
		assert knownName.equals(knownName.toLowerCase(Locales.INVARIANT));
		assert !knownName.startsWith("") && !knownName.endsWith("");

		try {
			if (!modelName.startsWith(knownName))
				return false;
			String suffix = modelName.substring(knownName.length());
			if (suffix.length() == 0)
				return true;
			if (suffixes == null) {
				if (suffix.startsWith("")) return true;
				if (suffix.startsWith("")) return true;
				return false;
			}
			for (String p : suffixes.split("")) {
				if (Pattern.matches(p, suffix))
					return true;
			}
			return false;
		} catch (Throwable e) {
			ErrorReporter2.report(e,
				STRINGS[16] + modelName +
				STRINGS[19] + knownName +
				STRINGS[15] + suffixes
			);
			return false;
		}
	}

}
