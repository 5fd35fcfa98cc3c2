package com.quarelia;

/**
 * The six version counters of a dataset at one moment: records, cell data,
 * fields, table schema preferences, other schema preferences and file
 * settings. {@link DatasetVersion} stores them; this class compares them.
 */
public class DataVersion {

	/** The version of a dataset that has not changed since it was made. */
	public static final DataVersion DEFAULT = new DataVersion(0, 0, 0, 0, 0, 0);
	/** The lowest version that a grid is shown for. */
	public static final DataVersion LIMIT = DEFAULT;

	private final long recordsVer;
	private final long cellDataVer;
	private final long fieldsVer;
	private final long tableSchemaPrefsVer;
	private final long nonTableSchemaPrefsVer;
	private final long omniFileSettingsVer;

	public DataVersion(long recordsVer, long cellDataVer, long fieldsVer, long tableSchemaPrefsVer,
			long nonTableSchemaPrefsVer, long omniFileSettingsVer) {
		this.recordsVer = recordsVer;
		this.cellDataVer = cellDataVer;
		this.fieldsVer = fieldsVer;
		this.tableSchemaPrefsVer = tableSchemaPrefsVer;
		this.nonTableSchemaPrefsVer = nonTableSchemaPrefsVer;
		this.omniFileSettingsVer = omniFileSettingsVer;
	}

	/**
	 * A snapshot of the stored counters.
	 */
	public DataVersion(DatasetVersion v) {
		this(v.recordsVer, v.cellDataVer, v.fieldsVer, v.tableSchemaPrefsVer, v.nonTableSchemaPrefsVer,
				v.omniFileSettingsVer);
	}

	public long getRecordsVer() {
		return recordsVer;
	}

	public long getCellDataVer() {
		return cellDataVer;
	}

	public long getFieldsVer() {
		return fieldsVer;
	}

	public long getTableSchemaPrefsVer() {
		return tableSchemaPrefsVer;
	}

	public long getNonTableSchemaPrefsVer() {
		return nonTableSchemaPrefsVer;
	}

	public long getOmniFileSettingsVer() {
		return omniFileSettingsVer;
	}

	/** The version of the data set's records and values: it moves when either moves (the counters only grow). */
	public long getDataset() {
		return recordsVer + cellDataVer;
	}

	/** The version of the table's schema: its fields and their settings (the counters only grow). */
	public long getSchema() {
		return fieldsVer + tableSchemaPrefsVer;
	}

	/** The version of the tree of fields: it moves when fields are added, removed or changed. */
	public long getTreeVersion() {
		return fieldsVer;
	}

	/** The version of the fields' settings: it moves when the table's schema preferences change. */
	public long getNodeVersion() {
		return tableSchemaPrefsVer;
	}

	/** The version of the range of records: it moves when records are added, removed or reordered. */
	public long getRangeVersion() {
		return recordsVer;
	}

	/** The version of the values: it moves when cell data changes. */
	public long getValueVersion() {
		return cellDataVer;
	}

	/** The version of the number of records, which moves with the records. */
	public long getSizeVersion() {
		return recordsVer;
	}

	/** A snapshot of these counters to compare later versions with: a version does not change, so it is its own. */
	public DataVersion snapshot() {
		return this;
	}

	/**
	 * The number of changes that this version counts, over all counters.
	 */
	public long getNumber() {
		return recordsVer + cellDataVer + fieldsVer + tableSchemaPrefsVer + nonTableSchemaPrefsVer + omniFileSettingsVer;
	}

	private boolean sameCounters(long r, long c, long f, long t, long n, long o) {
		return recordsVer == r && cellDataVer == c && fieldsVer == f && tableSchemaPrefsVer == t
				&& nonTableSchemaPrefsVer == n && omniFileSettingsVer == o;
	}

	public boolean matchesSnapshot(DataVersion v) {
		return v != null && sameCounters(v.recordsVer, v.cellDataVer, v.fieldsVer, v.tableSchemaPrefsVer,
				v.nonTableSchemaPrefsVer, v.omniFileSettingsVer);
	}

	/** A copy of this version to compare later versions with, as {@link #snapshot()} takes it (ViewHandle). */
	public DataVersion copy() {
		return snapshot();
	}

	/** Whether the given version counts the same changes as this one, as {@link #matchesSnapshot} tells. */
	public boolean matches(DataVersion v) {
		return matchesSnapshot(v);
	}

	public boolean isSnapshotOf(DataVersion v) {
		return matchesSnapshot(v);
	}

	public boolean isSameVersionAs(DatasetVersion v) {
		return v != null && sameCounters(v.recordsVer, v.cellDataVer, v.fieldsVer, v.tableSchemaPrefsVer,
				v.nonTableSchemaPrefsVer, v.omniFileSettingsVer);
	}

	public boolean compareVersion(DatasetVersion v) {
		return isSameVersionAs(v);
	}

	public boolean sameSnapshot(DatasetVersion v) {
		return isSameVersionAs(v);
	}

	/**
	 * Whether the file settings are at the same version.
	 */
	public boolean matchesFileSettings(DataVersion v) {
		return v != null && omniFileSettingsVer == v.omniFileSettingsVer;
	}

	public boolean isSameAs(Object other) {
		if (other instanceof DataVersion) {
			return matchesSnapshot((DataVersion) other);
		}
		return other instanceof DatasetVersion && isSameVersionAs((DatasetVersion) other);
	}

	public String describe() {
		return recordsVer + "/" + cellDataVer + "/" + fieldsVer + "/" + tableSchemaPrefsVer + "/"
				+ nonTableSchemaPrefsVer + "/" + omniFileSettingsVer;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DataVersion && matchesSnapshot((DataVersion) obj);
	}

	@Override
	public int hashCode() {
		return Long.hashCode(recordsVer) * 31 + Long.hashCode(cellDataVer) * 17 + Long.hashCode(fieldsVer);
	}

	@Override
	public String toString() {
		return describe();
	}
}
