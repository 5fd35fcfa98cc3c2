/*
 * Describes a native view backed by a browser build, adding a build folder, a native-override
 * flag, a manifest bean and an invalid-reason text on top of the inherited item fields. validate,
 * both equality checks, hashCode and the copy paths each run the inherited logic first and then
 * handle these four fields, so a new field must be added to every one of them. The manifest is the
 * only field that goes through its own copy(); the others are immutable values shared with the
 * source.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo("BrowserBasedNativeViewImplementation")
public final class BrowserBasedNativeView extends AbstractItem<BrowserBasedNativeView> {

    /**
     * Marked through BeanOptions with EXCLUDE for serialization, deserialization and naming, yet
     * still part of equality, hashing and copying.
     */
    @BeanOptions(serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE,naming=Visibility.EXCLUDE)
    public String buildFolder;

    @BeanOptions(serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE,naming=Visibility.EXCLUDE)
    public Boolean isNativeOverride;

    @FieldTagThree
    @FieldAlias("CustomViewApi")
    @RestFieldOptions(tags="CustomViewApi.ViewApiManifest")
    public ReflectiveBean manifest;

    public String invalidReason;

    private static final String buildFolderRequiredMessage = "";


    @Override
    public void validate() {
        super.validate();
        // The inherited checks run first; a missing build folder then fails validation with
        // IllegalStateException.
        if (buildFolder == null) throw new IllegalStateException(buildFolderRequiredMessage);
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(
    final Bean o_,
    final NullResultPolicy filterForNested
    ) {
        // Inherited fields are compared first and a mismatch there returns before any local field
        // is read; after that, o_ must be a BrowserBasedNativeView or the cast throws.
        if (!super.isEqualToFiltered(o_,filterForNested)) {
            return false;
        }
        final BrowserBasedNativeView o = (BrowserBasedNativeView)o_;
        if (this.buildFolder != o.buildFolder) {
            if ((this.buildFolder == null) || (o.buildFolder == null)) {
                return false;
            }
            if (!this.buildFolder.equals(o.buildFolder)) {
                return false;
            }
        }
        if (this.isNativeOverride != o.isNativeOverride) {
            if ((this.isNativeOverride == null) || (o.isNativeOverride == null)) {
                return false;
            }
            if (!this.isNativeOverride.equals(o.isNativeOverride)) {
                return false;
            }
        }
        // The manifest counts as equal only when both sides have exactly the same runtime class
        // and BeanUtils3.equalsBeans accepts them under the same filter passed in here.
        if (this.manifest != o.manifest) {
            if ((this.manifest == null) || (o.manifest == null)) {
                return false;
            }
            if (this.manifest.getClass() != o.manifest.getClass()) {
                return false;
            }
            if (!BeanUtils3.equalsBeans(this.manifest, o.manifest, filterForNested)) {
                return false;
            }
        }
        if (this.invalidReason != o.invalidReason) {
            if ((this.invalidReason == null) || (o.invalidReason == null)) {
                return false;
            }
            if (!this.invalidReason.equals(o.invalidReason)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public boolean isEqualTo(
    final Bean o_
    ) {
        if (!super.isEqualTo(o_)) {
            return false;
        }
        final BrowserBasedNativeView o = (BrowserBasedNativeView)o_;
        if (this.buildFolder != o.buildFolder) {
            if ((this.buildFolder == null) || (o.buildFolder == null)) {
                return false;
            }
            if (!this.buildFolder.equals(o.buildFolder)) {
                return false;
            }
        }
        if (this.isNativeOverride != o.isNativeOverride) {
            if ((this.isNativeOverride == null) || (o.isNativeOverride == null)) {
                return false;
            }
            if (!this.isNativeOverride.equals(o.isNativeOverride)) {
                return false;
            }
        }
        if (this.manifest != o.manifest) {
            if ((this.manifest == null) || (o.manifest == null)) {
                return false;
            }
            // Unlike the filtered variant, the manifest comparison here is delegated to the
            // manifest's own isEqualTo after the same exact-class check.
            if (this.manifest.getClass() != o.manifest.getClass()) {
                return false;
            }
            if (!this.manifest.isEqualTo(o.manifest)) {
                return false;
            }
        }
        if (this.invalidReason != o.invalidReason) {
            if ((this.invalidReason == null) || (o.invalidReason == null)) {
                return false;
            }
            if (!this.invalidReason.equals(o.invalidReason)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================================================================

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Each field folds in as result = result*31 + part in declaration order, null counting as
        // 0; with all four fields null the result is the inherited hash times 31^4 = 923521.
        int result = super.hashCode();
        int part = 0;
        part = (this.buildFolder == null) ? 0 : this.buildFolder.hashCode();
        result *= 31;
        result += part;
        part = (this.isNativeOverride == null) ? 0 :  this.isNativeOverride.hashCode();
        result *= 31;
        result += part;
        part = (this.manifest == null) ? 0 :  this.manifest.hashCode();
        result *= 31;
        result += part;
        part = (this.invalidReason == null) ? 0 :  this.invalidReason.hashCode();
        result *= 31;
        result += part;
        return result;
    }

    // =================================================================================================================

    public BrowserBasedNativeView() {
    }

    // ----------------------------------------

    public BrowserBasedNativeView(
    final BrowserBasedNativeView o,
    final ArgumentHolder ah
    ) {
    	// The inherited copy constructor takes the inherited fields; the manifest then goes
    	// through its own copy() and is cast back to ReflectiveBean, while a null manifest stays
    	// null.
    	super(o, null);
    	this.buildFolder = o.buildFolder;
    	this.isNativeOverride = o.isNativeOverride;
    	this.manifest = (com.quarelia.bean.restapi.ReflectiveBean)((o.manifest == null) ? null :  o.manifest.copy());
    	this.invalidReason = o.invalidReason;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final BrowserBasedNativeView copyFrom) {
    	// Same field handling as the copy constructor, applied to an existing instance after the
    	// inherited copyFieldsFrom.
    	super.copyFieldsFrom(copyFrom);
    	this.buildFolder = copyFrom.buildFolder;
    	this.isNativeOverride = copyFrom.isNativeOverride;
    	this.manifest = (com.quarelia.bean.restapi.ReflectiveBean)((copyFrom.manifest == null) ? null :  copyFrom.manifest.copy());
    	this.invalidReason = copyFrom.invalidReason;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
    	// Copies through the copy constructor, so it follows the same per-field rules.
    	return new BrowserBasedNativeView(this, null);
    }
}
