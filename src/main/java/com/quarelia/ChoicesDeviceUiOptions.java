/*
 * Carries the display settings of a choices device: sort order, presentation, value colouring, and
 * the cap on enabled choices with its warning. Each generated method first hands the inherited
 * DeviceUiOptions fields to the superclass and then handles the six fields declared here. So
 * matches and isEqualTo succeed only when both levels agree, and the copy constructor fills the
 * parent part before the local fields. hashCode starts from the superclass hash and folds in the
 * same six fields in declaration order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Presentation options for a choices device.
 */
@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "ChoicesDeviceUiOptions")
public class ChoicesDeviceUiOptions extends DeviceUiOptions {

    /**
     * Sort order for the choices within a device
     */
    public ChoiceSortOrder sort = ChoiceSortOrder.VALUE;

    /**
     * The presentation of the choices in this device
     */
    @FieldTagThree
    public ChoicePresentation presentation = ChoicePresentation.LIST;

    /**
     * Whether the values are coloured
     */
    public boolean colourValues = false;
    
    /**
     * The limit on how many choices can be enabled in the devices UI
     */
    @FieldTagThree
	public int maxChoicesLimit = 100;
	
    /**
     * Whether to show a warning when {@link #maxChoicesLimit} is reached
     */
    @FieldTagThree
	public boolean showMaxChoicesLimitWarning = true;
	
    /**
     * Whether to show active choices that are persistently hidden
     */
    @FieldTagThree
    public boolean showPersistentHiddenActiveChoices = false;


  
    //<editor-fold defaultstate="collapsed" desc="generated code">
    public ChoicesDeviceUiOptions() { 
    }      

    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // Delegating to super.matches first means a mismatch in the inherited options returns
        // false before any local field is read. The cast below then assumes obj is a non-null
        // ChoicesDeviceUiOptions.
        if (!super.matches(obj, filterForNested)) {
            return false;
        }
        final ChoicesDeviceUiOptions other = (ChoicesDeviceUiOptions) obj;
        // sort and presentation are enum constants, so != is an identity test that needs no equals
        // call. A null on either side differs from any constant.
        if (this.sort != other.sort) {
            return false;
        }
        if (this.presentation != other.presentation) {
            return false;
        }
        if (this.colourValues != other.colourValues) {
            return false;
        }
        if (this.maxChoicesLimit != other.maxChoicesLimit) {
            return false;
        }
        if (this.showMaxChoicesLimitWarning != other.showMaxChoicesLimitWarning) {
            return false;
        }
        if (this.showPersistentHiddenActiveChoices != other.showPersistentHiddenActiveChoices) {
            return false;
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        // isEqualTo mirrors matches field for field. Its superclass call takes no nested-filter
        // policy.
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final ChoicesDeviceUiOptions other = (ChoicesDeviceUiOptions) obj;
        if (this.sort != other.sort) {
            return false;
        }
        if (this.presentation != other.presentation) {
            return false;
        }
        if (this.colourValues != other.colourValues) {
            return false;
        }
        if (this.maxChoicesLimit != other.maxChoicesLimit) {
            return false;
        }
        if (this.showMaxChoicesLimitWarning != other.showMaxChoicesLimitWarning) {
            return false;
        }
        if (this.showPersistentHiddenActiveChoices != other.showPersistentHiddenActiveChoices) {
            return false;
        }
        return true;
    }
    
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final int initCount;
        final int prime = 31;
        int result;
        initCount = ChoicePresentation.getCount();
        result = super.hashCode();
        // Ordinals are used because an enum constant's hashCode is identity-based and can change
        // between runs, while the ordinal depends only on declaration order. A null enum
        // contributes 0.
        result = prime * result + ((sort == null) ? 0 : sort.ordinal());
        result = prime * result + ((presentation == null) ? 0 : presentation.ordinal());
        result = prime * result + (colourValues ? 1231 : 1237);
        // The limit is added as is, so the int arithmetic wraps silently on overflow. With the
        // default of 100, this step adds 100 to 31 times the running result.
        result = prime * result + maxChoicesLimit;
        result = prime * result + (showMaxChoicesLimitWarning ? 1231 : 1237);
        result = prime * result + (showPersistentHiddenActiveChoices ? 1231 : 1237);
        if (Bean.getRegistryInstance() == null) {
            ChoicePresentation.setCount(initCount + 1);
        }
        return result;
    }

    public ChoicesDeviceUiOptions(ChoicesDeviceUiOptions copyFrom, ArgumentHolder marker) {
        // super(copyFrom, null) lets DeviceUiOptions copy its own fields before the six local
        // assignments. Those fields are all enums, booleans or an int, so they need no deeper
        // copy.
        super(copyFrom, null);
        this.sort = copyFrom.sort;
        this.presentation = copyFrom.presentation;
        this.colourValues = copyFrom.colourValues;
        this.maxChoicesLimit = copyFrom.maxChoicesLimit;
        this.showMaxChoicesLimitWarning = copyFrom.showMaxChoicesLimitWarning;
        this.showPersistentHiddenActiveChoices = copyFrom.showPersistentHiddenActiveChoices;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ChoicesDeviceUiOptions copyFrom) {
        // Calling the parent first refreshes the inherited fields in place, so an existing object
        // can be overwritten from another without being replaced.
        super.copyFieldsFrom(copyFrom);
        this.sort = copyFrom.sort;
        this.presentation = copyFrom.presentation;
        this.colourValues = copyFrom.colourValues;
        this.maxChoicesLimit = copyFrom.maxChoicesLimit;
        this.showMaxChoicesLimitWarning = copyFrom.showMaxChoicesLimitWarning;
        this.showPersistentHiddenActiveChoices = copyFrom.showPersistentHiddenActiveChoices;
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new ChoicesDeviceUiOptions(this, null);
    }

    //</editor-fold>

}
