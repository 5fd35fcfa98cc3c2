/*
 * Stores one selected table cell as a field name, a row index and a value. Equality checks the
 * three in that order and requires the value to have the same runtime class on both sides before
 * comparing it through BeanUtils3. Both copy paths take the value from ListCopier.copyOf.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.ValueRange2;

import java.util.ArrayList;
import java.util.Date;

@TypeInfo(group = "CustomTableView", value = "PersistentCellSelection")
public class PersistentCellSelection extends ReflectiveBean implements TableCell {

    public @FieldTagThree String field;

    /**
     * Row index of the selected cell.
     */
    public int row;

    /**
     * Value of the selected cell; limited to the types listed in the annotation.
     */
    @RestFieldOptions({String.class, Number.class, Date.class, ArrayList.class, ValueRange2.class})
    public Object value;

    public PersistentCellSelection() {
    }

    /**
     * Because the runtime classes of the values must match, an Integer 5 and a Long 5 are never
     * equal here, whatever equalsNested would say about them.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final PersistentCellSelection other = (PersistentCellSelection) obj;
        if (!(this.field == other.field || (this.field != null && other.field != null && this.field.equals(other.field)))) {
            return false;
        }
        // row is a primitive int, so a plain comparison is enough and it can never be null.
        if( !(this.row == other.row) ) {
            return false;
        }        if (!(this.value == other.value || (this.value != null && other.value != null && this.value.getClass() == other.value.getClass() && BeanUtils3.equalsNested(this.value, other.value, filterForNested)))) {
            return false;
        }        return true;
    }

    /**
     * Uses BeanUtils3.equalsValue for the value instead of equalsNested, so no NullResultPolicy is
     * involved.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final PersistentCellSelection other = (PersistentCellSelection) obj;
        if (!(this.field == other.field || (this.field != null && other.field != null && this.field.equals(other.field)))) {
            return false;
        }
        if( !(this.row == other.row) ) {
            return false;
        }        if (!(this.value == other.value || (this.value != null && other.value != null && this.value.getClass() == other.value.getClass() && BeanUtils3.equalsValue(this.value, other.value)))) {
            return false;
        }        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((this.field == null) ? 0 : this.field.hashCode());
        // The row is added as it is. For field null, row 3 and value null, the result goes 31,
        // then 31*31+3 = 964, then 964*31 = 29884.
        result = prime * result + this.row;
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public PersistentCellSelection(PersistentCellSelection copyFrom, ArgumentHolder marker) {
        this.field = copyFrom.field;
        this.row = copyFrom.row;
        // The value goes through ListCopier.copyOf with Object.class as the requested type,
        // because the field may hold any of the types listed on it.
        this.value = copyFrom.value == null ? null : ListCopier.copyOf(Object.class, copyFrom.value);
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ PersistentCellSelection copyFrom) {
        this.field = copyFrom.field;
        this.row = copyFrom.row;
        this.value = copyFrom.value == null ? null : ListCopier.copyOf(Object.class, copyFrom.value);
    }

    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new PersistentCellSelection(this, null);
    }
}
