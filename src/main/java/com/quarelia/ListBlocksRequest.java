/*
 * Holds the single optional argument of the list_blocks tool, a name filter, as a bean. Equality
 * and hashing depend only on that field, and copying goes through the copy constructor.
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

// Request bean for the `list_blocks` tool.
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("List blocks in the workflow, returning name and type per block. Cheap call — use before any mutation to confirm your mental model.")
public class ListBlocksRequest extends AbstractEmptyBean {

    public static final String NAME = "list_blocks";

    @ApiNameAnnotation("Optional case-insensitive substring filter on block name. Pass null (the default) for every block; use a substring only when narrowing a large workflow.")
    public String nameFilter;

    public ListBlocksRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects a ListBlocksRequest; filterForNested is not consulted because the only
        // field is a String.
        ListBlocksRequest other = (ListBlocksRequest) obj;
        // A null filter equals only another null filter; otherwise the strings are compared with
        // equals, which is case-sensitive here even though matching is described as
        // case-insensitive.
        if (nameFilter != other.nameFilter
                && (nameFilter == null || other.nameFilter == null || !nameFilter.equals(other.nameFilter))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        ListBlocksRequest other = (ListBlocksRequest) obj;
        if (nameFilter != other.nameFilter
                && (nameFilter == null || other.nameFilter == null || !nameFilter.equals(other.nameFilter))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // A null filter hashes to 31, and "a" hashes to 31+97 = 128.
        return 1 * 31 + (nameFilter == null ? 0 : nameFilter.hashCode());
    }

    public ListBlocksRequest(ListBlocksRequest copyFrom, CopyMarker marker) {
        // The superclass state is copied first, and the immutable String reference is then shared.
        super(copyFrom, null);
        nameFilter = copyFrom.nameFilter;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ListBlocksRequest copyFrom) {
        super.copyFieldsFrom(copyFrom);
        nameFilter = copyFrom.nameFilter;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies through the copy constructor with a null marker.
        return new ListBlocksRequest(this, null);
    }
}
