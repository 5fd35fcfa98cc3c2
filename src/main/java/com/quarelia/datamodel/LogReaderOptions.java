/*
 * Holds the settings for reading a text log file: a character encoding name, a locale string and
 * an auto-detect mode. The RestApiSpec groups the encoding and locale under Format and the
 * detection mode under Data. The no-argument constructor sets the encoding from
 * Charsets.charsetOrDefault(), the locale to US and the detection mode to SAMPLE. getLocale turns
 * the stored string into a Locale on demand, and getLocaleOrDefault falls back to US when that
 * gives null. Equality, hashing and copying handle exactly these three fields, and copying handles
 * superclass state first.
 */
package com.quarelia.datamodel;

import java.util.Locale;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.util.Charsets;
import com.quarelia.util.LocaleNames;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "LogReaderOptions",
	description = "Log file (.log file) (experimental)"	
)
@RestApiSpec({
	@ApiInfo(
		path = "Format",
		value = {
			@RestApiTypeDoc(
				params = @RestMethodOptions( value = "." )
			),
			@RestApiTypeDoc(
				params = @RestMethodOptions( value = "encoding" )
			),
			@RestApiTypeDoc(
				params = @RestMethodOptions( value = "locale" )
			)
		}
	),
	@ApiInfo(
		path = "Data",
		value = @RestApiTypeDoc( 
			params = @RestMethodOptions(
				value = "autoDetect",
				cardinality = Cardinality.TWO
			)
		)
	)	
})
public class LogReaderOptions extends FileReaderOptions {

	// Shared by the constructor's initial locale string and by getLocaleOrDefault, so a fresh
	// instance and an unresolved locale both end up on Locale.US.
	private static final Locale DEFAULT_LOCALE = Locale.US;
	
	public static final String LABEL = "Log file (.log file) (experimental)";
	public static final String DESCRIPTION = "Uncompressed text file in the common or w3c extended log format. This is an experimental feature and subject to change.";
	
	// Kept as a charset name string rather than a charset object, so the equality and hash methods
	// below compare plain text.
	@ColumnSpec( type = FieldType2.CHOICE, label = "Encoding" , description = "If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.",
				selection = SelectionMode.SINGLE,
				source = "charsets" )
	public String encoding;
	
	// Stores the locale in string form, for example "en_US" from Locale.US.toString(). It is
	// optional, so null is allowed, and getLocale then returns null.
	@ColumnSpec( label = "Locale", type = FieldType2.CHOICE, layout = Layout.MULTICOLUMN,
			source = "locales", multiple = true, 
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String locale;

	// Compared by identity in both equality methods and hashed by ordinal, so reordering the
	// AutoDetectMode constants changes hash values.
	@ColumnSpec( label = "Auto-detect field data types", layout = Layout.LIST, description = "For fastest import of large datasets select None then use Field Organiser block to manually set data types.")
	public AutoDetectMode autoDetect;
	
	// Never returns null: whenever getLocale yields null, because the field is null or could not
	// be resolved, the US locale is returned.
	public Locale getLocaleOrDefault() {
		final Locale l = this.getLocale();
		return l != null ? l : DEFAULT_LOCALE;
	}

	// Returns null for a null field; otherwise it returns whatever LocaleNames.findLocale gives
	// for the string, unchanged. Callers that cannot handle null should use getLocaleOrDefault.
	public Locale getLocale() {
		Locale l = null;
		if (this.locale != null) {
			l = LocaleNames.findLocale(this.locale);
		}
		return l;
	}

	// Returns the static LogFileType.INSTANCE on every call instead of building a new reader.
	@Override
	public DataFormat createReader() { return LogFileType.INSTANCE; }
	
	// Compares only the three fields declared here and does not consult filterForNested. The
	// unchecked cast means an argument of another type throws ClassCastException.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		final LogReaderOptions other = (LogReaderOptions)(obj);
		// Strings count as equal when they are the same reference, or both non-null and equal()
		// holds. A null on one side only counts as a difference.
		if (this.encoding != other.encoding && (this.encoding == null || other.encoding == null || !this.encoding.equals(other.encoding))) { return false; }
		if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) { return false; }
		if (this.autoDetect != other.autoDetect) { return false; }
		return true;
	}

	// Uses the same three checks as isEqualToNested, so both methods agree on every pair of
	// instances.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		final LogReaderOptions other = (LogReaderOptions)(obj);
		if (this.encoding != other.encoding && (this.encoding == null || other.encoding == null || !this.encoding.equals(other.encoding))) { return false; }
		if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) { return false; }
		if (this.autoDetect != other.autoDetect) { return false; }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Folds the fields with multiplier 31, and each null adds 0. For example, all three fields
		// null gives ((1*31+0)*31+0)*31+0 = 29791.
		int result = 1;
		result = 31 * result + (this.encoding == null ? 0 : this.encoding.hashCode());
		result = 31 * result + (this.locale == null ? 0 : this.locale.hashCode());
		result = 31 * result + (this.autoDetect == null ? 0 : this.autoDetect.ordinal());
		return result;
	}

	// Gives every new instance a usable encoding, locale and detection mode, so no field starts
	// out null.
	public LogReaderOptions() {
		this.encoding = Charsets.charsetOrDefault().name();
		this.locale = DEFAULT_LOCALE.toString();
		this.autoDetect = AutoDetectMode.SAMPLE;
	}

	// Copies superclass state first, then the three fields. Strings are immutable and enum values
	// are constants, so sharing the references still yields an independent copy.
	public LogReaderOptions(final LogReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom,null);
		this.encoding = copyFrom.encoding;
		this.locale = copyFrom.locale;
		this.autoDetect = copyFrom.autoDetect;
	}

	// Overwrites an existing instance in place, using the same order as the copy constructor:
	// superclass state first, then the three fields.
	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final LogReaderOptions copyFrom) {
		super.copyState(copyFrom);
		this.encoding = copyFrom.encoding;
		this.locale = copyFrom.locale;
		this.autoDetect = copyFrom.autoDetect;
	}

	// Delegates to the copy constructor; the result is typed as Bean, so callers cast it back.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new LogReaderOptions(this, null);
	}

}
