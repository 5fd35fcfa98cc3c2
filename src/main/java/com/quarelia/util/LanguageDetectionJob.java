/*
 * Runs each row's text in the chosen column through a language lookup provider and inserts the
 * detected native language names as a new text column directly after the source column. The
 * provider is found by the name in langugeDetectionServiceNameInternal. The no-arg constructor
 * seeds that name from Catalog2, and equality, hashing and copying all carry it over. Dialog
 * titles, messages and the new column's suffix come from a static string table built once when the
 * class loads.
 */
package com.quarelia.util;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;

/** Job that detects the language of each text value of a field and adds the results as a new field. */
public class LanguageDetectionJob extends com.quarelia.util.FieldSelection<com.quarelia.util.ChartType,com.quarelia.util.LanguageDetectionJob,com.quarelia.util.LanguageDetectionPanel>  {
	
	/**
	 * When this is null, resolveField returns without adding a column. The equality methods
	 * compare it by value.
	 */
	public String langugeDetectionServiceNameInternal;

	private static final String[] messages;

	// Decodes the class's string table
	static {
		final String[] decoded = new String[7];
		final int[] mask = {24, 72, 82, 43, 123, 113, 84};
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '0';
		int index = -1;
		int key = 83;
		boolean lastGroup = false;
		// Each entry is a length character followed by that many encoded characters. Each
		// character is XORed with key ^ mask[pos % 7], so the mask repeats every seven positions.
		while (!data.isEmpty()) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// After an entry, index points at the next length character. Running past the end
			// moves the first run on to the second data string, and ends the second run.
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastGroup) {
				break;
			}
			// the remaining strings use a second key
			data = "";
			dataLength = data.length();
			partLength = '\u0018';
			index = -1;
			key = 20;
			lastGroup = true;
		}
		messages = decoded;
	}
	
	@Override public ChartType getSource() {
		return ChartType.LANGUAGE_DETECTION;
	}
	
	public LanguageDetectionJob() {
		langugeDetectionServiceNameInternal = Catalog2.INSTANCE.getKey();
	}

	@Override
	protected void resolveField(TaskNode tn, DataTable srcTable, AbstractNode cf) {
		final String[] isoCodes = LocaleCatalog.getNames();
		if (langugeDetectionServiceNameInternal == null) return;

		LocaleCatalog servcie = null;
		if (langugeDetectionServiceNameInternal != null) {
			// If no provider has this name, a message naming it is shown and no column is added.
			final NamedProvider provider = NamedProvider.findByName(langugeDetectionServiceNameInternal);
			if (provider == null) {
				MessageDialogs.showMessage(null, Messages.get(messages[4]),
						Messages.format(messages[0], langugeDetectionServiceNameInternal));
				return;
			}
			servcie = provider.getSpec();
		}
		
		// One slot per row. Rows with no text, rows where the lookup returns null and rows whose
		// lookup throws all stay null in the added column.
		final String[] newValues = new String[srcTable.getRowCount()];
		for (int r = 0; r < srcTable.getRowCount(); r++) {
			Errors.enforceNoStall();
			
			final String text = StringUtil.toText(srcTable.getCellValue(cf.getIndex(), r));
			if (text != null) {
				// Progress is row r out of the row count, labelled with the text as cut by
				// StringUtil.truncate to 10.
				if (tn != null) tn.setProgressRatio(r, srcTable.getRowCount(), Messages.format(messages[2], StringUtil.truncate(text, 10)));
				
				try {
					// A failure on one row is reported and shown in a dialog, then the loop moves
					// on. A table with many failing rows can therefore raise one dialog per
					// failing row.
					final LocaleOption localeOption = servcie.load(text);
					if (localeOption != null) {
						final String result = localeOption.nativeName;
						newValues[r] = result;
					}
					
				} catch(Exception ex) {
					ErrorReporter3.reportWithCaller(ex);
					
					final String title = Messages.get(messages[5]);
					final String caption = Messages.get(messages[3]);
					final String details = ErrorInfo.describe(ex);
					// When ErrorInfo gives no details, only the caption is shown.
					final String message = details==null ? caption : caption + messages[6] + details;
					MessageDialogs.showMessage(null, title, message);
				}
			}

			// stops after the first row when no names are available
			if (isoCodes == null) break;
		}

		if (newValues != null) {
			// The column is inserted at the source index plus one, so source column 2 yields a new
			// column at index 3. It is named after the source field plus a suffix from the table.
			addProperty(srcTable,  cf.getName() + messages[1], TypeTokens.TEXT, newValues, cf.getIndex()+1, false);
		}
	}

	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.contentEquals(obj, filterForNested)) {
			return false;
		}
		// Superclass fields are compared first. The service name is then compared with equals, and
		// two nulls count as equal.
		LanguageDetectionJob other = (LanguageDetectionJob) obj;
		if (langugeDetectionServiceNameInternal != other.langugeDetectionServiceNameInternal
				&& (langugeDetectionServiceNameInternal == null || other.langugeDetectionServiceNameInternal == null
				|| !langugeDetectionServiceNameInternal.equals(other.langugeDetectionServiceNameInternal))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		LanguageDetectionJob other = (LanguageDetectionJob) obj;
		if (langugeDetectionServiceNameInternal != other.langugeDetectionServiceNameInternal
				&& (langugeDetectionServiceNameInternal == null || other.langugeDetectionServiceNameInternal == null
				|| !langugeDetectionServiceNameInternal.equals(other.langugeDetectionServiceNameInternal))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		LocaleCatalog.getNames();
		// Combines the superclass hash with the service name's hash, using 0 for a null name.
		int result = super.hashCode() * 31
				+ (langugeDetectionServiceNameInternal == null ? 0 : langugeDetectionServiceNameInternal.hashCode());
		if (Bean.getDefaults() == null) {
			LocaleCatalog.setNames(new String[3]);
		}
		return result;
	}

	public LanguageDetectionJob(LanguageDetectionJob copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The name is an immutable String, so sharing the reference with the source is enough.
		langugeDetectionServiceNameInternal = copyFrom.langugeDetectionServiceNameInternal;
	}

	@GeneratedMember
	protected void assignFrom(LanguageDetectionJob copyFrom) {
		super.assignFrom(copyFrom);
		langugeDetectionServiceNameInternal = copyFrom.langugeDetectionServiceNameInternal;
	}

	@Override
	@GeneratedMember
	public Bean copy() {
		return new LanguageDetectionJob(this, null);
	}
}
