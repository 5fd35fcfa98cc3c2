/*
 * Carries the arguments of the add_block tool call as a bean: a block specification string and an
 * optional list of input wirings. Equality comes in two forms: a nested one that passes a
 * NullResultPolicy into the list comparison, and a plain value one. hashCode folds the same two
 * fields. The copy constructor, assignFrom and copy() repeat the same field assignments, so a new
 * field must be added to all five methods to keep them consistent.
 */
package com.quarelia;

import java.util.ArrayList;

/**
 * Request to add a new block to the workflow. One self-contained object: every block-shape detail hangs in {@link #spec}, whose {@code type} picks
 * the variant — a CONFIGURE branch (with its block-type-specific {@code options} and the common {@code name}/{@code x}/{@code y}), or the ESCAPE
 * branch (any catalog type, added unconfigured). Optionally wires its inputs in the same call via {@link #inputs}, so no follow-up
 * {@code connect} per upstream is needed.
 */
@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation("Add a new block to the workflow. All block-shape detail lives in `spec` - pick the variant by `spec.type`. Optionally wire the new block's inputs in the same call via `inputs`, so you don't need a follow-up `connect` per upstream.")
public class AddBlockRequest extends com.quarelia.bean.restapi.AbstractEmptyBean {

    /**
     * Fixed tool identifier; being static, it takes no part in equality, hashing or copying.
     */
    public static final String toolName = "add_block";

    /**
     * Held as a String even though the REST flags allow an object type. Equality and hashing use
     * String.equals and String.hashCode, so two specs match only when they are textually
     * identical.
     */
    @ActionField(BlockAction.ADD)
    @com.quarelia.bean.restapi.ApiNameAnnotation("The block to add. Pick the variant by `type`: a CONFIGURE branch (active types) carries the block-type-specific `options` object plus `name`/`x`/`y`; the ESCAPE branch (any catalog type) omits `options` and adds the block unconfigured.")
    @com.quarelia.bean.restapi.RestFieldFlags(allowedTypes = "object")
    @com.quarelia.bean.FieldTagThree
    public String spec;

    /**
     * Null means no wiring was requested. An empty list still differs from null in both equality
     * methods, because the null check runs before any list comparison.
     */
    @com.quarelia.bean.FieldMarkerF
    @com.quarelia.bean.restapi.ApiNameAnnotation("Optional: wire this new block's inputs as part of the same call - ONE ENTRY PER TARGET CONNECTOR, each carrying its `sources`. The source blocks must already exist (add them first). Equivalent to `connect`s into the block being added, in one round-trip. Omit to add the block unwired. For a single-input target, one entry with one source; for a variadic target (e.g. a Report), one entry naming the variadic connector with an array of sources, appended in order.")
    public ArrayList<BlockInputSpec> inputs;

    /**
     * Leaves both fields null.
     */
    public AddBlockRequest() {
        
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // The cast assumes obj is an AddBlockRequest: any other type throws ClassCastException,
        // and a null obj fails with NullPointerException at the first field read. Lists of
        // different runtime classes are unequal before their elements are compared; otherwise
        // BeanUtils3.equalsListsNested compares them with the caller's policy.
        AddBlockRequest other = (AddBlockRequest) obj;

        // field spec
        if (spec != other.spec
            && (spec == null || other.spec == null || !spec.equals(other.spec))) return false;

        // field inputs
        if (inputs != other.inputs
            && (inputs == null || other.inputs == null
                    || inputs.getClass() != other.inputs.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsListsNested(inputs, other.inputs, filterForNested))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        // Same checks as equalsWithNested, but the list goes through BeanUtils3.equalsLists with
        // no policy argument; both lists must still share a runtime class.
        AddBlockRequest other = (AddBlockRequest) obj;

        // field spec
        if (spec != other.spec
            && (spec == null || other.spec == null || !spec.equals(other.spec))) return false;

        // field inputs
        if (inputs != other.inputs
            && (inputs == null || other.inputs == null
                    || inputs.getClass() != other.inputs.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsLists(inputs, other.inputs))) return false;

        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1 and multiplies by 31 per field; with both fields null the result is 31 * (31
        // * 1 + 0) + 0 = 961.
        result = 31 * result + ((this.spec == null) ? 0 : this.spec.hashCode());
        result = 31 * result + ((this.inputs == null) ? 0 : this.inputs.hashCode());
        return result;
    }

    /**
     * The marker argument is not used, and null is forwarded to the superclass. Base state is
     * copied first, then spec is shared (Strings are immutable) and inputs goes through
     * ListCopier.copyList unless it is null.
     */
    public AddBlockRequest(AddBlockRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        this.spec = copyFrom.spec;
        this.inputs = copyFrom.inputs == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputs);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(AddBlockRequest copyFrom) {
        // Runs the superclass assignment first so inherited state is set before this class's
        // fields, in the same order as the copy constructor.
        super.assignFrom(copyFrom);
        this.spec = copyFrom.spec;
        this.inputs = copyFrom.inputs == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputs);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        // Delegates to the copy constructor, so copy() and assignFrom produce the same field
        // values.
        return new com.quarelia.AddBlockRequest(this, null);
    }
}
