/*
 * Carries the result of reconfiguring a block: the options before and after, a list of change
 * descriptions, and the configuration warnings and errors, on top of the fields that the
 * superclass constructor takes. create is the full factory; the constructors only set up empty
 * lists and copy the message lists. Equality comes in two forms, filtered and unfiltered, and both
 * require the same runtime class for each non-null field. Copying, through the copy constructor or
 * copyFieldsFrom, deep-copies the option beans and copies every list. hashCode and the copy
 * constructor also interact with the thread-level slot state kept by BeanSlots and Bean.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.MessageBean;
import com.quarelia.pub.BeanSlots;
import com.quarelia.util.ValueUtils;
import com.quarelia.ParamRegistry;
import com.quarelia.FileLocationOptions2;

import java.util.ArrayList;
import java.util.List;

@TypeInfo(
    value = "ReconfigureBlockSuccessResponse",
    group = "WelcomeApp"
)
public class ReconfigureBlockResponse extends AbstractReconfigureBlockResponse {

    /**
     * Stays null until create sets it from optionsBefore.
     */
    public BlockOptions expectedOptions;
    public BlockOptions newOptions;
    /**
     * Both constructors start this list empty; a copy keeps a null list from its source as null.
     */
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<String> changes;

    @FieldMarkerF
    @FieldTagThree
    public ArrayList<MessageBean> configurationWarnings;
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<MessageBean> configurationErrors;

    public ReconfigureBlockResponse() {
        super();
        expectedOptions = null;
        newOptions = null;
        changes = new ArrayList<>();
        configurationWarnings = new ArrayList<>();
        configurationErrors = new ArrayList<>();
    }

    /**
     * ArrayList.addAll throws NullPointerException on a null argument, so warnings and
     * configErrors must be non-null; their elements are copied into new lists, so the caller's
     * lists stay separate from this object.
     */
    public ReconfigureBlockResponse(ConfigureBlockAction bc, String blockId, FileLocationOptions2 ds2, ReconfigureBlockInfo info, List<MessageBean> configErrors, List<MessageBean> warnings, ParamRegistry ds) {
        super(bc, blockId, ds2, info, ds);
        expectedOptions = null;
        newOptions = null;
        changes = new ArrayList<>();
        configurationWarnings =  new ArrayList<>();
        configurationErrors =  new ArrayList<>();
        configurationWarnings.addAll(warnings);
        configurationErrors.addAll(configErrors);
    }

    /**
     * Only changes2 may be null; the option beans pass through ValueUtils.copyBean before they are
     * stored.
     */
    public static ReconfigureBlockResponse create(ConfigureBlockAction bc, String blockId, FileLocationOptions2 ds2, ReconfigureBlockInfo info,
                                                  BlockOptions optionsBefore, BlockOptions optionsAfter, ArrayList<String> changes2, List<MessageBean> configErrors,
                                                  List<MessageBean> warnings, ParamRegistry ds) {

        ReconfigureBlockResponse rv = new ReconfigureBlockResponse(bc, blockId, ds2, info, configErrors, warnings, ds);
        rv.expectedOptions = ValueUtils.copyBean(optionsBefore);
        rv.newOptions = ValueUtils.copyBean(optionsAfter);
        if (changes2 != null) {
            rv.changes.addAll(changes2);
        }
        return rv;
    }

    @Override
    @GeneratedMember
    public boolean contentEqualsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEqualsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast throws ClassCastException when obj is not a ReconfigureBlockResponse.
        ReconfigureBlockResponse other = (ReconfigureBlockResponse) obj;
        // The same reference, including both null, counts as equal; one null or a different
        // runtime class counts as unequal; otherwise the beans are compared with the nested
        // filter.
        if (expectedOptions != other.expectedOptions && (expectedOptions == null || other.expectedOptions == null
                || expectedOptions.getClass() != other.expectedOptions.getClass()
                || !BeanCompare.beansEqual(expectedOptions, other.expectedOptions, filterForNested))) {
            return false;
        }
        if (newOptions != other.newOptions && (newOptions == null || other.newOptions == null
                || newOptions.getClass() != other.newOptions.getClass()
                || !BeanCompare.beansEqual(newOptions, other.newOptions, filterForNested))) {
            return false;
        }
        // ArrayList subclasses with equal contents still differ here, because the runtime classes
        // must match.
        if (changes != other.changes && (changes == null || other.changes == null
                || changes.getClass() != other.changes.getClass()
                || !BeanCompare.listsEqualFiltered(changes, other.changes, filterForNested))) {
            return false;
        }
        if (configurationWarnings != other.configurationWarnings && (configurationWarnings == null
                || other.configurationWarnings == null
                || configurationWarnings.getClass() != other.configurationWarnings.getClass()
                || !BeanCompare.listsEqualFiltered(configurationWarnings, other.configurationWarnings, filterForNested))) {
            return false;
        }
        if (configurationErrors != other.configurationErrors && (configurationErrors == null
                || other.configurationErrors == null || configurationErrors.getClass() != other.configurationErrors.getClass()
                || !BeanCompare.listsEqualFiltered(configurationErrors, other.configurationErrors, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        ReconfigureBlockResponse other = (ReconfigureBlockResponse) obj;
        // Unlike the filtered form, this uses the bean's own contentEquals and an unfiltered list
        // comparison.
        if (expectedOptions != other.expectedOptions && (expectedOptions == null || other.expectedOptions == null
                || expectedOptions.getClass() != other.expectedOptions.getClass()
                || !expectedOptions.contentEquals(other.expectedOptions))) {
            return false;
        }
        if (newOptions != other.newOptions && (newOptions == null || other.newOptions == null
                || newOptions.getClass() != other.newOptions.getClass() || !newOptions.contentEquals(other.newOptions))) {
            return false;
        }
        if (changes != other.changes && (changes == null || other.changes == null
                || changes.getClass() != other.changes.getClass() || !BeanCompare.listsEqual(changes, other.changes))) {
            return false;
        }
        if (configurationWarnings != other.configurationWarnings && (configurationWarnings == null
                || other.configurationWarnings == null
                || configurationWarnings.getClass() != other.configurationWarnings.getClass()
                || !BeanCompare.listsEqual(configurationWarnings, other.configurationWarnings))) {
            return false;
        }
        if (configurationErrors != other.configurationErrors && (configurationErrors == null
                || other.configurationErrors == null || configurationErrors.getClass() != other.configurationErrors.getClass()
                || !BeanCompare.listsEqual(configurationErrors, other.configurationErrors))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // The value returned here is ignored.
        BeanSlots.current();
        // The fields are folded with multiplier 31 and null counts as 0; with all five fields null
        // the result is super.hashCode() * 31^5 = super.hashCode() * 28629151, which wraps on int
        // overflow.
        int result = ((((super.hashCode() * 31 + (expectedOptions == null ? 0 : expectedOptions.hashCode())) * 31
                + (newOptions == null ? 0 : newOptions.hashCode())) * 31 + (changes == null ? 0 : changes.hashCode()))
                * 31 + (configurationWarnings == null ? 0 : configurationWarnings.hashCode())) * 31
                + (configurationErrors == null ? 0 : configurationErrors.hashCode());
        // Does not change the result; a new three-slot array is stored only when no current marker
        // is set.
        if (Bean.currentMarker() == null) {
            BeanSlots.store(new Bean[3]);
        }
        return result;
    }

    public ReconfigureBlockResponse(ReconfigureBlockResponse copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Read before any field is copied; storeNames runs after the copy only if this value was
        // non-null.
        Bean[] slots = BeanSlots.current();
        // Each option bean is deep-copied and cast back to BlockOptions; null stays null.
        expectedOptions = (BlockOptions) (copyFrom.expectedOptions == null ? null : copyFrom.expectedOptions.deepCopy());
        newOptions = (BlockOptions) (copyFrom.newOptions == null ? null : copyFrom.newOptions.deepCopy());
        // Each list gets its own copy through BeanCopy.copyList, so the copy and the source do not
        // share list instances.
        changes = copyFrom.changes == null ? null : BeanCopy.copyList(copyFrom.changes);
        configurationWarnings = copyFrom.configurationWarnings == null ? null
                : BeanCopy.copyList(copyFrom.configurationWarnings);
        configurationErrors = copyFrom.configurationErrors == null ? null
                : BeanCopy.copyList(copyFrom.configurationErrors);
        if (slots != null) {
            Bean.storeNames(new String[4]);
        }
    }

    @GeneratedMember
    protected void copyFieldsFrom(ReconfigureBlockResponse copyFrom) {
        // Copies the same fields as the copy constructor, but does not read or store any slot
        // state.
        super.copyFieldsFrom(copyFrom);
        expectedOptions = (BlockOptions) (copyFrom.expectedOptions == null ? null : copyFrom.expectedOptions.deepCopy());
        newOptions = (BlockOptions) (copyFrom.newOptions == null ? null : copyFrom.newOptions.deepCopy());
        changes = copyFrom.changes == null ? null : BeanCopy.copyList(copyFrom.changes);
        configurationWarnings = copyFrom.configurationWarnings == null ? null
                : BeanCopy.copyList(copyFrom.configurationWarnings);
        configurationErrors = copyFrom.configurationErrors == null ? null
                : BeanCopy.copyList(copyFrom.configurationErrors);
    }

    @Override
    @GeneratedMember
    public Bean deepCopy() {
        // Passes a null marker, which the copy constructor ignores.
        return new ReconfigureBlockResponse(this, null);
    }

}
