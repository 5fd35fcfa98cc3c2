/*
 * A plain value pair of a documentation page title and its URL, built through the create factory.
 * Equality, hashing and copying all treat both fields as nullable Strings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The title and URL for a block's documentation page.
 */
@TypeInfo(group = "DataManagerApi", value = "BlockDocPage")
public class BlockDocPage extends ReflectiveBean  {

    public BlockDocPage() {
    }

    public String title;

    public String url;
    
    /**
     * Either argument may be null; the factory stores both as given, without checking them.
     */
    public static BlockDocPage create(String title, String url) {
        BlockDocPage d = new BlockDocPage();
        d.title = title;
        d.url = url;
        return d;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
        BlockDocPage other = (BlockDocPage) obj;
        // Null-safe: the same reference or both null passes; a single null fails; otherwise equals
        // decides.
        if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
            return false;
        }
        if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        BlockDocPage other = (BlockDocPage) obj;
        if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
            return false;
        }
        if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Title is folded in first and then url, so swapping the two values changes the hash; with
        // both null the result is 31 * 31 = 961.
        return (1 * 31 + (title == null ? 0 : title.hashCode())) * 31 + (url == null ? 0 : url.hashCode());
    }

    public BlockDocPage(BlockDocPage copyFrom, ArgumentHolder marker) {
        title = copyFrom.title;
        url = copyFrom.url;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BlockDocPage copyFrom) {
        title = copyFrom.title;
        url = copyFrom.url;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Both Strings are shared by reference, which is enough because Strings are immutable.
        return new BlockDocPage(this, null);
    }
}
