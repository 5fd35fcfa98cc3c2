/*
 * Holds the arguments of the set_block_name tool, the current name and the new name, as a bean.
 * Equality compares both strings, null-aware and case-sensitive, in the order block then newName.
 * hashCode mixes them in the same order, and copy() goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

// Request bean for the `set_block_name` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Rename a block. The name you give is used exactly: "
        + "if another block already has it, the call fails rather than renaming to a variant. "
        + "Renaming a block to the name it already has is a no-op, not a collision.")
public class SetBlockNameRequest extends AbstractEmptyBean {

    public static final String NAME = "set_block_name";

    @ApiNameAnnotation("Current block name.")
    @FieldTagThree
    public String block;

    @ApiNameAnnotation("Desired new name, used exactly. A block name is both its display label and its id, and is case-insensitive (so it must be unique ignoring case - a case-only collision with ANOTHER block is a collision, and fails). "
            + "Use a clear, human-readable name in Title Case with spaces allowed, e.g. \"Cleaned Sales\" or \"Orders By Region\".")
    @FieldTagThree
    public String newName;

    public SetBlockNameRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects a SetBlockNameRequest; filterForNested is not used because both fields
        // are strings.
        SetBlockNameRequest other = (SetBlockNameRequest) obj;
        // Two fields match when they are the same reference or both non-null and equal; exactly
        // one null means a mismatch.
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        // String.equals is case-sensitive, so newName "Sales" and "sales" make these beans unequal
        // even though block names are described as case-insensitive.
        if (newName != other.newName && (newName == null || other.newName == null || !newName.equals(other.newName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        SetBlockNameRequest other = (SetBlockNameRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (newName != other.newName && (newName == null || other.newName == null || !newName.equals(other.newName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Uses factor 31 in field order with null as 0. For example, block null and newName "a"
        // give (31+0)*31+97 = 1058.
        return (1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (newName == null ? 0 : newName.hashCode());
    }

    public SetBlockNameRequest(SetBlockNameRequest copyFrom, CopyMarker marker) {
        // The superclass state is copied first, and both immutable strings are then shared by
        // reference.
        super(copyFrom, null);
        block = copyFrom.block;
        newName = copyFrom.newName;
    }

    @GeneratedCode
    protected void copyFieldsFrom(SetBlockNameRequest copyFrom) {
        // The superclass fields are copied before block and newName are overwritten.
        super.copyFieldsFrom(copyFrom);
        block = copyFrom.block;
        newName = copyFrom.newName;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies by delegating to the copy constructor with a null marker.
        return new SetBlockNameRequest(this, null);
    }
}
