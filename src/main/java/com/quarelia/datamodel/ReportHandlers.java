/*
 * Holds the handler that turns BoolQuerySearchOptions into an Elasticsearch request. validate
 * prepares each clause's condition, and prepare checks each clause against the record of the field
 * it names. toJson then builds the request body: a bool query with its include and exclude arrays
 * and, unless all fields are wanted, a _source list. getHeaders gives the columns the result is
 * read with, an empty list where all fields are returned. Clauses are matched to records by
 * comparing the record key with the clause's index field name.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * The handlers of the Elasticsearch search queries ({@link SearchApiQueryOptions#createHandler()}).
 */
public final class ReportHandlers {

	/**
	 * The bool query of {@link BoolQuerySearchOptions}: its include (must) and exclude (mustNot) clauses, each run by its
	 * condition's {@link QueryExecutor} on the index field it names; unscored queries put the include clauses in the
	 * filter context.
	 */
	public static final ReportHandler<BoolQuerySearchOptions> DEFAULT = new ReportHandler<BoolQuerySearchOptions>() {

		@Override
		public void validate(BoolQuerySearchOptions options) throws ValidationException {
			// Include and exclude clauses are checked alike, in that order.
			for (LeafQueryClause clause : clauses(options)) {
				clause.leafQueryCondition.conditionType().prepare(clause.leafQueryCondition);
			}
		}

		@Override
		public void prepare(BoolQuerySearchOptions options, List<Record2> records, FormatSettings locale)
				throws ValidationException {
			for (LeafQueryClause clause : clauses(options)) {
				// Every clause must name a field that some record has. The first clause whose
				// field has no record stops preparation with an error that names the field.
				final Record2 record = find(records, clause.esFieldName);
				if (record == null) {
					throw new ValidationException(clause.esFieldName);
				}
				clause.leafQueryCondition.conditionType().execute(clause.leafQueryCondition, record, locale);
			}
		}

		@Override
		public JsonNode toJson(BoolQuerySearchOptions options, List<Record2> records, FormatSettings locale,
				ObjectMapper mapper) {
			final ObjectNode bool = mapper.createObjectNode();
			// With scoring on, the include clauses go under must; otherwise they go under filter.
			// The must_not key is written even when there are no exclude clauses, and then holds
			// an empty array.
			bool.set(options.scoreResults ? "must" : "filter", toJson(options.must, records, locale, mapper));
			bool.set("must_not", toJson(options.mustNot, records, locale, mapper));
			final ObjectNode query = mapper.createObjectNode();
			query.set("bool", bool);
			final ObjectNode body = mapper.createObjectNode();
			body.set("query", query);
			// The _source array limits the returned document fields to the selected ones, in their
			// order. Without it, whole documents come back.
			if (!options.allFields) {
				final ArrayNode source = body.putArray("_source");
				for (String field : options.selectedFields) {
					source.add(field);
				}
			}
			return body;
		}

		@Override
		public List<String> getHeaders(BoolQuerySearchOptions options) {
			// A new list is returned each time, so callers may change it without touching the
			// options.
			return options.allFields ? new ArrayList<String>() : new ArrayList<String>(options.selectedFields);
		}

		@SuppressWarnings("unchecked")
		private ArrayNode toJson(List<LeafQueryClause> clauses, List<Record2> records, FormatSettings locale,
				ObjectMapper mapper) {
			final ArrayNode array = mapper.createArrayNode();
			for (LeafQueryClause clause : clauses) {
				// find gives null where no record has the clause's field. prepare is the step that
				// rejects that case.
				array.add(clause.leafQueryCondition.conditionType().toJson(clause.leafQueryCondition, clause.esFieldName,
						find(records, clause.esFieldName), locale, mapper));
			}
			return array;
		}

		private List<LeafQueryClause> clauses(BoolQuerySearchOptions options) {
			// A new list is built, so the options' own clause lists are left as they are.
			final List<LeafQueryClause> clauses = new ArrayList<LeafQueryClause>(options.must);
			clauses.addAll(options.mustNot);
			return clauses;
		}

		private Record2 find(List<Record2> records, String fieldName) {
			for (Record2 record : records) {
				// The first record with that exact key wins; the comparison is case-sensitive, and
				// any later records with the same key are ignored.
				if (record.key().equals(fieldName)) {
					return record;
				}
			}
			return null;
		}
	};

	private ReportHandlers() {
	}
}
