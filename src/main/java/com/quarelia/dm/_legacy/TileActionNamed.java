/*
 * Holds the settings for one report query and runs it: connection details and response, a user
 * profile, and either a report definition or a server report reference. load checks that the
 * needed parts are present; fetch then builds a DfaReportingClient from the two connection fields
 * and hands off to the report, or else to the server report, under two weighted progress steps.
 * connectionResponse alone drives the modified flag and is the only field reset clears. Equality
 * and hashing cover the six fields here but skip superclass state, while copying includes it.
 * User-facing texts come from a messages array filled by a static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.ApplicationException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

@SuppressWarnings("serial")
public class TileActionNamed extends AbstractQuery<LegacyType, TileActionNamed, DataSourcePanel> {

	public ConnectionDetails2 connectionDetails = null;

	/**
	 * isModified reports true exactly when this is non-null; reset sets it back to null, and load
	 * refuses to go on without it.
	 */
	public PlainCopyable connectionResponse = null;

	public DfaUserProfile profile = null;	

	/**
	 * When set, fetch uses this instead of serverReport, and load validates it.
	 */
	public AbstractReport report;

	/**
	 * Read by fetch only when report is null; its reportId is passed to
	 * AbstractReport.fetchServerReport.
	 */
	public Report2 serverReport;

	/**
	 * Passed unchanged to whichever fetch call runs.
	 */
	public boolean synchronous = true;

	@Override
	public LegacyType getSource() {
		return LegacyType.INSTANCE;
	}

	@Override
	public void reset() {
		this.connectionResponse = null;
	}

	@Override
	public boolean isModified() {
		return this.connectionResponse != null;
	}

	/**
	 * Always answers false.
	 */
	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void load() throws ApplicationException {
		// The checks run in this order, so a query missing several parts reports the connection
		// response first, then the profile, then the report choice.
		if (this.connectionResponse == null) {
			throw new ValidationException(messages[4]);
		}

		if (profile == null) {
			throw new ValidationException(messages[0]);
		}
		
		if (serverReport == null && report == null) {
			throw new ValidationException(messages[2]);
		}
		
		// Only a report definition is validated; a server report reference passes as long as it is
		// set.
		if (report != null) {
			report.validate();
		}

	}

	@Override
	public ChangeSet fetch(TaskNode progressHandler, FormatSettings ti) throws Exception {
		// Progress is split 0.1 for building the client and 0.9 for the fetch; with a null
		// progressHandler both children stay null, each start call is skipped and the fetch
		// receives null.
		TaskNode subProgressHandler2 = (progressHandler != null) ? progressHandler.addChild(Messages.getString(messages[1]), 0.1f) : null;
		TaskNode subProgressHandler3 = (progressHandler != null) ? progressHandler.addChild(Messages.getString(messages[3]), 0.9f) : null;

		if (subProgressHandler2 != null) {
			subProgressHandler2.start();
		}

		DfaReportingClient api = new DfaReportingClient(this.connectionDetails, this.connectionResponse);

		if (subProgressHandler3 != null) {
			subProgressHandler3.start();
		}

		// Requires profile to be non-null and report or serverReport to be set, as load checks;
		// with report null, serverReport is dereferenced directly.
		if (this.report != null) {
			return this.report.fetch(subProgressHandler3, api, profile.profileId, synchronous, ti);
		} else {
			return AbstractReport.fetchServerReport(subProgressHandler3, api, profile.profileId, this.serverReport.reportId, synchronous, ti);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		//Note: does not call super.equalsNested(obj)

		TileActionNamed that = (TileActionNamed)obj;
		// For each reference field, identical references, including two nulls, pass; exactly one
		// null fails; otherwise a nested comparison decides.
		if (this.connectionDetails != that.connectionDetails) {
			if (this.connectionDetails == null || that.connectionDetails == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.connectionDetails, that.connectionDetails, filterForNested)) {
					return false;
				}
			}
		}
		if (this.connectionResponse != that.connectionResponse) {
			if (this.connectionResponse == null || that.connectionResponse == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.connectionResponse, that.connectionResponse, filterForNested)) {
					return false;
				}
			}
		}
		if (this.profile != that.profile) {
			if (this.profile == null || that.profile == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.profile, that.profile, filterForNested)) {
					return false;
				}
			}
		}
		if (this.report != that.report) {
			if (this.report == null || that.report == null) {
				return false;
			}

			// Only report also demands the same runtime class, since it is copied through copy()
			// rather than a fixed constructor.
			if (this.report.getClass() != that.report.getClass()) {
				return false;
			}
			
			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.report, that.report, filterForNested)) {
					return false;
				}
			}
		}
		if (this.serverReport != that.serverReport) {
			if (this.serverReport == null || that.serverReport == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.serverReport, that.serverReport, filterForNested)) {
					return false;
				}
			}
		}
		if (this.synchronous != that.synchronous) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		//Note: does not call super.equalsValue(obj)

		TileActionNamed that = (TileActionNamed)obj;
		// Same field order and null rules as equalsNested, but each field's own equalsValue
		// decides.
		if (this.connectionDetails != that.connectionDetails) {
			if (this.connectionDetails == null || that.connectionDetails == null) {
				return false;
			}

			{
				if (!this.connectionDetails.equalsValue(that.connectionDetails)) {
					return false;
				}
			}
		}
		if (this.connectionResponse != that.connectionResponse) {
			if (this.connectionResponse == null || that.connectionResponse == null) {
				return false;
			}

			{
				if (!this.connectionResponse.equalsValue(that.connectionResponse)) {
					return false;
				}
			}
		}
		if (this.profile != that.profile) {
			if (this.profile == null || that.profile == null) {
				return false;
			}

			{
				if (!this.profile.equalsValue(that.profile)) {
					return false;
				}
			}
		}
		if (this.report != that.report) {
			if (this.report == null || that.report == null) {
				return false;
			}

			if (this.report.getClass() != that.report.getClass()) {
				return false;
			}
			
			{
				if (!this.report.equalsValue(that.report)) {
					return false;
				}
			}
		}
		if (this.serverReport != that.serverReport) {
			if (this.serverReport == null || that.serverReport == null) {
				return false;
			}

			{
				if (!this.serverReport.equalsValue(that.serverReport)) {
					return false;
				}
			}
		}
		if (this.synchronous != that.synchronous) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Starts at 1 instead of super.hashCode(), matching the equality methods that ignore
		// superclass state. Example: all five references null and synchronous true give 31^5 * 31
		// + 1231 = 887503681 + 1231 = 887504912.
		int hashCode = 1;

		hashCode = (hashCode * 31) + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode());
		hashCode = (hashCode * 31) + (this.connectionResponse == null ? 0 : this.connectionResponse.hashCode());
		hashCode = (hashCode * 31) + (this.profile == null ? 0 : this.profile.hashCode());
		hashCode = (hashCode * 31) + (this.report == null ? 0 : this.report.hashCode());
		hashCode = (hashCode * 31) + (this.serverReport == null ? 0 : this.serverReport.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		hashCode = (hashCode * 31) + (this.synchronous ? 1231 : 1237);

		return hashCode;
	}

	/**
	 * Default constructor.
	 */
	public TileActionNamed() {
	}

	/**
	 * Creates the copy.
	 * 
	 * @param copyFrom The instance being copied.
	 * @param dummy Unused marker parameter.
	 */
	public TileActionNamed(TileActionNamed copyFrom, com.quarelia.bean.ArgumentHolder dummy) {
		super(copyFrom, null);

		// Each nested part gets a new object from its type's copy constructor; report goes through
		// copy() so its runtime subclass is kept.
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
		this.connectionResponse = copyFrom.connectionResponse == null ? null : new PlainCopyable(copyFrom.connectionResponse, null);
		this.profile = copyFrom.profile == null ? null : new DfaUserProfile(copyFrom.profile, null);
		this.report = copyFrom.report == null ? null : (AbstractReport)copyFrom.report.copy();
		this.serverReport = copyFrom.serverReport == null ? null : new Report2(copyFrom.serverReport, null);
		this.synchronous = copyFrom.synchronous;
	}

	/**
	 * Copies the values from the provided instance into this instance.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(TileActionNamed copyFrom) {
		super.copyFields(copyFrom);

		// Replaces every field with new copies after the superclass fields, using the same scheme
		// as the copy constructor.
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
		this.connectionResponse = copyFrom.connectionResponse == null ? null : new PlainCopyable(copyFrom.connectionResponse, null);
		this.profile = copyFrom.profile == null ? null : new DfaUserProfile(copyFrom.profile, null);
		this.report = copyFrom.report == null ? null : (AbstractReport)copyFrom.report.copy();
		this.serverReport = copyFrom.serverReport == null ? null : new Report2(copyFrom.serverReport, null);
		this.synchronous = copyFrom.synchronous;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new TileActionNamed(this, null);
	}
	
	/**
	 * Five slots filled once in the static initializer; load and fetch pick entries by index.
	 */
	private static final String[] messages;

	static {
		String[] decoded = new String[5];
		// The second call starts at the index the first returns, so both packed strings fill
		// consecutive slots.
		int count = decodeChunks(decoded, 0, "", '\u0011', 94);
		decodeChunks(decoded, count, "", '\u0014', 31);
		messages = decoded;
	}

	// Splits a packed string into length-prefixed chunks and decodes each one
	private static int decodeChunks(String[] out, int index, String packed, char firstLength, int key) {
		// Each chunk after the first is preceded by one char whose code is that chunk's length;
		// pos starts at -1 so the pos++ in each pass lands on 0 first and later steps past that
		// length char.
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (packed.length() == 0) return index;
		while (true) {
			pos++;
			// Example: a packed string of length 8 with firstLength 3 yields chars 0..3, reads the
			// length 4 from position 3, yields chars 4..8, then pos reaches 8 and the index has
			// advanced by 2.
			out[index++] = decode(packed.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) >= length) {
				return index;
			}
			// The char right after a chunk gives the next chunk's length.
			chunkLength = packed.charAt(pos);
		}
	}

	/**
	 * Each char is XORed with key ^ mask, the mask cycling by position modulo 7, so each packed
	 * string can use its own key.
	 */
	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
