/*
 * Wraps one list of OutputMeta entries taken from a Block as a bean value marked RestApiVisible,
 * with equality, hashing and copying over that single list. Equality checks identity, nulls and
 * the list's runtime class before passing the contents to BeanUtils3.getField. The nested form
 * also forwards its NullResultPolicy. The Block constructor shares the block's own list, while
 * copy gives the new value its own list through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiVisible;

import java.util.ArrayList;

@TypeInfo(
        value = "WorkflowBlockLastFullExecutionOutputMetaFragmentValue",
        group = "DataManagerApi")
@RestApiVisible
public class LastFullExecutionOutputMetaFragmentValue extends ReflectiveBean {

    @BeanProperty
    public ArrayList<OutputMeta> lastFullExecutionOutputMeta;

    /**
     * Starts with an empty list, so a default instance compares unequal to one whose list is null.
     */
    public LastFullExecutionOutputMetaFragmentValue() {
        this.lastFullExecutionOutputMeta = new ArrayList<OutputMeta>();
    }

    /**
     * The field ends up pointing at the block's own list object, so later changes to that list
     * show through this value. A null list on the block leaves the field null, and a null block
     * throws NullPointerException.
     */
    public LastFullExecutionOutputMetaFragmentValue(Block block) {
        this.lastFullExecutionOutputMeta = new ArrayList<OutputMeta>();
        this.lastFullExecutionOutputMeta = block.lastFullExecutionOutputMeta;
    }

    @Override
    @GeneratedMember
    public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
        // The filter argument is only forwarded to BeanUtils3.getField. obj must be of this class,
        // or the cast throws ClassCastException.
        final LastFullExecutionOutputMetaFragmentValue that = (LastFullExecutionOutputMetaFragmentValue) obj;

        if (this.lastFullExecutionOutputMeta != that.lastFullExecutionOutputMeta && (this.lastFullExecutionOutputMeta == null || that.lastFullExecutionOutputMeta == null || this.lastFullExecutionOutputMeta.getClass() != that.lastFullExecutionOutputMeta.getClass() || !BeanUtils3.getField(this.lastFullExecutionOutputMeta, that.lastFullExecutionOutputMeta, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean isEqualTo(final Bean obj) {
        final LastFullExecutionOutputMetaFragmentValue that = (LastFullExecutionOutputMetaFragmentValue) obj;

        if (this.lastFullExecutionOutputMeta != that.lastFullExecutionOutputMeta && (this.lastFullExecutionOutputMeta == null || that.lastFullExecutionOutputMeta == null || this.lastFullExecutionOutputMeta.getClass() != that.lastFullExecutionOutputMeta.getClass() || !BeanUtils3.getField(this.lastFullExecutionOutputMeta, that.lastFullExecutionOutputMeta))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int hash = 1;
        // An empty ArrayList hashes to 1, so a default-constructed instance hashes to 31 + 1 = 32,
        // while a null list gives 31.
        hash = hash * 31 + (this.lastFullExecutionOutputMeta == null ? 0 : this.lastFullExecutionOutputMeta.hashCode());
        return hash;
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new LastFullExecutionOutputMetaFragmentValue(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final LastFullExecutionOutputMetaFragmentValue copyFrom) {
        this.lastFullExecutionOutputMeta = (copyFrom.lastFullExecutionOutputMeta == null ? null : ListCopier.copy(copyFrom.lastFullExecutionOutputMeta));
    }

    /**
     * The marker argument is not read. A null source list stays null instead of becoming empty,
     * just as in copyFieldsFrom.
     */
    public LastFullExecutionOutputMetaFragmentValue(final LastFullExecutionOutputMetaFragmentValue copyFrom, final ArgumentHolder marker) {
        this.lastFullExecutionOutputMeta = (copyFrom.lastFullExecutionOutputMeta == null ? null : ListCopier.copy(copyFrom.lastFullExecutionOutputMeta));
    }
}
