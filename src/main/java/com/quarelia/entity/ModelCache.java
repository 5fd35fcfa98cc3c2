/*
 * Loads project models lazily and keeps one per key in a shared concurrent map, reached through
 * the static instance. On a cache miss, getModel reads the key's resource through an editor, takes
 * the stored model from the document root, attaches locale settings, and caches a copy. A key with
 * no resource gets a new report store instead. Checked failures from loading leave the map's
 * lambda unwrapped through sneakyThrow.
 */
package com.quarelia.entity;

import com.quarelia.AppState;
import com.quarelia.ModelKey;
import com.quarelia.ProjectModel3;
import com.quarelia.StoredModelSetting;
import com.quarelia.StreamAdapter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Map;

public class ModelCache {

	private static final String[] literals;

	public static ModelCache instance;

	static {

		// the literals are stored XOR-encoded as length-prefixed chunks
		final String packed = "";
		final int packedLength = packed.length();
		final int[] cycle = { 98, 100, 19, 76, 48, 4, 84 };
		final String[] decoded = new String[2];
		// Number of chunks decoded so far, which is also the next free slot in decoded.
		int count = 0;
		char chunkLength = '\u0011';
		// Starts at -1 so that the increment at the top of the loop lands on index 0 for the first
		// chunk, which has no length character in front of it.
		int pos = -1;

		if (packed.length() != 0) while (true) {

			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with a key that repeats every seven positions within the
				// chunk.
				chars[index] = (char) (chars[index] ^ (103 ^ cycle[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			// Moves past the chunk so pos points at the next chunk's length character, which the
			// increment at the top of the next pass skips.
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);

		}

		literals = decoded;
		instance = new ModelCache();

	}

	public ProjectModel3 getModel(ModelKey key) {

		return modelCache.computeIfAbsent(key, k -> {

			try {
				Resource resource = k.getResource();
				if (resource == null) {
					// A key without a resource is cached with a new report store instead of a
					// loaded model.
					return InstantDashboardHelper.createReportStore();
				}
				ProjectModel3 model = ModelCache.loadModel(resource);
				if (model != null) {
					// The map holds a copy rather than the object that loadModel returned.
					model = BeanUtils3.copy(model);
				} else {
					throw new IllegalStateException(literals[0]);
				}

				return model;
			} catch (Throwable e) {
				// Rethrows the original Throwable without wrapping, so callers can receive
				// IOException or LocalizedException2 even though getModel declares neither.
				throw sneakyThrow(e);
			}
		});
	}

	private static ProjectModel3 loadModel(Resource resource) throws IOException, LocalizedException2 {
		EditorFactory editor = null;
		try {
			editor = EditorFactory.open(null, new StreamAdapter(resource));

			// A root value that is not a StoredModelSetting ends in a ClassCastException.
			StoredModelSetting appState = (StoredModelSetting) editor.getDocument().getRoot().getValue();
			if (appState == null) {
				// A null result makes getModel throw IllegalStateException.
				return null;
			}
			appState.storedModel.localisation = LocaleSettingsFactory.createSettings(editor.getLocalisation());
			return appState.storedModel;

		} catch (IOException e) {
			e.printStackTrace();
			// Only IOException is turned into a LocalizedException2 that names the resource; other
			// exceptions pass through unchanged.
			throw new LocalizedException2(literals[1] + resource + "");
		} finally {
			// The null check covers the case where open itself failed.
			if (editor != null) {
				editor.close();
			}
		}
	}

	// rethrows checked exceptions from inside the cache lambda without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * ModelKey equality decides whether a cached model is reused.
	 */
	final private Map<ModelKey, ProjectModel3> modelCache = new StrictConcurrentHashMap<>();

	private ModelCache() {
		super();
	}
}
