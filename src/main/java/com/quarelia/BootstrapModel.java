/*
 * Holds the startup data for the UI as one flat bean of strings, flags, an upload limit and nested
 * beans, extending ReflectiveBean. A static initializer decodes two setting keys, and the
 * no-argument constructor uses them to read two flags from RuntimeEnv while setting defaults for
 * the rest. deepEquals and isEqualTo walk the same fields in the same order and return false at
 * the first difference; they differ only in how nested beans are compared. hashCode folds those
 * fields into one int in that order. The copy constructor, copyFieldsFrom and copy() duplicate an
 * instance, sharing strings but building fresh copies of every nested bean.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Data the UI needs at startup.
 */
@ComponentTypeAnnotation
@TypeInfo(group = "CommonApi", value = "BootstrapModel")
@NestedTypes({UserProfileSettings2.class, UsageTrackingEventMetadata.class})
public class BootstrapModel extends ReflectiveBean {
    // Compared with String.equals and copied by reference, so two models with equal but distinct
    // version strings still count as equal.
    public String appVersionId;
    // Left null by the no-argument constructor; equality needs both values to have the same
    // runtime class, and copies are made through its own copy() method.
    public AuthMeta authMeta;
    // Left null by the no-argument constructor; when both sides are non-null, comparison and
    // copying go through the nested bean's own methods.
    public UserIdentity identity;

    public String projectNameOrNull; // may be null.

    @FieldTagThree
    public boolean isReportEvoViewerLicence;
    @FieldTagThree
    public boolean enableWorkflowGrid;
    @FieldTagThree
    public boolean hasWhiteLabelPerms;

    @FieldTagThree
    public boolean canUseBasicScheduler;
    @FieldTagThree
    public boolean canUseFullScheduler;

    // Left null by the no-argument constructor, unlike the other nested beans it lists; a copy
    // gets a fresh UserProfileSettings2 built from the source.
    public UserProfileSettings2 userSettingsAtLoad;
    // Its default comes from a RuntimeEnv boolean property named by settingKeys[0], so two models
    // built under different runtime settings can compare unequal.
    public boolean enableSmallZUsingLegacyMapping;

    @FieldTagThree
    public boolean gaEnableExtendedTracking;

    public boolean runningInDevelopment;
    // Filled once by the static initializer below; the constructor reads index 0 and index 1, so
    // the array must hold at least two entries.
    private static final String[] settingKeys;

    // Decodes the packed setting keys.
    static {
        // Sized for two decoded entries; a packed input holding more than two chunks would throw
        // ArrayIndexOutOfBoundsException on the third write.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Sets the length of the first chunk; every later chunk's length is read from the single
        // character stored just before that chunk.
        char chunkLength = '\u001e';
        // Starts at -1 because the loop increments it before reading. The first chunk therefore
        // begins at index 0, and later passes step over the length character.
        int offset = -1;
        // The loop body runs only when the packed input has characters; otherwise the array keeps
        // whatever the initial allocation put there.
        if (packed.length() > 0) while (true) {
            offset++;
            // substring throws StringIndexOutOfBoundsException if a stored chunk length runs past
            // the end of the packed input.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // A do-while runs its body at least once, so a zero-length chunk would fail at
            // chars[0] with ArrayIndexOutOfBoundsException.
            do {
                int key;
                // The key depends only on the character's position modulo 7, so the table repeats
                // every seven characters; positions 5 and 6 share the same key.
                switch (pos % 7) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 59;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 56;
                        break;
                    default:
                        key = 56;
                        break;
                }
                // XOR is its own inverse, so applying the same position-keyed mask twice gives
                // back the starting character; each chunk is transformed in place.
                chars[pos] = (char) (chars[pos] ^ (70 ^ key));
                pos++;
            } while (chars.length > pos);
            // Interning lets equal decoded keys share one String instance with any equal literal
            // in the JVM.
            decoded[count++] = new String(chars).intern();
            // Moves offset onto the length character that follows the chunk just read. If that
            // index is still inside the input, its value becomes the next chunk length and the
            // loop's increment skips over it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        settingKeys = decoded;
    }

    // Its default comes from a RuntimeEnv boolean property named by settingKeys[1], read in the
    // no-argument constructor.
    public boolean disableTransportVisibilityTracking;


    public boolean prominentLicenceClassificationWatermark;
    // Compared with String.equals in both equality methods; a null value equals only another null.
    public String licenceClassification;
    @FieldTagThree
    public BootstrapOptions optionScope;

    @FieldTagThree
    public BootstrapUserSubscription userSubscription;

    /**
     * The app version id used for url versioning, not encoded.
     */
    public String appVersionIdForUrlVersioning_unencoded;
    // Copied by reference and compared with String.equals, with null handled the same way as the
    // other string fields.
    public String urlVersionAppendForAppScripts_preencoded;
    public boolean forceSchedulerAdhocOnly;
    public boolean requireHumanApprovalForApis;

    @FieldTagThree
    public boolean isFreeTrialLicence;
    @FieldTagThree
    public boolean isFreeEdition;


    public boolean lockedToFreeEdition;

    /**
     * Max file upload size in megabytes.
     */
    @FieldTagThree
    public int maxFileUploadlimitInMb;
    @FieldTagThree
    public UsageTrackingEventMetadata usageTrackingEventMetaData;

    @FieldTagThree
    public BootstrapDiskSpaceQuotaContext diskQuotaContext;

    @FieldTagThree
    public boolean allowAppTour;

    // Left null by the no-argument constructor; copies get a fresh ClientFeatureFlags built from
    // the source.
    public ClientFeatureFlags featureFlags;

    // Sets defaults: allowAppTour and enableWorkflowGrid start true, the upload limit starts at
    // 500, and the other flags start false. Four nested beans are created here, so a new instance
    // never has null options, subscription, quota context or usage metadata. Strings, authMeta,
    // identity, featureFlags and userSettingsAtLoad stay null until the caller assigns them.
    public BootstrapModel() {
        this.isFreeTrialLicence = false;
        this.forceSchedulerAdhocOnly = false;
        this.requireHumanApprovalForApis = false;
        this.isFreeEdition = false;
        this.lockedToFreeEdition = false;
        this.allowAppTour = true;
        this.enableWorkflowGrid = true;
        this.hasWhiteLabelPerms = false;
        this.canUseBasicScheduler = false;
        this.canUseFullScheduler = false;
        this.maxFileUploadlimitInMb = 500;
        this.gaEnableExtendedTracking = false;
        this.prominentLicenceClassificationWatermark = false;
        // Passes false as the fallback value to the property lookup; the key comes from
        // settingKeys, which class initialization has already filled before any constructor runs.
        this.disableTransportVisibilityTracking = RuntimeEnv.getBooleanProperty(settingKeys[1], false);
        this.diskQuotaContext = new BootstrapDiskSpaceQuotaContext();
        this.enableSmallZUsingLegacyMapping = RuntimeEnv.getBooleanProperty(settingKeys[0], false);
        this.optionScope = new BootstrapOptions();
        this.runningInDevelopment = false;
        this.usageTrackingEventMetaData = new UsageTrackingEventMetadata();
        this.userSubscription = new BootstrapUserSubscription();
    }

    // Casts the argument to BootstrapModel, so any other Bean type raises ClassCastException. Each
    // field is first compared by reference, so identical references and pairs of nulls pass at
    // once. Otherwise a null on exactly one side fails. Strings use equals, and nested beans use
    // BeanUtils3.deepEquals with the caller's NullResultPolicy passed through. The do-while(false)
    // block runs once and every mismatch returns false straight away. Example: if both
    // projectNameOrNull values are null the check is skipped; if only one is null the method
    // returns false.
    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean bean, NullResultPolicy __filterForNested) {
        BootstrapModel comp = (BootstrapModel) bean;
        boolean __thisNull;
        boolean __thatNull;
        do {
            if (this.appVersionId != comp.appVersionId) {
                __thisNull = (this.appVersionId == null);
                __thatNull = (comp.appVersionId == null);
                if (__thisNull || __thatNull || !this.appVersionId.equals(comp.appVersionId)) {
                    return false;
                }
            }
            if (this.authMeta != comp.authMeta) {
                __thisNull = (this.authMeta == null);
                __thatNull = (comp.authMeta == null);
                // The runtime class check comes before the nested comparison, so a subclass
                // instance of AuthMeta compares unequal even when its fields match.
                if (__thisNull || __thatNull || this.authMeta.getClass() != comp.authMeta.getClass()) {
                    return false;
                } else if (!BeanUtils3.deepEquals(this.authMeta, comp.authMeta, __filterForNested)) {
                    return false;
                }
            }
            if (this.identity != comp.identity) {
                boolean __thisNull0 = (this.identity == null);
                boolean __thatNull0 = (comp.identity == null);
                // Only when both sides are non-null is the comparison handed to BeanUtils3;
                // exactly one null makes the models unequal.
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.identity, comp.identity, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            // Primitive flags are compared directly with !=; no null handling is needed.
            if (this.isFreeTrialLicence != comp.isFreeTrialLicence) {
                return false;
            }

            if (this.forceSchedulerAdhocOnly != comp.forceSchedulerAdhocOnly) {
                return false;
            }

            if (this.requireHumanApprovalForApis != comp.requireHumanApprovalForApis) {
                return false;
            }
            if (this.isFreeEdition != comp.isFreeEdition) {
                return false;
            }
            if (this.lockedToFreeEdition != comp.lockedToFreeEdition) {
                return false;
            }
            if (this.projectNameOrNull != comp.projectNameOrNull) {
                __thisNull = (this.projectNameOrNull == null);
                __thatNull = (comp.projectNameOrNull == null);
                if (__thisNull || __thatNull || !this.projectNameOrNull.equals(comp.projectNameOrNull)) {
                    return false;
                }

            }
            if (this.isReportEvoViewerLicence != comp.isReportEvoViewerLicence) {
                return false;
            }
            if (this.allowAppTour != comp.allowAppTour) {
                return false;
            }
            if (this.enableWorkflowGrid != comp.enableWorkflowGrid) {
                return false;
            }
            if (this.hasWhiteLabelPerms != comp.hasWhiteLabelPerms) {
                return false;
            }
            if (this.canUseBasicScheduler != comp.canUseBasicScheduler) {
                return false;
            }
            if (this.canUseFullScheduler != comp.canUseFullScheduler) {
                return false;
            }
            if (this.maxFileUploadlimitInMb != comp.maxFileUploadlimitInMb) {
                return false;
            }
            if (this.gaEnableExtendedTracking != comp.gaEnableExtendedTracking) {
                return false;
            }
            if (this.licenceClassification != comp.licenceClassification) {
                __thisNull = (this.licenceClassification == null);
                __thatNull = (comp.licenceClassification == null);
                if (__thisNull || __thatNull || !this.licenceClassification.equals(comp.licenceClassification)) {
                    return false;
                }

            }
            if (this.prominentLicenceClassificationWatermark != comp.prominentLicenceClassificationWatermark) {
                return false;
            }
            if (this.disableTransportVisibilityTracking != comp.disableTransportVisibilityTracking) {
                return false;
            }
            if (this.appVersionIdForUrlVersioning_unencoded != comp.appVersionIdForUrlVersioning_unencoded) {
                __thisNull = (this.appVersionIdForUrlVersioning_unencoded == null);
                __thatNull = (comp.appVersionIdForUrlVersioning_unencoded == null);
                if (__thisNull || __thatNull || !this.appVersionIdForUrlVersioning_unencoded.equals(comp.appVersionIdForUrlVersioning_unencoded)) {
                    return false;
                }

            }
            if (this.urlVersionAppendForAppScripts_preencoded != comp.urlVersionAppendForAppScripts_preencoded) {
                __thisNull = (this.urlVersionAppendForAppScripts_preencoded == null);
                __thatNull = (comp.urlVersionAppendForAppScripts_preencoded == null);
                if (__thisNull || __thatNull || !this.urlVersionAppendForAppScripts_preencoded.equals(comp.urlVersionAppendForAppScripts_preencoded)) {
                    return false;
                }

            }
            if (this.userSettingsAtLoad != comp.userSettingsAtLoad) {
                boolean __thisNull0 = (this.userSettingsAtLoad == null);
                boolean __thatNull0 = (comp.userSettingsAtLoad == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.userSettingsAtLoad, comp.userSettingsAtLoad, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.featureFlags != comp.featureFlags) {
                boolean __thisNull0 = (this.featureFlags == null);
                boolean __thatNull0 = (comp.featureFlags == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.featureFlags, comp.featureFlags, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.diskQuotaContext != comp.diskQuotaContext) {
                boolean __thisNull0 = (this.diskQuotaContext == null);
                boolean __thatNull0 = (comp.diskQuotaContext == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.diskQuotaContext, comp.diskQuotaContext, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.enableSmallZUsingLegacyMapping != comp.enableSmallZUsingLegacyMapping) {
                return false;
            }
            if (this.optionScope != comp.optionScope) {
                boolean __thisNull0 = (this.optionScope == null);
                boolean __thatNull0 = (comp.optionScope == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.optionScope, comp.optionScope, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.runningInDevelopment != comp.runningInDevelopment) {
                return false;
            }
            if (this.usageTrackingEventMetaData != comp.usageTrackingEventMetaData) {
                boolean __thisNull0 = (this.usageTrackingEventMetaData == null);
                boolean __thatNull0 = (comp.usageTrackingEventMetaData == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.usageTrackingEventMetaData, comp.usageTrackingEventMetaData, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.userSubscription != comp.userSubscription) {
                boolean __thisNull0 = (this.userSubscription == null);
                boolean __thatNull0 = (comp.userSubscription == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!BeanUtils3.deepEquals(this.userSubscription, comp.userSubscription, __filterForNested)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        } while (false);
        // Reached only when every field has passed its check.
        return true;
    }

    // Follows the same field order and null rules as deepEquals, with the same ClassCastException
    // on a foreign Bean type. Nested beans are compared through their own isEqualTo instead of
    // BeanUtils3, and no filter policy is involved. It returns false at the first differing field.
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean bean) {
        BootstrapModel comp = (BootstrapModel) bean;
        boolean __thisNull;
        boolean __thatNull;
        do {
            if (this.appVersionId != comp.appVersionId) {
                __thisNull = (this.appVersionId == null);
                __thatNull = (comp.appVersionId == null);
                if (__thisNull || __thatNull || !this.appVersionId.equals(comp.appVersionId)) {
                    return false;
                }
            }
            if (this.authMeta != comp.authMeta) {
                __thisNull = (this.authMeta == null);
                __thatNull = (comp.authMeta == null);
                if (__thisNull || __thatNull || this.authMeta.getClass() != comp.authMeta.getClass()) {
                    return false;
                } else if (!this.authMeta.isEqualTo(comp.authMeta)) {
                    return false;
                }
            }
            if (this.identity != comp.identity) {
                boolean __thisNull0 = (this.identity == null);
                boolean __thatNull0 = (comp.identity == null);
                if (!__thisNull0 && !__thatNull0) {
                    // Delegates to the nested bean's isEqualTo once both sides are non-null;
                    // exactly one null already returned false above.
                    if (!this.identity.isEqualTo(comp.identity)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.isFreeTrialLicence != comp.isFreeTrialLicence) {
                return false;
            }

            if (this.forceSchedulerAdhocOnly != comp.forceSchedulerAdhocOnly) {
                return false;
            }

            if (this.requireHumanApprovalForApis != comp.requireHumanApprovalForApis) {
                return false;
            }
            if (this.isFreeEdition != comp.isFreeEdition) {
                return false;
            }
            if (this.lockedToFreeEdition != comp.lockedToFreeEdition) {
                return false;
            }
            if (this.projectNameOrNull != comp.projectNameOrNull) {
                __thisNull = (this.projectNameOrNull == null);
                __thatNull = (comp.projectNameOrNull == null);
                if (__thisNull || __thatNull || !this.projectNameOrNull.equals(comp.projectNameOrNull)) {
                    return false;
                }

            }
            if (this.isReportEvoViewerLicence != comp.isReportEvoViewerLicence) {
                return false;
            }
            if (this.allowAppTour != comp.allowAppTour) {
                return false;
            }
            if (this.enableWorkflowGrid != comp.enableWorkflowGrid) {
                return false;
            }
            if (this.hasWhiteLabelPerms != comp.hasWhiteLabelPerms) {
                return false;
            }
            if (this.canUseBasicScheduler != comp.canUseBasicScheduler) {
                return false;
            }
            if (this.canUseFullScheduler != comp.canUseFullScheduler) {
                return false;
            }
            if (this.maxFileUploadlimitInMb != comp.maxFileUploadlimitInMb) {
                return false;
            }
            if (this.gaEnableExtendedTracking != comp.gaEnableExtendedTracking) {
                return false;
            }
            if (this.licenceClassification != comp.licenceClassification) {
                __thisNull = (this.licenceClassification == null);
                __thatNull = (comp.licenceClassification == null);
                if (__thisNull || __thatNull || !this.licenceClassification.equals(comp.licenceClassification)) {
                    return false;
                }

            }
            if (this.prominentLicenceClassificationWatermark != comp.prominentLicenceClassificationWatermark) {
                return false;
            }
            if (this.disableTransportVisibilityTracking != comp.disableTransportVisibilityTracking) {
                return false;
            }
            if (this.appVersionIdForUrlVersioning_unencoded != comp.appVersionIdForUrlVersioning_unencoded) {
                __thisNull = (this.appVersionIdForUrlVersioning_unencoded == null);
                __thatNull = (comp.appVersionIdForUrlVersioning_unencoded == null);
                if (__thisNull || __thatNull || !this.appVersionIdForUrlVersioning_unencoded.equals(comp.appVersionIdForUrlVersioning_unencoded)) {
                    return false;
                }

            }
            if (this.urlVersionAppendForAppScripts_preencoded != comp.urlVersionAppendForAppScripts_preencoded) {
                __thisNull = (this.urlVersionAppendForAppScripts_preencoded == null);
                __thatNull = (comp.urlVersionAppendForAppScripts_preencoded == null);
                if (__thisNull || __thatNull || !this.urlVersionAppendForAppScripts_preencoded.equals(comp.urlVersionAppendForAppScripts_preencoded)) {
                    return false;
                }

            }
            if (this.userSettingsAtLoad != comp.userSettingsAtLoad) {
                boolean __thisNull0 = (this.userSettingsAtLoad == null);
                boolean __thatNull0 = (comp.userSettingsAtLoad == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.userSettingsAtLoad.isEqualTo(comp.userSettingsAtLoad)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.featureFlags != comp.featureFlags) {
                boolean __thisNull0 = (this.featureFlags == null);
                boolean __thatNull0 = (comp.featureFlags == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.featureFlags.isEqualTo(comp.featureFlags)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.diskQuotaContext != comp.diskQuotaContext) {
                boolean __thisNull0 = (this.diskQuotaContext == null);
                boolean __thatNull0 = (comp.diskQuotaContext == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.diskQuotaContext.isEqualTo(comp.diskQuotaContext)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.enableSmallZUsingLegacyMapping != comp.enableSmallZUsingLegacyMapping) {
                return false;
            }
            if (this.optionScope != comp.optionScope) {
                boolean __thisNull0 = (this.optionScope == null);
                boolean __thatNull0 = (comp.optionScope == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.optionScope.isEqualTo(comp.optionScope)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.runningInDevelopment != comp.runningInDevelopment) {
                return false;
            }
            if (this.usageTrackingEventMetaData != comp.usageTrackingEventMetaData) {
                boolean __thisNull0 = (this.usageTrackingEventMetaData == null);
                boolean __thatNull0 = (comp.usageTrackingEventMetaData == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.usageTrackingEventMetaData.isEqualTo(comp.usageTrackingEventMetaData)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
            if (this.userSubscription != comp.userSubscription) {
                boolean __thisNull0 = (this.userSubscription == null);
                boolean __thatNull0 = (comp.userSubscription == null);
                if (!__thisNull0 && !__thatNull0) {
                    if (!this.userSubscription.isEqualTo(comp.userSubscription)) {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        } while (false);
        // Reached only when every field matched.
        return true;
    }

    // Starts at 1 and, for each field in the same order as the equality checks, multiplies by 31
    // and adds that field's hash. A null reference adds 0, and a boolean adds 1231 for true or
    // 1237 for false. Example with null appVersionId, authMeta and identity and isFreeTrialLicence
    // false: 1 becomes 31, then 961, then 29791, then 29791*31+1237 = 924758. Int overflow wraps
    // silently, which only changes the value, not its validity as a hash.
    @Override
    @MethodAnnotation
    public int hashCode() {
        int flowState = FlowGuard.getState();
        int hash = 1;
        hash = hash * 31 + ((this.appVersionId == null) ? 0 : this.appVersionId.hashCode());
        hash = hash * 31 + ((this.authMeta == null) ? 0 : this.authMeta.hashCode());
        hash = hash * 31 + ((this.identity == null) ? 0 : this.identity.hashCode());
        hash = hash * 31 + (this.isFreeTrialLicence ? 1231 : 1237);

        hash = hash * 31 + (this.forceSchedulerAdhocOnly ? 1231 : 1237);

        hash = hash * 31 + (this.requireHumanApprovalForApis ? 1231 : 1237);
        hash = hash * 31 + (this.isFreeEdition ? 1231 : 1237);
        hash = hash * 31 + (this.lockedToFreeEdition ? 1231 : 1237);
        hash = hash * 31 + ((this.projectNameOrNull == null) ? 0 : this.projectNameOrNull.hashCode());
        hash = hash * 31 + (this.isReportEvoViewerLicence ? 1231 : 1237);
        hash = hash * 31 + (this.allowAppTour ? 1231 : 1237);
        hash = hash * 31 + (this.enableWorkflowGrid ? 1231 : 1237);
        hash = hash * 31 + (this.hasWhiteLabelPerms ? 1231 : 1237);
        hash = hash * 31 + (this.canUseBasicScheduler ? 1231 : 1237);
        hash = hash * 31 + (this.canUseFullScheduler ? 1231 : 1237);
        // The int is added as is, so the default limit of 500 contributes exactly 500 at this
        // step.
        hash = hash * 31 + this.maxFileUploadlimitInMb;
        hash = hash * 31 + (this.gaEnableExtendedTracking ? 1231 : 1237);
        hash = hash * 31 + ((this.licenceClassification == null) ? 0 : this.licenceClassification.hashCode());
        hash = hash * 31 + (this.prominentLicenceClassificationWatermark ? 1231 : 1237);
        hash = hash * 31 + (this.disableTransportVisibilityTracking ? 1231 : 1237);
        hash = hash * 31 + ((this.appVersionIdForUrlVersioning_unencoded == null) ? 0 : this.appVersionIdForUrlVersioning_unencoded.hashCode());
        hash = hash * 31 + ((this.urlVersionAppendForAppScripts_preencoded == null) ? 0 : this.urlVersionAppendForAppScripts_preencoded.hashCode());
        hash = hash * 31 + ((this.userSettingsAtLoad == null) ? 0 : this.userSettingsAtLoad.hashCode());
        hash = hash * 31 + ((this.featureFlags == null) ? 0 : this.featureFlags.hashCode());
        hash = hash * 31 + ((this.diskQuotaContext == null) ? 0 : this.diskQuotaContext.hashCode());
        hash = hash * 31 + (this.enableSmallZUsingLegacyMapping ? 1231 : 1237);
        hash = hash * 31 + ((this.optionScope == null) ? 0 : this.optionScope.hashCode());
        hash = hash * 31 + (this.runningInDevelopment ? 1231 : 1237);
        hash = hash * 31 + ((this.usageTrackingEventMetaData == null) ? 0 : this.usageTrackingEventMetaData.hashCode());
        hash = hash * 31 + ((this.userSubscription == null) ? 0 : this.userSubscription.hashCode());
        if (flowState == 0) {
            Bean.processArgs(new String[4]);
        }
        return hash;
    }

    // Requires a non-null source, since every field is read from it. Strings and primitives are
    // assigned directly, while each non-null nested bean is rebuilt with its own copy constructor
    // and a null holder. The new model shares no mutable nested object with the source, and a null
    // nested field stays null.
    public BootstrapModel(BootstrapModel copyFrom_, ArgumentHolder argumentHolder) {
        super();
        int flowState = FlowGuard.getInitialState();
        this.appVersionId = copyFrom_.appVersionId;
        // copy() returns a Bean, so the cast to AuthMeta throws ClassCastException if a copy ever
        // comes back as another type.
        this.authMeta = ((copyFrom_.authMeta == null)?null:((AuthMeta) copyFrom_.authMeta.copy()));
        // Builds a separate UserIdentity so later changes to the copy's identity do not reach the
        // source.
        this.identity = ((copyFrom_.identity == null)?null:new UserIdentity(copyFrom_.identity, null));
        this.isFreeTrialLicence = copyFrom_.isFreeTrialLicence;
        this.forceSchedulerAdhocOnly = copyFrom_.forceSchedulerAdhocOnly;
        this.requireHumanApprovalForApis = copyFrom_.requireHumanApprovalForApis;
        this.isFreeEdition = copyFrom_.isFreeEdition;
        this.lockedToFreeEdition = copyFrom_.lockedToFreeEdition;
        this.projectNameOrNull = copyFrom_.projectNameOrNull;
        this.isReportEvoViewerLicence = copyFrom_.isReportEvoViewerLicence;
        this.allowAppTour = copyFrom_.allowAppTour;
        this.enableWorkflowGrid = copyFrom_.enableWorkflowGrid;
        this.hasWhiteLabelPerms = copyFrom_.hasWhiteLabelPerms;
        this.canUseBasicScheduler = copyFrom_.canUseBasicScheduler;
        this.canUseFullScheduler = copyFrom_.canUseFullScheduler;
        this.maxFileUploadlimitInMb = copyFrom_.maxFileUploadlimitInMb;
        this.gaEnableExtendedTracking = copyFrom_.gaEnableExtendedTracking;
        this.licenceClassification = copyFrom_.licenceClassification;
        this.prominentLicenceClassificationWatermark = copyFrom_.prominentLicenceClassificationWatermark;
        this.disableTransportVisibilityTracking = copyFrom_.disableTransportVisibilityTracking;
        this.appVersionIdForUrlVersioning_unencoded = copyFrom_.appVersionIdForUrlVersioning_unencoded;
        this.urlVersionAppendForAppScripts_preencoded = copyFrom_.urlVersionAppendForAppScripts_preencoded;
        this.userSettingsAtLoad = ((copyFrom_.userSettingsAtLoad == null)?null:new UserProfileSettings2(copyFrom_.userSettingsAtLoad, null));
        this.featureFlags = ((copyFrom_.featureFlags == null)?null:new ClientFeatureFlags(copyFrom_.featureFlags, null));
        this.diskQuotaContext = ((copyFrom_.diskQuotaContext == null)?null:new BootstrapDiskSpaceQuotaContext(copyFrom_.diskQuotaContext, null));
        this.enableSmallZUsingLegacyMapping = copyFrom_.enableSmallZUsingLegacyMapping;
        this.optionScope = ((copyFrom_.optionScope == null)?null:new BootstrapOptions(copyFrom_.optionScope, null));
        this.runningInDevelopment = copyFrom_.runningInDevelopment;
        this.usageTrackingEventMetaData = ((copyFrom_.usageTrackingEventMetaData == null)?null:new UsageTrackingEventMetadata(copyFrom_.usageTrackingEventMetaData, null));
        this.userSubscription = ((copyFrom_.userSubscription == null)?null:new BootstrapUserSubscription(copyFrom_.userSubscription, null));
        if (Bean.getCurrentContext() == null) {
            flowState++;
            FlowGuard.setState(flowState);
        }
    }

    // Overwrites every field of an existing instance with the source's values, using the same
    // deep-copy rules as the copy constructor. Nested beans previously held by this object are
    // replaced, not modified, so other holders of those old objects see no change.
    @MethodAnnotation
    protected void copyFieldsFrom(BootstrapModel copyFrom_) {
        this.appVersionId = copyFrom_.appVersionId;
        // Goes through copy() and a cast, as in the copy constructor, so the same
        // ClassCastException rule applies.
        this.authMeta = ((copyFrom_.authMeta == null)?null:((AuthMeta) copyFrom_.authMeta.copy()));
        this.identity = ((copyFrom_.identity == null)?null:new UserIdentity(copyFrom_.identity, null));
        this.isFreeTrialLicence = copyFrom_.isFreeTrialLicence;
        this.forceSchedulerAdhocOnly = copyFrom_.forceSchedulerAdhocOnly;
        this.requireHumanApprovalForApis = copyFrom_.requireHumanApprovalForApis;
        this.isFreeEdition = copyFrom_.isFreeEdition;
        this.lockedToFreeEdition = copyFrom_.lockedToFreeEdition;
        this.projectNameOrNull = copyFrom_.projectNameOrNull;
        this.isReportEvoViewerLicence = copyFrom_.isReportEvoViewerLicence;
        this.allowAppTour = copyFrom_.allowAppTour;
        this.enableWorkflowGrid = copyFrom_.enableWorkflowGrid;
        this.hasWhiteLabelPerms = copyFrom_.hasWhiteLabelPerms;
        this.canUseBasicScheduler = copyFrom_.canUseBasicScheduler;
        this.canUseFullScheduler = copyFrom_.canUseFullScheduler;
        this.maxFileUploadlimitInMb = copyFrom_.maxFileUploadlimitInMb;
        this.gaEnableExtendedTracking = copyFrom_.gaEnableExtendedTracking;
        this.licenceClassification = copyFrom_.licenceClassification;
        this.prominentLicenceClassificationWatermark = copyFrom_.prominentLicenceClassificationWatermark;
        this.disableTransportVisibilityTracking = copyFrom_.disableTransportVisibilityTracking;
        this.appVersionIdForUrlVersioning_unencoded = copyFrom_.appVersionIdForUrlVersioning_unencoded;
        this.urlVersionAppendForAppScripts_preencoded = copyFrom_.urlVersionAppendForAppScripts_preencoded;
        this.userSettingsAtLoad = ((copyFrom_.userSettingsAtLoad == null)?null:new UserProfileSettings2(copyFrom_.userSettingsAtLoad, null));
        this.featureFlags = ((copyFrom_.featureFlags == null)?null:new ClientFeatureFlags(copyFrom_.featureFlags, null));
        this.diskQuotaContext = ((copyFrom_.diskQuotaContext == null)?null:new BootstrapDiskSpaceQuotaContext(copyFrom_.diskQuotaContext, null));
        this.enableSmallZUsingLegacyMapping = copyFrom_.enableSmallZUsingLegacyMapping;
        this.optionScope = ((copyFrom_.optionScope == null)?null:new BootstrapOptions(copyFrom_.optionScope, null));
        this.runningInDevelopment = copyFrom_.runningInDevelopment;
        this.usageTrackingEventMetaData = ((copyFrom_.usageTrackingEventMetaData == null)?null:new UsageTrackingEventMetadata(copyFrom_.usageTrackingEventMetaData, null));
        this.userSubscription = ((copyFrom_.userSubscription == null)?null:new BootstrapUserSubscription(copyFrom_.userSubscription, null));
    }

    // Returns a fresh deep copy through the copy constructor with a null holder; callers get a
    // Bean and must cast to BootstrapModel to reach its fields.
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BootstrapModel(this, null);
    }
}
