/*
 * Holds the arguments of the open_block tool as a bean: the block name and an optional Boolean
 * that asks for a modal dialog. modal is boxed, so null is kept apart from false. Equality
 * compares both fields, null-aware; hashCode mixes them in the same order; and copy() goes through
 * the copy constructor.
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

// Request bean for the `open_block` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Open a block's editor dialog in the workflow UI the user is looking at. "
        + "Use this to surface a block - e.g. to show the user a block they asked about, or to reveal the final report once you've finished building. "
        + "Purely a UI action: it doesn't change the workflow. "
        + "By default the block opens side-by-side with the workflow so both stay visible; "
        + "up to 3 blocks can be open side-by-side at once, and opening more recycles the oldest.")
public class OpenBlockRequest extends AbstractEmptyBean {

    public static final String NAME = "open_block";

    @ApiNameAnnotation("Name of the block to open.")
    @FieldTagThree
    public String block;

    @ApiNameAnnotation("Open the block in a modal dialog that covers the workflow (a maximised dialog with only a thin "
            + "greyed-out margin of the canvas showing; a report fills almost the whole screen). Defaults to false, "
            + "which opens the block side-by-side so the workflow stays visible. Only set true when the user wants to "
            + "focus on a single block at full size.")
    public Boolean modal;

    public OpenBlockRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects an OpenBlockRequest; filterForNested is ignored because neither field
        // is a nested bean.
        OpenBlockRequest other = (OpenBlockRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        // null and Boolean.FALSE compare unequal here, so an omitted modal and an explicit false
        // give different beans.
        if (modal != other.modal && (modal == null || other.modal == null || !modal.equals(other.modal))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        OpenBlockRequest other = (OpenBlockRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (modal != other.modal && (modal == null || other.modal == null || !modal.equals(other.modal))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Boolean.hashCode is 1231 for true and 1237 for false. So block null and modal true give
        // (31+0)*31+1231 = 2192.
        return (1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (modal == null ? 0 : modal.hashCode());
    }

    public OpenBlockRequest(OpenBlockRequest copyFrom, CopyMarker marker) {
        // The superclass copies its state first; String and Boolean are immutable, so the copy
        // shares their references.
        super(copyFrom, null);
        block = copyFrom.block;
        modal = copyFrom.modal;
    }

    @GeneratedCode
    protected void copyFieldsFrom(OpenBlockRequest copyFrom) {
        // The superclass fields are copied before block and modal.
        super.copyFieldsFrom(copyFrom);
        block = copyFrom.block;
        modal = copyFrom.modal;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies through the copy constructor with a null marker.
        return new OpenBlockRequest(this, null);
    }
}
