/*
 * Resolver that passes a query node, together with the set of results already computed for its
 * children, to one of eight caller-supplied functions chosen by the node's concrete type, and
 * returns that function's result. GraphRewriter.match does the dispatch. The handler names do not
 * follow the types they receive: queryHandler gets AggregateQuery, filterHandler MappedQuery,
 * groupHandler RangeOperation, sortHandler RecordFilterQuery, aggregateHandler SortQuery,
 * unionHandler AppendOperation and conditionHandler BinaryQuery nodes.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * @param <R> the result type when visiting
 */

public class ReducingVisitor<R> implements Resolver<R> {

	private final BiFunction<SourceNode, Set<R>, R> leafHandler;
	private final BiFunction<AggregateQuery, Set<R>, R> queryHandler;
	private final BiFunction<MappedQuery, Set<R>, R> filterHandler;
	private final BiFunction<RangeOperation, Set<R>, R> groupHandler;
	private final BiFunction<RecordFilterQuery, Set<R>, R> sortHandler;
	private final BiFunction<SortQuery, Set<R>, R> aggregateHandler;
	private final BiFunction<AppendOperation, Set<R>, R> unionHandler;
	private final BiFunction<BinaryQuery, Set<R>, R> conditionHandler;

	public ReducingVisitor(BiFunction<SourceNode, Set<R>, R> leafHandler,
	                       BiFunction<AggregateQuery, Set<R>, R> queryHandler,
	                       BiFunction<MappedQuery, Set<R>, R> filterHandler,
	                       BiFunction<RangeOperation, Set<R>, R> groupHandler,
	                       BiFunction<RecordFilterQuery, Set<R>, R> sortHandler,
	                       BiFunction<SortQuery, Set<R>, R> aggregateHandler,
	                       BiFunction<AppendOperation, Set<R>, R> unionHandler,
	                       BiFunction<BinaryQuery, Set<R>, R> conditionHandler) {
		int mode = ConditionMapper.getMode();

		// Every handler is required, so a null one fails with NullPointerException when the
		// visitor is built rather than later during a visit.
		this.leafHandler = Objects.requireNonNull(leafHandler);
		this.queryHandler = Objects.requireNonNull(queryHandler);
		this.filterHandler = Objects.requireNonNull(filterHandler);
		this.groupHandler = Objects.requireNonNull(groupHandler);
		this.sortHandler = Objects.requireNonNull(sortHandler);
		this.aggregateHandler = Objects.requireNonNull(aggregateHandler);
		this.unionHandler = Objects.requireNonNull(unionHandler);
		this.conditionHandler = Objects.requireNonNull(conditionHandler);

		// While no Bean registry instance exists, each construction raises the shared
		// ConditionMapper mode by one.
		if (Bean.getRegistryInstance() == null) {
			mode++;
			ConditionMapper.setMode(mode);
		}
	}

	@Override
	public R resolve(QueryNode node, Set<R> childResults) {
		// The same childResults set is passed to whichever handler matches; the handlers
		// themselves decide how to combine it.
		return GraphRewriter.match(node,
				leaf -> leafHandler.apply(leaf, childResults),
				query -> queryHandler.apply(query, childResults),
				filter -> filterHandler.apply(filter, childResults),
				group -> groupHandler.apply(group, childResults),
				sort -> sortHandler.apply(sort, childResults),
				aggregate -> aggregateHandler.apply(aggregate, childResults),
				union -> unionHandler.apply(union, childResults),
				condition -> conditionHandler.apply(condition, childResults));
	}

	/**
	 * Returns a new QueryVisitorBuilder typed to the same result type.
	 */
	public static <R> QueryVisitorBuilder<R> builder() {
		return new QueryVisitorBuilder<R>();
	}
}
