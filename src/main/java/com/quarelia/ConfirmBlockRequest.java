/*
 * Holds the arguments of the confirm tool, a block name and the dot-path of an option, as a bean
 * whose annotation texts describe the tool and its fields. The equality, hash and copy methods all
 * work on exactly these two strings. Equality treats each field as null-aware, hashCode combines
 * the fields in the same order, and copy() goes through the copy constructor.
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

// Request bean for the `confirm` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Satisfy a block's confirmation gate (e.g. a database/cloud connection, or confirmed custom SQL) so the block can be executed. "
        + "For a connection gate this actually connects and only succeeds if the connection does - on failure the connection error is returned and the gate stays unconfirmed. "
        + "Set the block's connection/options first (configure_<type>), then confirm. "
        + "If you later change what was confirmed, the gate resets - confirm again.")
public class ConfirmBlockRequest extends AbstractEmptyBean {

    public static final String NAME = "confirm";

    @ApiNameAnnotation("Name of the block whose confirmation gate to satisfy.")
    public String block;

    @ApiNameAnnotation("Dot-path of the confirm option to satisfy, in AI names - the same field (a 'Confirmation gate' boolean) you see in describe_block / the options schema. "
            + "Examples: `confirmConnection`, `confirmedCustomSQL`.")
    public String option;

    public ConfirmBlockRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects obj to be a ConfirmBlockRequest, so another bean type throws
        // ClassCastException; filterForNested plays no part because both fields are plain strings.
        ConfirmBlockRequest other = (ConfirmBlockRequest) obj;
        // Fields match when they are the same reference or both non-null and equal; if only one
        // side is null they differ.
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (option != other.option && (option == null || other.option == null || !option.equals(other.option))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        ConfirmBlockRequest other = (ConfirmBlockRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (option != other.option && (option == null || other.option == null || !option.equals(other.option))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Combines the fields in order with factor 31, and a null field counts as 0. For example,
        // both fields null gives (1*31+0)*31+0 = 961, so beans that equalsBean calls equal also
        // hash alike.
        return (1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (option == null ? 0 : option.hashCode());
    }

    public ConfirmBlockRequest(ConfirmBlockRequest copyFrom, CopyMarker marker) {
        // The superclass copies its own state first. The two strings are then shared by reference,
        // which works because String is immutable.
        super(copyFrom, null);
        block = copyFrom.block;
        option = copyFrom.option;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ConfirmBlockRequest copyFrom) {
        // Superclass state is taken through assignFrom before this class's two fields are
        // overwritten.
        super.assignFrom(copyFrom);
        block = copyFrom.block;
        option = copyFrom.option;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies by passing this bean to the copy constructor with a null marker.
        return new ConfirmBlockRequest(this, null);
    }
}
