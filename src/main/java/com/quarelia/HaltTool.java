/*
 * Defines the bean offered to the model as its halt tool, whose only field is an optional note on
 * why the model stopped. The annotation texts are the descriptions given for the tool and its
 * field. The bean options include its name but exclude it from both serialization and
 * deserialization. Equality, hashing and copying compare or copy only the reason, and copies run
 * the parent's copy step first.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Tool offered to the model for ending its turn and handing back to the user.
 *
 * No input parameters beyond the optional reason.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("End your turn and hand back to the user. Call this only when you have nothing useful left to do yourself - either the user's request is now fully addressed, or you genuinely need something from the user (a decision, missing information) before you can go further. While you can still make progress on your own, do NOT call this - just keep using the other tools.")
public class HaltTool extends AbstractEmptyBean {
    /**
     * Fixed name identifying this tool; changing it changes the name the tool is exposed under.
     */
    public static final String TOOL_NAME = "halt";

    @ApiNameAnnotation("Optional one-line note on why you are stopping - e.g. \"all requested outputs built\" or \"need you to choose which date range\". Diagnostic only; the user reads your message, not this field.")
    public String reason;

    public HaltTool() {}

    @Override
    @MethodAnnotation
    public boolean equalsBeanFiltered(Bean obj, NullResultPolicy filterForNested) {
        HaltTool other = (HaltTool) obj;
        // Null-safe comparison: the same reference or two nulls count as equal, while a single
        // null counts as unequal.
        if (reason != other.reason && (reason == null || other.reason == null || !reason.equals(other.reason))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        HaltTool other = (HaltTool) obj;
        if (reason != other.reason && (reason == null || other.reason == null || !reason.equals(other.reason))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null reason hashes to 31, which matches equals treating two null reasons as equal.
        return 1 * 31 + (reason == null ? 0 : reason.hashCode());
    }

    public HaltTool(HaltTool copyFrom, ArgumentHolder marker) {
        // Parent state is copied first, so this constructor only adds the reason.
        super(copyFrom, null);
        reason = copyFrom.reason;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(HaltTool copyFrom) {
        // The parent copies its own state before the reason is set, mirroring the copy
        // constructor.
        super.copyFieldsFrom(copyFrom);
        reason = copyFrom.reason;
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new HaltTool(this, null);
    }
}
