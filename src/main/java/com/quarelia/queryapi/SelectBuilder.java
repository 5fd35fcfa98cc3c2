package com.quarelia.queryapi;

import java.util.List;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Select;
import org.jooq.SelectHavingStep;
import org.jooq.SelectLimitStep;
import org.jooq.SelectSelectStep;
import org.jooq.SortField;
import org.jooq.TableLike;
import org.jooq.WithStep;
import org.jooq.impl.DSL;

//
// A simple way to represent the content of a SELECT query,
// with the ability to combine and merge stages into a single subquery
//
class SelectBuilder {

	final WithClause context;
	List<Field<?>> selectFields;
	TableLike table;
	Condition condition;
	List<Field<?>> groupFields;
	List<SortField<?>> orderFields;
	Long limit;
	Long offset;
	final MutableFlag settings;


	SelectBuilder(MutableFlag settings, WithClause context) {
		this.settings = settings;
		this.context = context;
		
	}


	public boolean isEmpty() {
		return selectsAllFields()
				&& groupFields == null
				&& offset == null
				&& limit == null
				&& condition == null;
	}

	public boolean requiresSubquery(AbstractDialect dialect) {
		return (!canInlineFields(dialect) || dialect.supportsOffset())
				&& !hasLimit()
				&& !(dialect.supportsNullOrdering() && orderFields != null);
	}


	public boolean isAllFields() {
		return selectsAllFields();
	}

	//
	// True when no field list is set, or when the settings flag is on
	//
	private boolean selectsAllFields() {
		return selectFields == null || settings.value;
	}


	public boolean canReuse(AbstractDialect dialect, boolean selectAllFields) {
		if(!dialect.supportsTableAlias()) {
			return false;
		}
		if(!dialect.supportsBoolean() && canInlineFields(dialect)) {
			return false;
		}

		if(selectAllFields && !selectsAllFields()) {
			return false;
		}

		if(orderFields != null) {
			return false;
		}

		if(hasLimit()) {
			return false;
		}
		return true;
	}


	public boolean canInlineFields(AbstractDialect dialect) {
		if(orderFields != null && !dialect.supportsBoolean()) {
    		return false;
    	}

		if(hasLimit() && !dialect.supportsOffset()) {
			return false;
		}
		return true;
	}


	private boolean hasLimit() {
		return offset != null || limit != null;
	}


	Select buildSelect(AbstractDialect dialect) {
		return buildSelectFrom(dialect, context.build(dialect));
	}


	/** The select as a subquery of another statement, its WITH clause kept apart (a side of a union). */
	SubqueryTable toSubquery(final AbstractDialect dialect) {
		return wrapAsTable(dialect);
	}


	SubqueryTable wrapAsTable(final AbstractDialect dialect) {
		if(!canInlineFields(dialect)) {
			throw new IllegalStateException(messagePrefix + dialect);
		}
		
		return new SubqueryTable(context, buildSelectFrom(dialect, null));
	}


	private Select buildSelectFrom(final AbstractDialect dialect, final WithStep withStep) {
		final DSLContext db = dialect.createContext();
		
		final SelectSelectStep<?> selectFromStep;
		
		if(withStep != null) {
			if(selectFields != null) {
				selectFromStep = withStep.select(selectFields);
				
			} else {
				selectFromStep = withStep.select();
			}
			
		} else {
			if(selectFields != null) {
				selectFromStep = db.select(selectFields);
				
			} else {
				selectFromStep = db.select();
			}
		}

		final SelectHavingStep<?> selectFromJoinStep;
		if(condition != null) {
			selectFromJoinStep = selectFromStep.from(table).where(condition);

		} else {
			selectFromJoinStep = selectFromStep.from(table);
		}

		final SelectHavingStep<?> selectGroupByStep;
		if(groupFields != null) {
			selectGroupByStep = selectFromStep.groupBy(groupFields);

		} else {
			selectGroupByStep = selectFromJoinStep;
		}

		final SelectLimitStep<?> selectOrderStep;
		if(orderFields != null) {
			selectOrderStep = selectGroupByStep.orderBy(orderFields);

		} else {
			selectOrderStep = selectGroupByStep;
		}

		final Select<?> selectLimitStep = dialect.limit(selectOrderStep, offset, limit);
		return selectLimitStep;
	}


	static WrappedQueryBuilder newBuilder() {
		return new WrappedQueryBuilder(new MutableFlag(), WithClause.empty());
	}

	static WrappedQueryBuilder builderFrom(SelectBuilder result) {
		return new WrappedQueryBuilder(result);
	}


	//
	// Given an input queryNode, plus a SelectBuilder which may be wrapped,
	// return a builder from it that can be added to and more subqueries added.
	//
	static WrappedQueryBuilder wrapQuery(QueryNode input, AbstractDialect dialect, SelectBuilder sb, boolean selectAllFields, String alias1) {
		assert sb.canInlineFields(dialect);

		final boolean useWith = selectAllFields
				&& WithClause.hasNonSubqueryChildren(input, dialect);
				
		//
		// If the Select being wrapped has no clauses,
		// then we don't need the SELECT..AS subquery and can use the TableLike directly
		//
		final boolean isUnwrapped = sb.hasNoClauses()
				&& input.anyMatch2((n) -> !(n instanceof InlineDataQuerySource));
		
		if(isUnwrapped) {
			return SelectBuilder.builderFor(sb.context)
					.from(sb.table.asTable(alias1));

		} else if(useWith && dialect.supportsLimitOffset()) {
			final WithClause sc = WithClause.of(alias1, sb.buildSelectFrom(dialect, null));

			final WithClause merged = WithClause.merge(sb.context, sc);
			return SelectBuilder.builderFor(merged)
					.from(DSL.table(DSL.name(alias1)));

		} else {
			final SubqueryTable subquery = sb.wrapAsTable(dialect);
			return new WrappedQueryBuilder(new MutableFlag(), sb.context)
					.from(subquery.table.asTable(alias1));
		}
	}


	//
	// True when a WHERE can be added to this select in place: it has no grouping,
	// limit or offset that a filter would otherwise have to be applied after
	//
	boolean isSealed() {
		return groupFields == null && !hasLimit();
	}


	private boolean hasNoClauses() {
		return selectFields == null
				&& condition == null
				&& groupFields == null
				&& offset == null
				&& limit == null;
	}
	

	static WrappedQueryBuilder builderFor(WithClause with) {
		return new WrappedQueryBuilder(new MutableFlag(), with);
	}


	private static final String messagePrefix = "".intern();

}
