/*
 * Holds the arguments of the get_block_output tool as a bean: the block name, an optional output
 * connector name and an optional row limit. maxRows is an Integer, so null stands for "not given".
 * equalsFiltered and equalsBean compare all three fields, null-aware and in the same order.
 * hashCode mixes the fields in that order, and copy() goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

// Request bean for the `get_block_output` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Read a small sample of a block's output table — up to 10 rows by default. Returns field names, field types, and the sampled rows. Use this to verify type coercion, sanity-check derived columns, and decide what to do next. The rows are a truncation, not a random sample: read them for the shape of the data, never for what the data as a whole contains. The block must have been run; if it hasn't, you get a 'not executed' error — run it first.")
public class GetBlockOutputRequest extends AbstractEmptyBean {

    public static final String NAME = "get_block_output";

    @ApiNameAnnotation("Block name.")
    @FieldTagThree
    public String block;

    @ApiNameAnnotation("Output connector name. Omit for single-output blocks. Otherwise use the exact name from `describe_block.outputs[].name` (or `describe_block_type(type).outputs[].name`) - do not invent names.")
    public String output;

    @ApiNameAnnotation("Maximum number of rows to return. Defaults to 10. Cap is 100; larger requests are silently capped.")
    @FieldMarker6
    public Integer maxRows;

    public GetBlockOutputRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects a GetBlockOutputRequest; filterForNested has no effect because none of
        // the fields is a nested bean.
        GetBlockOutputRequest other = (GetBlockOutputRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (output != other.output && (output == null || other.output == null || !output.equals(other.output))) {
            return false;
        }
        // maxRows is a boxed Integer, so the reference check alone matches only some equal values,
        // and equals() settles the rest; null matches only null.
        if (maxRows != other.maxRows && (maxRows == null || other.maxRows == null || !maxRows.equals(other.maxRows))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        GetBlockOutputRequest other = (GetBlockOutputRequest) obj;
        if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
            return false;
        }
        if (output != other.output && (output == null || other.output == null || !output.equals(other.output))) {
            return false;
        }
        if (maxRows != other.maxRows && (maxRows == null || other.maxRows == null || !maxRows.equals(other.maxRows))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Uses factor 31 in field order with null as 0. For example, block "a" (hash 97), output
        // null and maxRows 10 give ((31+97)*31+0)*31+10 = 123018.
        return ((1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (output == null ? 0 : output.hashCode())) * 31
                + (maxRows == null ? 0 : maxRows.hashCode());
    }

    public GetBlockOutputRequest(GetBlockOutputRequest copyFrom, CopyMarker marker) {
        // The superclass copies its state first; the strings and the Integer are immutable, so
        // sharing their references gives an independent copy.
        super(copyFrom, null);
        block = copyFrom.block;
        output = copyFrom.output;
        maxRows = copyFrom.maxRows;
    }

    @GeneratedCode
    protected void copyFieldsFrom(GetBlockOutputRequest copyFrom) {
        // The superclass fields are copied before this class's three fields, matching the order
        // used in the copy constructor.
        super.copyFieldsFrom(copyFrom);
        block = copyFrom.block;
        output = copyFrom.output;
        maxRows = copyFrom.maxRows;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // copy() delegates to the copy constructor, so any new field has to be added there as
        // well.
        return new GetBlockOutputRequest(this, null);
    }
}
