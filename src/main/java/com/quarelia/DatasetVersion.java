/*
 * Stores six long version counters for a dataset and converts between them and a DataVersion.
 * createSnapshot builds a DataVersion from the counters. Each comparison method creates a fresh
 * snapshot and delegates to it, so the actual comparison rules live in DataVersion. Equality
 * compares the six counters one by one, and copying transfers all six. hashCode also reads a
 * counter held in DataTable2 and may write it back incremented.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("dsVer")
public class DatasetVersion extends Bean<DatasetVersion> {

	// Ordering of fields affects hashCode()
	public long recordsVer;
	public long cellDataVer;
	public long fieldsVer;
	public long tableSchemaPrefsVer;
	public long nonTableSchemaPrefsVer;
	public long omniFileSettingsVer;

	public DatasetVersion() {
	}

	/**
	 * Reads each counter from the given DataVersion, which is the reverse of createSnapshot.
	 */
	public DatasetVersion(DataVersion dataVer) {
		recordsVer = dataVer.getRecordsVer();
		cellDataVer = dataVer.getCellDataVer();
		fieldsVer = dataVer.getFieldsVer();
		tableSchemaPrefsVer = dataVer.getTableSchemaPrefsVer();
		nonTableSchemaPrefsVer = dataVer.getNonTableSchemaPrefsVer();
		omniFileSettingsVer = dataVer.getOmniFileSettingsVer();
	}

	/**
	 * Each of the comparison methods below calls this, so every comparison allocates a new
	 * DataVersion.
	 */
	public DataVersion createSnapshot() {
		return new DataVersion(this);
	}

	public boolean matchesSnapshot(DataVersion dataVer) {
		return createSnapshot().matchesSnapshot(dataVer);
	}

	public boolean isSameVersionAs(DatasetVersion datasetVer) {
		return createSnapshot().isSameVersionAs(datasetVer);
	}

	public boolean isSnapshotOf(DataVersion dataVer) {
		return createSnapshot().isSnapshotOf(dataVer);
	}

	public boolean compareVersion(DatasetVersion datasetVer) {
		return createSnapshot().compareVersion(datasetVer);
	}

	public boolean matchesFileSettings(DataVersion dataVer) {
		return createSnapshot().matchesFileSettings(dataVer);
	}

	public boolean sameSnapshot(DatasetVersion that) {
		return createSnapshot().sameSnapshot(that);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean bean, NullResultPolicy nestedNullResultPolicy) {
	final DatasetVersion that = (DatasetVersion) bean;

	// The counters are checked in declaration order and the method stops at the first difference.
	// nestedNullResultPolicy is never consulted. The cast throws ClassCastException if bean is not
	// a DatasetVersion.
	if(this.recordsVer != that.recordsVer) return false;
	if(this.cellDataVer != that.cellDataVer) return false;
	if(this.fieldsVer != that.fieldsVer) return false;
	if(this.tableSchemaPrefsVer != that.tableSchemaPrefsVer) return false;
	if(this.nonTableSchemaPrefsVer != that.nonTableSchemaPrefsVer) return false;
	if(this.omniFileSettingsVer != that.omniFileSettingsVer) return false;

	return true;

	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean bean) {
	final DatasetVersion that = (DatasetVersion) bean;

	if(this.recordsVer != that.recordsVer) return false;
	if(this.cellDataVer != that.cellDataVer) return false;
	if(this.fieldsVer != that.fieldsVer) return false;
	if(this.tableSchemaPrefsVer != that.tableSchemaPrefsVer) return false;
	if(this.nonTableSchemaPrefsVer != that.nonTableSchemaPrefsVer) return false;
	if(this.omniFileSettingsVer != that.omniFileSettingsVer) return false;

	return true;

	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		{ int hashCounter = DataTable2.getHashCounter();
	final int prime = 31;
	int result = 1;
		// Each long is folded to an int by XORing its high 32 bits into its low 32 bits. For
		// example, 1L << 32 folds to 1.
		result = prime * result + (int) (recordsVer ^ (recordsVer >>> 32));
	
		result = prime * result + (int) (cellDataVer ^ (cellDataVer >>> 32));
	
		result = prime * result + (int) (fieldsVer ^ (fieldsVer >>> 32));
	
		result = prime * result + (int) (tableSchemaPrefsVer ^ (tableSchemaPrefsVer >>> 32));
	
		result = prime * result + (int) (nonTableSchemaPrefsVer ^ (nonTableSchemaPrefsVer >>> 32));
	
		result = prime * result + (int) (omniFileSettingsVer ^ (omniFileSettingsVer >>> 32));
	
		{
	// The DataTable2 counter is written back, incremented by one, only when
	// willComputedValuesBeCached() returns null. The hash returned is the same either way.
	if (Bean.willComputedValuesBeCached() == null) {
	hashCounter++;
	DataTable2.setHashCounter(hashCounter);
	}
	return result;
	}
	}}


	/**
	 * Constructor used internally in implementation of {@link Bean#copy()}
	 * 
	 * @param copyFrom
	 * @param marker
	 */
	public DatasetVersion(DatasetVersion copyFrom, ArgumentHolder marker) {

		// All fields are primitives, so a plain assignment fully copies each one. The marker
		// argument is not used.
		this.recordsVer = copyFrom.recordsVer;
		this.cellDataVer = copyFrom.cellDataVer;
		this.fieldsVer = copyFrom.fieldsVer;
		this.tableSchemaPrefsVer = copyFrom.tableSchemaPrefsVer;
		this.nonTableSchemaPrefsVer = copyFrom.nonTableSchemaPrefsVer;
		this.omniFileSettingsVer = copyFrom.omniFileSettingsVer;
	}


	
	@MethodAnnotation
	protected void copyValues(DatasetVersion copyFrom) {
		this.recordsVer = copyFrom.recordsVer;
		this.cellDataVer = copyFrom.cellDataVer;
		this.fieldsVer = copyFrom.fieldsVer;
		this.tableSchemaPrefsVer = copyFrom.tableSchemaPrefsVer;
		this.nonTableSchemaPrefsVer = copyFrom.nonTableSchemaPrefsVer;
		this.omniFileSettingsVer = copyFrom.omniFileSettingsVer;
	}




	/**
	 * Create a new DatasetVersion which is a copy of this.
	 * 
	 * @return copy
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Produces an independent object with the same six counters.
		return new DatasetVersion(this, null);
	}

	
}
