/*
 * Holds the settings for writing a compressed native report-plus-data file, and the annotations
 * above the class and on each field describe how those settings are grouped, labelled and made
 * conditional. The no-argument constructor fills in the defaults, and the copy constructor and
 * copyFields clone an instance, deep-copying only the template location. equalsNested, isEqualTo
 * and hashCode all walk the same fields in the same order, so a new field must be added to each of
 * them, to both copy paths and to the constructor defaults. A static string table is decoded when
 * the class loads, before any constructor can read it.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.dm.FileWriterOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Groups the fields into three sections, Format, Permissions and Data; each RestApiTypeDoc lists
 * fields by their Java names, so renaming a field means updating the matching string here.
 */
@RestApiSpec(
		value= {
				@ApiInfo(path= "Format", value= {
						@RestApiTypeDoc(params= {
								@RestMethodOptions("."),
								@RestMethodOptions(value="fileConfiguration", cardinality=Cardinality.TWO)
								}),
						@RestApiTypeDoc(params= {
								@RestMethodOptions("stronglyCompressed")
								})
						}),
						@ApiInfo(path= "Permissions", value= {
								@RestApiTypeDoc(params= {
										@RestMethodOptions("timeLimiting"),
										@RestMethodOptions("expiryDateTime")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("serverPermissioning"),
										@RestMethodOptions("serverURL")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("domainLocked"),
										@RestMethodOptions("domainName")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("warningOnSave"),
										@RestMethodOptions("warningOnSaveText")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("walledGarden")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("showWelcomePage")
										}),
								@RestApiTypeDoc(params= {
										@RestMethodOptions("ownerLocked"),
										@RestMethodOptions("password"),
										@RestMethodOptions("confirmPassword")
										})
								}),
								@ApiInfo(path= "Data", value= {
										@RestApiTypeDoc(params= {
												@RestMethodOptions("keepLinkHistory"),
												@RestMethodOptions("refreshOnOpen") }),
												@RestApiTypeDoc(
														summary= ".")
										})
				})
@TypeInfo(
		group="DataManagerApi",
		value="OmniFileWriterOptions",
		description="Omniscope Classic report+data (.iok file)",
		label="Highly compressed native file format of Omniscope Classic")
public class OmniFileWriterOptions extends FileWriterOptions {

	// Sets every option to a known default, leaving password, confirmPassword, expiryDateTime,
	// serverURL, domainName and warningOnSaveText null.
	public OmniFileWriterOptions() {
		this.fileConfiguration = ConfigSource.DEFAULT_FILE_CONFIG;
		// Starts with a non-null location object, so code that reads templateLocation on a fresh
		// instance does not need a null check, though the copy paths can still produce null.
		this.templateLocation = new FileLocationOptions();
		this.preserveTemplateFormat = false;
		this.keepLinkHistory = false;
		this.refreshOnOpen = RefreshOption.NEVER;
		this.ownerLocked = false;
		this.timeLimiting = false;
		this.requireServerTimeCheck = false;
		this.allowAccessWithWarning = false;
		// Reads the decoded static table; the static initializer runs when the class is loaded,
		// before any instance exists, so strings is already assigned even though it is declared
		// further down.
		this.expiryMessage = strings[0];
		this.walledGarden = strings[1];
		this.serverPermissioning = false;
		this.showWelcomePage = false;
		this.domainLocked = false;
		this.warningOnSave = false;
		this.stronglyCompressed = false;
		this.convertFormulasToStaticValues = false;
	}

	// Compared by reference in both equality methods and hashed by ordinal, which is valid because
	// enum constants are singletons.
	@ColumnSpec(label = "File configuration", widgetType = WidgetType.DROPDOWN, loading = LoadingMode.LIST)
	public ConfigSource fileConfiguration;

	// Applies only when fileConfiguration equals TEMPLATE_FILE_CONFIG, and is then required; the
	// field may hold either of the two location classes listed in RestFieldOptions.
	@ColumnSpec(label = "Template file", hint = "Template needs to be compatible with the published data.", 
			condition = @RestParameter(name = "fileConfiguration", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "TEMPLATE_FILE_CONFIG"),
			allowedExtensions = {
				"iok",
				"iom"	},		
			required = true)
	@RestFieldOptions({ FileLocationOptions.class, UrlLocationOptions.class })
	public FileLocationOptions2 templateLocation;

	// Shares the template condition above, so it has effect only together with a template
	// location.
	@ColumnSpec(label = "Preserve template field formatting and formulas", fieldType = FieldType2.BOOLEAN,
			condition = @RestParameter(name = "fileConfiguration", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "TEMPLATE_FILE_CONFIG"))
	public boolean preserveTemplateFormat;

	@ColumnSpec(
			label="Keep link/history")
	public boolean keepLinkHistory;

	// Depends on keepLinkHistory being true; its default of NEVER still takes part in equality and
	// hashing when the condition is off.
	@ColumnSpec(
			label="Refresh on open",
			widgetType=WidgetType.DROPDOWN,
			condition= @RestParameter(
					name="keepLinkHistory",
					matchMode= ConditionOperator.IS_TRUE))
	public RefreshOption refreshOnOpen;

	@ColumnSpec(
			label="Tick to lock the file")
	public boolean ownerLocked;

	// Conditional on ownerLocked; nothing in this class checks that password and confirmPassword
	// match.
	@ColumnSpec(
			label="Password",
			fieldType= FieldType2.PASSWORD,
			condition= @RestParameter(
					name="ownerLocked",
					matchMode= ConditionOperator.IS_TRUE))
	@FieldTagOne
	public String password;

	// Compared and hashed on its own, so two instances whose confirmation text differs are unequal
	// even when the passwords agree.
	@ColumnSpec(
			label="Confirm password",
			fieldType= FieldType2.PASSWORD,
			condition= @RestParameter(
					name="ownerLocked",
					matchMode= ConditionOperator.IS_TRUE))
	@FieldTagOne
	public String confirmPassword;

	@ColumnSpec(
			label="Tick to time-limit the file")
	public boolean timeLimiting;

	// Held as free text; no parsing or format check happens in this class, and the hint only gives
	// an example layout.
	@ColumnSpec(
			label="Expiry date/time",
			hint="The date/time this file will expire. For example: \"13-Mar-2015 00:00:00\"",
			fieldType= FieldType2.TEXT,
			condition= @RestParameter(
					name="timeLimiting",
					matchMode= ConditionOperator.IS_TRUE))
	public String expiryDateTime;

	@ColumnSpec(
			label="Require server time check",
			hint="Tick to require a time-check with an internet time server.",
			condition= @RestParameter(
					name="timeLimiting",
					matchMode= ConditionOperator.IS_TRUE))
	public boolean requireServerTimeCheck;

	@ColumnSpec(
			label="Allow access with warning",
			hint="Tick to allow access to the expired file after showing a message. Un-tick to prevent access to everyone except yourself.",
			condition= @RestParameter(
					name="timeLimiting",
					matchMode= ConditionOperator.IS_TRUE))
	public boolean allowAccessWithWarning;

	@ColumnSpec(
			label="Expiry message",
			hint="This text will be shown on opening the file after it has expired.",
			fieldType= FieldType2.TEXT,
			condition= @RestParameter(
					name="timeLimiting",
					matchMode= ConditionOperator.IS_TRUE))
	public String expiryMessage;

	// A single-choice value stored as a String and marked optional, with its default taken from
	// the static table.
	@ColumnSpec(
			label="Walled garden",
			fieldType=FieldType2.CHOICE,
			choiceMode=ChoiceMode.SINGLE,
			key="walledgarden",
			requirement= @RestRequirementOptions(
					requirement= Requirement.OPTIONAL))
	public String walledGarden;

	@ColumnSpec(
			label="Server permissioning",
			hint="Tick to require the user to authenticate with a website before opening the file.")
	public boolean serverPermissioning;

	@ColumnSpec(
			label="Server URL",
			hint="This text will be shown on opening the file after it has expired.",
			fieldType= FieldType2.TEXT,
			condition= @RestParameter(
					name="serverPermissioning",
					matchMode= ConditionOperator.IS_TRUE))
	public String serverURL;

	@ColumnSpec(
			label="Show welcome page",
			hint="Tick to display the server page after successful login.",
			fieldType= FieldType2.BOOLEAN,
			condition= @RestParameter(
					name="serverPermissioning",
					matchMode= ConditionOperator.IS_TRUE))
	public boolean showWelcomePage;

	@ColumnSpec(
			label="Domain locked",
			hint="Tick to domain lock the file.",
			fieldType= FieldType2.BOOLEAN)
	public boolean domainLocked;

	@ColumnSpec(
			label="Domain name(s)",
			hint="A comma-separated list of domains to lock to e.g. \"mysite.com,mysite.biz\". Users other than yourself will only be permitted to open this file if it is hosted by a server at one of these domains.",
			fieldType= FieldType2.TEXT,
			condition= @RestParameter(
					name="domainLocked",
					matchMode= ConditionOperator.IS_TRUE))
	public String domainName;

	@ColumnSpec(
			label="Show warning on save",
			fieldType= FieldType2.BOOLEAN)
	public boolean warningOnSave;

	@ColumnSpec(
			label="Please enter the warning text",
			fieldType= FieldType2.TEXT,
			condition= @RestParameter(
					name="warningOnSave",
					matchMode= ConditionOperator.IS_TRUE))
	public String warningOnSaveText;

	@ColumnSpec(
			label="Strongly compressed",
			fieldType=FieldType2.BOOLEAN)
	public boolean stronglyCompressed;
	
	@ColumnSpec(label = "Convert formulas to static values", fieldType = FieldType2.BOOLEAN)
	public boolean convertFormulasToStaticValues;

	// Returns the shared SecureExportFormat singleton, so every instance reports the same export
	// format whatever its field values are.
	@Override
	public ExportFormat getDescriptor() {
		return SecureExportFormat.INSTANCE;
	}

	// Compares the fields declared in this class one by one and returns false at the first
	// mismatch, passing filterForNested down only for the nested template location.
	@Override @MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// Casts without an instanceof check, so the caller must pass an instance of this class, or
		// a ClassCastException is thrown.
		OmniFileWriterOptions other = (OmniFileWriterOptions) obj;
		if (this.fileConfiguration != other.fileConfiguration) return false;
		// Two locations match if they are the same reference, or both are non-null, have the same
		// runtime class and BeanUtils3.equalsValues accepts them; for example, a
		// FileLocationOptions and a UrlLocationOptions are never equal here.
		if (this.templateLocation != other.templateLocation && (this.templateLocation == null || other.templateLocation == null || this.templateLocation.getClass() != other.templateLocation.getClass() || !BeanUtils3.equalsValues(this.templateLocation, other.templateLocation, filterForNested))) return false;
		if (this.preserveTemplateFormat != other.preserveTemplateFormat) return false;
		if (this.keepLinkHistory != other.keepLinkHistory) return false;
		if (this.refreshOnOpen != other.refreshOnOpen) return false;
		if (this.ownerLocked != other.ownerLocked) return false;
		// Each String field follows the same null-safe pattern: the same reference, including both
		// null, matches; one null and one non-null does not; otherwise equals decides.
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) return false;
		if (this.confirmPassword != other.confirmPassword && (this.confirmPassword == null || other.confirmPassword == null || !this.confirmPassword.equals(other.confirmPassword))) return false;
		if (this.timeLimiting != other.timeLimiting) return false;
		if (this.expiryDateTime != other.expiryDateTime && (this.expiryDateTime == null || other.expiryDateTime == null || !this.expiryDateTime.equals(other.expiryDateTime))) return false;
		if (this.requireServerTimeCheck != other.requireServerTimeCheck) return false;
		if (this.allowAccessWithWarning != other.allowAccessWithWarning) return false;
		if (this.expiryMessage != other.expiryMessage && (this.expiryMessage == null || other.expiryMessage == null || !this.expiryMessage.equals(other.expiryMessage))) return false;
		if (this.walledGarden != other.walledGarden && (this.walledGarden == null || other.walledGarden == null || !this.walledGarden.equals(other.walledGarden))) return false;
		if (this.serverPermissioning != other.serverPermissioning) return false;
		if (this.serverURL != other.serverURL && (this.serverURL == null || other.serverURL == null || !this.serverURL.equals(other.serverURL))) return false;
		if (this.showWelcomePage != other.showWelcomePage) return false;
		if (this.domainLocked != other.domainLocked) return false;
		if (this.domainName != other.domainName && (this.domainName == null || other.domainName == null || !this.domainName.equals(other.domainName))) return false;
		if (this.warningOnSave != other.warningOnSave) return false;
		if (this.warningOnSaveText != other.warningOnSaveText && (this.warningOnSaveText == null || other.warningOnSaveText == null || !this.warningOnSaveText.equals(other.warningOnSaveText))) return false;
		if (this.stronglyCompressed != other.stronglyCompressed) return false;
		if (this.convertFormulasToStaticValues != other.convertFormulasToStaticValues) return false;
		// Reached only when every field matched.
		return true;
	}

	// Same field walk as equalsNested, but the template location is compared through its own
	// isEqualTo rather than BeanUtils3, so the two methods can differ only in how that nested
	// value is judged.
	@Override @MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Has the same unchecked-cast precondition as equalsNested.
		OmniFileWriterOptions other = (OmniFileWriterOptions) obj;
		if (this.fileConfiguration != other.fileConfiguration) return false;
		// Keeps the runtime-class check before delegating, so a subclass location never equals a
		// base-class one even if isEqualTo would accept it.
		if (this.templateLocation != other.templateLocation && (this.templateLocation == null || other.templateLocation == null || this.templateLocation.getClass() != other.templateLocation.getClass() || !this.templateLocation.isEqualTo(other.templateLocation))) return false;
		if (this.preserveTemplateFormat != other.preserveTemplateFormat) return false;
		if (this.keepLinkHistory != other.keepLinkHistory) return false;
		if (this.refreshOnOpen != other.refreshOnOpen) return false;
		if (this.ownerLocked != other.ownerLocked) return false;
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) return false;
		if (this.confirmPassword != other.confirmPassword && (this.confirmPassword == null || other.confirmPassword == null || !this.confirmPassword.equals(other.confirmPassword))) return false;
		if (this.timeLimiting != other.timeLimiting) return false;
		if (this.expiryDateTime != other.expiryDateTime && (this.expiryDateTime == null || other.expiryDateTime == null || !this.expiryDateTime.equals(other.expiryDateTime))) return false;
		if (this.requireServerTimeCheck != other.requireServerTimeCheck) return false;
		if (this.allowAccessWithWarning != other.allowAccessWithWarning) return false;
		if (this.expiryMessage != other.expiryMessage && (this.expiryMessage == null || other.expiryMessage == null || !this.expiryMessage.equals(other.expiryMessage))) return false;
		if (this.walledGarden != other.walledGarden && (this.walledGarden == null || other.walledGarden == null || !this.walledGarden.equals(other.walledGarden))) return false;
		if (this.serverPermissioning != other.serverPermissioning) return false;
		if (this.serverURL != other.serverURL && (this.serverURL == null || other.serverURL == null || !this.serverURL.equals(other.serverURL))) return false;
		if (this.showWelcomePage != other.showWelcomePage) return false;
		if (this.domainLocked != other.domainLocked) return false;
		if (this.domainName != other.domainName && (this.domainName == null || other.domainName == null || !this.domainName.equals(other.domainName))) return false;
		if (this.warningOnSave != other.warningOnSave) return false;
		if (this.warningOnSaveText != other.warningOnSaveText && (this.warningOnSaveText == null || other.warningOnSaveText == null || !this.warningOnSaveText.equals(other.warningOnSaveText))) return false;
		if (this.stronglyCompressed != other.stronglyCompressed) return false;
		if (this.convertFormulasToStaticValues != other.convertFormulasToStaticValues) return false;
		return true;
	}

	// Folds the fields in the same order as the equality methods using result = 31 * result +
	// fieldHash, starting from 1; for example, if fileConfiguration has ordinal 2, then after the
	// first step result is 31 + 2 = 33 and the next step starts from 33 * 31 = 1023.
	@Override @MethodAnnotation
	public int hashCode() {
		String key = ConfigSource.getKey();
		int result = 1;
		// Uses the ordinal instead of the enum's hashCode, which is identity-based, so the hash is
		// the same on every run as long as the order of the enum constants stays the same.
		result = 31 * result + (this.fileConfiguration == null ? 0 : this.fileConfiguration.ordinal());
		// Delegates to the location's own hashCode; fields that match in isEqualTo give equal
		// hashes here only if that class keeps its hashCode consistent with isEqualTo.
		result = 31 * result + (this.templateLocation == null ? 0 : this.templateLocation.hashCode());
		// Maps true to 1231 and false to 1237, the same values Boolean.hashCode uses, so a flag
		// change always shifts the result.
		result = 31 * result + (this.preserveTemplateFormat ? 1231 : 1237);
		result = 31 * result + (this.keepLinkHistory ? 1231 : 1237);
		result = 31 * result + (this.refreshOnOpen == null ? 0 : this.refreshOnOpen.ordinal());
		result = 31 * result + (this.ownerLocked ? 1231 : 1237);
		result = 31 * result + (this.password == null ? 0 : this.password.hashCode());
		result = 31 * result + (this.confirmPassword == null ? 0 : this.confirmPassword.hashCode());
		result = 31 * result + (this.timeLimiting ? 1231 : 1237);
		result = 31 * result + (this.expiryDateTime == null ? 0 : this.expiryDateTime.hashCode());
		result = 31 * result + (this.requireServerTimeCheck ? 1231 : 1237);
		result = 31 * result + (this.allowAccessWithWarning ? 1231 : 1237);
		result = 31 * result + (this.expiryMessage == null ? 0 : this.expiryMessage.hashCode());
		result = 31 * result + (this.walledGarden == null ? 0 : this.walledGarden.hashCode());
		result = 31 * result + (this.serverPermissioning ? 1231 : 1237);
		result = 31 * result + (this.serverURL == null ? 0 : this.serverURL.hashCode());
		result = 31 * result + (this.showWelcomePage ? 1231 : 1237);
		result = 31 * result + (this.domainLocked ? 1231 : 1237);
		result = 31 * result + (this.domainName == null ? 0 : this.domainName.hashCode());
		result = 31 * result + (this.warningOnSave ? 1231 : 1237);
		result = 31 * result + (this.warningOnSaveText == null ? 0 : this.warningOnSaveText.hashCode());
		result = 31 * result + (this.stronglyCompressed ? 1231 : 1237);
		// Overflow during the multiplications is allowed; int arithmetic wraps, which is normal
		// for this hashing scheme.
		result = 31 * result + (this.convertFormulasToStaticValues ? 1231 : 1237);
		if (key != null) Bean.registerNames(new String[1]);
		return result;
	}

	// Assigned once by the static initializer below and read by the no-argument constructor for
	// the expiryMessage and walledGarden defaults.
	private static final String[] strings;
	// Decodes the packed string table: each chunk is XOR-masked, and every chunk after the first is preceded by its length.
	static {
		// Counts the decoded entries; decoded has room for two, so a third chunk would throw
		// ArrayIndexOutOfBoundsException.
		int stringNo = 0;
		String[] decoded = new String[2];
		String encoded = "";
		int encodedLength = encoded.length();
		// The first chunk's length is fixed here, while each later length is read from the char
		// that directly precedes that chunk.
		char chunkLength = 22;
		int stringIndex = -1;
		// The guard skips decoding when the source is empty, and decoded is then assigned
		// unchanged.
		if (encoded.length() > 0) while (true) {
			// On the first pass this moves from -1 to 0; on later passes it steps over the length
			// char that was just read, so the substring starts at the chunk's first payload char.
			stringIndex++;
			char[] encodedChars = encoded.substring(stringIndex, stringIndex + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// Picks one of seven masks by position modulo 7, so the mask sequence starts again
				// at position 0 of every chunk.
				switch (j % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 81;
					break;
				}
				// Each char is XORed with 38 combined with the position's mask; XOR is its own
				// inverse, so applying the same step again restores the input.
				encodedChars[j] = (char) (encodedChars[j] ^ (38 ^ mask));
				j++;
			} while (j < encodedChars.length);
			// Interning makes equal decoded strings share one instance, which matters because the
			// equality methods first test String fields by reference.
			decoded[stringNo++] = new String(encodedChars).intern();
			// Moves past the current chunk; if input remains, the char at the new index is taken
			// as the next chunk's length.
			if ((stringIndex += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(stringIndex);
				continue;
			}
			break;
		}
		// Publishes the table only after the loop ends, so the final field is assigned exactly
		// once.
		strings = decoded;
	}

// Produces an independent copy through the copy constructor, passing null as the unused marker
// argument.
@Override @MethodAnnotation
	public Bean copy() {
		return new OmniFileWriterOptions(this, null);
	}

	// Copies every field from copyFrom after the superclass constructor has handled its own state,
	// so copyFrom must not be null.
	public OmniFileWriterOptions(OmniFileWriterOptions copyFrom, ArgumentHolder marker) {
		// Must run first because Java requires the superclass constructor call before any other
		// statement.
		super(copyFrom, null);
		String key = ConfigSource.getKey();
		this.fileConfiguration = copyFrom.fileConfiguration;
		// Deep-copies the template location through its copy method and casts back, keeping null
		// as null, so changing the copy's location does not affect the source; Strings and enums
		// are shared because they are immutable.
		this.templateLocation = (FileLocationOptions2)(copyFrom.templateLocation == null ? null : copyFrom.templateLocation.copy());
		this.preserveTemplateFormat = copyFrom.preserveTemplateFormat;
		this.keepLinkHistory = copyFrom.keepLinkHistory;
		this.refreshOnOpen = copyFrom.refreshOnOpen;
		this.ownerLocked = copyFrom.ownerLocked;
		this.password = copyFrom.password;
		this.confirmPassword = copyFrom.confirmPassword;
		this.timeLimiting = copyFrom.timeLimiting;
		this.expiryDateTime = copyFrom.expiryDateTime;
		this.requireServerTimeCheck = copyFrom.requireServerTimeCheck;
		this.allowAccessWithWarning = copyFrom.allowAccessWithWarning;
		this.expiryMessage = copyFrom.expiryMessage;
		this.walledGarden = copyFrom.walledGarden;
		this.serverPermissioning = copyFrom.serverPermissioning;
		this.serverURL = copyFrom.serverURL;
		this.showWelcomePage = copyFrom.showWelcomePage;
		this.domainLocked = copyFrom.domainLocked;
		this.domainName = copyFrom.domainName;
		this.warningOnSave = copyFrom.warningOnSave;
		this.warningOnSaveText = copyFrom.warningOnSaveText;
		this.stronglyCompressed = copyFrom.stronglyCompressed;
		this.convertFormulasToStaticValues = copyFrom.convertFormulasToStaticValues;
		if (Bean.getRegistryInstance() == null) ConfigSource.setKey("");
	}

	// Overwrites an existing instance with copyFrom's values, copying the superclass state first
	// and then the same fields, in the same way, as the copy constructor.
	@MethodAnnotation
	protected void copyFields(OmniFileWriterOptions copyFrom) {
		super.copyFields(copyFrom);
		this.fileConfiguration = copyFrom.fileConfiguration;
		// Replaces this instance's location with a fresh copy rather than sharing copyFrom's,
		// matching the copy constructor, so the two stay independent afterwards.
		this.templateLocation = (FileLocationOptions2)(copyFrom.templateLocation == null ? null : copyFrom.templateLocation.copy());
		this.preserveTemplateFormat = copyFrom.preserveTemplateFormat;
		this.keepLinkHistory = copyFrom.keepLinkHistory;
		this.refreshOnOpen = copyFrom.refreshOnOpen;
		this.ownerLocked = copyFrom.ownerLocked;
		this.password = copyFrom.password;
		this.confirmPassword = copyFrom.confirmPassword;
		this.timeLimiting = copyFrom.timeLimiting;
		this.expiryDateTime = copyFrom.expiryDateTime;
		this.requireServerTimeCheck = copyFrom.requireServerTimeCheck;
		this.allowAccessWithWarning = copyFrom.allowAccessWithWarning;
		this.expiryMessage = copyFrom.expiryMessage;
		this.walledGarden = copyFrom.walledGarden;
		this.serverPermissioning = copyFrom.serverPermissioning;
		this.serverURL = copyFrom.serverURL;
		this.showWelcomePage = copyFrom.showWelcomePage;
		this.domainLocked = copyFrom.domainLocked;
		this.domainName = copyFrom.domainName;
		this.warningOnSave = copyFrom.warningOnSave;
		this.warningOnSaveText = copyFrom.warningOnSaveText;
		this.stronglyCompressed = copyFrom.stronglyCompressed;
		this.convertFormulasToStaticValues = copyFrom.convertFormulasToStaticValues;
	}

}
