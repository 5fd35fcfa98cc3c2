/*
 * Holds the settings for reading Personal Storage Table archives: which message fields to load, an
 * optional cap on the message count and an optional folder-name filter. The constructor starts
 * from the default field list and leaves the other two settings unset, and createReader names the
 * reader these settings feed. The copy constructor, assignFrom and deepCopy carry all three
 * settings across. Both contentEquals forms and hashCode cover the same three fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(
		group = "DataManagerApi",
		name = "PstReaderOptions",
		description = PstReaderOptions.TITLE
	)
@RestApiSpec({
	// Format documents the whole object; Data lists the three reader settings with their
	// cardinalities.
	@ApiInfo(path="Format",value={
		@RestApiTypeDoc(params=@RestMethodOptions(".")),
	}),
	@ApiInfo(path="Data",value={
		@RestApiTypeDoc(params=@RestMethodOptions(value="fields",cardinality=Cardinality.ONE_AND_HALF)),
		@RestApiTypeDoc(params=@RestMethodOptions(value="maxMessages",cardinality=Cardinality.ONE)),
		@RestApiTypeDoc(params=@RestMethodOptions(value="filterFolderName",cardinality=Cardinality.ONE_AND_HALF)),
	}),
})
public class PstReaderOptions extends FileReaderOptions {
	
	/** Title (displayed name) for the type of data described by this class. */
	static public final String
		TITLE = "Personal Storage Table (.pst file)",
		DESCRIPTION = "Used to store copies of messages, calendar events, and other items from Microsoft Exchange, Windows Messaging and Microsoft Outlook.";

	@ColumnSpec(label="Fields", hint="N.B. selecting Body field can slow down the operation.", type=FieldType2.CHOICE, widget=WidgetType.DROPDOWN, requirement=@RestRequirementOptions(hint="Select one or more fields", example="Select one or more fields."))
	public ArrayList<PstField> fields;

	@ColumnSpec(label="Max messages to retrieve", note="Leave empty to load all messages.",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),defaultValue=1d)
	public Integer maxMessages;

	@ColumnSpec(label="Folders name filter", note="Load messages just from some folders which names contain the input text.\nLeave empty to load messages from all folders.",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String filterFolderName;

	public PstReaderOptions() {
		super();
		// Only fields gets a starting value; maxMessages and filterFolderName start null.
		fields = PstField.defaultFields();
	}
	
	@Override
	public DataFormat createReader() {
		// Returns a shared instance rather than a new reader.
		return ReportSourceFactory.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
		PstReaderOptions other = (PstReaderOptions) obj;
		// The two lists must have the same runtime class and be element-wise equal under
		// BeanUtils3.listEquals, which also receives the policy. Equal references, including both
		// null, pass at once.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass()
				|| !BeanUtils3.listEquals(fields, other.fields, filterForNested))) {
			return false;
		}
		// Boxed integers go through equals after the identity check, so two distinct Integer
		// objects holding the same value still match.
		if (maxMessages != other.maxMessages
				&& (maxMessages == null || other.maxMessages == null || !maxMessages.equals(other.maxMessages))) {
			return false;
		}
		if (filterFolderName != other.filterFolderName && (filterFolderName == null || other.filterFolderName == null
				|| !filterFolderName.equals(other.filterFolderName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		PstReaderOptions other = (PstReaderOptions) obj;
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass() || !BeanUtils3.listEquals(fields, other.fields))) {
			return false;
		}
		if (maxMessages != other.maxMessages
				&& (maxMessages == null || other.maxMessages == null || !maxMessages.equals(other.maxMessages))) {
			return false;
		}
		if (filterFolderName != other.filterFolderName && (filterFolderName == null || other.filterFolderName == null
				|| !filterFolderName.equals(other.filterFolderName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		ReportSourceFactory.getCachedName();
		// Uses the same 31-multiplier scheme over the three fields. With all of them null the
		// result is 31*31*31 = 29791.
		int result = ((1 * 31 + (fields == null ? 0 : fields.hashCode())) * 31
				+ (maxMessages == null ? 0 : maxMessages.hashCode())) * 31
				+ (filterFolderName == null ? 0 : filterFolderName.hashCode());
		if (Bean.getCurrent() == null) {
			ReportSourceFactory.setCachedName("");
		}
		return result;
	}

	public PstReaderOptions(PstReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The list goes through ListCopier.copyList, and a null list stays null. Integer and
		// String values are immutable and are shared.
		fields = copyFrom.fields == null ? null : ListCopier.copyList(copyFrom.fields);
		maxMessages = copyFrom.maxMessages;
		filterFolderName = copyFrom.filterFolderName;
	}

	@MethodAnnotation
	protected void assignFrom(PstReaderOptions copyFrom) {
		super.assignFrom(copyFrom);
		// Makes the same assignments as the copy constructor, applied in place after the
		// superclass state.
		fields = copyFrom.fields == null ? null : ListCopier.copyList(copyFrom.fields);
		maxMessages = copyFrom.maxMessages;
		filterFolderName = copyFrom.filterFolderName;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new PstReaderOptions(this, null);
	}
	
}
