/*
 * Holds spreadsheet reader options that add a list of worksheet names to the inherited Excel
 * settings, and supplies the bean equality, hashing and copying routines for that list. Each of
 * these routines first delegates to the superclass and only then handles worksheetNames, so the
 * list is always compared, hashed and copied after the inherited fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;
import java.util.List;

@TypeInfo(
        group="DataManagerApi",
        value="AppendingExcelReaderOptions",
        description="Excel spreadsheet (.xlsx, .xls file)"
)
public class AppendingExcelReaderOptions extends AbstractExcelReaderOptions  {

    /**
     * The condition ties this column to the worksheetSelection parameter matching CUSTOM, and the
     * requirement lets the field be left empty.
     */
    @ColumnSpec(
        label="Worksheets",
        description="Enter the names of the worksheets you want to read.",
        condition=@RestParameter(name ="worksheetSelection",
        matchMode = ConditionOperator.EQUALS, suffix ="CUSTOM"),
        width = 2.5f,
        requirement=@RestRequirementOptions(requirement= Requirement.OPTIONAL)
    )
    public ArrayList<String> worksheetNames = new ArrayList<>();

    public AppendingExcelReaderOptions() {
    }

    @Override
    public List<String> getWorksheetNames(){
        return this.worksheetNames;
    }

    /**
     * Appends rather than replaces: calls with "Sheet1" and then "Sheet2" leave both in the list,
     * and repeating a name stores it twice. It throws if worksheetNames has been set to null.
     */
    @Override
    public void setWorksheetNames(final String worksheetName){
        this.worksheetNames.add(worksheetName);
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        // obj must be an AppendingExcelReaderOptions, or the cast throws ClassCastException.
        AppendingExcelReaderOptions other = (AppendingExcelReaderOptions) obj;
        // Lists count as equal when they are the same reference or both null; otherwise both must
        // be non-null, share a runtime list class and pass BeanEquality.listsEqual with the nested
        // filter.
        if (worksheetNames != other.worksheetNames && (worksheetNames == null || other.worksheetNames == null
                || worksheetNames.getClass() != other.worksheetNames.getClass()
                || !BeanEquality.listsEqual(worksheetNames, other.worksheetNames, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        AppendingExcelReaderOptions other = (AppendingExcelReaderOptions) obj;
        if (worksheetNames != other.worksheetNames && (worksheetNames == null || other.worksheetNames == null
                || worksheetNames.getClass() != other.worksheetNames.getClass()
                || !BeanEquality.listsEqual(worksheetNames, other.worksheetNames))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Uses the usual multiplier of 31 on the superclass hash; a null list adds 0, while an
        // empty list adds its own list hash.
        return super.hashCode() * 31 + (worksheetNames == null ? 0 : worksheetNames.hashCode());
    }

    public AppendingExcelReaderOptions(AppendingExcelReaderOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // A null source list stays null; otherwise the list goes through BeanCopier.copyList. The
        // marker argument is not used, and null is passed up to the superclass.
        worksheetNames = copyFrom.worksheetNames == null ? null : BeanCopier.copyList(copyFrom.worksheetNames);
    }

    @GeneratedMember
    protected void copyFieldsFrom(AppendingExcelReaderOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        worksheetNames = copyFrom.worksheetNames == null ? null : BeanCopier.copyList(copyFrom.worksheetNames);
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new AppendingExcelReaderOptions(this, null);
    }
    
}
