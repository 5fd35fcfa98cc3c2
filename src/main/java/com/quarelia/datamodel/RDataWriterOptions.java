/*
 * Writer settings for exporting to an R workspace data file, adding to FileWriterOptions a name
 * for the stored data and a compress flag. getDescriptor ties these options to the RDATA export
 * format. equals and hashCode look at these two fields only, while copying first hands off to the
 * parent's copy logic.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FileWriterOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi",
		value = "RDataWriterOptions",
		label = RDataWriterOptions.TITLE,
		description = RDataWriterOptions.DESCRIPTION
)
@com.quarelia.bean.restapi.RestApiSpec({
		@com.quarelia.bean.restapi.ApiInfo(
				title = "Format",
				value = @com.quarelia.bean.restapi.RestApiTypeDoc(
						params = {
								@RestMethodOptions("."),
								@RestMethodOptions("compress"),
						})
		),
		@com.quarelia.bean.restapi.ApiInfo(
				title = "Data",
				value = @com.quarelia.bean.restapi.RestApiTypeDoc(
						summary = "."
				)
		)
}
)
public class RDataWriterOptions extends FileWriterOptions {
	// Kept as compile-time constants so the @TypeInfo annotation above can use them as its label
	// and description.
	public static final String TITLE = "R workspace data (.rdata file)";
	public static final String DESCRIPTION = "Native file format of the R project for statistical computing";

	@ColumnSpec(label = "Name to give the data")
	public String nameOfData;

	@ColumnSpec(label = "Compress the file")
	public boolean compress;

	private static final String defaultNameOfData = "";

	// New options start with the default name and compression switched on.
	public RDataWriterOptions() {
		nameOfData = defaultNameOfData;
		compress = true;
	}

	@Override
	public ExportFormat getDescriptor() {
		return ExportFormats.RDATA;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an RDataWriterOptions or this cast throws ClassCastException.
		RDataWriterOptions rhs = (RDataWriterOptions) obj;
		return
				((this.nameOfData == rhs.nameOfData) || (this.nameOfData != null && rhs.nameOfData != null && this.nameOfData.equals(rhs.nameOfData))) &&
						((this.compress == rhs.compress));
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		RDataWriterOptions rhs = (RDataWriterOptions) obj;
		return
				((this.nameOfData == rhs.nameOfData) || (this.nameOfData != null && rhs.nameOfData != null && this.nameOfData.equals(rhs.nameOfData))) &&
						((this.compress == rhs.compress));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = ((result * 31) + ((this.nameOfData == null) ? 0 : this.nameOfData.hashCode()));
		// With a null name the first step gives 1*31+0 = 31; compress on then gives 31*31+1231 =
		// 2192.
		result = ((result * 31) + (this.compress ? 1231 : 1237));
		return result;
	}

	public RDataWriterOptions(RDataWriterOptions copyFrom, ArgumentHolder marker) {
		// The parent copy constructor runs first, then the two fields are taken over, with the
		// name string shared.
		super(copyFrom, null);
		nameOfData = copyFrom.nameOfData;
		compress = copyFrom.compress;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(RDataWriterOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		nameOfData = copyFrom.nameOfData;
		compress = copyFrom.compress;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Result is typed as Bean, so callers cast it back to reach these fields.
		return new RDataWriterOptions(this, null);
	}

}
