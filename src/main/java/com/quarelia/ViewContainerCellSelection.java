/*
 * Extends the grid cell selection with the view selection it belongs to. Equality and hashing
 * first defer to the grid part and then add viewSelection. The copy constructor copies the axis
 * lists through the superclass, then clones the view selection and handles a debug flag around
 * that clone.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ViewContainer", value = "ViewContainerCellSelection")
public class ViewContainerCellSelection extends GridCellSelection {

    public ViewSelection viewSelection = null;

    public ViewContainerCellSelection() {
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // Checking the superclass first also casts obj to GridCellSelection and compares both axis
        // lists before viewSelection is read.
        if (!super.isEqualTo(obj, filterForNested)) {
            return false;
        }
        final ViewContainerCellSelection other = (ViewContainerCellSelection) obj;
        if (!(this.viewSelection == other.viewSelection || (this.viewSelection != null && other.viewSelection != null && BeanUtils3.equalsNested(this.viewSelection, other.viewSelection, filterForNested)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final ViewContainerCellSelection other = (ViewContainerCellSelection) obj;
        if (!(this.viewSelection == other.viewSelection || (this.viewSelection != null && other.viewSelection != null && this.viewSelection.isEqualTo((Bean) other.viewSelection)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        // Seeding with the superclass hash puts the axis lists into the result before
        // viewSelection is mixed in.
        int result = super.hashCode();
        result = prime * result + ((this.viewSelection == null) ? 0 : this.viewSelection.hashCode());
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public ViewContainerCellSelection(ViewContainerCellSelection copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The release state must be read before the view selection is cloned, because the value
        // applied below is the one from before that clone.
        final boolean wasRelease = ResponseEvent.isRelease();
        this.viewSelection = copyFrom.viewSelection == null ? null : new ViewSelection(copyFrom.viewSelection, null);
        // without a registry instance the debug flag is reset from the release state read above
        if (Bean.getRegistryInstance() == null) {
            ResponseEvent.setDebug(!wasRelease);
        }
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ ViewContainerCellSelection copyFrom) {
        super.assignFrom(copyFrom);
        // Calls super.assignFrom first, so the axis lists are replaced before the view selection
        // is cloned.
        this.viewSelection = copyFrom.viewSelection == null ? null : new ViewSelection(copyFrom.viewSelection, null);
    }

    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new ViewContainerCellSelection(this, null);
    }

}
