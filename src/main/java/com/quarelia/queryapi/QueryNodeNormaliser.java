/*
 * Validates a query tree and works out, from the leaves up, the field list each node outputs. run
 * times the work under a child trace node and logs either the duration or the error.
 * validateAndNormaliseQueryNode applies defaults, renames sequence grouping ids that clash between
 * queries, and checks the tree. It then has a ConditionMapper call resolveLeaf on source nodes and
 * resolveUnary, resolveMulti or resolveBinary on each operation, passing the operation its
 * children's results. Each operation is validated against its inputs before its output fields are
 * built, and the whole tree is checked once more at the end.
 */
package com.quarelia.queryapi;

import com.google.common.base.Stopwatch;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.WrappedException;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * <p>Resolves a {@link QueryNode} tree, validating and passing results
 * back up the tree from the leaf nodes to the root.
 * 
 * <p>Results are the {@link FieldList}s that nodes output.
 */
public class QueryNodeNormaliser {

	/**
	 * Message prefixes and map keys used by the methods below, filled once by the static block and
	 * read by fixed index.
	 */
	private static final String[] decoded;

	static {
		String[] strings = new String[10];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0012';
		int pos = -1;
		int keyBase = 83;
		boolean secondPart = false;
		// Reads the block chunk by chunk: the character after each chunk gives the next chunk's
		// length, and each character is XORed with keyBase combined with a mask that cycles
		// through seven values by position.
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 69;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 63;
						break;
					default:
						mask = 108;
						break;
				}
				chars[j] = (char) (chars[j] ^ (keyBase ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The remaining strings come from a second encoded block with its own key
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0010';
			pos = -1;
			keyBase = 47;
			secondPart = true;
		}
		decoded = strings;
	}

	public ResolvedQuery validateAndNormaliseQueryNode(QueryNode root, NodeResolver resolver, TraceNode traceNode) {
		boolean enforcing = ResolvedQuery.isUninitialized();
		String comment = root.comment;
		// prepare changes root in place and returns the same object, so newRoot and root are one
		// tree; validation failures come out as QueryException carrying the root's comment.
		QueryNode newRoot = prepare(root, comment);

		FilterEvaluator filterEvaluator = resolver.getFilterEvaluator();

		// ConditionMapper calls these handlers from the leaves up, giving each operation the
		// ResolvedQuery of its child, its list of children, or its left and right inputs; the five
		// single-input operation types all share resolveUnary.
		ResolvedQuery finalResult = new ConditionMapper<ResolvedQuery>(
				leaf -> resolveLeaf(resolver, leaf, comment),
				(query, child) -> resolveUnary(query, child, comment, filterEvaluator),
				(filter, child) -> resolveUnary(filter, child, comment, filterEvaluator),
				(group, child) -> resolveUnary(group, child, comment, filterEvaluator),
				(sort, child) -> resolveUnary(sort, child, comment, filterEvaluator),
				(aggregate, child) -> resolveUnary(aggregate, child, comment, filterEvaluator),
				(union, children) -> resolveMulti(union, children, comment, filterEvaluator),
				(condition, left, right) -> resolveBinary(condition, left, right, comment, filterEvaluator)
		).mapNode(newRoot);

		try {
			// Runs the same checkQuery again, now that every operation has been bound to its input
			// fields during mapping.
			checkValid(newRoot, comment);
			if (!enforcing) {
				Bean.record(new String[2]);
			}
			return finalResult;
		} catch (IllegalStateException ise) {
			throw passThrough(ise);
		}
	}

	/**
	 * Defaults are applied first so that the duplicate-id pass and checkQuery both see the
	 * completed beans.
	 */
	private QueryNode prepare(QueryNode root, String comment) {
		root.getBeanInfo().applyDefaults(root);

		resolveLocalDuplicateIds(root);

		try {
			QueryValidation.checkQuery(root);
		} catch (ValidatingRestException ex) {
			throw QueryException.ofBeanField(ex, comment);
		}
		return root;
	}

	/**
	 * The first pass collects the sequence grouping ids of every query in the tree, and returns
	 * early when there are none. The second pass works per query: a sequence id repeated within
	 * one query throws QueryException, and an id already claimed by a query handled earlier is
	 * renamed. For example, if two queries both use sequence id "s", the first one handled keeps
	 * "s" and the second gets a name made unique against usedIds.
	 */
	private void resolveLocalDuplicateIds(QueryNode root) {
		Set<Object> usedIds = new HashSet<>();
		try {
			new VisitorChain().setSecondHandler(
					(query) -> {
						query.groupings.stream()
								.filter(Grouping::isSequence)
								.forEach(grouping -> usedIds.add(grouping.id));
					})
					.visit(root);
			if (usedIds.isEmpty()) {
				return;
			}
		} catch (IllegalStateException ise) {
			throw passThrough(ise);
		}
		Set<Object> badIds = new HashSet<>();
		QueryNodeMapper.newBuilder()
				.withResultHandler((query) -> {
					boolean status = ResolvedQuery.isUninitialized();
					Set<Object> seenIds = new HashSet<>();
					boolean uninitialized = status;
					query.groupings.stream()
							.filter(Grouping::isSequence)
							.forEach((grouping) -> {
								try {
									if (!seenIds.add(grouping.id)) {
										throw QueryException.ofMessagePair(decoded[7] + grouping.id + decoded[2],
												JsonBinder.plainCopy.toJson(query));
									}
								} catch (IllegalStateException ise) {
									throw passThrough(ise);
								}
							});
					for (Object id : seenIds) {
						if (!badIds.add(id)) {
							// The new id goes into both sets, so no later query can be given it or
							// keep it.
							Object escapedId = uniqueId(id, usedIds);
							usedIds.add(escapedId);
							badIds.add(escapedId);
							query.groupings.stream()
									.filter((grouping) -> {
										try {
											return grouping.isSequence() && Objects.equals(id, grouping.id);
										} catch (IllegalStateException ise) {
											throw passThrough(ise);
										}
									})
									.forEach((grouping) -> grouping.id = escapedId);
							// References are renamed along with the groupings, so
							// CONTEXTUAL_FROM_SEQUENCE groupings and contextual measures still
							// point at the renamed sequence.
							query.groupings.stream()
									.filter((grouping) -> {
										try {
											return grouping.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE && Objects.equals(id, grouping.sequenceId);
										} catch (IllegalStateException ise) {
											throw passThrough(ise);
										}
									})
									.forEach((grouping) -> grouping.sequenceId = escapedId);
							query.measures.stream()
									.filter((measure) -> {
										try {
											return measure.isContextual() && Objects.equals(id, measure.sequenceId);
										} catch (IllegalStateException ise) {
											throw passThrough(ise);
										}
									})
									.forEach((measure) -> measure.sequenceId = escapedId);
						}
						if (!uninitialized) {
							break;
						}
					}
					return query;
				}).build()
				.transform(root);
	}

	/**
	 * Turns every id into a string: null becomes a fixed name, and a number gets a fixed prefix.
	 * Any other non-string type throws IllegalStateException. Only the string entries of usedIds
	 * are passed to TextUtil.makeUnique as names to avoid.
	 */
	private Object uniqueId(Object id, Set<Object> usedIds) {
		boolean status = ResolvedQuery.isUninitialized();
		if (id == null) {
			id = decoded[5];
		} else if (id instanceof Number) {
			id = decoded[6] + id;
		}
		if (!(id instanceof String)) {
			throw new IllegalStateException(decoded[8] + id.getClass());
		}
		Set<String> xids = new HashSet<>();
		usedIds.stream()
				.filter((usedId) -> usedId instanceof String)
				.forEach((usedId) -> xids.add((String) usedId));
		return TextUtil.makeUnique((String) id, xids, false);
	}

	/**
	 * Applies the same ValidatingRestException translation as prepare, so both checks report
	 * failures the same way.
	 */
	private void checkValid(QueryNode root, String comment) {
		try {
			QueryValidation.checkQuery(root);
		} catch (ValidatingRestException ex) {
			throw QueryException.ofBeanField(ex, comment);
		}
	}

	/**
	 * Resolver failures of type QueryException3 are rethrown through toThrowable. A null field
	 * list counts as an unresolvable source and is reported with the leaf's JSON, wrapped with the
	 * query comment.
	 */
	private ResolvedQuery resolveLeaf(NodeResolver resolver, SourceNode leaf, String comment) {
		FieldList result;
		try {
			result = resolver.getFields(leaf);
		} catch (QueryException3 resolveException) {
			throw resolveException.toThrowable();
		}
		if (result == null) {
			String leafJson = JsonBinder.plainCopy.toJson(leaf);
			ValidatingRestException resolutionException = new ValidatingRestException(decoded[0] + leafJson);
			throw QueryException.ofBeanField(resolutionException, comment);
		} else {
			return new ResolvedQuery(result, leaf);
		}
	}

	/**
	 * Strict mode is turned off before accept validates the operation against its input's fields.
	 * The output field list then comes from transform, which uses the filter evaluator.
	 */
	private ResolvedQuery resolveUnary(SingleInputOperation operation, ResolvedQuery input, String comment, FilterEvaluator filterEvaluator) {
		try {
			operation.setStrictMode(false);
			operation.accept(input.result);
		} catch (ValidatingRestException ex) {
			throw QueryException.ofBeanField(ex, comment);
		}
		FieldList result = operation.transform(input.result, filterEvaluator);
		return new ResolvedQuery(result, operation);
	}

	/**
	 * The input field lists keep the order of the children, and that order is passed both to
	 * populateInputs and to buildOutputFields.
	 */
	private ResolvedQuery resolveMulti(AppendOperation operation, List<ResolvedQuery> inputs, String comment, FilterEvaluator filterEvaluator) {
		List<FieldList> inputFieldLists = inputs.stream()
				.map(ResolvedQuery::getResult)
				.collect(Collectors.toList());
		try {
			operation.setStrictMode(false);
			operation.populateInputs(inputFieldLists);
		} catch (ValidatingRestException ex) {
			throw QueryException.ofBeanField(ex, comment);
		}
		FieldList result = operation.buildOutputFields(inputFieldLists, filterEvaluator);
		return new ResolvedQuery(result, operation);
	}

	/**
	 * bindInputs receives the left and right field lists under two fixed keys. buildFields
	 * receives them by position, so the two calls must keep left and right in the same places.
	 */
	private ResolvedQuery resolveBinary(BinaryQuery operation, ResolvedQuery leftInput, ResolvedQuery rightInput, String comment, FilterEvaluator filterEvaluator) {
		Map<String, FieldList> inputs = new HashMap<>();
		String[] strings = decoded;
		inputs.put(strings[4], leftInput.result);
		inputs.put(strings[3], rightInput.result);
		try {
			operation.setStrictMode(false);
			operation.bindInputs(inputs);
		} catch (ValidatingRestException ex) {
			throw QueryException.ofBeanField(ex, comment);
		}
		FieldList result = operation.buildFields(leftInput.result, rightInput.result, filterEvaluator);
		return new ResolvedQuery(result, operation);
	}

	/**
	 * Normalise the query resolving against the given connection and resolving and returning results.
	 */
	public static ResolvedQuery run(
			Connection2 connection,
			QueryNode root,
			String comment,
			TraceNode parentTrace) {

		boolean status = ResolvedQuery.isUninitialized();

		// Started before the trace node is created, so the logged duration covers setup as well as
		// normalisation.
		Stopwatch stopwatch = Stopwatch.createStarted();

		String[] decoded = QueryNodeNormaliser.decoded;
		// A null parentTrace throws NullPointerException here, before any work or logging.
		TraceNode traceNode = TraceNode.startChild(decoded[1], comment, root, Objects.requireNonNull(parentTrace));
		boolean uninitialized = status;
		TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(decoded[9], traceNode.getId(), traceNode.getParentId());
		QueryDefinition queryDef = new QueryDefinition(connection, traceNode, diagnostics, root);

		ResolvedQuery result;
		try {
			// The resolver comes from the query definition's source info, and its schema is passed
			// as the trace argument.
			result = new QueryNodeNormaliser().validateAndNormaliseQueryNode(root, queryDef.getSourceInfo(), queryDef.getSchema());
			Duration duration = stopwatch.elapsed();
			traceNode.logTimed(duration);
		} catch (WrappedException ex) {
			Duration duration = stopwatch.elapsed();
			traceNode.logTimedError(duration, ex);
			throw ex;
		} catch (RuntimeException | Error ex) {
			Duration duration = stopwatch.elapsed();
			traceNode.logTimedError(duration, ex);
			throw ex;
		}
		if (Bean.getRegistryInstance() == null) {
			ResolvedQuery.setInitialized(!uninitialized);
		}
		return result;
	}

	/**
	 * Returns its argument as is, so that callers can write throw passThrough(e) and rethrow the
	 * exception unchanged.
	 */
	private static RuntimeException passThrough(RuntimeException ise) {
		return ise;
	}
}
