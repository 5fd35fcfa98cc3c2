package com.quarelia.queryapi;

import java.util.List;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.SortField;
import org.jooq.TableLike;

/**
 * Adds the clauses of one more query stage to a {@link SelectBuilder}: a new one over a table, or a copy of an
 * earlier stage's builder whose clauses the stage extends.
 */
final class WrappedQueryBuilder extends SelectStep {

	private final SelectBuilder result;

	WrappedQueryBuilder(MutableFlag settings, WithClause context) {
		this.result = new SelectBuilder(settings, context);
	}

	WrappedQueryBuilder(SelectBuilder from) {
		this.result = new SelectBuilder(from.settings, from.context);
		result.selectFields = from.selectFields;
		result.table = from.table;
		result.condition = from.condition;
		result.groupFields = from.groupFields;
		result.orderFields = from.orderFields;
		result.limit = from.limit;
		result.offset = from.offset;
	}

	WrappedQueryBuilder from(TableLike table) {
		result.table = table;
		return this;
	}

	WrappedQueryBuilder withTable(TableLike table) {
		return from(table);
	}

	/** The table or select that the stage selects from: the same as {@link #from(TableLike)}. */
	WrappedQueryBuilder withSource(TableLike table) {
		return from(table);
	}

	/** Sets the fields that the stage selects. */
	WrappedQueryBuilder select(List<Field<?>> fields) {
		result.selectFields = fields;
		return this;
	}

	/** Sets the fields that the stage selects: the same as {@link #select(List)}. */
	WrappedQueryBuilder withFields(List<Field<?>> fields) {
		return select(fields);
	}

	/** The table that the stage selects from. */
	TableLike table() {
		return result.table;
	}

	/** The stage as it stands, with no clause added, for conditions to be added to (SqlFilterPushdown). */
	SelectStep isEmpty() {
		return this;
	}

	/** Adds the condition to the stage's WHERE clause. */
	@Override
	WrappedQueryBuilder where(Condition condition) {
		result.condition = result.condition == null ? condition : result.condition.and(condition);
		return this;
	}

	WrappedQueryBuilder orderBy(List<SortField<?>> fields) {
		result.orderFields = fields;
		return this;
	}

	/** Groups the stage's rows by the fields (null: no grouping). */
	WrappedQueryBuilder groupBy(List<Field<?>> fields) {
		result.groupFields = fields;
		return this;
	}

	/** Keeps the rows from the offset on (null: from the first), at most so many of them (null: all). */
	WrappedQueryBuilder limit(Long offset, Long limit) {
		result.offset = offset;
		result.limit = limit;
		return this;
	}

	@Override
	SelectBuilder build() {
		return result;
	}

	/** The select that the stage's clauses make, as the join builder ends its chains: the same as {@link #build()}. */
	SelectBuilder isAllFields() {
		return build();
	}
}
