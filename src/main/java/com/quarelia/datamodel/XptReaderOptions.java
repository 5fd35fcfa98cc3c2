/*
 * Holds the settings for reading SAS transport files: which dataset in the file to read, counting
 * from 1, and whether field names come from variable labels. Both settings are primitives, so
 * copying is plain assignment and comparisons need no null checks.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(
		group = "DataManagerApi",
		name = "XptReaderOptions",
		description = XptReaderOptions.TITLE
)
@RestApiSpec({
	@ApiInfo(path="Format",value={
		@RestApiTypeDoc(params=@RestMethodOptions(".")),
	}),
	@ApiInfo(path="Data",value={
		@RestApiTypeDoc(params=@RestMethodOptions(value="datasetIndex",cardinality=Cardinality.TWO)),
		@RestApiTypeDoc(params=@RestMethodOptions(value="useVariableLabelInsteadOfName",cardinality=Cardinality.TWO)),		
	}),
})
public class XptReaderOptions extends FileReaderOptions {

	/** Title (displayed name) for the type of data described by this class. */
	static public final String TITLE = "SAS Transport Format (.xpt file)";

	@ColumnSpec(
			type = FieldType2.NUMBER,
			label = "Dataset index",
			hint="The index of the dataset in the XPT file. The first index is 1.",
			defaultValue = 1d
			)
	public int datasetIndex;
	
	@ColumnSpec(
			type = FieldType2.BOOLEAN,
			label = "Use variable label instead of name",
			hint="If ticked, use the variable label instead of the variable name to generate the field name (where possible). If unticked, name is used."
			)
	public boolean useVariableLabelInsteadOfName;
	
	public XptReaderOptions() {
		datasetIndex = 1;
		// Explicitly false, the same as Java's default for a boolean field.
		useVariableLabelInsteadOfName = false;
	}

	@Override
	public DataFormat createReader() {
		// Returns a shared instance rather than a new reader.
		return ViewFactory2.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
		XptReaderOptions other = (XptReaderOptions) obj;
		// Both variants compare the same two primitives; with no nested bean, the policy argument
		// is not consulted.
		if (datasetIndex != other.datasetIndex) {
			return false;
		}
		if (useVariableLabelInsteadOfName != other.useVariableLabelInsteadOfName) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		XptReaderOptions other = (XptReaderOptions) obj;
		if (datasetIndex != other.datasetIndex) {
			return false;
		}
		if (useVariableLabelInsteadOfName != other.useVariableLabelInsteadOfName) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Booleans contribute 1231 or 1237, the values Boolean.hashCode uses. The defaults give
		// (31 + 1) * 31 + 1237 = 2229.
		return (1 * 31 + datasetIndex) * 31 + (useVariableLabelInsteadOfName ? 1231 : 1237);
	}

	public XptReaderOptions(XptReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Primitives are copied by value, so the copy shares nothing with the source through these
		// fields.
		datasetIndex = copyFrom.datasetIndex;
		useVariableLabelInsteadOfName = copyFrom.useVariableLabelInsteadOfName;
	}

	@MethodAnnotation
	protected void assignFrom(XptReaderOptions copyFrom) {
		// Superclass state is assigned first, then the two fields.
		super.assignFrom(copyFrom);
		datasetIndex = copyFrom.datasetIndex;
		useVariableLabelInsteadOfName = copyFrom.useVariableLabelInsteadOfName;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// Goes through the copy constructor, so it copies exactly what that constructor copies.
		return new XptReaderOptions(this, null);
	}
	
}
