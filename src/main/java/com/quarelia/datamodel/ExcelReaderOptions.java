/*
 * Extends the shared Excel reader options with a list of chosen worksheet names, offered as a
 * multi-select column whose visibility depends on a worksheetSelection value. Each equality, hash
 * and copy method calls the AbstractExcelReaderOptions version first and then handles the list.
 * Inherited settings are therefore compared or copied before worksheetNames.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.Visibility;
import java.util.ArrayList;
import java.util.List;

@TypeInfo(group = "DataManagerApi", value = "ExcelReaderOptions", description = ExcelReaderOptions.TITLE)
public class ExcelReaderOptions extends AbstractExcelReaderOptions {

	/**
	 * TITLE is reused as the type description in the annotation above, so changing it also changes
	 * how the type is described.
	 */
	public static final String TITLE = "Excel spreadsheet (.xlsx, .xls file)";
	public static final String DESCRIPTION = "Native file format of Microsoft Excel";

	/**
	 * The condition shows this column only when worksheetSelection equals CUSTOM; the list is
	 * optional and not sortable.
	 */
	@ColumnSpec(label = "Worksheets", description="Select one or more worksheets", type=FieldType2.CHOICE, selectionMode=SelectionMode.MULTI, choices="worksheetChoices", dependsOn=@DependsOn(".."), multiSelect=true, visibility=Visibility.ALL, searchable=true,
			condition=@RestParameter(name="worksheetSelection", matchMode=ConditionOperator.EQUALS, suffix="CUSTOM"), width=3.5F, requirement = @RestRequirementOptions(requirement=Requirement.OPTIONAL), sortable = false)
	public ArrayList<String> worksheetNames;


	public ExcelReaderOptions() {
		super();
		this.worksheetNames = new ArrayList<>();
	}


	@Override
	public List<String> getWorksheetNames() {
		// Returns the live list, not a copy, so callers that modify it change this instance
		// directly.
		return this.worksheetNames;
	}

	// adds a worksheet to the selected worksheets
	@Override
	public void setWorksheetNames(String worksheetName) {
		// ArrayList.add appends, so repeating a name adds a duplicate. If the list is null, as
		// after copying a source whose list was null, this call throws NullPointerException.
		this.worksheetNames.add(worksheetName);
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		ExcelReaderOptions other = (ExcelReaderOptions) obj;
		// Apart from the same reference or both being null, both lists must share a runtime class
		// and be equal under the filtered comparison with the given policy.
		if (worksheetNames != other.worksheetNames && (worksheetNames == null || other.worksheetNames == null
				|| worksheetNames.getClass() != other.worksheetNames.getClass()
				|| !BeanUtils3.listsEqualFiltered(worksheetNames, other.worksheetNames, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		ExcelReaderOptions other = (ExcelReaderOptions) obj;
		if (worksheetNames != other.worksheetNames && (worksheetNames == null || other.worksheetNames == null
				|| worksheetNames.getClass() != other.worksheetNames.getClass()
				|| !BeanUtils3.listsEqual(worksheetNames, other.worksheetNames))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Continues the parent's hash with one more 31-multiplier step. An empty ArrayList
		// contributes 1, so a default instance hashes to super.hashCode()*31+1.
		return super.hashCode() * 31 + (worksheetNames == null ? 0 : worksheetNames.hashCode());
	}

	public ExcelReaderOptions(ExcelReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// A null source list stays null; otherwise the copy comes from ListCopier.copyList.
		this.worksheetNames = copyFrom.worksheetNames == null ? null : ListCopier.copyList(copyFrom.worksheetNames);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ExcelReaderOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.worksheetNames = copyFrom.worksheetNames == null ? null : ListCopier.copyList(copyFrom.worksheetNames);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new ExcelReaderOptions(this, null);
	}

}
