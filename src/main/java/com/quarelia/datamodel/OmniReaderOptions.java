/*
 * Holds the settings for reading a compressed native report+data file: an optional password, a
 * formula recalculation mode and a data refresh mode. The RestApiSpec shows the password under
 * Format and both modes under Data. The no-argument constructor sets recalculation to NONE and
 * refresh to DISABLED and leaves the password null. Equality, hashing and copying cover exactly
 * these three fields, and copying handles superclass state first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Alias;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "OmniReaderOptions",
	description = "Omniscope Classic report+data (.iok file)"
)
@RestApiSpec({
	@ApiInfo(
		path = "Format",
		value = {
			@RestApiTypeDoc(
				params = @RestMethodOptions( value = "." )
			),
			@RestApiTypeDoc(
				params = @RestMethodOptions( value = "password" )
			)
		}
	),
	@ApiInfo(
		path = "Data",
		value = @RestApiTypeDoc(
			params = { 
				@RestMethodOptions( value = "dataRefresh", cardinality = Cardinality.ONE_AND_HALF ),
				@RestMethodOptions( value = "formulaRecalculation", cardinality = Cardinality.ONE_AND_HALF )
			}
		)
	)	
})
public class OmniReaderOptions extends FileReaderOptions {

	// Returns the static SpreadsheetFileType.INSTANCE on every call instead of constructing a
	// reader.
	@Override
	public DataFormat createReader() { return SpreadsheetFileType.INSTANCE; }

	public static final String LABEL = "Omniscope Classic report+data (.iok file)";
	public static final String DESCRIPTION = "Highly compressed native file format of Omniscope Classic";
	
	// Stays null until assigned, because the constructor never sets it. The equality methods treat
	// null and the empty string as different values.
	@ColumnSpec(type = FieldType2.PASSWORD, label = "Password (if required)" ,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@FieldTagOne
	public String password;
	
	// Defaults to NONE. It is compared by identity and hashed by ordinal, like dataRefresh.
	@ColumnSpec(label = "Formula recalculation" )
	public FormulaRecalculationMode formulaRecalculation;
		
	// Still takes part in equality, hashing and copying even though its ColumnSpec marks it
	// hidden.
	@Alias("dataRefresh2")
	@ColumnSpec( label = "Refresh from nested source",
			description="If enabled, the IOK file's own 'nested source' (if available) will be refreshed when the workflow is executed.",
			hidden = true)
	public DataRefreshMode dataRefresh;
	
	// Compares the password by value with null handling and both modes by reference.
	// filterForNested is not consulted.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		final OmniReaderOptions other = (OmniReaderOptions)(obj);
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) { return false; }
		if (this.formulaRecalculation != other.formulaRecalculation) { return false; }
		if (this.dataRefresh != other.dataRefresh) { return false; }
		return true;
	}

	// Runs the same three checks as isEqualToNested, so the two methods agree.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		final OmniReaderOptions other = (OmniReaderOptions)(obj);
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) { return false; }
		if (this.formulaRecalculation != other.formulaRecalculation) { return false; }
		if (this.dataRefresh != other.dataRefresh) { return false; }
		return true;
	}

	// Each enum adds its ordinal, or 0 when null. A null mode and the first constant therefore
	// hash alike, while equality still tells them apart.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.password == null ? 0 : this.password.hashCode());
		result = 31 * result + (this.formulaRecalculation == null ? 0 : this.formulaRecalculation.ordinal());
		result = 31 * result + (this.dataRefresh == null ? 0 : this.dataRefresh.ordinal());
		return result;
	}

	public OmniReaderOptions() {
		this.formulaRecalculation = FormulaRecalculationMode.NONE;
		this.dataRefresh = DataRefreshMode.DISABLED;
	}

	// Shares the source's references after the superclass copy. The strings are immutable and the
	// enum values are constants, so the copy stays independent.
	public OmniReaderOptions(final OmniReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom,null);
		this.password = copyFrom.password;
		this.formulaRecalculation = copyFrom.formulaRecalculation;
		this.dataRefresh = copyFrom.dataRefresh;
	}

	// Overwrites this instance in place, superclass state first, matching the copy constructor.
	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final OmniReaderOptions copyFrom) {
		super.copyState(copyFrom);
		this.password = copyFrom.password;
		this.formulaRecalculation = copyFrom.formulaRecalculation;
		this.dataRefresh = copyFrom.dataRefresh;
	}

	// Builds the copy through the copy constructor and returns it typed as Bean.
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new OmniReaderOptions(this, null);
	}

}
