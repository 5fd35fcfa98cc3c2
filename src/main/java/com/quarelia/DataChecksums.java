/*
 * Holds two nested value beans and rebuilds them against a DataTable2 under progress tasks.
 * applyState opens two child tasks named from TASK_MESSAGES, then fills rawDataChecksum with a new
 * ListBackedValue and tableSchemaPrefsChecksum with a new StepAdapter, passing each its task.
 * resetTableSchemaChecksum redoes only the second value. Equality requires each field to match by
 * reference, or by the same runtime class plus nested content. Hashing combines both fields, and
 * copies take copyBean of each one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class DataChecksums extends ValueBase<DataChecksums> {

	public SheetValue<?> rawDataChecksum;
	public SchemaChecksum<?> tableSchemaPrefsChecksum;
	private static final String[] TASK_MESSAGES;

	// Encoded text holds the first chunk in 4 characters, then each further chunk
	// is preceded by one character giving its length.
	static {
		// Two slots, matching the indexes 0 and 1 that applyState reads.
		String[] messages = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 4;
		// Starting at -1 makes the pos++ at the loop top land on 0 for the first chunk; later
		// passes use it to step past the length character. Example: the first chunk spans indices
		// 0 to 3 and index 4 holds the next length. A value of 6 there makes the second chunk span
		// 5 to 10, with the following length at 11.
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			messages[count++] = decode(encoded.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= encodedLength)
				break;
			// The character's numeric value, not a digit it shows, becomes the next chunk length.
			chunkLength = encoded.charAt(pos);
		}
		TASK_MESSAGES = messages;
	}

	// XORs each character with a position-dependent mask.
	private static String decode(String encoded) {
		// Input must be non-empty, because the do-while reads chars[0] before any length test.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 12;
					break;
			}
			// Each mask is combined with 103, and the seven-case switch repeats, so index 7 reuses
			// case 0's mask 25.
			chars[i] = (char) (chars[i] ^ (103 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public DataChecksums() {
	}

	@Override
	public void applyState(DataTable2 context, TaskNode task) {
		// The key is read before any work and only decides whether the closing setKeys call runs.
		String key = PanelOwner.getKey();

		// With a null task both children stay null, and the nested applyState calls then receive
		// null. The first child comes from startChild, the second from addChild.
		TaskNode rawDataTask = task == null ? null : task.startChild(Messages.get(TASK_MESSAGES[0]));
		TaskNode tablePrefsTask = task == null ? null : task.addChild(Messages.get(TASK_MESSAGES[1]));
		// Only the second child gets the 0.1f weight.
		if (tablePrefsTask != null)
			tablePrefsTask.setWeight(0.1f);

		// Each call replaces both fields with new objects rather than updating the existing ones.
		rawDataChecksum = new ListBackedValue();
		rawDataChecksum.applyState(context, rawDataTask);

		tableSchemaPrefsChecksum = new StepAdapter();
		tableSchemaPrefsChecksum.applyState(context, tablePrefsTask);

		// A new four-element array is passed, and only when a key was present.
		if (key != null)
			Bean.setKeys(new String[4]);
	}

	/**
	 * Leaves rawDataChecksum untouched and passes the given task straight to the new value's
	 * applyState.
	 */
	public void resetTableSchemaChecksum(DataTable2 context, TaskNode task) {
		tableSchemaPrefsChecksum = new StepAdapter();
		tableSchemaPrefsChecksum.applyState(context, task);
	}

	@Override
	public String toString() {
		// The suffix is the hex of the content-based hashCode, so two instances with equal content
		// print the same suffix.
		return super.toString() + "" + Integer.toHexString(hashCode());
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
		DataChecksums other = (DataChecksums) obj;
		// The runtime classes must match exactly before the nested comparison runs. Identical
		// references, including both null, pass at once.
		if (rawDataChecksum != other.rawDataChecksum && (rawDataChecksum == null || other.rawDataChecksum == null
				|| rawDataChecksum.getClass() != other.rawDataChecksum.getClass()
				|| !BeanUtils3.equalsNested(rawDataChecksum, other.rawDataChecksum, filterForNested)))
			return false;
		if (tableSchemaPrefsChecksum != other.tableSchemaPrefsChecksum && (tableSchemaPrefsChecksum == null
				|| other.tableSchemaPrefsChecksum == null
				|| tableSchemaPrefsChecksum.getClass() != other.tableSchemaPrefsChecksum.getClass()
				|| !BeanUtils3.equalsNested(tableSchemaPrefsChecksum, other.tableSchemaPrefsChecksum, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		DataChecksums other = (DataChecksums) obj;
		if (rawDataChecksum != other.rawDataChecksum && (rawDataChecksum == null || other.rawDataChecksum == null
				|| rawDataChecksum.getClass() != other.rawDataChecksum.getClass()
				|| !rawDataChecksum.contentEquals((Bean) other.rawDataChecksum)))
			return false;
		if (tableSchemaPrefsChecksum != other.tableSchemaPrefsChecksum && (tableSchemaPrefsChecksum == null
				|| other.tableSchemaPrefsChecksum == null
				|| tableSchemaPrefsChecksum.getClass() != other.tableSchemaPrefsChecksum.getClass()
				|| !tableSchemaPrefsChecksum.contentEquals((Bean) other.tableSchemaPrefsChecksum)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With both fields null the result is (31 + 0) * 31 + 0 = 961.
		return (1 * 31 + (rawDataChecksum == null ? 0 : rawDataChecksum.hashCode())) * 31
				+ (tableSchemaPrefsChecksum == null ? 0 : tableSchemaPrefsChecksum.hashCode());
	}

	public DataChecksums(DataChecksums copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Each field is copied through its own copyBean and cast back to the field type; null
		// stays null.
		rawDataChecksum = (SheetValue<?>) (copyFrom.rawDataChecksum == null ? null : copyFrom.rawDataChecksum.copyBean());
		tableSchemaPrefsChecksum = (SchemaChecksum<?>) (copyFrom.tableSchemaPrefsChecksum == null ? null
				: copyFrom.tableSchemaPrefsChecksum.copyBean());
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DataChecksums copyFrom) {
		// Inherited fields are copied before both nested values are replaced.
		super.copyFieldsFrom(copyFrom);
		rawDataChecksum = (SheetValue<?>) (copyFrom.rawDataChecksum == null ? null : copyFrom.rawDataChecksum.copyBean());
		tableSchemaPrefsChecksum = (SchemaChecksum<?>) (copyFrom.tableSchemaPrefsChecksum == null ? null
				: copyFrom.tableSchemaPrefsChecksum.copyBean());
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new DataChecksums(this, null);
	}
}
