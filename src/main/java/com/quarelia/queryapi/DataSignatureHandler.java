/*
 * Resolves query source nodes for a data-signature source. A default query source is delegated to
 * the signature source, while an inline data source is turned into a table query over its rows.
 * accepts decides which sets of input edges this resolver handles, and findSignature maps each
 * edge to the signature source or to null for inline data. That mapping drives the status, data
 * key, initial signature and change check, so inline edges fall back to defaults or make a
 * signature impossible.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

@SupportedClasses({ TableQuery3.class, Progress.class })
public final class DataSignatureHandler extends NodeResolver<SourceNode> {

	private final DataSignatureSource signatureSource;
	private final Optional<String> name;
	private static final String[] MESSAGES;

	// decodes the message table
	static {
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int length = 26;
		int start = 0;
		if (!packed.isEmpty()) while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 51;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 77;
					break;
				}
				chars[index] = (char) (chars[index] ^ (10 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				break;
			length = packed.charAt(start);
			start++;
		}
		MESSAGES = decoded;
	}

	// Wraps a bare criterion as the signature source and leaves the name empty, so
	// getInitialSignature always returns null for handlers built this way. When no Bean instance
	// exists it also sets the resolver mode.
	public static DataSignatureHandler create(QueryContext3 queryContext, Criterion signatureSource) {
		DataSignatureHandler handler = new DataSignatureHandler(queryContext, Optional.empty(),
				new CriterionWrapper(Objects.requireNonNull(signatureSource)));
		if (Bean.getInstance() == null)
			NodeResolver.setMode("");
		return handler;
	}

	public static DataSignatureHandler create(QueryContext3 queryContext, Optional<String> name, DataSignatureSource signatureSource) {
		return new DataSignatureHandler(queryContext, name, signatureSource);
	}

	private DataSignatureHandler(QueryContext3 queryContext, Optional<String> name, DataSignatureSource signatureSource) {
		super(queryContext);
		this.name = Objects.requireNonNull(name);
		this.signatureSource = Objects.requireNonNull(signatureSource);
	}

	@Override
	public List<Class<? extends SourceNode>> getSupportedTypes() {
		// A new list is built on each call, so callers may change it freely.
		List<Class<? extends SourceNode>> list = new ArrayList<>();
		list.add(DefaultQuerySource.class);
		list.add(InlineDataQuerySource.class);
		return list;
	}

	@Override
	public SourceExpander expand(SourceNode inputEdge, TraceNode tracer) {
		// Only default sources are expanded; inline data sources throw here like any other type.
		if (inputEdge instanceof DefaultQuerySource)
			return signatureSource.getExpander();
		else
			throw new IllegalArgumentException(MESSAGES[0] + inputEdge);
	}

	/**
	 * @return the criterion of the signature source for a default source, or a
	 *         table query over the inline data
	 */
	@Override
	protected Criterion getSource(SourceNode source) throws QueryException3 {
		if (source instanceof DefaultQuerySource)
			return signatureSource instanceof DataSignatureSource ? signatureSource.createCriterion(source) : null;
		else if (source instanceof InlineDataQuerySource)
			return createTableSource((InlineDataQuerySource) source);
		else
			throw new IllegalArgumentException(MESSAGES[0] + source);
	}

	@Override
	public boolean accepts(Collection<SourceNode> inputEdges) {
		// An empty collection, or one holding only inline sources, is refused: at least one
		// default source is required. For example, [default, inline] is accepted, [inline] is not,
		// and any other node type refuses the whole set.
		if (!inputEdges.stream().anyMatch(e -> e instanceof DefaultQuerySource))
			return false;
		return inputEdges.stream().allMatch(e -> {
			if (e instanceof DefaultQuerySource)
				return true;
			else if (e instanceof InlineDataQuerySource)
				return true;
			else
				return false;
		});
	}

	private static Criterion createTableSource(InlineDataQuerySource dataSource) {
		// Builds a data table from the inline table output using the system format settings,
		// taking each column's name and type from the schema fields. The table is paired with the
		// schema's field list and a fresh progress monitor carrying a Progress.
		TableQueryOutput data = dataSource.table;
		FormatSettings config = FormatSettings.system();
		ProgressMonitor progress = new ProgressMonitor<>();
		progress.additional = new Progress();
		DataTable table = QueryHelper.createQuery(config, data.schema.fields, SchemaField::getName, SchemaField::getType,
				data);
		FieldList fields = data.schema.toQuery();
		return new TableQuery3(fields, table, progress);
	}

	// Validates the criterion the signature source builds for the shared default source instance;
	// any QueryException3 propagates to the caller.
	public void validate() throws QueryException3 {
		if (signatureSource instanceof DataSignatureSource)
			signatureSource.createCriterion(DefaultQuerySource.INSTANCE).validate();
	}

	@Override
	protected PairMatcher getStatus(SourceNode source) {
		DataSignatureSource range = findSignature(source);
		// Inline sources have no signature source, so they get PairMatcher.DEFAULT.
		return range == null ? PairMatcher.DEFAULT : range.getOutputSource();
	}

	@Override
	public RegistryItem getInitialSignature(Collection<SourceNode> inputEdges,
			Map<SourceNode, QueryNode> references, TraceNode tracer) {
		// Without a name no signature can be registered, which is always the case for handlers
		// built from a bare criterion.
		if (!this.name.isPresent())
			return null;

		// Collectors.toSet gives a HashSet, which accepts null, so an inline edge leaves a null
		// entry that the next check detects.
		Set<DataSignatureSource> collect = inputEdges.stream().map(e -> findSignature(e)).collect(Collectors.toSet());

		// Any inline edge makes the whole signature unavailable.
		if (collect.contains(null))
			return null;

		if (collect.stream().anyMatch(e -> !e.getTarget().isPresent()))
			return null;

		// A Set is used, so edges sharing one signature source contribute its target once.
		Set<PredicateValue> eval = collect.stream().map(e -> (PredicateValue) e.getTarget().get())
				.collect(Collectors.toSet());

		return new RegistryItem(name.get(), eval, references);
	}

	// The default source maps to the signature source and inline data maps to null; any other node
	// type throws.
	private DataSignatureSource findSignature(SourceNode inputEdge) {
		if (inputEdge instanceof DefaultQuerySource)
			if (signatureSource instanceof DataSignatureSource)
				return signatureSource;
			else
				return null;
		else if (inputEdge instanceof InlineDataQuerySource)
			return null;
		else
			throw new IllegalArgumentException(MESSAGES[1] + inputEdge);
	}

	@Override
	public boolean hasQueryApiDataSignatureChanged(Collection<SourceNode> inputEdges, TraceNode tracer) {
		// When no current signature exists, the handler reports no change without asking the
		// signature sources.
		RegistryItem signature = this.getCurrentSignature(inputEdges, tracer);

		if (signature == null)
			return false;

		List<DataSignatureSource> collect = inputEdges.stream().map(e -> findSignature(e)).collect(Collectors.toList());
		return collect.stream().anyMatch(e -> e.hasChanged());
	}

	@Override
	public QueryResolver getDataKey(SourceNode inputEdge) {
		DataSignatureSource findSignature = findSignature(inputEdge);
		// Inline edges have no signature source and use the inherited data key.
		return findSignature == null ? super.getDataKey(inputEdge) : findSignature.getDataSource();
	}

}
