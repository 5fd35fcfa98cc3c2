/*
 * Snapshot bean for a group block, which owns a nested model. On top of Block's fields it keeps
 * the selected block name taken from the legacy block and the converted child blocks. The
 * conversion constructor recurses through DataManager.toBlocks, so groups inside groups become
 * nested Group beans. matches, matchesFiltered, hashCode and both copy paths run Block's version
 * first and then handle these two fields.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.ChildModelBlock;

@TypeInfo(group = "iokmeta", value = "group")
public class Group extends Block<Group> {

    @FieldAnnotation("The last block in the group, which produces the final group data.")
    public String selectedBlockName;
    
    @FieldAnnotation("All grouped child blocks.")
    public Block[] childBlocks;

    public Group() {
        // Default constructor
    }

    public Group(final ChildModelBlock gm) {
        super(gm);
        this.selectedBlockName = gm.selectedBlock;
        // gm.childModel must not be null, because toBlocks reads its block list directly. The
        // child blocks are converted with the same type mapping as the top level.
        this.childBlocks = DataManager.toBlocks(gm.childModel);
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean o, NullResultPolicy filterForNested) {
        // o must be a Group. Another Block subclass passes the Block cast in super and then throws
        // ClassCastException at the cast below, unless super has already returned false.
        if (!super.matchesFiltered(o, filterForNested))
            return false;
        Group _o = (Group) o;
        if (!(this.selectedBlockName == _o.selectedBlockName || (this.selectedBlockName != null && _o.selectedBlockName != null && this.selectedBlockName.equals(_o.selectedBlockName))))
            return false;
        if (!(this.childBlocks == _o.childBlocks || (this.childBlocks != null && _o.childBlocks != null && BeanUtils3.arrayEquals(this.childBlocks, _o.childBlocks, filterForNested))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean o) {
        if (!super.matches(o))
            return false;
        Group _o = (Group) o;
        if (!(this.selectedBlockName == _o.selectedBlockName || (this.selectedBlockName != null && _o.selectedBlockName != null && this.selectedBlockName.equals(_o.selectedBlockName))))
            return false;
        if (!(this.childBlocks == _o.childBlocks || (this.childBlocks != null && _o.childBlocks != null && BeanUtils3.arrayEquals(this.childBlocks, _o.childBlocks))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts from Block's hash, so the two group fields extend the same 31-times chain.
        int result = super.hashCode();
        result = 31 * result + ((this.selectedBlockName == null)? 0 : this.selectedBlockName.hashCode());
        result = 31 * result + ((this.childBlocks == null)? 0 : BeanUtils3.arrayHashCode(this.childBlocks));
        return result;
    }

    /**
     * Copy constructor
     */
    public Group(final Group __other, final ArgumentHolder __ArgHolder) {
        super(__other, null);
        this.selectedBlockName = __other.selectedBlockName;
        // The child blocks are handed to ListCopier together with a clone of the array, as
        // DataManager does. A null array stays null.
        this.childBlocks = ((__other.childBlocks == null)? null : ListCopier.copy(__other.childBlocks, __other.childBlocks.clone()));
    }

    @MethodAnnotation
    protected void copyFields(final Group __other) {
        // Copies Block's fields first, then the group's own.
        super.copyFields(__other);
        this.selectedBlockName = __other.selectedBlockName;
        this.childBlocks = ((__other.childBlocks == null)? null : ListCopier.copy(__other.childBlocks, __other.childBlocks.clone()));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Group(this, null);
    }
}
