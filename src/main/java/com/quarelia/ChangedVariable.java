/*
 * Pairs a query item with the name it had before a rename, and turns that pair into a
 * RenameVariableOperation. This class extends Bean directly, so equality, equivalence, hashing and
 * copying cover only its two fields and call no superclass version. Copies duplicate the item
 * through its own copy() but share the oldName string, which is immutable.
 */
package com.quarelia;

import com.quarelia.datamodel.BeanArrayHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ChangedVariable extends Bean<ChangedVariable> {
    /**
     * toEntry reads this item's name when oldName is null, so it must be set before that call.
     */
    public QueryItem variable;


    /**
     * If null, the old name is the same as the variable's name
     */
    public String oldName;


    public ChangedVariable() {
    }


    /**
     * The result holds the same item by reference, not a copy, so later changes to the item show
     * through the operation; with oldName null the item's current name becomes the old name, e.g.
     * an item named total yields oldName total.
     */
    public RenameVariableOperation toEntry() {
        Bean[] guard = BeanArrayHolder.get();
        RenameVariableOperation result = new RenameVariableOperation();
        
        if (oldName != null) {
            result.oldName = oldName;
            if (guard != null) {
                result.oldName = variable.name;
            }
        } else {
            result.oldName = variable.name;
        }
        
        result.variable = variable;
        return result;
    }


    // <editor-fold defaultstate="collapsed" desc="Generated code">
    
    
    

    @Override @MethodAnnotation 
    public boolean deepEquals(final Bean rawThat, final NullResultPolicy filterForNested) {
        // Strings are compared by reference first and then with equals, so two nulls match while
        // null against non-null does not.
        final ChangedVariable that = (ChangedVariable)rawThat;
        if (this.oldName != that.oldName) {
            if (this.oldName == null || that.oldName == null) {
                return false;
            }
            if (!this.oldName.equals(that.oldName)) {
                return false;
            }
        }
        if (this.variable != that.variable) {
            if (this.variable == null || that.variable == null) {
                return false;
            }
            // Items of different concrete classes are rejected before any nested comparison runs.
            if (this.variable.getClass() != that.variable.getClass()) {
                return false;
            }
            // The same filterForNested policy is handed down, so the nested item is compared under
            // the caller's rule.
            if (!BeanUtils3.deepEquals((Bean)this.variable,(Bean)that.variable, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation 
    public boolean equivalent(final Bean rawThat) {
        final ChangedVariable that = (ChangedVariable)rawThat;
        if (this.oldName != that.oldName) {
            if (this.oldName == null || that.oldName == null) {
                return false;
            }
            if (!this.oldName.equals(that.oldName)) {
                return false;
            }
        }
        if (this.variable != that.variable) {
            if (this.variable == null || that.variable == null) {
                return false;
            }
            if (this.variable.getClass() != that.variable.getClass()) {
                return false;
            }
            // The nested item is compared with its own equivalent rule rather than deep equality.
            if (!this.variable.equivalent((Bean)that.variable)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation 
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields add 0; the item's own hashCode is used, so the hash changes whenever the
        // item does.
        result = prime * result + ((this.oldName == null) ? 0 : this.oldName.hashCode());
        result = prime * result + ((this.variable == null) ? 0 : this.variable.hashCode());
        return result;
    }



    
    public ChangedVariable(final ChangedVariable original, final CopyMarker marker) {
        this.oldName = original.oldName;
        // The item's copy() result is cast back to QueryItem, giving the copy its own item; a null
        // item stays null.
        this.variable = (QueryItem)(original.variable == null ? null : original.variable.copy());
    }

    
    
    @MethodAnnotation
    protected void copyFields(final ChangedVariable original) {
        // Both fields are replaced on this instance; the previous item is dropped rather than
        // updated.
        this.oldName = original.oldName;
        this.variable = (QueryItem)(original.variable == null ? null : original.variable.copy());
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ChangedVariable(this, null);
    }
    

    // </editor-fold>
}
