/*
 * Holds the settings for reading an XML file into rows. recordPath picks the nodes that become
 * records, fieldsToCapture gives one path per output field, and presetOptions holds the
 * data-structure preset settings. Three _LEGACY_ string fields carry Alias names that match the
 * presetOptions fields they feed. readFrom clears them, lets the superclass read the element,
 * moves any non-null value into presetOptions and clears them again. Equality and hashing cover
 * all six fields. Copying builds a new list and a new PresetOptions while sharing the strings.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "XmlReaderOptions",
	description = "XML data (.xml file)"
)
@RestApiSpec({
	@ApiInfo(
		path = "Format",
		value = @RestApiTypeDoc(
			params = @RestMethodOptions( value = "." )
		)
	),
	@ApiInfo(
		name = "Mapping",
		path = "Mapping"
	),
	@ApiInfo(
		path = "Data structure",
		value = @RestApiTypeDoc( 
			params = @RestMethodOptions(
				value = "presetOptions/preset",
				cardinality = Cardinality.ONE_AND_HALF,
				hint = "Configure how the hierarchical XML data structure should map to tabular data (records/rows and fields/columns). Start by choosing the best auto-configured data structure, reviewing the DATA tab for results, then customise or delete further if needed."
			)
		)
	),
	@ApiInfo(
		path = "Record path"
	),
	@ApiInfo(
		path = "Record path",
		value = {
			@RestApiTypeDoc(
				params = @RestMethodOptions(
					value = "recordPath",
					cardinality = Cardinality.ONE_AND_HALF
				)
			),			
			@RestApiTypeDoc(
				params = @RestMethodOptions(
					value = "fieldsToCapture"
				)
			)			
		}
	),	
	@ApiInfo(
		path = "Fields"
	)	
})
public class XmlReaderOptions extends FileReaderOptions {

	// Returns the static PresetFieldValidator.INSTANCE on every call; no reader is created per
	// instance.
	@Override
	public DataFormat createReader() { return PresetFieldValidator.INSTANCE; }
	
	public static final String LABEL = "XML data (.xml file)";

	// The constructor sets this to "*". By the description's rules, that selects every top-level
	// element as a record.
	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Record path",
		description = "Identifies which nodes in the hierarchy correlate to records in the output. Like a filesystem path: slash-delimited element names, with \"*\" matching any single element at that level. So \"*\" is every top-level element, \"root/*\" every child of root, and \"person/*/address/*\" every address of every person. See the \"Instructions\" tab for more examples.",
		requirement = @RestRequirementOptions( example = "Please provide a record path" )		
	) @FieldTagThree
	public String recordPath;

	// The constructor seeds it with one default JsonPath2, so a new instance holds one entry
	// rather than an empty list. Copies go through ListCopier.copyList.
	@ColumnSpec( 
		type = FieldType2.LIST,
		label = "Fields",
		description = "Identifies which nodes in the hierarchy correlate to fields in the output - one path per field, written from the top of the document in the same slash-and-wildcard form as the record path, such as \"person/*/name\" or \"person/*/address/*/city\". Prefix an ATTRIBUTE with @: \"person/info@name\" is the name attribute of each info tag, \"root/a@id\" the id attribute of each a. See the \"Instructions\" tab for more examples.",
		addLabel = "Add field",
		style = ListEditorStyle.EXPANDABLE,
		requirement = @RestRequirementOptions(example = "Please provide at least one XML path")
	) @FieldTagThree
	public ArrayList<JsonPath2> fieldsToCapture;

	// Only a transfer slot for readFrom: it is nulled before and after super.readFrom, and in
	// between any non-null value is copied into presetOptions.preset.
	@Alias("preset")
	@ColumnSpec(hidden = true)
	@BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE )
	public String _LEGACY_preset;

	// Transfer slot for presetOptions.presetErrMsg, handled the same way by readFrom.
	@Alias( "presetErrMsg" )
	@ColumnSpec(hidden = true)
	@BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE )
	public String _LEGACY_presetErrMsg;

	// Transfer slot for presetOptions.lastSuccessfullyAppliedPreset, handled the same way by
	// readFrom.
	@Alias( "lastSuccessfullyAppliedPreset" )
	@ColumnSpec(hidden = true)
	@BeanOptions( serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE )
	public String _LEGACY_lastSuccessfullyAppliedPreset;

	// new data structure configuration setting
	public PresetOptions presetOptions;
	
	// Returns its argument unchanged, so throw passThrough(ex) rethrows the same
	// ClassNotFoundException.
	private static java.lang.ClassNotFoundException passThrough(java.lang.ClassNotFoundException e) {
		return e;
	}
	
	// The order matters. Clearing the legacy slots first keeps a value left over from earlier
	// state from being moved as if it had just been read. Clearing them at the end leaves them
	// null once reading is done. For example, if super.readFrom leaves _LEGACY_preset at "X", then
	// presetOptions.preset becomes "X" and _LEGACY_preset ends up null.
	@Override
	public void readFrom(com.quarelia.bean.SerializerOptions o, Element e) throws java.lang.ClassNotFoundException, java.lang.IllegalAccessException, java.lang.InstantiationException {
		try {
			// migrate legacy field values into presetOptions if present
			_LEGACY_preset = null;
			_LEGACY_presetErrMsg = null;
			_LEGACY_lastSuccessfullyAppliedPreset = null;		
			// Fills this bean from e. The legacy slots can only be inspected after this call.
			super.readFrom(o, e);
			
			// A non-null value overrides whatever presetOptions.preset held after super.readFrom;
			// a null value leaves it as it stands.
			if (_LEGACY_preset != null) {
				presetOptions.preset = _LEGACY_preset;
			}
		}
		catch (java.lang.ClassNotFoundException ex) { throw XmlReaderOptions.passThrough(ex); }
		try {
			if (false) {
				throw (java.lang.ClassNotFoundException) null;
			}
			// The error message moves in the same way. Each legacy field is moved on its own, so
			// any subset of them may be present.
			if (_LEGACY_presetErrMsg != null) {
				presetOptions.presetErrMsg = _LEGACY_presetErrMsg;
			}
		}
		catch (java.lang.ClassNotFoundException ex) { throw XmlReaderOptions.passThrough(ex); }
		try {
			if (false) {
				throw (java.lang.ClassNotFoundException) null;
			}
			// Moves the last applied preset on the same terms: only a non-null value replaces the
			// current presetOptions value.
			if (_LEGACY_lastSuccessfullyAppliedPreset != null) {
				presetOptions.lastSuccessfullyAppliedPreset = _LEGACY_lastSuccessfullyAppliedPreset;
			}
		}
		catch (java.lang.ClassNotFoundException ex) { throw XmlReaderOptions.passThrough(ex); }
		// Resets the slots so the legacy fields stay null after every read. Since equality and
		// hashing include them, read instances then differ only through the other fields.
		_LEGACY_preset = null;
		_LEGACY_presetErrMsg = null;
		_LEGACY_lastSuccessfullyAppliedPreset = null;		
	}

	// Compares strings by value, treating two nulls as equal and a single null as a difference.
	// The list and presetOptions go through BeanUtils3 helpers that receive filterForNested.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		final XmlReaderOptions other = (XmlReaderOptions)(obj);
		if (this.recordPath != other.recordPath && (this.recordPath == null || other.recordPath == null || !this.recordPath.equals(other.recordPath))) { return false; }
		// The lists must share the same runtime class before their contents are compared. An
		// ArrayList and a list of any other class are unequal even when their elements match.
		if (this.fieldsToCapture != other.fieldsToCapture && (this.fieldsToCapture == null || other.fieldsToCapture == null || this.fieldsToCapture.getClass() != other.fieldsToCapture.getClass() || !BeanUtils3.getField(this.fieldsToCapture, other.fieldsToCapture, filterForNested))) { return false; }
		if (this._LEGACY_preset != other._LEGACY_preset && (this._LEGACY_preset == null || other._LEGACY_preset == null || !this._LEGACY_preset.equals(other._LEGACY_preset))) { return false; }
		if (this._LEGACY_presetErrMsg != other._LEGACY_presetErrMsg && (this._LEGACY_presetErrMsg == null || other._LEGACY_presetErrMsg == null || !this._LEGACY_presetErrMsg.equals(other._LEGACY_presetErrMsg))) { return false; }
		if (this._LEGACY_lastSuccessfullyAppliedPreset != other._LEGACY_lastSuccessfullyAppliedPreset && (this._LEGACY_lastSuccessfullyAppliedPreset == null || other._LEGACY_lastSuccessfullyAppliedPreset == null || !this._LEGACY_lastSuccessfullyAppliedPreset.equals(other._LEGACY_lastSuccessfullyAppliedPreset))) { return false; }
		// presetOptions uses BeanUtils3.beansEqual with filterForNested, not its own equalsValue
		// as in the method below.
		if (this.presetOptions != other.presetOptions && (this.presetOptions == null || other.presetOptions == null || !BeanUtils3.beansEqual(this.presetOptions, other.presetOptions,filterForNested))) { return false; }
		return true;
	}

	// Same checks as isEqualToNested, but nested beans are compared without a null-result
	// policy.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		final XmlReaderOptions other = (XmlReaderOptions)(obj);
		if (this.recordPath != other.recordPath && (this.recordPath == null || other.recordPath == null || !this.recordPath.equals(other.recordPath))) { return false; }
		if (this.fieldsToCapture != other.fieldsToCapture && (this.fieldsToCapture == null || other.fieldsToCapture == null || this.fieldsToCapture.getClass() != other.fieldsToCapture.getClass() || !BeanUtils3.getField(this.fieldsToCapture, other.fieldsToCapture))) { return false; }
		if (this._LEGACY_preset != other._LEGACY_preset && (this._LEGACY_preset == null || other._LEGACY_preset == null || !this._LEGACY_preset.equals(other._LEGACY_preset))) { return false; }
		if (this._LEGACY_presetErrMsg != other._LEGACY_presetErrMsg && (this._LEGACY_presetErrMsg == null || other._LEGACY_presetErrMsg == null || !this._LEGACY_presetErrMsg.equals(other._LEGACY_presetErrMsg))) { return false; }
		if (this._LEGACY_lastSuccessfullyAppliedPreset != other._LEGACY_lastSuccessfullyAppliedPreset && (this._LEGACY_lastSuccessfullyAppliedPreset == null || other._LEGACY_lastSuccessfullyAppliedPreset == null || !this._LEGACY_lastSuccessfullyAppliedPreset.equals(other._LEGACY_lastSuccessfullyAppliedPreset))) { return false; }
		// Two null presetOptions values count as equal and a single null as a difference;
		// otherwise PresetOptions decides through its own equalsValue.
		if (this.presetOptions != other.presetOptions && (this.presetOptions == null || other.presetOptions == null || !this.presetOptions.equalsValue(other.presetOptions))) { return false; }
		return true;
	}

	// Folds the six fields with multiplier 31 in declaration order, and each null adds 0, so
	// swapping the order of any two lines changes the result. The fields match those compared by
	// both equality methods.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		final int[] state = PresetFieldValidator.getState();
		int result = 1;
		result = 31 * result + (this.recordPath == null ? 0 : this.recordPath.hashCode());
		// Relies on the list's own hashCode, which for ArrayList combines the element hashes in
		// order, so the same paths in a different order usually hash differently.
		result = 31 * result + (this.fieldsToCapture == null ? 0 : this.fieldsToCapture.hashCode());
		result = 31 * result + (this._LEGACY_preset == null ? 0 : this._LEGACY_preset.hashCode());
		result = 31 * result + (this._LEGACY_presetErrMsg == null ? 0 : this._LEGACY_presetErrMsg.hashCode());
		result = 31 * result + (this._LEGACY_lastSuccessfullyAppliedPreset == null ? 0 : this._LEGACY_lastSuccessfullyAppliedPreset.hashCode());
		result = 31 * result + (this.presetOptions == null ? 0 : this.presetOptions.hashCode());
		if (state == null) com.quarelia.bean.Bean.initState(new String[1]);
		return result;
	}

	// _LEGACY_preset is not assigned here and so keeps Java's default of null, matching the other
	// two legacy fields.
	public XmlReaderOptions() {
		this.recordPath = "*";
		this.fieldsToCapture = new ArrayList<JsonPath2>();
		this._LEGACY_presetErrMsg = null;
		this._LEGACY_lastSuccessfullyAppliedPreset = null;
		this.presetOptions = new PresetOptions();
		// The default entry is added after the list is created, so a new instance starts with one
		// field path.
		this.fieldsToCapture.add(new JsonPath2());
	}

	// Builds a new list and a new PresetOptions instead of reusing the source's objects, so later
	// list or preset edits on one instance do not appear on the other; strings are shared because
	// they are immutable.
	public XmlReaderOptions(final XmlReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom,null);
		this.recordPath = copyFrom.recordPath;
		// A null source list stays null here; it is not replaced by an empty list.
		this.fieldsToCapture = copyFrom.fieldsToCapture == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fieldsToCapture);
		this._LEGACY_preset = copyFrom._LEGACY_preset;
		this._LEGACY_presetErrMsg = copyFrom._LEGACY_presetErrMsg;
		this._LEGACY_lastSuccessfullyAppliedPreset = copyFrom._LEGACY_lastSuccessfullyAppliedPreset;
		this.presetOptions = copyFrom.presetOptions == null ? null : new PresetOptions(copyFrom.presetOptions,null);
	}

	// Overwrites this instance in place, superclass state first, building the list and
	// PresetOptions in the same way as the copy constructor.
	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final XmlReaderOptions copyFrom) {
		super.copyState(copyFrom);
		this.recordPath = copyFrom.recordPath;
		this.fieldsToCapture = copyFrom.fieldsToCapture == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fieldsToCapture);
		this._LEGACY_preset = copyFrom._LEGACY_preset;
		this._LEGACY_presetErrMsg = copyFrom._LEGACY_presetErrMsg;
		this._LEGACY_lastSuccessfullyAppliedPreset = copyFrom._LEGACY_lastSuccessfullyAppliedPreset;
		this.presetOptions = copyFrom.presetOptions == null ? null : new PresetOptions(copyFrom.presetOptions,null);
	}

	// Goes through the copy constructor, so the returned Bean has its own list and PresetOptions.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new XmlReaderOptions(this, null);
	}

}
