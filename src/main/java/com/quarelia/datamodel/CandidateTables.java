package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;

/**
 * The candidate tables of a set of candidate columns ({@link CandidateTable}): one table for each candidate, in which
 * that candidate takes its spread of values and the others their default value, and the model input and row labels
 * that the tables make together ({@link ColumnHelper}).
 */
public final class CandidateTables {

	private CandidateTables() {
	}

	/** One table for each candidate that stands for a field, of at most the given number of rows. */
	public static CandidateTable[] split(Job2<Candidate> candidates, int maxRows) {
		final List<CandidateTable> tables = new ArrayList<>();
		for (Candidate candidate : candidates.childrenOnly()) {
			tables.add(new CandidateTable(candidates, candidate, maxRows));
		}
		return tables.toArray(new CandidateTable[0]);
	}

	/** The rows of all the tables, one after another, as the model input of the given link type. */
	public static ModelInput toModelInput(LinkType linkType, CandidateTable[] tables) throws Exception {
		final List<List> rows = new ArrayList<>();
		for (CandidateTable table : tables) {
			rows.addAll(table.getRows());
		}
		final List<FieldMeta> fields = tables.length == 0 ? Collections.<FieldMeta>emptyList() : tables[0].getSummary();
		final Job2<Candidate> sources = tables.length == 0 ? new Job2<Candidate>() : tables[0].getEntries().childrenOnly();
		return new ModelInput(new DataTable(fields, rows), linkType, null, sources);
	}

	/** A table of the given label field: for each row of each table, the name of the candidate that the table varies. */
	public static DataTable labelRows(List<FieldMeta> labelFields, CandidateTable[] tables) {
		final List<List> rows = new ArrayList<>();
		for (CandidateTable table : tables) {
			for (int i = 0; i < table.size(); i++) {
				rows.add(Collections.singletonList(table.getSelected()));
			}
		}
		return new DataTable(labelFields, rows);
	}
}
