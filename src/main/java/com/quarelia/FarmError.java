/*
 * Describes failures that arise while locating, starting, upgrading or talking to the mserver5
 * database process and its farm, as immutable values built only through static factory methods.
 * Each factory picks a kind and the recoverable and reportable flags, then assembles the title,
 * description and detail from message lookups, entries of a shared string table and help-text
 * helpers. The string table and the static diagnostic text are filled by the static initializer at
 * class load, before any factory or toString can read them. toReport and toGroupReport wrap a
 * finished error into a SchemaException, either with its own cause or with a list of other errors.
 */
package com.quarelia;

import com.quarelia.util.ErrorReport;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FarmError {

	/**
	 * Error kind; it is public and also returned by getStatus, and the constructor rejects null.
	 */
	public final FarmErrorKind status;
	/**
	 * The constructor asserts that recoverable implies reportable, so the factories only use the
	 * pairs true/true, false/true and false/false.
	 */
	private final boolean recoverable;
	private final boolean reportable;
	private final String title;
	private final String description;

	/**
	 * Optional underlying exception; it is handed on by toReport and returned by getCause.
	 */
	private final Throwable cause;
	/**
	 * Optional id of the process concerned; null for errors raised before any process is known.
	 */
	private final Integer processId;
	private final ErrorReport farm;
	/**
	 * Free text for diagnostics, such as a joined pid list, a version pair or an exception's
	 * toString; may be null.
	 */
	private final String detail;

	//----------------------------------------------------------------------------------------------------
	// Construction
	//----------------------------------------------------------------------------------------------------

	private FarmError(final FarmErrorKind status, final boolean recoverable, final boolean reportable, final String title, final String description, final Integer processId, final ErrorReport farm, final String detail, final Throwable cause) {
		// Invariants
		assert !recoverable || reportable; // if recoverable then reportable

		// Fails fast with a NullPointerException if no kind is given, so every instance has a
		// status.
		this.status = Objects.requireNonNull(status);
		this.recoverable = recoverable;
		this.reportable = reportable;

		// The stored title gets a second line from a formatted table message, while the
		// description below starts from the caller's plain title without that line.
		this.title = Objects.requireNonNull(title) + "\n" + Messages.format(strings[41], strings[6]);

		// the description starts with the plain title, followed by the given text if any
		this.description = title + (
				description == null ? "" : strings[19] + description
			);

		// The remaining values are stored as given, and null is accepted for each of them.
		this.processId = processId;
		this.farm = farm;
		this.detail = detail;

		this.cause = cause;
	}

	//----------------------------------------------------------------------------------------------------
	// Standard
	//----------------------------------------------------------------------------------------------------

	public boolean isRecoverable() {
		return this.recoverable;
	}
	boolean isReportable() {
		return this.reportable;
	}
	FarmErrorKind getStatus() {
		return this.status;
	}
	String getDetail() {
		return this.detail;
	}
	public String getTitle() {
		return this.title;
	}
	public String getDescription() {
		return this.description;
	}
	ErrorReport getFarm() {
		return this.farm;
	}
	@Override
	public String toString() {
		// Builds labelled fields by string concatenation, so a null processId, description or
		// detail prints as "null" instead of failing.
		String s = "" +
				strings[59] + this.recoverable +
				strings[2] + this.status +
				strings[39] + this.reportable +
				strings[54] + this.processId +
				strings[62] + this.description +
				strings[66] + this.detail +
				"";
		// The farm report is appended only for recoverable errors; for the others it is left out
		// even when one is present.
		if (this.recoverable) {
			s += strings[38] + this.farm;
		}
		s += "";
		return s;
	}

	//----------------------------------------------------------------------------------------------------
	// Helpers
	//----------------------------------------------------------------------------------------------------

	Throwable getCause() {
		return this.cause;
	}

	//----------------------------------------------------------------------------------------------------
	// Convert to error report
	//----------------------------------------------------------------------------------------------------

	public SchemaException toReport() {
		// Passes this error's own cause into the exception; toGroupReport passes a list of other
		// errors instead.
		return new SchemaException(this, this.cause);
	}

	SchemaException toGroupReport(final List<FarmError> causes) {
		return new SchemaException(this, causes);
	}

	//----------------------------------------------------------------------------------------------------
	// Factory methods
	//----------------------------------------------------------------------------------------------------

	public static FarmError forUnsupported32BitOs() {
		return new FarmError(
				FarmErrorKind.UNSUPPORTED_32BIT_OS,
				true,
				true,
				Messages.get(strings[13]),
				null,
				null,
				null,
				null,
				null);
	}

	/**
	 * Both title and detail must be non-null, title through the constructor and detail here; the
	 * description is the detail followed by the environment text on a new line.
	 */
	public static FarmError forMacLinkFailure(final Throwable cause, final String title, final String detail) {
		return new FarmError(
				FarmErrorKind.CANNOT_LINK_OR_LOCATE_BINARIES_ON_MAC,
				true,
				true,
				title,
				Objects.requireNonNull(detail) + "\n" + getEnvironmentInfo(),
				null,
				null,
				null,
				cause);
	}

	public static FarmError forBinaryLocateFailure(final Exception e) {
		return new FarmError(
				FarmErrorKind.CANNOT_LINK_OR_LOCATE_BINARIES_ON_MAC,
				true,
				true,
				Messages.get(strings[42]),
				Messages.get(strings[32]) + " " + getEnvironmentInfo(),
				null,
				null,
				null,
				e);
	}

	public static FarmError forLinuxBinaryMissing() {
		return new FarmError(
				FarmErrorKind.CANNOT_LOCATE_BINARIES_ON_LINUX,
				true,
				true,
				Messages.get(strings[65]),
				getVersionHelp(),
				null,
				null,
				null,
				null);
	}

	/**
	 * pids must be non-null, because it is streamed twice.
	 */
	public static FarmError forMultipleMserver5Instances(final List<Long> pids) {
		getDiagnosticInfo();
		// The pid list is joined twice with different separators: once inside the formatted
		// description and once as the detail. For [12, 34], each becomes "12", then the separator,
		// then "34"; an empty list joins to an empty string.
		final FarmError error = new FarmError(
				FarmErrorKind.MULTIPLE_MATCHING_MSERVER5_INSTANCES,
				true,
				true,
				Messages.get(strings[51]),
				Messages.format(strings[63], pids.stream().map(l -> l.toString()).collect(Collectors.joining(strings[18]))) + "\n" + getPortRangeHelp(),
				null,
				null,
				pids.stream().map(l -> l.toString()).collect(Collectors.joining(strings[37])),
				null);
		// Clears the shared diagnostic text when no registry instance exists; otherwise the
		// previous value is kept.
		if(Bean.getRegistryInstance() == null){
			setDiagnosticInfo("");
		}
		return error;
	}
	/**
	 * The detail is the farm's string form, which is "null" when farm is null, and processId and
	 * farm are stored alongside it.
	 */
	static FarmError forCorruptedDbFarm(final Integer processId, final ErrorReport farm) {
		return new FarmError(
				FarmErrorKind.CORRUPTED_DB_FARM,
				true,
				true,
				Messages.get(strings[11]),
				Messages.format(strings[46], strings[17]),
				processId,
				farm,
				"" + farm,
				null);
	}

	static FarmError forMserver5DiesAfterStartup(final Integer processId, final ErrorReport farm) {
		final String title = Messages.get(strings[7]);
		// The environment info and the farm help each go on their own line after the message.
		final String description = Messages.get(strings[31]) + "\n" + getEnvironmentInfo() + "\n" + getFarmHelpText();
		final FarmErrorKind kind = FarmErrorKind.MSERVER5_DIES_AFTER_STARTUP;
		return new FarmError(kind, true, true, title, description, processId, farm, null, null);
	}

	static FarmError forWindowsPermissionIssue(final Integer processId, final ErrorReport farm) {
		final String title = Messages.get(strings[44]);
		final String description = Messages.get(strings[34]) + "\n" + getEnvironmentInfo() + "\n" + getFarmHelpText();
		final FarmErrorKind kind = FarmErrorKind.WINDOWS_PERMISSION_ISSUE;
		return new FarmError(kind, true, true, title, description, processId, farm, null, null);
	}

	static FarmError forSqlTypeMbrMissing(final Integer processId, final ErrorReport farm) {
		final String title = Messages.get(strings[55]);
		final String description = Messages.format(strings[4], strings[17]);
		final FarmErrorKind kind = FarmErrorKind.SQL_TYPE_MBR_MISSING;
		return new FarmError(kind, true, true, title, description, processId, farm, null, null);
	}

	static FarmError forIncompatibleDbFarms(final Integer processId, final ErrorReport farm) {
		return new FarmError(
				FarmErrorKind.INCOMPATIBLE_DB_FARMS,
				true,
				true,
				Messages.get(strings[3]),
				Messages.get(strings[43]) + " " + getFarmHelpText(),
				processId,
				farm,
				null,
				null);
	}

	static FarmError forNoMonetdbVersion(final ErrorReport farm) {
		final FarmErrorKind kind = FarmErrorKind.NO_MONETDB_VERSION_FOUND;
		final boolean recoverable = false;
		final String title = Messages.get(strings[57]);
		// In trace mode, the version help is inserted as an extra line between the message and the
		// environment info.
		final String description = Messages.get(strings[12]) + "\n" + (
				FeatureFlags2.isTrace() ? getVersionHelp() + "\n" : ""
		)+ getEnvironmentInfo();
		final String detail = null;
		return new FarmError(kind, recoverable, true, title, description, null, farm, detail, null);
	}

	/**
	 * The detail names the installed version first and the expected version second, each after its
	 * own label.
	 */
	static FarmError forWrongMonetdbVersion(final String version, final String installedVer, final ErrorReport farm) {
		return new FarmError(
				FarmErrorKind.WRONG_MONETDB_VERSION_FOUND,
				false,true,
				Messages.get(strings[47]),
				Messages.format(strings[16], installedVer, version) +
				(
						FeatureFlags2.isTrace() ? "\n" + getVersionHelp() : ""
				)+
						"\n" + Messages.get(strings[40]),
				null,
				farm,
				strings[60] + installedVer + strings[56] + version,
				null);
	}

	static FarmError forMonetdbNotReadyRecognised(final ErrorReport farm, final Exception e) {
		final FarmErrorKind kind = FarmErrorKind.MONETDB_NOT_READY_RECOGNISED;
		final boolean recoverable = false;
		final boolean reportable = false;
		final String title = Messages.get(strings[21]);
		// The detail holds e's toString, or null when e is null, and e also becomes the cause.
		return new FarmError(kind, recoverable, reportable, title, Messages.get(strings[50]) + "\n" + getHelpText(), null, farm, e == null ? null : e.toString(), e);
	}

	static FarmError forMonetdbNotReadyUnrecognised(final ErrorReport farm, final Exception e) {
		final FarmErrorKind kind = FarmErrorKind.MONETDB_NOT_READY_UNRECOGNISED;
		final boolean recoverable = false;
		final boolean reportable = false;
		final String title = Messages.get(strings[14]);
		return new FarmError(kind, recoverable, reportable, title, Messages.get(strings[20]) + "\n" + getEnvironmentInfo() + "\n" + getHelpText(), null, farm, e == null ? null : e.toString(), e);
	}

	static FarmError forMonetdbUpgrading(final ErrorReport farm) {
		final String title = Messages.get(strings[45]);
		final String description = Messages.format(strings[0], strings[17]);
		final FarmErrorKind kind = FarmErrorKind.MONETDB_UPGRADING_DB_FARM;
		final boolean recoverable = false;
		final boolean reportable = false;
		// The casts only make the argument types explicit; the result is the same as passing plain
		// nulls.
		return new FarmError(kind, recoverable, reportable, title, description, (Integer) null, farm, (String) null, (Throwable) null);
	}

	public static FarmError forNoPortAvailable() {
		// The port range 26150 to 26160 is passed to the message format as decimal strings,
		// followed by the port-range help on a new line.
		return new FarmError(
				FarmErrorKind.NO_PORT_AVAILABLE,
				true,
				true,
				Messages.get(strings[9]),
				Messages.format(strings[24], "" + 26150, "" + 26160) + "\n" + getPortRangeHelp(),
				null,
				null,
				null,
				null);
	}

	public static FarmError forMserver5StartFailure(final IOException e) {
		final FarmErrorKind kind = FarmErrorKind.CANNOT_START_MSERVER5_PROCESS;
		final boolean recoverable = true;
		final boolean reportable = true;
		final String title = Messages.get(strings[5]);
		final String description = Messages.get(strings[31]) + " " + getEnvironmentInfo();
		// The IOException is kept as the cause, but no farm, process id or detail is attached.
		return new FarmError(kind, recoverable, reportable, title, description, (Integer) null, (ErrorReport) null, (String) null, (Throwable) e);
	}

	static FarmError forMonetdbNotResponding(final ErrorReport farm) {
		return new FarmError(
				FarmErrorKind.MONETDB_NOT_RESPONDING,
				true,
				true,
				Messages.get(strings[5]),
				Messages.get(strings[28]) + "\n" + Messages.format(strings[52], strings[17]),
				null,
				farm,
				null,
				null);
	}

	static FarmError forMonetdbSlowStart() {
		final String title = Messages.get(strings[27]);
		final FarmErrorKind kind = FarmErrorKind.MONETDB_SLOW_START;
		final boolean recoverable = false;
		final boolean reportable = false;
		// With a null description, the description is just the plain title.
		return new FarmError(kind, recoverable, reportable, title, (String) null, (Integer) null, (ErrorReport) null, (String) null, (Throwable) null);
	}

	public static FarmError forUnknownOs() {
		// The detail comes from a system property whose key is taken from the string table.
		return new FarmError(
				FarmErrorKind.UNKNOWN_OS,
				true,
				true,
				Messages.get(strings[25]),
				Messages.get(strings[30]) + strings[10] + FeatureFlags2.getUserAgent() + "\n" + getEnvironmentInfo(),
				null,
				null,
				System.getProperty(strings[64]),
				null);
	}

	public static FarmError forProgramError(final String detail, final Exception excep) {
		return new FarmError(
				FarmErrorKind.PROGRAM_ERROR,
				true,
				true,
				Messages.get(strings[22]),
				getEnvironmentInfo() + "\n" + getFarmHelpText(),
				null,
				null,
				detail,
				excep);
	}

	public static FarmError forMonetdbRestarting() {
		return new FarmError(
				FarmErrorKind.MONETDB_RESTARTING,
				false,
				false,
				Messages.get(strings[49]),
				Messages.get(strings[23]) + "\n" + getEnvironmentInfo(),
				null,
				null,
				null,
				null);
	}

	public static FarmError forMonetdbUnmanagedRestart() {
		return new FarmError(
				FarmErrorKind.MONETDB_UNMANAGED_RESTART_NEEDED,
				false,
				false,
				Messages.get(strings[48]),
				Messages.get(strings[33]) + "\n" + getEnvironmentInfo(),
				null,
				null,
				null,
				null);
	}

	public static FarmError forDockerNotAvailable() {
		return new FarmError(
				FarmErrorKind.DOCKER_NOT_AVAILABLE,
				true,
				true,
				Messages.get(strings[36]),
				Messages.get(strings[58]),
				null,
				null,
				null,
				null);
	}

	/**
	 * e must be non-null, because its message is read for the detail.
	 */
	public static FarmError forDockerCommandIssue(final Exception e) {
		return new FarmError(
				FarmErrorKind.DOCKER_COMMAND_ISSUE,
				false,
				false,
				Messages.get(strings[15]),
				getEnvironmentInfo(),
				null,
				null,
				e.getMessage(),
				e);
	}

	//----------------------------------------------------------------------------------------------------
	// Helpers
	//----------------------------------------------------------------------------------------------------


	private static String getEnvironmentInfo() {

		// Concatenating with "" turns a null table entry into the text "null" instead of failing;
		// trim then strips surrounding whitespace.
		return ("" +
				strings[29]
				).trim();
	}

	private static String getHelpText() {
		// Each help helper formats one table entry with another entry as its argument.
		return Messages.format(strings[61], strings[17]);
	}

	private static String getFarmHelpText() {
		return Messages.format(strings[8], strings[17]);
	}

	private static String getPortRangeHelp() {
		return Messages.format(strings[1], strings[35]);
	}

	private static String getVersionHelp() {
		return Messages.format(strings[26], strings[53]);
	}
	/**
	 * Shared by the whole class rather than by each error; it is set to "" during class
	 * initialization and may be reset by forMultipleMserver5Instances.
	 */
	private static String diagnosticInfo;
	public static void setDiagnosticInfo(String toBe){
		diagnosticInfo = toBe;
	}
	public static String getDiagnosticInfo(){
		return diagnosticInfo;
	}

	/**
	 * Indexed by position throughout the class, so an entry's index is its order in the packed
	 * data.
	 */
	private static final String[] strings;
	// Decodes the packed string table: every entry is preceded by its length, each section
	// has its own key and every character is masked with a value depending on its position.
	static {
		// There are 67 slots, and the indices used elsewhere run from 0 to 66.
		final String[] loadedStrings = new String[67];
		int loadedCount = 0;
		String packed = "";
		int packedLength = "".length();
		char entryLength = 'V';
		// Initializes the shared diagnostic text at class load, since the field has no initializer
		// of its own.
		setDiagnosticInfo("");
		int sectionKey = 19;
		boolean lastSection = false;
		int pos = -1;
		// The loop runs only when the current section has data, and each pass extracts one entry.
		if (packed.length() != 0) while (true) {
			// pos starts at -1, so ++pos gives 0 and the first entry has no length character
			// before it; its length is the initial entryLength. For later entries, pos points at
			// the length character and ++pos skips it, so an entry of length L at pos p covers p+1
			// to p+L.
			final char[] chars = packed.substring(++pos, pos + entryLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				// The mask repeats every seven characters and is XORed with the section key. For
				// character index 9, 9 % 7 is 2, so the mask is 49 and, with key 19, the character
				// is XORed with 19 ^ 49 = 34.
				switch (i % 7) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 73;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 91;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 95;
						break;
				}
				chars[i] = (char) (chars[i] ^ (sectionKey ^ mask));
				i++;
			} while (i < chars.length);
			// Entries are interned and stored in order, so loadedCount maps the packed order to
			// the table index.
			loadedStrings[loadedCount++] = new String(chars).intern();
			// Moves pos onto the next length character; if it is still inside the section, that
			// length is read and extraction continues.
			if ((pos += entryLength) < packedLength) {
				entryLength = packed.charAt(pos);
				continue;
			}
			// Stops once the second section is exhausted.
			if (lastSection) {
				break;
			}
			// Switches to the second section with its own first length and its own key, 99, then
			// restarts pos at -1.
			packed = "";
			packedLength = "".length();
			entryLength = 'Q';
			pos = -1;
			sectionKey = 99;
			lastSection = true;
		}
		// Publishes the filled table in one assignment at the end of class initialization.
		strings = loadedStrings;
	}

}
