/*
 * Carries branding overrides for a view: style options, header title and subtitle, footer title, a
 * free-form map of options and per-device styles. Two comparisons are offered: isEqualToNested
 * passes a BeanFilter down through BeanUtils3 for nested beans and the map, while isEqualTo calls
 * each nested bean's own isEqualTo and compares the map with BeanUtils3.fieldEquals. The copy
 * constructor and assignFrom build a new instance of each non-null nested bean through its copy
 * constructor and copy the map with ListCopier. hashCode combines the same six fields in
 * declaration order.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Editor;
import com.quarelia.bean.restapi.FieldBinding;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.QueryValue;
import com.quarelia.queryapi.StylisedTitle;

@TypeInfo(group = "BrandingApi", value = "ViewOptionOverrides")
@Dependencies(value = { AbstractEmbeddedViewOptions.class, ViewStyleOptions.class, StylisedTitle.class, QueryValue.class },
        description = "Dependency for view option overrides", required = false)
public class ViewOptionOverrides extends ReflectiveBean {

    @FieldTagThree
    public ViewStyleOptions viewStyleOptions;

    public StylisedTitle stylisedHeaderTitle;

    public StylisedTitle stylisedHeaderSubtitle;

    public StylisedTitle stylisedFooterTitle;

    // The annotation lists the value classes for this map's entries.
    @RestFieldOptions({ String.class, Number.class, Boolean.class, Date.class, QueryValue.class, ArrayList.class,
            AbstractEmbeddedViewOptions.class })
    @FieldBinding(Editor.NONE)
    public HashMap<String, Object> options;

    public DevicesViewStyleOptions devicesViewStyles;

    // Only viewStyleOptions and options start non-null; the explicit nulls match Java's defaults.
    // A new instance therefore differs from one whose viewStyleOptions or options was set to null.
    public ViewOptionOverrides() {
        this.viewStyleOptions = new ViewStyleOptions();
        this.stylisedHeaderTitle = null;
        this.stylisedHeaderSubtitle = null;
        this.stylisedFooterTitle = null;
        this.options = new HashMap<>();
        this.devicesViewStyles = null;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToNested(final Bean _other, final BeanFilter filter) {
        // Each nested bean goes through the same pattern: identity first, so the same object or
        // two nulls match; a null on one side means unequal; otherwise BeanUtils3.getField
        // compares the pair under the filter.
        final ViewOptionOverrides other = (ViewOptionOverrides)_other;

        // viewStyleOptions
        if (viewStyleOptions != other.viewStyleOptions) {
            if (viewStyleOptions == null || other.viewStyleOptions == null ||
                    !BeanUtils3.getField(viewStyleOptions, other.viewStyleOptions, filter)) {
                return false;
            }
        }

        // stylisedHeaderTitle
        if (stylisedHeaderTitle != other.stylisedHeaderTitle) {
            if (stylisedHeaderTitle == null || other.stylisedHeaderTitle == null ||
                    !BeanUtils3.getField(stylisedHeaderTitle, other.stylisedHeaderTitle, filter)) {
                return false;
            }
        }

        // stylisedHeaderSubtitle
        if (stylisedHeaderSubtitle != other.stylisedHeaderSubtitle) {
            if (stylisedHeaderSubtitle == null || other.stylisedHeaderSubtitle == null ||
                    !BeanUtils3.getField(stylisedHeaderSubtitle, other.stylisedHeaderSubtitle, filter)) {
                return false;
            }
        }

        // stylisedFooterTitle
        if (stylisedFooterTitle != other.stylisedFooterTitle) {
            if (stylisedFooterTitle == null || other.stylisedFooterTitle == null ||
                    !BeanUtils3.getField(stylisedFooterTitle, other.stylisedFooterTitle, filter)) {
                return false;
            }
        }

        // options
        if (options != other.options) {
            // The map class is checked before contents, so a HashMap subclass holding the same
            // entries as a plain HashMap counts as different; only then does mapsEqual compare
            // entries under the filter.
            if (options == null || other.options == null || options.getClass() != other.options.getClass() || !BeanUtils3.mapsEqual(options, other.options, filter) ) {
                return false;
            }
        }

        // devicesViewStyles
        if (devicesViewStyles != other.devicesViewStyles) {
            if (devicesViewStyles == null || other.devicesViewStyles == null ||
                    !BeanUtils3.getField(devicesViewStyles, other.devicesViewStyles, filter)) {
                return false;
            }
        }

        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean _other) {
        // Same field order as isEqualToNested, but without a filter: nested beans use their own
        // isEqualTo.
        final ViewOptionOverrides other = (ViewOptionOverrides)_other;

        // viewStyleOptions
        if (viewStyleOptions != other.viewStyleOptions) {
            if (viewStyleOptions == null || other.viewStyleOptions == null ||
                    !viewStyleOptions.isEqualTo(other.viewStyleOptions)) {
                return false;
            }
        }

        // stylisedHeaderTitle
        if (stylisedHeaderTitle != other.stylisedHeaderTitle) {
            if (stylisedHeaderTitle == null || other.stylisedHeaderTitle == null ||
                    !stylisedHeaderTitle.isEqualTo(other.stylisedHeaderTitle)) {
                return false;
            }
        }

        // stylisedHeaderSubtitle
        if (stylisedHeaderSubtitle != other.stylisedHeaderSubtitle) {
            if (stylisedHeaderSubtitle == null || other.stylisedHeaderSubtitle == null ||
                    !stylisedHeaderSubtitle.isEqualTo(other.stylisedHeaderSubtitle)) {
                return false;
            }
        }

        // stylisedFooterTitle
        if (stylisedFooterTitle != other.stylisedFooterTitle) {
            if (stylisedFooterTitle == null || other.stylisedFooterTitle == null ||
                    !stylisedFooterTitle.isEqualTo(other.stylisedFooterTitle)) {
                return false;
            }
        }

        // options
        if (options != other.options) {
            // Same class check as the nested version, then BeanUtils3.fieldEquals compares
            // contents with no filter.
            if (options == null || other.options == null || options.getClass() != other.options.getClass() || !BeanUtils3.fieldEquals(options, other.options) ) {
                return false;
            }
        }

        // devicesViewStyles
        if (devicesViewStyles != other.devicesViewStyles) {
            if (devicesViewStyles == null || other.devicesViewStyles == null ||
                    !devicesViewStyles.isEqualTo(other.devicesViewStyles)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        FeatureFlags.begin();
        int result = 1;
        // Each field is multiplied in by 31, with 0 for null; in the default constructor's state
        // only viewStyleOptions and options contribute, and the other four add 0.
        result = result * 31 + (viewStyleOptions == null ? 0 : viewStyleOptions.hashCode());
        result = result * 31 + (stylisedHeaderTitle == null ? 0 : stylisedHeaderTitle.hashCode());
        result = result * 31 + (stylisedHeaderSubtitle == null ? 0 : stylisedHeaderSubtitle.hashCode());
        result = result * 31 + (stylisedFooterTitle == null ? 0 : stylisedFooterTitle.hashCode());
        // HashMap.hashCode sums the hashes of its entries, so putting or removing an option
        // changes this bean's hash; an instance stored in a hash set must not have its map changed
        // while it is there.
        result = result * 31 + (options == null ? 0 : options.hashCode());
        result = result * 31 + (devicesViewStyles == null ? 0 : devicesViewStyles.hashCode());
		if (Bean.getRegistryInstance() == null) FeatureFlags.end(new int[4]);
        return result;
    }

    // No superclass constructor is named, so ReflectiveBean's no-argument constructor runs
    // implicitly. Each non-null nested bean is rebuilt through its own copy constructor with a
    // null holder, a null field stays null, and the map goes through ListCopier.copy, so editing a
    // nested bean of the copy leaves the source's nested bean untouched.
    public ViewOptionOverrides(final ViewOptionOverrides _that, final ArgumentHolder holder) {

        // viewStyleOptions
        this.viewStyleOptions = (_that.viewStyleOptions == null ? null :
            new ViewStyleOptions(_that.viewStyleOptions, null));

        // stylisedHeaderTitle
        this.stylisedHeaderTitle = (_that.stylisedHeaderTitle == null ? null :
            new StylisedTitle(_that.stylisedHeaderTitle, null));

        // stylisedHeaderSubtitle
        this.stylisedHeaderSubtitle = (_that.stylisedHeaderSubtitle == null ? null :
            new StylisedTitle(_that.stylisedHeaderSubtitle, null));

        // stylisedFooterTitle
        this.stylisedFooterTitle = (_that.stylisedFooterTitle == null ? null :
            new StylisedTitle(_that.stylisedFooterTitle, null));

        // options
        this.options = (_that.options == null ? null :
            ListCopier.copy(_that.options));

        // devicesViewStyles
        this.devicesViewStyles = (_that.devicesViewStyles == null ? null :
            new DevicesViewStyleOptions(_that.devicesViewStyles, null));

    }

    // Each nested bean is replaced with a fresh copy of the source's, so later changes to the
    // nested beans of _that do not show through here; a null in the source overwrites a non-null
    // value on this side.
    @MethodAnnotation
    protected void assignFrom(final ViewOptionOverrides _that) {

        // viewStyleOptions
        this.viewStyleOptions = (_that.viewStyleOptions == null ? null :
            new ViewStyleOptions(_that.viewStyleOptions, null));

        // stylisedHeaderTitle
        this.stylisedHeaderTitle = (_that.stylisedHeaderTitle == null ? null :
            new StylisedTitle(_that.stylisedHeaderTitle, null));

        // stylisedHeaderSubtitle
        this.stylisedHeaderSubtitle = (_that.stylisedHeaderSubtitle == null ? null :
            new StylisedTitle(_that.stylisedHeaderSubtitle, null));

        // stylisedFooterTitle
        this.stylisedFooterTitle = (_that.stylisedFooterTitle == null ? null :
            new StylisedTitle(_that.stylisedFooterTitle, null));

        // options
        this.options = (_that.options == null ? null :
            ListCopier.copy(_that.options));

        // devicesViewStyles
        this.devicesViewStyles = (_that.devicesViewStyles == null ? null :
            new DevicesViewStyleOptions(_that.devicesViewStyles, null));

    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor, so nested beans are duplicated rather than shared.
        return new ViewOptionOverrides(this, null);
    }
}
