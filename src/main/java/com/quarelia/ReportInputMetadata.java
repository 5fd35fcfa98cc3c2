package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.FieldList;

/**
 * What a report knows of one of its inputs: its index, the data it is queried from, its schema and its health.
 */
public class ReportInputMetadata extends ReflectiveBean {

	public int inputIndex;
	/** The name of the block that the input comes from. */
	public String name;
	/** The display title of the input. */
	public String tableName;
	public String dataGuidForQuerying;
	public boolean sampled;
	public Boolean fullData;
	public SchemaFieldsQueryOutput schema;
	/** A message on the input's state (why it has no schema), or null. */
	public String healthWatermark;
	public Boolean isHaltedUpstream;
	/** Whether the input's data is being updated now, and whether an update runs in the background. */
	public Boolean isDataBeingUpdated;
	public Boolean isDataBeingUpdatedInBackground;
	/** When the run that made the input's data completed, or null. */
	public Long executionCompleteTimestamp;
	/** How many records of the full data have been converted so far, or null. */
	public Long fullDataRecordsConverted;

	/** The metadata of input {@code inputIndex}: the data input {@code guid} of block {@code name}, shown as {@code tableName}. */
	public static ReportInputMetadata create(int inputIndex, String name, String guid, String tableName, boolean sampled, Boolean fullData) {
		ReportInputMetadata meta = new ReportInputMetadata();
		meta.inputIndex = inputIndex;
		meta.name = name;
		meta.dataGuidForQuerying = guid;
		meta.tableName = tableName;
		meta.sampled = sampled;
		meta.fullData = fullData;
		return meta;
	}

	/** A new table that reads this input: referenced by the input's index and derived from it. */
	/** The input's schema as the fields a query of it reads, or null before it has one. */
	public FieldList getSchemaView() {
		return schema == null ? null : schema.toQuery();
	}

	public TableData createTable() {
		TableData table = new TableData();
		table.ref = DataTableRef.ofInputIndex(inputIndex);
		table.source = new InputDerivedNode(inputIndex);
		return table;
	}
}
