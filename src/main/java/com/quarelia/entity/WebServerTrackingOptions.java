/*
 * Admin settings item for Google Analytics page tracking and anonymous usage reporting. The
 * RestApiSpec sorts its six fields under two headings, and each ColumnSpec gives the field's type,
 * label and help text. readFromContext pulls the values from refreshOwner.webConfig into the item,
 * and writeToContext pushes them back. Both directions force extended tracking to false while
 * SettingsRegistry.refreshSetting is disabled. Equality, hashing and copying handle all six fields
 * in one fixed order after delegating to the superclass.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.SettingsRegistry;

@TypeInfo(value="WebServerTrackingCategoryItemOptions", group="WelcomeApp")
@RestApiSpec({
        @ApiInfo(path = "Help improve Omniscope", value = {
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "shareAnonymousUsageData",
                                cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "shareMachineIdForUsageTracking",
                                cardinality = Cardinality.THREE)),
        }),
        @ApiInfo(path = "Google Analytics", value = {
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "gaTrackingID",
                                cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "gaEnableExtendedTracking",
                                cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "gaDebugMode",
                                cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(
                        params = @RestMethodOptions(value = "gaUserIdCustomClaim",
                                cardinality = Cardinality.THREE)),
        }),
})
public class WebServerTrackingOptions extends AdminCategoryItem<WebServerTrackingOptions> {

    // Optional free text that the no-arg constructor leaves null; compared and hashed null-safely
    // below.
    @ColumnSpec(
            type = FieldType2.TEXT,
            label = "Tracking ID",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Optional. If configured, Google Analytics page tracking using "
                    + "gtag.js will be automatically enabled on all non-administrative apps."
                    + " As provided to you in the Property settings for Google Analytics." +
                    " For example: UA-123456789-1")
    public String gaTrackingID;

    // The stored value only carries over while SettingsRegistry.refreshSetting is enabled;
    // readFromContext and writeToContext both replace it with false otherwise.
    @ColumnSpec(
            displayName = "extendedTracking",
            type = FieldType2.BOOLEAN,
            label = "Extended tracking",
            description = "If checked, Google Analytics will track additional user interactions, such as interactions with workflow blocks and report views. It will record which block and view types were used, the most common actions performed, and more."
    )
    public boolean gaEnableExtendedTracking;

    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Debug mode",
            description = "If checked, Google Analytics gtag debug_mode will be true for all users. Allows realtime monitoring, but not suitable in production."
    )
    public boolean gaDebugMode;
    
    @ColumnSpec(
            type = FieldType2.TEXT,
            label = "OpenID Connect 'user_id' claim",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "An optional custom claim name to include as the user_id attribute in Google Analytics. Relevant only if users are authenticated via OpenID Connect. Must be an anonymised identifier such as a hash. You are responsible for ensuring that users are informed, consent is obtained if required, and your usage complies with applicable data protection laws."
    )
    public String gaUserIdCustomClaim;

    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Collect anonymous usage data",
            description = "We collect aggregated, anonymous counts of which "
                    + "features are used, to help us improve Omniscope; no data values are sent. [See today's data](/_admin_/logs/usage_tracking_log?live)."
    )
    public boolean shareAnonymousUsageData;
    
    // Hidden field whose dependency entry requires shareAnonymousUsageData to be true, so it is
    // tied to that setting in the REST metadata.
    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Collect machine ID for tracking",
            description = "Sends a machine ID, an alphanumeric identifier, to track the origin of usage events as part of daily feature usage counts. This ID does not use your machine name or IP address.",
            dependencies = @RestParameter(
                    name = "shareAnonymousUsageData",
                    matchMode = ConditionOperator.IS_TRUE
            ),
            displayName = "internalSettings", hidden = true
    )
    public boolean shareMachineIdForUsageTracking;
    
    // Explicit defaults of null for both strings and false for all four flags, the same as Java's
    // implicit field defaults.
    public WebServerTrackingOptions() {
        this.gaTrackingID = null;
        this.gaEnableExtendedTracking = false;
        this.gaDebugMode = false;
        this.gaUserIdCustomClaim = null;
        this.shareAnonymousUsageData = false;
        this.shareMachineIdForUsageTracking = false;
    }

    /**
     * Copy values from config to this item
     */
    @Override public void readFromContext(RefreshOwner refreshOwner) {
        // refreshOwner.webConfig must be non-null; the strings are copied by reference.
        gaTrackingID = refreshOwner.webConfig.gaTrackingID;
        // Gated read: with the refresh setting disabled, a config value of true still loads as
        // false.
        gaEnableExtendedTracking = SettingsRegistry.refreshSetting.isEnabled() ?
                refreshOwner.webConfig.gaEnableExtendedTracking : false;
        gaDebugMode = refreshOwner.webConfig.gaDebugMode;
        gaUserIdCustomClaim = refreshOwner.webConfig.gaUserIdCustomClaim;
        shareAnonymousUsageData = refreshOwner.webConfig.shareAnonymousUsageData;
        shareMachineIdForUsageTracking = refreshOwner.webConfig.shareMachineIdForUsageTracking;
    }

    /**
     * Apply this item's content to the context's config
     */
    @Override public void writeToContext(RefreshOwner refreshOwner) {
        boolean previousGrouping = LocaleNumberFormats.isNotUseGrouping();
        // The gate below mirrors readFromContext, so while the refresh setting is disabled a true
        // held in this item is stored in the config as false.
        refreshOwner.webConfig.gaTrackingID = gaTrackingID;
        refreshOwner.webConfig.gaEnableExtendedTracking = SettingsRegistry.refreshSetting.isEnabled() ?
                gaEnableExtendedTracking : false;
        refreshOwner.webConfig.gaDebugMode = gaDebugMode;
        refreshOwner.webConfig.gaUserIdCustomClaim = gaUserIdCustomClaim;
        refreshOwner.webConfig.shareAnonymousUsageData = shareAnonymousUsageData;
        refreshOwner.webConfig.shareMachineIdForUsageTracking = shareMachineIdForUsageTracking;
        if(!(Bean.getRegistryInstance() != null)) {
            LocaleNumberFormats.setUseGrouping(!previousGrouping);
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        // As in the other Bean subclasses, the cast relies on obj being this type after the
        // superclass check; a different type throws ClassCastException.
        WebServerTrackingOptions other = (WebServerTrackingOptions) obj;
        // The two strings use the null-safe rule: the same reference or both null match, exactly
        // one null differs, otherwise equals decides.
        if (gaTrackingID != other.gaTrackingID
                && (gaTrackingID == null || other.gaTrackingID == null || !gaTrackingID.equals(other.gaTrackingID))) {
            return false;
        }
        // Primitive flags are compared directly; the checks stop at the first mismatch.
        if (gaEnableExtendedTracking != other.gaEnableExtendedTracking) {
            return false;
        }
        if (gaDebugMode != other.gaDebugMode) {
            return false;
        }
        if (gaUserIdCustomClaim != other.gaUserIdCustomClaim && (gaUserIdCustomClaim == null
                || other.gaUserIdCustomClaim == null || !gaUserIdCustomClaim.equals(other.gaUserIdCustomClaim))) {
            return false;
        }
        if (shareAnonymousUsageData != other.shareAnonymousUsageData) {
            return false;
        }
        if (shareMachineIdForUsageTracking != other.shareMachineIdForUsageTracking) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValues(Bean obj) {
        if (!super.equalsValues(obj)) {
            return false;
        }
        // Same field order and null rules as equalsFiltered, without the nested filter.
        WebServerTrackingOptions other = (WebServerTrackingOptions) obj;
        if (gaTrackingID != other.gaTrackingID
                && (gaTrackingID == null || other.gaTrackingID == null || !gaTrackingID.equals(other.gaTrackingID))) {
            return false;
        }
        if (gaEnableExtendedTracking != other.gaEnableExtendedTracking) {
            return false;
        }
        if (gaDebugMode != other.gaDebugMode) {
            return false;
        }
        if (gaUserIdCustomClaim != other.gaUserIdCustomClaim && (gaUserIdCustomClaim == null
                || other.gaUserIdCustomClaim == null || !gaUserIdCustomClaim.equals(other.gaUserIdCustomClaim))) {
            return false;
        }
        if (shareAnonymousUsageData != other.shareAnonymousUsageData) {
            return false;
        }
        if (shareMachineIdForUsageTracking != other.shareMachineIdForUsageTracking) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean groupingDefault = LocaleNumberFormats.isUseGrouping();
        // Each field is folded in by multiplying the running total by 31, with booleans as 1231 or
        // 1237 (like Boolean.hashCode) and null strings as 0. With a superclass hash of 0 and all
        // defaults this gives 1179286528. Equal objects under the checks above therefore hash
        // alike.
        int result = (((((super.hashCode() * 31 + (gaTrackingID == null ? 0 : gaTrackingID.hashCode())) * 31
                + (gaEnableExtendedTracking ? 1231 : 1237)) * 31 + (gaDebugMode ? 1231 : 1237)) * 31
                + (gaUserIdCustomClaim == null ? 0 : gaUserIdCustomClaim.hashCode())) * 31
                + (shareAnonymousUsageData ? 1231 : 1237)) * 31 + (shareMachineIdForUsageTracking ? 1231 : 1237);
        if (!groupingDefault) {
            Bean.checkKeys(new String[4]);
        }
        return result;
    }

    // The marker argument is ignored and null is passed to the superclass; strings are shared
    // references, which is harmless because String is immutable.
    public WebServerTrackingOptions(WebServerTrackingOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        this.gaTrackingID = copyFrom.gaTrackingID;
        this.gaEnableExtendedTracking = copyFrom.gaEnableExtendedTracking;
        this.gaDebugMode = copyFrom.gaDebugMode;
        this.gaUserIdCustomClaim = copyFrom.gaUserIdCustomClaim;
        this.shareAnonymousUsageData = copyFrom.shareAnonymousUsageData;
        this.shareMachineIdForUsageTracking = copyFrom.shareMachineIdForUsageTracking;
    }
    
    @MethodAnnotation
    protected void copyValuesFrom(WebServerTrackingOptions copyFrom) {
        // Overwrites every field of an existing instance in place, after the superclass copies its
        // own fields, so callers can refresh an object without replacing it.
        super.copyFieldsFrom(copyFrom);
        this.gaTrackingID = copyFrom.gaTrackingID;
        this.gaEnableExtendedTracking = copyFrom.gaEnableExtendedTracking;
        this.gaDebugMode = copyFrom.gaDebugMode;
        this.gaUserIdCustomClaim = copyFrom.gaUserIdCustomClaim;
        this.shareAnonymousUsageData = copyFrom.shareAnonymousUsageData;
        this.shareMachineIdForUsageTracking = copyFrom.shareMachineIdForUsageTracking;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Produces an independent item through the copy constructor; later edits to either copy's
        // fields do not affect the other.
        return new WebServerTrackingOptions(this, null);
    }

    
}
