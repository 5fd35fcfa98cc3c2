/*
 * Fills a Salesforce source's custom SOQL with a query built from the selected table's fields, as
 * a preset update. create decides whether an update is needed and prepare loads the query text.
 * accepts and apply then write that text into matching options, but only once loading has
 * succeeded.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.FieldMeta;
import com.quarelia.dm._legacy.SalesforceSession;
import com.quarelia.dm._legacy.SalesforceHelper;
import com.quarelia.util.ErrorReporter3;

import java.util.List;

public class CustomSoqlOverride implements PresetUpdate {
	public final SalesforceSourceOptions source;
	/**
	 * Stays null until prepare succeeds; it is volatile so that a value written by one thread is
	 * seen by threads that later call accepts or apply.
	 */
	public volatile String loadedSoql;

	/**
	 * Returns null, meaning no update, unless the candidate is confirmed, has a table and uses
	 * custom SOQL. It also returns null when bulk mode already has non-blank SOQL, or when the
	 * current options already used custom SOQL on the same table.
	 */
	public static CustomSoqlOverride create(SalesforceSourceOptions current, SalesforceSourceOptions candidate) {
		if (!candidate.confirmed)
			return null;

		if (candidate.table==null)
			return null;

		if (!candidate.useCustomSOQL)
			return null;

		if (candidate.connectionOptions.isBulkEnabled() && candidate.customSOQL!=null && !candidate.customSOQL.trim().isEmpty())
			return null;

		if (current.useCustomSOQL && candidate.table.equals(current.table))
			return null;

		return new CustomSoqlOverride(candidate);
	}

	CustomSoqlOverride(SalesforceSourceOptions source) {
		this.source = source;
	}

	@Override
	public void prepare() {
		try {
			// Bulk connections build the query from the table's JSON field schema; other
			// connections build a select query from a cached session.
			if (source.connectionOptions.isBulkEnabled()) {
				final IntBuffers connector = new IntBuffers(source.connectionOptions);
				
				final JsonNode fields = connector.getFields(source.table);
				final JsonTableSchema schema = new JsonTableSchema(source.table, fields, null);
				
				loadedSoql = schema.getSourceText();
			} else {
				final SalesforceSession sd = ResultCache.INSTANCE.load(source.connectionOptions);
				loadedSoql = SalesforceHelper.buildSelectQuery(sd, source.table, true);
			}
		} catch (Exception x) {
			ErrorReporter3.reportWithCallerIfEnabled(x);
		}
	}

	@Override
	public boolean accepts(BlockOptions b) {
		return source.equals(b) && loadedSoql != null;
	}

	@Override
	public void apply(BlockOptions target) {
		if (loadedSoql != null)
			if (target instanceof SalesforceSourceOptions)
				((SalesforceSourceOptions) target).customSOQL = loadedSoql;
	}

	@Override
	public void setRunning(boolean active) {
	}
}
