/*
 * Configures file output as a Tableau data extract, adding only a publish method to the inherited
 * file-writer settings. getDescriptor ties these options to the shared TableauExportFormat
 * instance. The REST spec groups the class under Format, Destination and Data. Equality, hashing
 * and copying cover publishMethod, and copying also lets the parent copy its inherited fields.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FileWriterOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group="DataManagerApi", value="TableauWriterOptions", description=TableauWriterOptions.DESCRIPTION, label=TableauWriterOptions.TITLE)
@RestApiSpec({
	@ApiInfo(path="Format", value={
		@RestApiTypeDoc(params=@RestMethodOptions(value="."))
	}),
	@ApiInfo(path="Destination",
		value={
			@RestApiTypeDoc(params=@RestMethodOptions(value="publishMethod", cardinality=Cardinality.TWO))
		}
	),
	@ApiInfo(path="Data",
		value={
			@RestApiTypeDoc(summary=".")
		}
	)
})
public class TableauWriterOptions extends FileWriterOptions {
	// Both constants are used in the TypeInfo annotation above, so they must stay compile-time
	// constant strings.
	public static final String TITLE = "Tableau data extract (.tde file)"; 
	public static final String DESCRIPTION = "Native file format of Tableau (a Tableau data extract)";

	// Defaults to APPEND_DATA until another PublishMethod is chosen; a null value is tolerated by
	// the equality and hash members.
	@ColumnSpec(label="Publish method", display=DisplayStyle.LIST, description="This determines what action to take when publishing to an existing Data Extract file.")
	public PublishMethod publishMethod = PublishMethod.APPEND_DATA;

	public TableauWriterOptions() { }

	@Override
	public ExportFormat getDescriptor() { return TableauExportFormat.INSTANCE; }

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		TableauWriterOptions other = (TableauWriterOptions) obj;
		// Only publishMethod is compared, by enum identity; inherited fields are not checked here.
		if(publishMethod != other.publishMethod) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		TableauWriterOptions other = (TableauWriterOptions) obj;
		if(publishMethod != other.publishMethod) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		PublishMethod.verify();
		// A null publish method gives 31, otherwise 31 plus its ordinal, so reordering
		// PublishMethod changes the hashes.
		int result = 31 + (publishMethod == null ? 0 : publishMethod.ordinal());
		if(Bean.currentContext() == null) {
			PublishMethod.record("");
		}
		return result;
	}

	// The marker is not read; the parent copies its fields first, then publishMethod is copied.
	public TableauWriterOptions(TableauWriterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		publishMethod = copyFrom.publishMethod;
	}

	@MethodAnnotation
	protected void copyFields(TableauWriterOptions copyFrom) {
		super.copyFields(copyFrom);
		publishMethod = copyFrom.publishMethod;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new TableauWriterOptions(this, null);
	}

}
