package com.quarelia.standardviews;

import com.quarelia.ImageField;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a table that a details view shows as images, in the order that the setting names them
 * (see {@link DetailsLayout}).
 */
public class ImageFieldList {

    private final List<ImageField> fields = new ArrayList<ImageField>();

    /** The image fields, in order. */
    public List<ImageField> getFields() {
        return fields;
    }

    public int size() {
        return fields.size();
    }

    /** Whether the field of that name is one of the image fields. */
    public boolean contains(final String name) {
        for (final ImageField field : fields) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    void clear() {
        fields.clear();
    }

    /** Takes the image fields from their names, separated by commas; null or empty: none. */
    void setNames(final String names) {
        fields.clear();
        if (names == null) {
            return;
        }
        for (final String name : names.split(",")) {
            final String trimmed = name.trim();
            if (trimmed.length() > 0 && !contains(trimmed)) {
                fields.add(new ImageField(trimmed));
            }
        }
    }
}
