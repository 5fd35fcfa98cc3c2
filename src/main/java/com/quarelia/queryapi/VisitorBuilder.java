/*
 * Collects one handler per query node type and hands all eight to a new QueryNodeMapper. Each
 * handler starts as QueryNodeMapper.identity() and can be replaced through a chained
 * with...Handler setter. Setters can be called in any order and more than once, and the last value
 * set wins.
 */
package com.quarelia.queryapi;

import java.util.Objects;
import java.util.function.Function;

public class VisitorBuilder {
	
	/**
	 * Any node type whose setter is never called keeps this default when build() runs.
	 */
	private Function<? super SourceNode, QueryNode> onStatement = QueryNodeMapper.identity();
	private Function<? super AggregateQuery, QueryNode> onResult = QueryNodeMapper.identity();
	private Function<? super MappedQuery, QueryNode> onGrouping = QueryNodeMapper.identity();
	private Function<? super RangeOperation, QueryNode> onFilter = QueryNodeMapper.identity();
	private Function<? super RecordFilterQuery, QueryNode> onField = QueryNodeMapper.identity();
	private Function<? super SortQuery, QueryNode> onSort = QueryNodeMapper.identity();
	private Function<? super AppendOperation, QueryNode> onBulk = QueryNodeMapper.identity();
	private Function<? super BinaryQuery, QueryNode> onFlag = QueryNodeMapper.identity();
	
	/**
	 * Returns this so that calls can be chained. A null handler throws NullPointerException before
	 * the field is assigned, so the previous handler stays in place.
	 */
	public VisitorBuilder withStatementHandler(Function<? super SourceNode, QueryNode> onStatement) {
		this.onStatement = Objects.requireNonNull(onStatement);
		return this;
	}
	
	public VisitorBuilder withResultHandler(Function<? super AggregateQuery, QueryNode> onResult) {
		this.onResult = Objects.requireNonNull(onResult);
		return this;
	}
	
	public VisitorBuilder withGroupingHandler(Function<? super MappedQuery, QueryNode> onGrouping) {
		this.onGrouping = Objects.requireNonNull(onGrouping);
		return this;
	}
	
	public VisitorBuilder withFilterHandler(Function<? super RangeOperation, QueryNode> onFilter) {
		this.onFilter = Objects.requireNonNull(onFilter);
		return this;
	}
	
	public VisitorBuilder withFieldHandler(Function<? super RecordFilterQuery, QueryNode> onField) {
		this.onField = Objects.requireNonNull(onField);
		return this;
	}
	
	public VisitorBuilder withSortHandler(Function<? super SortQuery, QueryNode> onSort) {
		this.onSort = Objects.requireNonNull(onSort);
		return this;
	}
	
	public VisitorBuilder withBulkHandler(Function<? super AppendOperation, QueryNode> onBulk) {
		this.onBulk = Objects.requireNonNull(onBulk);
		return this;
	}
	
	public VisitorBuilder withFlagHandler(Function<? super BinaryQuery, QueryNode> onFlag) {
		this.onFlag = Objects.requireNonNull(onFlag);
		return this;
	}
	
	/**
	 * Reads the current fields at call time. A later setter call therefore changes only the
	 * mappers built after it, not one already returned.
	 */
	public QueryNodeMapper build() {
		return new QueryNodeMapper(
				onStatement,
				onResult,
				onGrouping,
				onFilter,
				onField,
				onSort,
				onBulk,
				onFlag);
	}
	
}
