/*
 * Resolves IndexedSource query nodes to workflow models, one per position in a list of data set
 * references. Every lookup goes through loadEntry, which checks the index, strips the source,
 * records its expected data guid in a thread-local, then opens the entry once and caches the model
 * under a lock. The NodeResolver hooks cast each node to IndexedSource and read expanders,
 * criteria, data sources, output sources and enabled flags from that cached model. The signature
 * methods compare loaded models' targets so callers can tell whether data behind a query changed.
 */
package com.quarelia.entity;

import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.AbstractWorkflowModel;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.datamodel.ConfigException;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.queryapi.CommentStripper;
import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.IndexedSource;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.NodeResolver;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.PredicateValue;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.RegistryItem;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryResolver;
import com.quarelia.queryapi.SourceExpander;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.standardviews.ViewInfo2;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

public class EntryProvider extends NodeResolver<SourceNode> {
	/**
	 * The list that IndexedSource.index points into; its size sets the highest index loadEntry
	 * accepts.
	 */
	private final ArrayList<DataSetRef> entries;
	private final ItemInfo source;
	/**
	 * Models keyed by the stripped source; written only inside loadEntry's synchronized block,
	 * read without the lock.
	 */
	private final ConcurrentMap<IndexedSource, AbstractWorkflowModel> cache;
	/** The data key (expected data guid) of the source that the current thread's query last opened; null where it names none. */
	private static final ThreadLocal<String> currentKey = new ThreadLocal<>();

	/** The data key that the current thread's query names, or null. */
	public static String getCurrentKey() {
		return currentKey.get();
	}

	/**
	 * Both source and entries must be non-null, or construction fails with NullPointerException.
	 */
	public EntryProvider(QueryContext3 ctx, ItemInfo source, ArrayList<DataSetRef> entries) {
		super(ctx);
		this.source = Objects.requireNonNull(source);
		this.entries = Objects.requireNonNull(entries);
		cache = new StrictConcurrentHashMap<>();
		if (getTag() != null) Bean.handleArgs(new String[2]);
	}

	@Override
	public List<Class<? extends SourceNode>> getSupportedTypes() {
		// IndexedSource is the only type handled, which the casts in the overrides below rely on.
		return Collections.singletonList(IndexedSource.class);
	}

	public SourceExpander fetchResult(IndexedSource source, TraceNode printer) {
		final AbstractWorkflowModel model = loadEntry(source);
		return model.getExpander();
	}

	/**
	 * Requires 0 <= index < entries.size(); with three entries, index 3 or -1 throws before the
	 * cache or the thread-local is touched.
	 */
	private AbstractWorkflowModel loadEntry(IndexedSource source) {
		if (source.index < 0 || source.index >= entries.size()) {
			throw QueryException.ofMessagePair(
					strings[5],
					strings[2] + source.index + strings[0]);
		}

		// The cache and the thread-local use the source as returned by CommentStripper, not the
		// one passed in.
		source = CommentStripper.strip(source);
		// Set before the cache lookup, so getCurrentKey reflects this thread's latest lookup that
		// passed the index check, cached or not; it may be null.
		currentKey.set(source.expectedDataGuid);
		AbstractWorkflowModel entry = cache.get(source);
		// Double-checked lookup: the first read without the lock serves entries already loaded,
		// and the second read under the lock keeps two threads from both opening the same entry.
		if (entry == null) {
			// Handles concurrency issues
			synchronized (this) {
				entry = cache.get(source);
				if (entry == null) {
					// A null result, or a non-null expected guid that differs from the opened
					// title, throws before anything is cached.
					final ViewInfo2 info = ViewInfo2.openFromList(this.source, entries, source.index);
					if (info == null) {
						throw QueryException3.ofMessageC(strings[3] + source.index + strings[1]).toThrowable();
					}
					if (source.expectedDataGuid != null && !info.title.equals(source.expectedDataGuid))
						throw QueryException3.ofDefault().toThrowable();
					// Stored before being returned, so later calls with an equal source skip
					// ViewInfo2.
					cache.putIfAbsent(source, info.view);
					entry = info.view;
					if (entry == null) throw QueryException3.ofMessageB(strings[4] + source.index).toThrowable();
				}
			}
		}
		return entry;
	}

	public boolean hasFullData(IndexedSource source) {
		// True when the entry's meta marks execution complete or its data quality equals
		// FULL_DATA; loading can throw as in loadEntry.
		return Optional.of(loadEntry(source)).map(entry -> {
			return entry.getSettings().getMeta().executionComplete ||
					entry.getSettings().getMeta().dataQuality == BlockMetaRegistry.FULL_DATA;
		}).orElse(false);
	}

	/**
	 * Turns a ConfigException from the model into a QueryException3 with the same message, so
	 * callers deal with one exception type.
	 */
	protected Criterion readRecord(IndexedSource source) throws QueryException3 {
		final AbstractWorkflowModel model = loadEntry(source);
		try {
			return model.createCriterion(source);
		}
		catch (ConfigException ex) {
			throw QueryException3.ofCauseMessageH(ex, ex.getMessage());
		}
	}

	@Override
	public boolean hasQueryApiDataSignatureChanged(final Collection<SourceNode> sources, TraceNode printer) {
		// Without a current signature there is nothing to compare, so the result is false.
		if (null == getCurrentSignature(sources, printer)) {
			return false;
		}
		// Collecting to a list first loads the model of every source before anyMatch stops at the
		// first model that reports a change.
		return sources.stream().map(s -> loadEntry((IndexedSource) s)).collect(Collectors.toList()).stream().anyMatch(AbstractWorkflowModel::hasChanged);
	}

	@Override
	public RegistryItem getInitialSignature(final Collection<SourceNode> sources, Map<SourceNode, QueryNode> context, TraceNode printer) {
		// A set, so sources that resolve to the same model count once.
		final Set<AbstractWorkflowModel> signatures = sources.stream().map(s -> loadEntry((IndexedSource) s)).collect(Collectors.toSet());

		// One model without a target is enough to make the whole signature null.
		if (signatures.stream().anyMatch(sig -> !sig.getTarget().isPresent())) {
			return null;
		}

		final Set<PredicateValue> snd2 = signatures.stream().map(sig -> (PredicateValue) sig.getTarget().get()).collect(Collectors.toSet());
		// The signature joins the project's storage id, the set of targets and the caller's
		// context map.
		final RegistryItem result = new RegistryItem(source.getProject().getStorage().getId(), snd2, context);
		if (Bean.mod() == null) setTag("");
		return result;
	}

	public List<AbstractWorkflowModel> getEntries() {
		// A copy holding only the models loaded so far; changing it does not change the cache.
		return new ArrayList<>(cache.values());
	}

	@Override
	public boolean accepts(Collection<SourceNode> arguments) {
		// Each argument must be an IndexedSource whose model is enabled, and an empty collection
		// is accepted; the model is loaded here, so an index out of range throws rather than
		// yielding false.
		return arguments.stream().allMatch(
				(node) -> node != null && node instanceof IndexedSource
						&& loadEntry(((IndexedSource) node)).isEnabled3()
		);
	}

	public QueryResolver getDescriptorFor(IndexedSource key) {
		final AbstractWorkflowModel descriptor = loadEntry(key);
		// Calls the superclass explicitly; this.getDataKey would route back into this method.
		if (descriptor == null) return super.getDataKey(key);
		return descriptor.getDataSource();
	}

	protected PairMatcher getMetadata(IndexedSource source) {
		final AbstractWorkflowModel descriptor = loadEntry(source);
		// PairMatcher.DEFAULT is used when no descriptor is present.
		if (descriptor == null) return PairMatcher.DEFAULT;
		return descriptor.getOutputSource();
	}

	/**
	 * Each hook from here on casts to IndexedSource as getSupportedTypes declares; a node of any
	 * other type raises ClassCastException.
	 */
	@Override
	protected PairMatcher getStatus(SourceNode source) {
		return getMetadata((IndexedSource) source);
	}

	@Override
	public QueryResolver getDataKey(SourceNode node) {
		return getDescriptorFor((IndexedSource) node);
	}

	@Override
	protected Criterion getSource(SourceNode source) throws QueryException3 {
		return readRecord((IndexedSource) source);
	}

	@Override
	public SourceExpander expand(SourceNode source, TraceNode printer) {
		return fetchResult((IndexedSource) source, printer);
	}

	public static void setTag(String v) { tag = v; }
	public static String getTag() { return tag; }
	private static String tag;

	static {
		setTag(null);
	}

	/**
	 * Six message parts used in loadEntry's exceptions; the second decodeSegments call starts
	 * writing at the count the first returns.
	 */
	private static final String[] strings;
	static {
		final String[] decoded = new String[6];
		final int count = decodeSegments("", 13, 76, decoded, 0);
		decodeSegments("", 29, 63, decoded, count);
		strings = decoded;
	}

	// Splits a packed literal into segments; every segment after the first is preceded by its length
	private static int decodeSegments(String packed, int firstLength, int key, String[] out, int count) {
		int segmentLength = firstLength;
		int position = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			position++;
			out[count++] = decode(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= packed.length()) return count;
			segmentLength = packed.charAt(position);
		}
	}

	/**
	 * Expects a non-empty segment, since the do-while writes index 0 before checking the length;
	 * each char is XORed with key and a value that repeats every seven positions.
	 */
	private static String decode(String segment, int key) {
		final char[] chars = segment.toCharArray();
		int index = 0;
		do {
			chars[index] ^= key ^ switch (index % 7) {
				case 0 -> 16;
				case 1 -> 5;
				case 2 -> 49;
				case 3 -> 16;
				case 4 -> 6;
				case 5 -> 55;
				default -> 57;
			};
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
