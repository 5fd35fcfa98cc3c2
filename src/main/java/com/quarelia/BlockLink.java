/*
 * Holds the four string endpoints of a link between blocks and gives it bean behaviour:
 * field-by-field matching, a hash consistent with that matching, and copying. matches and
 * matchesNested apply the same null-aware string comparison to every field. The copy constructor,
 * copyFields and copy all transfer the same four fields, so a new field must be added to each of
 * them.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/** A link from one block's output to another block's input. */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class BlockLink extends AbstractEmptyBean {

    public BlockLink() { }

    /**
     * A link's identity is these four values: two links whose four strings are equal, or both
     * null, match even when they are different objects.
     */
    public String sourceBlock;
    public String sourceOutput;
    public String targetBlock;
    public String targetInput;

    @Override @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast is unchecked, so obj must be a BlockLink; anything else throws
        // ClassCastException. Every field is a plain string, so filterForNested plays no part and
        // the result is the same as matches.
        var that = (BlockLink)obj;
        // The reference check comes first, so the same reference or both null passes. Exactly one
        // null fails, and otherwise String.equals decides.
        if (this.sourceBlock != that.sourceBlock && (this.sourceBlock == null || that.sourceBlock == null || !this.sourceBlock.equals(that.sourceBlock))) return false;
        if (this.sourceOutput != that.sourceOutput && (this.sourceOutput == null || that.sourceOutput == null || !this.sourceOutput.equals(that.sourceOutput))) return false;
        if (this.targetBlock != that.targetBlock && (this.targetBlock == null || that.targetBlock == null || !this.targetBlock.equals(that.targetBlock))) return false;
        if (this.targetInput != that.targetInput && (this.targetInput == null || that.targetInput == null || !this.targetInput.equals(that.targetInput))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean matches(Bean obj) {
        var that = (BlockLink)obj;
        if (this.sourceBlock != that.sourceBlock && (this.sourceBlock == null || that.sourceBlock == null || !this.sourceBlock.equals(that.sourceBlock))) return false;
        if (this.sourceOutput != that.sourceOutput && (this.sourceOutput == null || that.sourceOutput == null || !this.sourceOutput.equals(that.sourceOutput))) return false;
        if (this.targetBlock != that.targetBlock && (this.targetBlock == null || that.targetBlock == null || !this.targetBlock.equals(that.targetBlock))) return false;
        if (this.targetInput != that.targetInput && (this.targetInput == null || that.targetInput == null || !this.targetInput.equals(that.targetInput))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        // Nulls contribute 0, so a link with all four fields null hashes to 31^4 = 923521,
        // stepping 1 → 31 → 961 → 29791 → 923521.
        int result = 1;
        result = 31 * result + (sourceBlock == null ? 0 : sourceBlock.hashCode());
        result = 31 * result + (sourceOutput == null ? 0 : sourceOutput.hashCode());
        result = 31 * result + (targetBlock == null ? 0 : targetBlock.hashCode());
        result = 31 * result + (targetInput == null ? 0 : targetInput.hashCode());
        return result;
    }

    public BlockLink(BlockLink copyFrom, ArgumentHolder marker) {
        // The base class takes its part of copyFrom before the four strings are assigned. Strings
        // are immutable, so sharing their references is enough.
        super(copyFrom, null);
        sourceBlock = copyFrom.sourceBlock;
        sourceOutput = copyFrom.sourceOutput;
        targetBlock = copyFrom.targetBlock;
        targetInput = copyFrom.targetInput;
    }

    @MethodAnnotation
    protected void copyFields(BlockLink copyFrom) {
        // Base-class fields are assigned through assignFrom first and the four strings after, in
        // the same order as the copy constructor.
        super.assignFrom(copyFrom);
        sourceBlock = copyFrom.sourceBlock;
        sourceOutput = copyFrom.sourceOutput;
        targetBlock = copyFrom.targetBlock;
        targetInput = copyFrom.targetInput;
    }

    @Override @MethodAnnotation
    public Bean copy() {
        // Goes through the copy constructor, so the result is a new BlockLink whose fields equal
        // this one's and which therefore matches it.
        return new BlockLink(this, null);
    }
}
