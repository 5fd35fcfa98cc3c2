/*
 * Holds ten boolean display switches for a devices view as a reflective bean, with equality,
 * hashing and copying all driven by those ten fields. The no-argument constructor turns the first
 * six switches on and the last four off. The copy constructor, copyFieldsFrom and copy duplicate
 * all ten values. Both equality methods compare every field with ==, and hashCode folds each field
 * in the same order, so two instances that compare equal hash alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "DevicesViewStyleOptions", group = "BrandingApi")
public class DevicesViewStyleOptions extends ReflectiveBean {
    
    public boolean previewGraphs;
    public boolean adaptiveChoicesAndRanges;
    public boolean showPerDeviceToolbarAndHeader;
    public boolean intelligentDefaults;
    public boolean recordCount;
    public boolean showDescription;
    public boolean showExpandCollapseAll;
    public boolean showDeviceSearch;
    public boolean autoWrapFieldNames;
    public boolean disableTooltips;
    
    @MethodAnnotation
    @Override
    public boolean equalsNested(Bean bean, final NullResultPolicy nullResultPolicy) {
        bean = (DevicesViewStyleOptions)bean;
        return this.previewGraphs == ((DevicesViewStyleOptions)bean).previewGraphs && this.adaptiveChoicesAndRanges == ((DevicesViewStyleOptions)bean).adaptiveChoicesAndRanges && this.showPerDeviceToolbarAndHeader == ((DevicesViewStyleOptions)bean).showPerDeviceToolbarAndHeader && this.intelligentDefaults == ((DevicesViewStyleOptions)bean).intelligentDefaults && this.recordCount == ((DevicesViewStyleOptions)bean).recordCount && this.showDescription == ((DevicesViewStyleOptions)bean).showDescription && this.showExpandCollapseAll == ((DevicesViewStyleOptions)bean).showExpandCollapseAll && this.showDeviceSearch == ((DevicesViewStyleOptions)bean).showDeviceSearch && this.autoWrapFieldNames == ((DevicesViewStyleOptions)bean).autoWrapFieldNames && this.disableTooltips == ((DevicesViewStyleOptions)bean).disableTooltips;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean bean) {
        bean = (DevicesViewStyleOptions)bean;
        return this.previewGraphs == ((DevicesViewStyleOptions)bean).previewGraphs && this.adaptiveChoicesAndRanges == ((DevicesViewStyleOptions)bean).adaptiveChoicesAndRanges && this.showPerDeviceToolbarAndHeader == ((DevicesViewStyleOptions)bean).showPerDeviceToolbarAndHeader && this.intelligentDefaults == ((DevicesViewStyleOptions)bean).intelligentDefaults && this.recordCount == ((DevicesViewStyleOptions)bean).recordCount && this.showDescription == ((DevicesViewStyleOptions)bean).showDescription && this.showExpandCollapseAll == ((DevicesViewStyleOptions)bean).showExpandCollapseAll && this.showDeviceSearch == ((DevicesViewStyleOptions)bean).showDeviceSearch && this.autoWrapFieldNames == ((DevicesViewStyleOptions)bean).autoWrapFieldNames && this.disableTooltips == ((DevicesViewStyleOptions)bean).disableTooltips;
    }
    
    @MethodAnnotation
    @Override
    public int hashCode() {
        final int[] flags = FeatureFlags.getFlags();
        int n = 1 * 31;
        int n2;
        if (this.previewGraphs) {
            n2 = 1231;
        }
        else {
            n2 = 1237;
        }
        int n3 = (n + n2) * 31;
        int n4;
        if (this.adaptiveChoicesAndRanges) {
            n4 = 1231;
        }
        else {
            n4 = 1237;
        }
        n = (n3 + n4) * 31;
        int n5;
        if (this.showPerDeviceToolbarAndHeader) {
            n5 = 1231;
        }
        else {
            n5 = 1237;
        }
        n = (n + n5) * 31;
        int n6;
        if (this.intelligentDefaults) {
            n6 = 1231;
        }
        else {
            n6 = 1237;
        }
        n3 = (n + n6) * 31;
        int n7;
        if (this.recordCount) {
            n7 = 1231;
        }
        else {
            n7 = 1237;
        }
        n = (n3 + n7) * 31;
        int n8;
        if (this.showDescription) {
            n8 = 1231;
        }
        else {
            n8 = 1237;
        }
        n3 = (n + n8) * 31;
        int n9;
        if (this.showExpandCollapseAll) {
            n9 = 1231;
        }
        else {
            n9 = 1237;
        }
        n = (n3 + n9) * 31;
        int n10;
        if (this.showDeviceSearch) {
            n10 = 1231;
        }
        else {
            n10 = 1237;
        }
        n3 = (n + n10) * 31;
        int n11;
        if (this.autoWrapFieldNames) {
            n11 = 1231;
        }
        else {
            n11 = 1237;
        }
        n = (n3 + n11) * 31;
        int n12;
        if (this.disableTooltips) {
            n12 = 1231;
        }
        else {
            n12 = 1237;
        }
        final int n13 = n + n12;
        if (flags != null) {
            Bean.setFlags(new String[1]);
        }
        return n13;
    }
    
    /**
     * Copies each switch from the source; the ArgumentHolder is not used, and a null source throws
     * NullPointerException.
     */
    public DevicesViewStyleOptions(final DevicesViewStyleOptions devicesViewStyleOptions, final ArgumentHolder argumentHolder) {
        this.previewGraphs = devicesViewStyleOptions.previewGraphs;
        this.adaptiveChoicesAndRanges = devicesViewStyleOptions.adaptiveChoicesAndRanges;
        this.showPerDeviceToolbarAndHeader = devicesViewStyleOptions.showPerDeviceToolbarAndHeader;
        this.intelligentDefaults = devicesViewStyleOptions.intelligentDefaults;
        this.recordCount = devicesViewStyleOptions.recordCount;
        this.showDescription = devicesViewStyleOptions.showDescription;
        this.showExpandCollapseAll = devicesViewStyleOptions.showExpandCollapseAll;
        this.showDeviceSearch = devicesViewStyleOptions.showDeviceSearch;
        this.autoWrapFieldNames = devicesViewStyleOptions.autoWrapFieldNames;
        this.disableTooltips = devicesViewStyleOptions.disableTooltips;
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final DevicesViewStyleOptions devicesViewStyleOptions) {
        this.previewGraphs = devicesViewStyleOptions.previewGraphs;
        this.adaptiveChoicesAndRanges = devicesViewStyleOptions.adaptiveChoicesAndRanges;
        this.showPerDeviceToolbarAndHeader = devicesViewStyleOptions.showPerDeviceToolbarAndHeader;
        this.intelligentDefaults = devicesViewStyleOptions.intelligentDefaults;
        this.recordCount = devicesViewStyleOptions.recordCount;
        this.showDescription = devicesViewStyleOptions.showDescription;
        this.showExpandCollapseAll = devicesViewStyleOptions.showExpandCollapseAll;
        this.showDeviceSearch = devicesViewStyleOptions.showDeviceSearch;
        this.autoWrapFieldNames = devicesViewStyleOptions.autoWrapFieldNames;
        this.disableTooltips = devicesViewStyleOptions.disableTooltips;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new DevicesViewStyleOptions(this, null);
    }
    
    /**
     * With these defaults previews, adaptive choices, the per-device toolbar, intelligent
     * defaults, record count and description start on. Expand/collapse-all, device search and
     * auto-wrap start off, and disableTooltips false leaves tooltips enabled.
     */
    public DevicesViewStyleOptions() {
        this.previewGraphs = true;
        this.adaptiveChoicesAndRanges = true;
        this.showPerDeviceToolbarAndHeader = true;
        this.intelligentDefaults = true;
        this.recordCount = true;
        this.showDescription = true;
        this.showExpandCollapseAll = false;
        this.showDeviceSearch = false;
        this.autoWrapFieldNames = false;
        this.disableTooltips = false;
    }
}
