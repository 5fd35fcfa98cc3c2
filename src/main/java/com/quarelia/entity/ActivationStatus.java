/*
 * Records the outcome of a licence activation attempt as a serializable bean and publishes it. The
 * three static mark methods each build a status and pass it to the shared ActivationManager
 * instance. The success and failure methods first set the manager's action to null; the
 * in-progress method leaves it alone. toResponse renders an instance as XML using ActivationApi's
 * settings. The remaining methods compare, hash and copy the five public fields one by one.
 */
package com.quarelia.entity;

import com.quarelia.LicenseGuard;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.HttpResponse2;
import com.quarelia.pub.MachineId;

@TypeInfo(value = "ActivationProcessStatus", group = "ActivationApi")
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class ActivationStatus extends ReflectiveBean {

    public String currentSystemUUID;
    public ActivationStatus2 status;
    public String message;

    @BindableFieldAnnotation
    public String currentLicenceKey;

    public Boolean canRequestFreeTrial;

    /**
     * Leaves every field null. Unlike the package-private constructor, it does not read the
     * machine id or the trial flag.
     */
    @Deprecated
    public ActivationStatus() {
        this.status = null;
        this.message = null;
        this.currentLicenceKey = null;
        this.currentSystemUUID = null;
        this.canRequestFreeTrial = null;
    }

    /**
     * Reads the machine id and the restriction flag at construction time, so each status holds the
     * values current when it was created, not when it is later serialized.
     */
    ActivationStatus(final ActivationStatus2 status, final String message, final String currentLicenceKey) {
        this.currentSystemUUID = MachineId.getMachineId();
        this.status = status;
        this.message = message;
        this.currentLicenceKey = currentLicenceKey;
        // The trial flag is exactly LicenseGuard.isRestricted(): true while restricted, false
        // otherwise.
        this.canRequestFreeTrial = LicenseGuard.isRestricted();
    }

    /**
     * Serializes this object with the shared ActivationApi settings and wraps the XML text as the
     * HTTP response.
     */
    public HttpResponse2 toResponse() {
        return HttpResponse2.xmlText(ActivationApi.getSettings().toXml(this));
    }

    /**
     * Clears the manager's action before publishing the status, and leaves the licence key null in
     * a successful status.
     */
    public static void markSuccessful(final String sInformation) {
        ActivationManager.INSTANCE.setAction((LicenceAction)null);
        ActivationManager.INSTANCE.setStatus(new ActivationStatus(ActivationStatus2.ACTIVATION_SUCCESSFUL, sInformation, null));
    }

    /**
     * Unlike the other two mark methods, this one keeps the manager's current action, and the
     * status carries the key but no message.
     */
    public static void markInProgress(final String activationKey) {
        ActivationManager.INSTANCE.setStatus(new ActivationStatus(ActivationStatus2.ACTIVATION_IN_PROGRESS, null, activationKey));
    }

    /**
     * Clears the action, then publishes a status that keeps both the error text and the key that
     * failed.
     */
    public static void markFailed(final String sErrorMessage, final String activationKey) {
        ActivationManager.INSTANCE.setAction((LicenceAction)null);
        ActivationManager.INSTANCE.setStatus(new ActivationStatus(ActivationStatus2.ACTIVATION_FAILED, sErrorMessage, activationKey));
    }

    @Override
    @GeneratedMethod
    public boolean isEqualToFiltered(final Bean input, final NullResultPolicy nwPolicy) {
        // The cast throws ClassCastException for another bean type, and nwPolicy is not consulted.
        // Each string matches when both are the same reference (including both null) or equal by
        // equals; exactly one null is a mismatch.
        final ActivationStatus obj = (ActivationStatus)input;
        if (this.currentSystemUUID != obj.currentSystemUUID && (this.currentSystemUUID == null || obj.currentSystemUUID == null || !this.currentSystemUUID.equals(obj.currentSystemUUID))) {
            return false;
        }
        // The status is compared by reference, which gives the same result as equality for enum
        // constants.
        if (this.status != obj.status) return false;
        if (this.message != obj.message && (this.message == null || obj.message == null || !this.message.equals(obj.message))) {
            return false;
        }
        if (this.currentLicenceKey != obj.currentLicenceKey && (this.currentLicenceKey == null || obj.currentLicenceKey == null || !this.currentLicenceKey.equals(obj.currentLicenceKey))) {
            return false;
        }
        if (this.canRequestFreeTrial != obj.canRequestFreeTrial && (this.canRequestFreeTrial == null || obj.canRequestFreeTrial == null || !this.canRequestFreeTrial.equals(obj.canRequestFreeTrial))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualTo(final Bean input) {
        // Applies the same five checks as the filtered form, so the two methods agree for any
        // input.
        final ActivationStatus obj = (ActivationStatus)input;
        if (this.currentSystemUUID != obj.currentSystemUUID && (this.currentSystemUUID == null || obj.currentSystemUUID == null || !this.currentSystemUUID.equals(obj.currentSystemUUID))) {
            return false;
        }
        if (this.status != obj.status) return false;
        if (this.message != obj.message && (this.message == null || obj.message == null || !this.message.equals(obj.message))) {
            return false;
        }
        if (this.currentLicenceKey != obj.currentLicenceKey && (this.currentLicenceKey == null || obj.currentLicenceKey == null || !this.currentLicenceKey.equals(obj.currentLicenceKey))) {
            return false;
        }
        if (this.canRequestFreeTrial != obj.canRequestFreeTrial && (this.canRequestFreeTrial == null || obj.canRequestFreeTrial == null || !this.canRequestFreeTrial.equals(obj.canRequestFreeTrial))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Starts at 1 and mixes in each field with multiplier 31. The status contributes its
        // ordinal and each null field contributes 0. With all five fields null the result is 31 to
        // the fifth power, 28629151. Equal fields always give equal hashes.
        int iRet = 1;
        iRet = 31 * iRet + ((this.currentSystemUUID == null) ? 0 : this.currentSystemUUID.hashCode());
        iRet = 31 * iRet + ((this.status == null) ? 0 : this.status.ordinal());
        iRet = 31 * iRet + ((this.message == null) ? 0 : this.message.hashCode());
        iRet = 31 * iRet + ((this.currentLicenceKey == null) ? 0 : this.currentLicenceKey.hashCode());
        iRet = 31 * iRet + ((this.canRequestFreeTrial == null) ? 0 : this.canRequestFreeTrial.hashCode());
        return iRet;
    }

    /**
     * Copies all five references as they are. The fields are strings, an enum constant and a
     * Boolean, which are immutable, so sharing them is enough. The machine id and trial flag are
     * not re-read.
     */
    public ActivationStatus(final ActivationStatus fieldSource, final CopyMarker marker) {
        this.currentSystemUUID = fieldSource.currentSystemUUID;
        this.status = fieldSource.status;
        this.message = fieldSource.message;
        this.currentLicenceKey = fieldSource.currentLicenceKey;
        this.canRequestFreeTrial = fieldSource.canRequestFreeTrial;
    }

    @GeneratedMethod
    protected void copyFields(final ActivationStatus fieldSource) {
        this.currentSystemUUID = fieldSource.currentSystemUUID;
        this.status = fieldSource.status;
        this.message = fieldSource.message;
        this.currentLicenceKey = fieldSource.currentLicenceKey;
        this.canRequestFreeTrial = fieldSource.canRequestFreeTrial;
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        // Goes through the copy constructor, passing a null marker.
        return new ActivationStatus(this, null);
    }
}
