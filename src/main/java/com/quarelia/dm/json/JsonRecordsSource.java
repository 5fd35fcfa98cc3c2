package com.quarelia.dm.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.CacheRegistry;
import com.quarelia.datamodel.NodePath;
import com.quarelia.datamodel.PresetJsonPath;
import com.quarelia.datamodel.PresetJsonReaderOptions;
import com.quarelia.datamodel.ReadResult;
import com.quarelia.datamodel.Viewport;
import com.quarelia.datamodel.ViewportLookup;
import com.quarelia.util.UniqueNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * The sets of records that a JSON document holds, as JSON reader settings,
 * the ones with the most records first: the JSON twin of datamodel's
 * RecordsSource. The items of each array are a candidate set of records
 * (a document that is one object is a set of one), and the values below
 * them are its fields. Paths are written as {@link NodePath} writes them,
 * with "*" for the items of an array.
 */
public final class JsonRecordsSource implements ReadResult<PresetJsonReaderOptions>, ViewportLookup {

	/** The items of an array that are looked at, as many as the XML twin reads. */
	private static final int MAX_RECORDS = 5000;

	/** The fields kept for one set of records, as in the XML twin. */
	private static final int MAX_FIELDS = 250;

	/** How often each path occurred. */
	private final Map<NodePath, Integer> counts = new HashMap<NodePath, Integer>();

	/** The first value seen at each value path. */
	private final Map<NodePath, String> samples = new HashMap<NodePath, String>();

	/** The sets of records, each with the value paths below its records. */
	private final Map<NodePath, Set<NodePath>> recordSets = new LinkedHashMap<NodePath, Set<NodePath>>();

	/** The items of an array that are looked at. */
	private final int maxRecords;

	private JsonRecordsSource(InputStream in) throws IOException {
		this(new ObjectMapper().readTree(in), MAX_RECORDS);
	}

	/** The sets of records of a document already read, looking at up to {@code maxRecords} items of each array. */
	JsonRecordsSource(final JsonNode root, final int maxRecords) {
		this.maxRecords = maxRecords;
		if (root == null) {
			return;
		}
		final List<NodePath> enclosing = new ArrayList<NodePath>();
		if (root.isObject()) {
			recordSets.put(NodePath.EMPTY, new LinkedHashSet<NodePath>());
			count(NodePath.EMPTY, null);
			enclosing.add(NodePath.EMPTY);
		}
		walk(root, new ArrayList<Object>(), enclosing);
	}

	/**
	 * Reads the document and closes the stream. Where it reads a file for the
	 * given settings, the result is kept in the cache of those settings.
	 */
	public static ReadResult<PresetJsonReaderOptions> open(final InputStream in, final boolean operateOnFile,
			final ReflectiveBean uniqueConfig) throws IOException {
		try {
			final ReadResult<PresetJsonReaderOptions> base = new JsonRecordsSource(in);
			return operateOnFile && uniqueConfig != null
					? CacheRegistry.INSTANCE.wrapWithCache(PresetJsonReaderOptions.class, uniqueConfig, base)
					: base;
		} finally {
			in.close();
		}
	}

	/** Counts the paths below {@code node}; {@code enclosing} are the record sets that it lies in. */
	private void walk(final JsonNode node, final List<Object> path, final List<NodePath> enclosing) {
		if (node.isArray()) {
			path.add(NodePath.SENTINEL);
			final NodePath items = new NodePath(path);
			if (!recordSets.containsKey(items)) {
				recordSets.put(items, new LinkedHashSet<NodePath>());
			}
			enclosing.add(items);
			int seen = 0;
			for (final JsonNode item : node) {
				if (seen++ >= maxRecords) {
					break;
				}
				count(items, item.isValueNode() ? item.asText() : null);
				if (item.isValueNode()) {
					addField(items, enclosing);
				} else {
					walk(item, path, enclosing);
				}
			}
			enclosing.remove(enclosing.size() - 1);
			path.remove(path.size() - 1);
		} else if (node.isObject()) {
			final Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
			while (fields.hasNext()) {
				final Map.Entry<String, JsonNode> field = fields.next();
				path.add(field.getKey());
				if (field.getValue().isValueNode()) {
					final NodePath value = new NodePath(path);
					count(value, field.getValue().asText());
					addField(value, enclosing);
				} else {
					walk(field.getValue(), path, enclosing);
				}
				path.remove(path.size() - 1);
			}
		}
	}

	private void count(final NodePath path, final String sample) {
		final Integer n = counts.get(path);
		counts.put(path, n == null ? 1 : n + 1);
		if (sample != null && !samples.containsKey(path)) {
			samples.put(path, sample);
		}
	}

	private void addField(final NodePath value, final List<NodePath> enclosing) {
		for (final NodePath set : enclosing) {
			final Set<NodePath> fields = recordSets.get(set);
			if (fields.size() < MAX_FIELDS) {
				fields.add(value);
			}
		}
	}

	/** The settings of the {@code limit} sets with the most records (and then fields). */
	@Override
	public List<PresetJsonReaderOptions> read(final int limit) {
		final List<PresetJsonReaderOptions> all = new ArrayList<PresetJsonReaderOptions>();
		for (final Map.Entry<NodePath, Set<NodePath>> set : recordSets.entrySet()) {
			if (!set.getValue().isEmpty()) {
				all.add(buildOptions(set.getKey(), set.getValue()));
			}
		}
		all.sort(Comparator.comparingDouble((PresetJsonReaderOptions o) -> o.estimatedNumberOfRecords)
				.thenComparingInt(o -> o.fieldsToCapture.size()).reversed());
		return all.size() > limit ? new ArrayList<PresetJsonReaderOptions>(all.subList(0, limit)) : all;
	}

	/**
	 * How the set of records at the path looks ({@link JsonRecordReader} scores it): x is the number of records, y
	 * the number of fields, and the label the first value seen there.
	 */
	@Override
	public Viewport viewportOf(final NodePath path) {
		final Integer count = counts.get(path);
		final Set<NodePath> fields = recordSets.get(path);
		return new Viewport(count == null ? 0 : count, fields == null ? 0 : fields.size(), 0, 0, samples.get(path));
	}

	/** The paths of the sets of records that have fields, the ones with the most records first. */
	Stream<NodePath> recordPaths() {
		final List<NodePath> paths = new ArrayList<NodePath>();
		for (final Map.Entry<NodePath, Set<NodePath>> set : recordSets.entrySet()) {
			if (!set.getValue().isEmpty()) {
				paths.add(set.getKey());
			}
		}
		paths.sort(Comparator.comparingInt((NodePath p) -> counts.get(p)).reversed());
		return paths.stream();
	}

	/** The settings of the sets of records at the paths. */
	List<PresetJsonReaderOptions> buildOptions(final List<NodePath> levels) {
		final List<PresetJsonReaderOptions> result = new ArrayList<PresetJsonReaderOptions>();
		for (final NodePath level : levels) {
			final Set<NodePath> fields = recordSets.get(level);
			result.add(buildOptions(level, fields == null ? new LinkedHashSet<NodePath>() : fields));
		}
		return result;
	}

	private PresetJsonReaderOptions buildOptions(final NodePath level, final Set<NodePath> fields) {
		final PresetJsonReaderOptions options = new PresetJsonReaderOptions();
		options.recordPath = level.formatAnnotated();
		options.presetOptions.preset = options.recordPath;
		options.presetOptions.lastSuccessfullyAppliedPreset = options.recordPath;
		options.estimatedNumberOfRecords = counts.containsKey(level) ? counts.get(level) : 0;
		options.fieldsToCapture.clear();
		final Set<String> usedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (final NodePath field : fields) {
			final String fieldPath = field.formatAnnotated();
			final String key = fieldName(fieldPath, options.recordPath, usedNames);
			usedNames.add(key);
			final PresetJsonPath f = new PresetJsonPath(key, fieldPath);
			f.estimatedNumberOfRecords = counts.get(field);
			f.fieldValueSample = samples.get(field);
			options.fieldsToCapture.add(f);
		}
		return options;
	}

	/** The field's path below the record path, made unique among the names used (as the XML twin names them). */
	private static String fieldName(final String fieldPath, final String recordPath, final Set<String> usedNames) {
		String name = fieldPath;
		if (fieldPath.startsWith(recordPath) && fieldPath.length() > recordPath.length()) {
			name = fieldPath.substring(recordPath.length());
			while (name.startsWith("/")) {
				name = name.substring(1);
			}
		}
		if (name.isEmpty()) {
			name = fieldPath;
		}
		return UniqueNames.unique(name, usedNames);
	}
}
