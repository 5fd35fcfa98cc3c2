/*
 * Bean describing where a widget sits in a grid: a zero-based column and row plus how many columns
 * and rows it spans, all as nullable Integers. Equality and hashing run the superclass step first
 * and then take the four values in order. Copying calls the superclass and then shares the Integer
 * references, which is enough because Integer objects are immutable. Nothing here checks ranges or
 * overlap between widgets; the bean only holds, compares, hashes and copies the values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

@ApiNameAnnotation("Layout for placing a widget. No 2 widgets should overlap.")
public class WidgetLayout extends StatusBean {

    @ApiNameAnnotation("Column index in the grid (zero-based, integer)")
    @FieldTagThree
    public Integer column;

    @ApiNameAnnotation("Row index in the grid (zero-based, integer)")
    @FieldTagThree
    public Integer row;

    @ApiNameAnnotation("Number of columns the widget spans (integer)")
    @FieldTagThree
    public Integer columnSpan;

    @ApiNameAnnotation("Number of rows the widget spans (integer)")
    @FieldTagThree
    public Integer rowSpan;

    public WidgetLayout() {
        super();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.Bean obj, com.quarelia.bean.BeanFilter filterForNested) {
        if(!super.equalsNested(obj, filterForNested)) {
            return false;
        }
        com.quarelia.WidgetLayout other = (com.quarelia.WidgetLayout)obj;
        // The reference check is only a shortcut. Boxed values outside the small-integer cache,
        // such as two separately boxed 1000s, are different objects, so equals decides, while a
        // null on just one side means unequal.
        if(this.column != other.column) {
            if( (this.column == null) || (other.column == null) || !(this.column.equals(other.column))) {
                return false;
            }
        }
        if(this.row != other.row) {
            if( (this.row == null) || (other.row == null) || !(this.row.equals(other.row))) {
                return false;
            }
        }
        if(this.columnSpan != other.columnSpan) {
            if( (this.columnSpan == null) || (other.columnSpan == null) || !(this.columnSpan.equals(other.columnSpan))) {
                return false;
            }
        }
        if(this.rowSpan != other.rowSpan) {
            if( (this.rowSpan == null) || (other.rowSpan == null) || !(this.rowSpan.equals(other.rowSpan))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.Bean obj) {
        if(!super.equalsBean(obj)) {
            return false;
        }
        final com.quarelia.WidgetLayout other = (com.quarelia.WidgetLayout)obj;
        // The rules are the same as in equalsNested. This path has no filter, so the two methods
        // give the same answer once the superclass agrees.
        if(this.column != other.column) {
            if( (this.column == null) || (other.column == null) || !(this.column.equals(other.column))) {
                return false;
            }
        }
        if(this.row != other.row) {
            if( (this.row == null) || (other.row == null) || !(this.row.equals(other.row))) {
                return false;
            }
        }
        if(this.columnSpan != other.columnSpan) {
            if( (this.columnSpan == null) || (other.columnSpan == null) || !(this.columnSpan.equals(other.columnSpan))) {
                return false;
            }
        }
        if(this.rowSpan != other.rowSpan) {
            if( (this.rowSpan == null) || (other.rowSpan == null) || !(this.rowSpan.equals(other.rowSpan))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        // Starting from the superclass hash h, a layout with column 0, row 1 and spans 2 and 1
        // gives (((31h+0)*31+1)*31+2)*31+1. A null field adds 0, so a null column and a column of
        // 0 hash alike.
        int result = super.hashCode();
        result = prime * result + ((this.column == null) ? (0) : (this.column.hashCode()));
        ;
        result = prime * result + ((this.row == null) ? (0) : (this.row.hashCode()));
        ;
        result = prime * result + ((this.columnSpan == null) ? (0) : (this.columnSpan.hashCode()));
        ;
        result = prime * result + ((this.rowSpan == null) ? (0) : (this.rowSpan.hashCode()));
        ;
        return result;
    }

    public WidgetLayout(com.quarelia.WidgetLayout copyFrom, ArgumentHolder marker) {
        // The marker is not read; null Integers are carried over as null.
        super(copyFrom, null);
        this.column = copyFrom.column;
        this.row = copyFrom.row;
        this.columnSpan = copyFrom.columnSpan;
        this.rowSpan = copyFrom.rowSpan;
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.WidgetLayout copyFrom) {
        // The inherited fields are copied through the superclass first, as in the copy
        // constructor.
        super.copyFrom(copyFrom);
        this.column = copyFrom.column;
        this.row = copyFrom.row;
        this.columnSpan = copyFrom.columnSpan;
        this.rowSpan = copyFrom.rowSpan;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new com.quarelia.WidgetLayout(this, null);
    }
}
