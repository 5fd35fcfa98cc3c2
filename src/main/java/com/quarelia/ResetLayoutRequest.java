/*
 * Holds the single optional argument of the reset_layout tool, a LayoutMode2 value, as a bean.
 * Equality compares the enum by reference, hashCode uses its ordinal, and copy() goes through the
 * copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

// Request bean for the `reset_layout` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Re-lay out the ENTIRE workflow left-to-right by data flow. "
        + "ONLY call when the user explicitly asks to tidy/re-arrange - never on your own initiative "
        + "(workflows you build are auto-arranged; an existing layout may be the user's). "
        + "Optionally pick a `mode`.")
public class ResetLayoutRequest extends AbstractEmptyBean {

    public static final String NAME = "reset_layout";

    @ApiNameAnnotation("How to re-lay out. `hardReset` (the default if omitted): discard current positions and "
            + "recompute a clean left-to-right layout from the connection graph - use when the user wants it "
            + "properly tidied. `minimizeChange`: recompute but seed from current positions so blocks stay near "
            + "where they are - gentler, use when the user likes the rough arrangement but wants it neatened.")
    public LayoutMode2 mode;

    public ResetLayoutRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        ResetLayoutRequest other = (ResetLayoutRequest) obj;
        // Enum constants are singletons, so != is a full equality test, and null equals only null.
        if (mode != other.mode) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        ResetLayoutRequest other = (ResetLayoutRequest) obj;
        if (mode != other.mode) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // The hash depends on the order of the constants. null and the constant with ordinal 0
        // both hash to 31, and ordinal 1 hashes to 32.
        return 1 * 31 + (mode == null ? 0 : mode.ordinal());
    }

    public ResetLayoutRequest(ResetLayoutRequest copyFrom, CopyMarker marker) {
        // The superclass copies its state first; the enum reference is then shared.
        super(copyFrom, null);
        mode = copyFrom.mode;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ResetLayoutRequest copyFrom) {
        super.copyFieldsFrom(copyFrom);
        mode = copyFrom.mode;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies through the copy constructor with a null marker.
        return new ResetLayoutRequest(this, null);
    }
}
