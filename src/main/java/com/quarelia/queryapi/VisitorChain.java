/*
 * Collects one handler per query node type and runs them over a query tree through a
 * QueryNodeMapper. Each consumer is wrapped as a function that returns its node unchanged, so a
 * visit only observes the tree. When debug checks are on, each wrapper compares the node's ids
 * before and after its consumer and throws if they differ. Handlers can be set in any order before
 * visit; a visit uses whatever handlers are set at that moment.
 */
package com.quarelia.queryapi;

import com.quarelia.util.DebugSettings;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public class VisitorChain {

	/**
	 * Read once during class initialisation, so changing the debug setting later does not affect
	 * this class.
	 */
	private static final boolean checksEnabled;
	
	/**
	 * Types with no handler set keep QueryNodeMapper.identity(), so visiting them runs no
	 * consumer.
	 */
	private Function<SourceNode, QueryNode> firstHandler = QueryNodeMapper.identity();
	private Function<AggregateQuery, QueryNode> secondHandler = QueryNodeMapper.identity();
	private Function<MappedQuery, QueryNode> thirdHandler = QueryNodeMapper.identity();
	private Function<RangeOperation, QueryNode> fourthHandler = QueryNodeMapper.identity();
	private Function<RecordFilterQuery, QueryNode> fifthHandler = QueryNodeMapper.identity();
	private Function<SortQuery, QueryNode> sixthHandler = QueryNodeMapper.identity();
	private Function<AppendOperation, QueryNode> seventhHandler = QueryNodeMapper.identity();
	private Function<BinaryQuery, QueryNode> eighthHandler = QueryNodeMapper.identity();
	
	private static final String failureMessage;

	static {
		// XOR-decodes the failure message
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0: mask = 2; break;
				case 1: mask = 61; break;
				case 2: mask = 74; break;
				case 3: mask = 36; break;
				case 4: mask = 123; break;
				case 5: mask = 116; break;
				default: mask = 119; break;
			}
			chars[index] = (char) (chars[index] ^ (76 ^ mask));
			index++;
		} while (index < chars.length);
		failureMessage = new String(chars).intern();
		checksEnabled = DebugSettings.isCheckingEnabled();
	}

	/**
	 * Each setter replaces any earlier handler for its type and returns this so calls can be
	 * chained.
	 */
	public VisitorChain setFirstHandler(Consumer<SourceNode> consumer) {
		this.firstHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setSecondHandler(Consumer<AggregateQuery> consumer) {
		this.secondHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setThirdHandler(Consumer<MappedQuery> consumer) {
		this.thirdHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setFourthHandler(Consumer<RangeOperation> consumer) {
		this.fourthHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setFifthHandler(Consumer<RecordFilterQuery> consumer) {
		this.fifthHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setSixthHandler(Consumer<SortQuery> consumer) {
		this.sixthHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setSeventhHandler(Consumer<AppendOperation> consumer) {
		this.seventhHandler = toFunction(consumer);
		return this;
	}
	
	public VisitorChain setEighthHandler(Consumer<BinaryQuery> consumer) {
		this.eighthHandler = toFunction(consumer);
		return this;
	}
	
	public void visit(QueryNode node) {
		// A new mapper is built on every call, so setter calls made between visits take effect on
		// the next visit.
		createChain().visit(node);
	}
	
	private QueryNodeMapper createChain() {
		return new QueryNodeMapper(this.firstHandler, this.secondHandler, this.thirdHandler,
				this.fourthHandler, this.fifthHandler, this.sixthHandler, this.seventhHandler, this.eighthHandler);
	}
	
	/**
	 * The same consumer is wrapped once per node type, so it sees every node regardless of type.
	 */
	public static QueryNodeMapper allOf(Consumer<QueryNode> consumer) {
		return new QueryNodeMapper(
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer),
				toFunction(consumer));
	}
	
	/**
	 * Returns null when no node matches; once a match is stored the predicate is no longer tested,
	 * but this code does not stop the traversal early.
	 */
	public static QueryNode findFirst(QueryNode root, Predicate<QueryNode> predicate) {
		// A one-element array gives the lambda a mutable slot, since captured locals must be
		// effectively final.
		QueryNode[] result = new QueryNode[] {null};
		VisitorChain.allOf(node -> {
			if(result[0] == null && predicate.test(node)) {
				result[0] = node;
			}
		}).visit(root);
		return result[0];
	}
	
	/**
	 * The ids snapshot is taken only when checks are on; otherwise both values stay unused and the
	 * consumer runs unguarded.
	 */
	private static <QN extends QueryNode> Function<QN, QueryNode> toFunction(Consumer<QN> consumer) {
		return node -> {
			long[] candidateIds = null;
			if(checksEnabled) {
				candidateIds = node.getNodeIds();
			}
			consumer.accept(node);
			if(checksEnabled) {
				// Arrays.equals treats two null arrays as equal, so nodes reporting null ids pass
				// the check.
				if(!Arrays.equals(candidateIds, node.getNodeIds())) {
					throw new IllegalStateException(failureMessage);
				}
			}
			// Returning the same node means the mapper never substitutes a replacement.
			return node;
		};
	}
}
