package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.CommunityAssignments;
import com.quarelia.datamodel.DataSourceProvider;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.HierarchicalTopicModellingOptions;
import com.quarelia.datamodel.NgramClusterer;
import com.quarelia.datamodel.NodeRegistry;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.PageCursor;
import com.quarelia.datamodel.PairCountMap;
import com.quarelia.datamodel.PairExporter;
import com.quarelia.datamodel.ReportSettings;
import com.quarelia.datamodel.TableExporter;
import com.quarelia.datamodel.TermLimit;
import com.quarelia.datamodel.TermWeightIndex;
import com.quarelia.datamodel.TokenFilter;
import com.quarelia.datamodel.Tokeniser;
import com.quarelia.datamodel.TopicLabelSchema;
import com.quarelia.datamodel.TopicMerger;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The runner of a hierarchical topic modelling block ({@link HierarchicalTopicModellingType}): the text fields of the
 * documents (input 0) are cut into terms of the chosen n-gram sizes (without the stopwords of the stopwords field of
 * input 1), the terms that occur together in a document are counted, and {@link NgramClusterer} divides them into a
 * hierarchy of topics. The outputs are the categorised documents ({@link RowWriter}), the topics
 * ({@link TableExporter}), the terms of each topic and the network of linked terms ({@link PairExporter}).
 */
class TopicQueryRunner extends AbstractQueryRunner<HierarchicalTopicModellingOptions> {

	/** The number of terms the topics hold together where the options set no custom term limit. */
	private static final int NORMAL_TERM_LIMIT = 1000;

	TopicQueryRunner(ExecutionContext2 context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, final Grid resolution, final TaskNode task) throws Exception {
		final HierarchicalTopicModellingOptions options = sourceContext.getOptions2();
		final FormatSettings format = sourceContext.getClock();
		final Locale locale = format.locale;
		final NodeRegistry registry = new NodeRegistry();
		final Tokeniser tokeniser = new Tokeniser(settings(options, locale, readStopwords(options, resolution)), registry);

		// count the terms that occur together in a document, and the documents of each term
		final PairCountMap pairs = new PairCountMap();
		final Map<Integer, Long> termDocuments = new HashMap<>();
		List<FieldMeta> documentFields = null;
		final DataSourceProvider documents = openDocuments(options, resolution, tokeniser, task, format);
		for (TermWeightIndex page = documents.getSourceIterator(); page != null; page = documents.getSourceIterator()) {
			if (documentFields == null) {
				documentFields = page.getSources();
			}
			for (Map<Integer, Integer> weights : page.computeAllTermWeights(false)) {
				pairs.addAllPairs(weights.keySet());
				weights.keySet().forEach(term -> termDocuments.merge(term, 1L, Long::sum));
			}
			documents.close();
		}
		if (documentFields == null) {
			return null;
		}

		final TopicMerger topics = new NgramClusterer(locale, registry, termLimit(options), false)
				.cluster(pairs, new CommunityAssignments(locale), options.minTermCount, task);

		// the categorised documents first: they count the documents of each topic and find its best document
		final Map<TermNode, Pair3<Double, String>> bestDocuments = new HashMap<>();
		final Output2 categorised = outputs.get(HierarchicalTopicModellingType.topicParent.name);
		if (categorised != null) {
			RowWriter.exportRows(documentFields, openDocuments(options, resolution, tokeniser, task, format), topics, registry, options,
					options.includeTopicHierarchies, new AtomicLong(), bestDocuments, categorised, false);
		}
		final Output2 topicTable = outputs.get(HierarchicalTopicModellingType.topicId.name);
		if (topicTable != null) {
			TableExporter.exportTable(topics, registry, options.includeTopicHierarchies, bestDocuments, topicTable);
		}
		final Output2 terms = outputs.get(HierarchicalTopicModellingType.tier.name);
		if (terms != null) {
			writeTerms(topics, registry, termDocuments, terms);
		}
		final Output2 network = outputs.get(HierarchicalTopicModellingType.topicLevel.name);
		if (network != null) {
			PairExporter.exportPairReport(locale, topics, registry, pairs, network);
		}
		return null;
	}

	private DataSourceProvider openDocuments(HierarchicalTopicModellingOptions options, Grid resolution, Tokeniser tokeniser, TaskNode task,
			FormatSettings format) throws Exception {
		return new DataSourceProvider(sourceContext.fields.describeInput(0, true), sourceContext.fields.getChunkProviderForInput(0), resolution,
				options.fieldNames, tokeniser, true, task, format);
	}

	/** The words of the stopwords field of the second input, lower case; none where the options name no such field. */
	private Set<String> readStopwords(HierarchicalTopicModellingOptions options, Grid resolution) throws Exception {
		final Set<String> stopwords = new HashSet<>();
		if (options.stopwordsField == null || sourceContext.getInputs().size() < 2 || sourceContext.getInput(1) == null) {
			return stopwords;
		}
		final PageCursor source = sourceContext.fields.createChunkSource(1, resolution);
		for (DataTable page = source.nextPage(); page != null; page = source.nextPage()) {
			final List<FieldMeta> fields = page.getColumns();
			final int field = IntStream.range(0, fields.size())
					.filter(i -> options.stopwordsField.equals(fields.get(i).name)).findFirst().orElse(-1);
			if (field < 0) {
				break;
			}
			for (int row = 0; row < page.getColumnCount(); row++) {
				final Object word = page.getColumnValues(row).get(field);
				if (word != null) {
					stopwords.add(word.toString().toLowerCase());
				}
			}
			source.advance();
		}
		return stopwords;
	}

	/** The tokeniser's settings: grams of one word up to the n-gram size, terms of the minimum length, the entities removed. */
	private static ReportSettings settings(HierarchicalTopicModellingOptions options, Locale locale, Set<String> stopwords) {
		final List<Integer> gramSizes = IntStream.rangeClosed(1, options.ngrams.ordinal() + 1).boxed().collect(Collectors.toList());
		final List<TokenFilter> filters = options.restrictions != null ? options.restrictions : new ArrayList<>();
		return new ReportSettings(locale, gramSizes, options.minTermLength, stopwords, filters, null, false, true,
				!filters.contains(TokenFilter.NUMBER));
	}

	private static int termLimit(HierarchicalTopicModellingOptions options) {
		return options.termLimit == TermLimit.CUSTOM && options.customTermLimit != null ? options.customTermLimit : NORMAL_TERM_LIMIT;
	}

	/** One row per term of each topic: top terms, then secondary terms, with their weights and the topic and its parent. */
	private static void writeTerms(TopicMerger topics, NodeRegistry registry, Map<Integer, Long> termDocuments, Output2 out) throws Exception {
		out.setRecords(TopicLabelSchema.columnDefinitions(2));
		for (TermNode topic : topics.getNodes()) {
			if (topic.isRoot) {
				continue;
			}
			final String parent = topic.getParent() == null || topic.getParent().isRoot ? null : topic.getParent().getLabel();
			for (String type : Arrays.asList(HierarchicalTopicModellingType.topTerm, HierarchicalTopicModellingType.secondaryTerm)) {
				final boolean top = type.equals(HierarchicalTopicModellingType.topTerm);
				for (Integer term : top ? topic.getPrimaryTermIds() : topic.getSecondaryTermIds()) {
					final Double weight = (top ? topic.primaryTerms : topic.secondaryTerms).weights.get(term);
					final Double absolute = topic.community.weights.get(term);
					out.addRow(Arrays.asList(registry.getNodeName(term), type, weight, absolute, termDocuments.get(term), topic.getLabel(), parent));
				}
			}
		}
		out.close();
	}
}
