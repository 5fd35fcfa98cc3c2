/*
 * Carries the reply to a file-listing request: an error text, shortcut entries, the FileBean being
 * listed, the root's display name, two folder paths held as string lists, and restriction info.
 * The class extends ReflectiveBean directly, so matching, equality and hashing start from its own
 * seven fields with no superclass step. The copy paths share the two strings and build new objects
 * for the lists and the two nested beans.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.FileBeanRestrictionInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="ListFilesResponse")
public class ListFilesResponse
extends ReflectiveBean {
    /**
     * Every field except restrictions starts null in a new instance.
     */
    public String error;
    public ArrayList<com.quarelia.FileBean> shortcuts;
    public com.quarelia.FileBean file;
    public String rootDisplayName;
    public ArrayList<String> rootFolderPath;
    public ArrayList<String> browseWithinFolderPath;
    /**
     * The no-arg constructor sets only this field, so a new response always carries a restrictions
     * object.
     */
    @FieldTagThree
    public FileBeanRestrictionInfo restrictions;

    public ListFilesResponse() {
        this.restrictions = new FileBeanRestrictionInfo();
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean bean, BeanFilter filter) {
        // Throws ClassCastException if bean is not a ListFilesResponse.
        ListFilesResponse listFilesResponse = (ListFilesResponse)bean;
        // For strings, identical references, including both null, match. Exactly one null fails
        // the check, and otherwise equals decides.
        if (this.error != listFilesResponse.error && (this.error == null || listFilesResponse.error == null || !this.error.equals(listFilesResponse.error))) {
            return false;
        }
        // The shortcuts lists must be of the same class before BeanUtils3.getField compares them
        // under the filter.
        if (this.shortcuts != listFilesResponse.shortcuts && (this.shortcuts == null || listFilesResponse.shortcuts == null || this.shortcuts.getClass() != listFilesResponse.shortcuts.getClass() || !BeanUtils3.getField(this.shortcuts, listFilesResponse.shortcuts, filter))) {
            return false;
        }
        // The filter is carried into the nested FileBean.
        if (this.file != listFilesResponse.file && (this.file == null || listFilesResponse.file == null || !BeanUtils3.nestedEquals(this.file, listFilesResponse.file, filter))) {
            return false;
        }
        if (this.rootDisplayName != listFilesResponse.rootDisplayName && (this.rootDisplayName == null || listFilesResponse.rootDisplayName == null || !this.rootDisplayName.equals(listFilesResponse.rootDisplayName))) {
            return false;
        }
        // The exact list class must match, so an ArrayList and an ArrayList subclass with equal
        // contents still fail this check.
        if (this.rootFolderPath != listFilesResponse.rootFolderPath && (this.rootFolderPath == null || listFilesResponse.rootFolderPath == null || this.rootFolderPath.getClass() != listFilesResponse.rootFolderPath.getClass() || !BeanUtils3.getField(this.rootFolderPath, listFilesResponse.rootFolderPath, filter))) {
            return false;
        }
        if (this.browseWithinFolderPath != listFilesResponse.browseWithinFolderPath && (this.browseWithinFolderPath == null || listFilesResponse.browseWithinFolderPath == null || this.browseWithinFolderPath.getClass() != listFilesResponse.browseWithinFolderPath.getClass() || !BeanUtils3.getField(this.browseWithinFolderPath, listFilesResponse.browseWithinFolderPath, filter))) {
            return false;
        }
        // Restriction info is matched through nestedEquals with the same filter.
        if (this.restrictions != listFilesResponse.restrictions && (this.restrictions == null || listFilesResponse.restrictions == null || !BeanUtils3.nestedEquals(this.restrictions, listFilesResponse.restrictions, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean bean) {
        // Uses the same field order as matchesNested, with no filter. The nested beans are
        // compared through their own equalsContent.
        ListFilesResponse listFilesResponse = (ListFilesResponse)bean;
        if (this.error != listFilesResponse.error && (this.error == null || listFilesResponse.error == null || !this.error.equals(listFilesResponse.error))) {
            return false;
        }
        if (this.shortcuts != listFilesResponse.shortcuts && (this.shortcuts == null || listFilesResponse.shortcuts == null || this.shortcuts.getClass() != listFilesResponse.shortcuts.getClass() || !BeanUtils3.getField(this.shortcuts, listFilesResponse.shortcuts))) {
            return false;
        }
        if (this.file != listFilesResponse.file && (this.file == null || listFilesResponse.file == null || !this.file.equalsContent(listFilesResponse.file))) {
            return false;
        }
        if (this.rootDisplayName != listFilesResponse.rootDisplayName && (this.rootDisplayName == null || listFilesResponse.rootDisplayName == null || !this.rootDisplayName.equals(listFilesResponse.rootDisplayName))) {
            return false;
        }
        if (this.rootFolderPath != listFilesResponse.rootFolderPath && (this.rootFolderPath == null || listFilesResponse.rootFolderPath == null || this.rootFolderPath.getClass() != listFilesResponse.rootFolderPath.getClass() || !BeanUtils3.getField(this.rootFolderPath, listFilesResponse.rootFolderPath))) {
            return false;
        }
        if (this.browseWithinFolderPath != listFilesResponse.browseWithinFolderPath && (this.browseWithinFolderPath == null || listFilesResponse.browseWithinFolderPath == null || this.browseWithinFolderPath.getClass() != listFilesResponse.browseWithinFolderPath.getClass() || !BeanUtils3.getField(this.browseWithinFolderPath, listFilesResponse.browseWithinFolderPath))) {
            return false;
        }
        if (this.restrictions != listFilesResponse.restrictions && (this.restrictions == null || listFilesResponse.restrictions == null || !this.restrictions.equalsContent(listFilesResponse.restrictions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash is seeded with 1 because there is no superclass hash to start from. The chain
        // depends on field order: swapping the values of rootFolderPath and browseWithinFolderPath
        // generally changes the result even though the same lists are involved.
        int n = 1;
        n = 31 * n + (this.error == null ? 0 : this.error.hashCode());
        n = 31 * n + (this.shortcuts == null ? 0 : this.shortcuts.hashCode());
        n = 31 * n + (this.file == null ? 0 : this.file.hashCode());
        n = 31 * n + (this.rootDisplayName == null ? 0 : this.rootDisplayName.hashCode());
        n = 31 * n + (this.rootFolderPath == null ? 0 : this.rootFolderPath.hashCode());
        n = 31 * n + (this.browseWithinFolderPath == null ? 0 : this.browseWithinFolderPath.hashCode());
        n = 31 * n + (this.restrictions == null ? 0 : this.restrictions.hashCode());
        return n;
    }

    /**
     * The marker argument is unused. A null field in the original stays null, so a copy can hold a
     * null restrictions even though a default instance never does.
     */
    public ListFilesResponse(ListFilesResponse original, ArgumentHolder marker) {
        this.error = original.error;
        this.shortcuts = original.shortcuts == null ? null : ListCopier.copyOf(original.shortcuts);
        this.file = original.file == null ? null : new com.quarelia.FileBean(original.file, null);
        this.rootDisplayName = original.rootDisplayName;
        this.rootFolderPath = original.rootFolderPath == null ? null : ListCopier.copyOf(original.rootFolderPath);
        this.browseWithinFolderPath = original.browseWithinFolderPath == null ? null : ListCopier.copyOf(original.browseWithinFolderPath);
        this.restrictions = original.restrictions == null ? null : new FileBeanRestrictionInfo(original.restrictions, null);
    }

    /**
     * Overwrites all seven fields of an existing instance using the same rules as the copy
     * constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ListFilesResponse original) {
        this.error = original.error;
        this.shortcuts = original.shortcuts == null ? null : ListCopier.copyOf(original.shortcuts);
        this.file = original.file == null ? null : new com.quarelia.FileBean(original.file, null);
        this.rootDisplayName = original.rootDisplayName;
        this.rootFolderPath = original.rootFolderPath == null ? null : ListCopier.copyOf(original.rootFolderPath);
        this.browseWithinFolderPath = original.browseWithinFolderPath == null ? null : ListCopier.copyOf(original.browseWithinFolderPath);
        this.restrictions = original.restrictions == null ? null : new FileBeanRestrictionInfo(original.restrictions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Declared to return Bean, so callers cast the result back to ListFilesResponse.
        return new ListFilesResponse(this, null);
    }
}
