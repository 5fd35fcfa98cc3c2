/*
 * Pairs a theme name with a ViewStyle, so that a style can be shown by its name (toString gives
 * the name) and ordered by name with compareByName. Copies build a new ViewStyle through its copy
 * constructor and share the immutable name string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.LongCompare;

public class NamedTheme extends Bean<NamedTheme> {
    public String name;
    public ViewStyle theme;

    public NamedTheme() {
        super();
    }

    public NamedTheme(final String name, final ViewStyle theme) {
        super();
        this.name = name;
        this.theme = theme;
    }

    @Override
    public String toString() {
        return this.name;
    }


    public static NamedTheme create(String name, DataTable2 context2) {
        // The style is built from the given context by ViewStyle.create and then wrapped under the
        // name.
        final ViewStyle style = ViewStyle.create(context2);
        return new NamedTheme(name, style);
    }

    public int compareByName(NamedTheme e2) {
        // Orders by name through LongCompare.compare; only when the names compare equal does the
        // result fall back to the inherited compareTo.
        int diff = LongCompare.compare(name, e2.name);
        if (diff != 0) return diff;
        return super.compareTo(e2);
    }


    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        NamedTheme other = (NamedTheme) obj;
        if (name != other.name) {
            if (name == null || other.name == null || !name.equals(other.name))
                return false;
        }
        if (theme != other.theme) {
            // With a nested filter the styles are compared field by field through BeanUtils3; the
            // unfiltered check below uses the style's own isEqualTo instead.
            if (theme == null || other.theme == null || !BeanUtils3.equalFields(theme, other.theme, filterForNested))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        NamedTheme other = (NamedTheme) obj;
        if (name != other.name) {
            if (name == null || other.name == null || !name.equals(other.name))
                return false;
        }
        if (theme != other.theme) {
            if (theme == null || other.theme == null || !theme.isEqualTo((Bean) other.theme))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = 31 * hashCode + (name == null ? 0 : name.hashCode());
        // Example: a null name and a null style give 31*(31*1+0)+0 = 961.
        hashCode = 31 * hashCode + (theme == null ? 0 : theme.hashCode());
        return hashCode;
    }


    public NamedTheme(NamedTheme copyFrom, ArgumentHolder marker) {
        super();
        name = copyFrom.name;
        // A new ViewStyle is built here, so a copy and its source never hold the same style
        // object.
        theme = copyFrom.theme == null ? null : new ViewStyle(copyFrom.theme, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(NamedTheme copyFrom) {
        name = copyFrom.name;
        theme = copyFrom.theme == null ? null : new ViewStyle(copyFrom.theme, null);
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new NamedTheme(this, null);
    }
}
