/*
 * Bundles three lists (block types, block categories and bean option metadata) into one bean with
 * list-aware equality, hashing and copying. Both equality methods first settle the identity and
 * null cases. They then require the two lists of a field to share a runtime class before handing
 * the contents to BeanUtils3.getField, and the nested variant also passes the caller's
 * NullResultPolicy through. copy and copyFieldsFrom replace each non-null list with the result of
 * ListCopier.copy, so a copy never holds the source's list objects.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.BeanOptionMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "BlocksMeta")
public class BlocksMeta extends ReflectiveBean {

    /**
     * None of these fields has an initializer, so a new BlocksMeta has all three lists null until
     * they are assigned.
     */
    public ArrayList<DataManagerBlockType> blockTypes;
    public ArrayList<BlockCategory> blockCategories;
    public ArrayList<BeanOptionMeta> beanOptions;

    public BlocksMeta() {
    }

    @Override
    @GeneratedMember
    public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
        final BlocksMeta that = (BlocksMeta) obj;

        // A null list and an empty list are never equal here: the identity test fails, and the
        // null check returns false before the contents are looked at.
        if (this.blockTypes != that.blockTypes && (this.blockTypes == null || that.blockTypes == null || this.blockTypes.getClass() != that.blockTypes.getClass() || !BeanUtils3.getField(this.blockTypes, that.blockTypes, filterForNested))) {
            return false;
        }
        // The same sequence applies per field, and the first mismatching field ends the method, so
        // later fields are not compared.
        if (this.blockCategories != that.blockCategories && (this.blockCategories == null || that.blockCategories == null || this.blockCategories.getClass() != that.blockCategories.getClass() || !BeanUtils3.getField(this.blockCategories, that.blockCategories, filterForNested))) {
            return false;
        }
        if (this.beanOptions != that.beanOptions && (this.beanOptions == null || that.beanOptions == null || this.beanOptions.getClass() != that.beanOptions.getClass() || !BeanUtils3.getField(this.beanOptions, that.beanOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean isEqualTo(final Bean obj) {
        final BlocksMeta that = (BlocksMeta) obj;

        if (this.blockTypes != that.blockTypes && (this.blockTypes == null || that.blockTypes == null || this.blockTypes.getClass() != that.blockTypes.getClass() || !BeanUtils3.getField(this.blockTypes, that.blockTypes))) {
            return false;
        }
        if (this.blockCategories != that.blockCategories && (this.blockCategories == null || that.blockCategories == null || this.blockCategories.getClass() != that.blockCategories.getClass() || !BeanUtils3.getField(this.blockCategories, that.blockCategories))) {
            return false;
        }
        if (this.beanOptions != that.beanOptions && (this.beanOptions == null || that.beanOptions == null || this.beanOptions.getClass() != that.beanOptions.getClass() || !BeanUtils3.getField(this.beanOptions, that.beanOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int hash = 1;
        // ArrayList.hashCode depends on the elements, so the hash follows list contents. With all
        // three lists null the result is 1 multiplied by 31 three times, which is 29791.
        hash = hash * 31 + (this.blockTypes == null ? 0 : this.blockTypes.hashCode());
        hash = hash * 31 + (this.blockCategories == null ? 0 : this.blockCategories.hashCode());
        hash = hash * 31 + (this.beanOptions == null ? 0 : this.beanOptions.hashCode());
        return hash;
    }

    @GeneratedMember
    @Override
    public Bean copy() {
        return new BlocksMeta(this, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(final BlocksMeta copyFrom) {
        // A null source list stays null rather than becoming an empty list, so the
        // null-versus-empty distinction that the equality methods draw survives copying.
        this.blockTypes = (copyFrom.blockTypes == null ? null : ListCopier.copy(copyFrom.blockTypes));
        this.blockCategories = (copyFrom.blockCategories == null ? null : ListCopier.copy(copyFrom.blockCategories));
        this.beanOptions = (copyFrom.beanOptions == null ? null : ListCopier.copy(copyFrom.beanOptions));
    }

    /**
     * Per-field copying is the same as in copyFieldsFrom, and the marker argument is not read.
     */
    public BlocksMeta(final BlocksMeta copyFrom, final ArgumentHolder marker) {
        this.blockTypes = (copyFrom.blockTypes == null ? null : ListCopier.copy(copyFrom.blockTypes));
        this.blockCategories = (copyFrom.blockCategories == null ? null : ListCopier.copy(copyFrom.blockCategories));
        this.beanOptions = (copyFrom.beanOptions == null ? null : ListCopier.copy(copyFrom.beanOptions));
    }
}
