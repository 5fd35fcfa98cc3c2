package com.quarelia;

/**
 * The value that the record grouping editor (RecordGroupingPanel) edits: the settings of an action that groups the
 * records of a table by a list of fields (as {@link GroupSettings#group} groups them).
 */
public class GroupFieldsTask {

	/** The settings of the grouping. */
	public final Grouping action = new Grouping();

	/** The settings of a grouping of records. */
	public static class Grouping {
		/** The fields whose values make a group; null: all fields. */
		public com.quarelia.bean.StringList fieldList;
		/** The number of records of a group. */
		public int groupSize;
		/** Whether values that differ only in case make different groups. */
		public boolean caseSensitive;
		/** The records that each group gives, one of {@link GroupSettings#RECORD_OUTPUT}. */
		public String recordOutput;
		/** Whether a field with the number of instances of each group is added. */
		public boolean createInstancesField;
		/** The name of the field of instances. */
		public String instancesFieldName;
		/** Whether a warning is given where a grouping field holds empty values. */
		public boolean warningIfEmptyValues;
	}
}
