/*
 * Models one row of UI options: an optional title and a list of cells. Equality treats both fields
 * as null-aware, requires both cell lists to be of the same runtime class, and compares them
 * element-wise through BeanUtils3.listsEqual. hashCode combines the title's hash with the list's
 * hash. Copying shares the title string but takes the cell list from BeanCopier.copyList.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "OptionGroupRow", group = "CustomViewApi")
@BeanOptions(exposure = Visibility.EXCLUDE)
@ApiNameAnnotation(value = "A row represents a line in the UI to show one or more UI option in the row. Ideally, we suggest you have no more than 3 cells per-row. However, if you specify more than any additional cells will auto-wrap to next row. Some cells may take up the entire row i.e. Grouping which have further options the user needs to configure i.e. grouping type, grouping field etc.")
public class OptionGroupRow
    extends ReflectiveBean
{
    @ApiNameAnnotation(value = "Optional title to display. Can be used to create sub-sections inside a group.")
    public String           title;
    
    @ApiNameAnnotation(value = "An array of cells for the row to show in the UI.")
    @FieldTagThree
    public ArrayList<OptionGroupCell> cells;
    
    public OptionGroupRow()
    {
        super();
        // A new row starts without a title and with an empty, non-null cell list.
        this.title = null;
        this.cells = new ArrayList<OptionGroupCell>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        OptionGroupRow other = (OptionGroupRow)obj;
        // Passes when both titles are the same reference or both are null, and fails when exactly
        // one is null. Otherwise String.equals decides, so two equal strings from different
        // sources still match.
        if (title != other.title && 
             (title == null ||
              other.title == null ||
              !title.equals(other.title)))
            return false;
        // Lists of different runtime classes are unequal even with identical contents. The class
        // check runs before the element comparison, which receives filterForNested.
        if (cells != other.cells && 
             (cells == null ||
              other.cells == null ||
              cells.getClass() != other.cells.getClass  () ||
              !BeanUtils3.listsEqual(cells, other.cells    , filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        OptionGroupRow other = (OptionGroupRow)obj;
        if (title != other.title && 
             (title == null ||
              other.title == null ||
              !title.equals(other.title)))
            return false;
        if (cells != other.cells && 
             (cells == null ||
              other.cells == null ||
              cells.getClass() != other.cells.getClass  () ||
              !BeanUtils3.listsEqual(cells, other.cells    )))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash *= 31;
        hash += (title == null ? 0 : title.hashCode());
        hash *= 31;
        // List.hashCode combines each cell's hashCode in order, so the row's hash depends on cell
        // order as well as content. A null list contributes 0.
        hash += (cells == null ? 0 : cells.hashCode());
        return hash;
    }

    public OptionGroupRow(OptionGroupRow copyFrom, ArgumentHolder marker) {
        this.title = copyFrom.title;
        // The immutable title String is assigned directly. The cell list comes from
        // BeanCopier.copyList instead of reusing the source reference, and a null list stays null.
        this.cells = copyFrom.cells == null ? null : BeanCopier.copyList(copyFrom.cells);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(OptionGroupRow copyFrom) {
        this.title = copyFrom.title;
        this.cells = copyFrom.cells == null ? null : BeanCopier.copyList(copyFrom.cells);
    }

    @Override
    @MethodAnnotation
    public Bean copy() { return new OptionGroupRow(this, null); }

}
