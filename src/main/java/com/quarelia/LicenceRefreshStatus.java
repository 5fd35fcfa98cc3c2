/*
 * Carries a snapshot of licence auto-refresh state as a bean with eighteen public fields and no
 * logic beyond value semantics. Equality, hashing and copying walk the same eighteen fields in the
 * same order. A field added to the class must therefore be added to sameFields, hashCode, the copy
 * constructor and copyFieldsFrom together, or comparisons and copies will silently leave it out.
 * When copying, the three Date fields are cloned; the strings and the outcome value are shared
 * between copies.
 */
package com.quarelia;

import java.util.Date;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.entity.LicenceRefreshOutcome;

/**
 * Snapshot of the licence auto-refresh state, exposed through the
 * activation API.
 */
@TypeInfo(group = "ActivationApi", value = "LicenceRefreshStatus")
@TypeMarker
public class LicenceRefreshStatus extends ReflectiveBean {

    /**
     * The fields are public and unchecked, so any reference field can be null, and each method
     * here handles that case.
     */
    public boolean restartRequired;
    public LicenceRefreshOutcome lastRefreshOutcome;
    public Date lastRefreshNewExpiry;
    public boolean cannotWriteToDisk;
    public boolean lastRefreshFailed;
    public boolean activationInFlight;
    public Date lastRefreshCheckTime;
    public Date nextRefreshCheckTime;
    public boolean autoRefreshEnabled;
    public boolean licenceFolderWritable;
    public String resolvedLicenceDir;
    public String runAsAccount;
    public boolean runningAsService;
    public boolean isSystemWideContext;
    public boolean registryWritable;
    public boolean suppressedOnDevBuild;
    public String registryHive;
    public String autoRefreshEffectiveState;

    /**
     * Sets nothing, so a new instance has every flag false and every reference null.
     */
    @Deprecated
    public LicenceRefreshStatus() {
    }

    /**
     * filterForNested is never read, and both equality methods delegate to sameFields, so they
     * agree for every pair. obj must be a non-null LicenceRefreshStatus, or the cast or the field
     * access throws.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, FieldFilter filterForNested) {
        return sameFields((LicenceRefreshStatus) obj);
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        return sameFields((LicenceRefreshStatus) obj);
    }

    /**
     * Compares the fields in declaration order and stops at the first difference. Flags are
     * compared by value, the outcome by reference, strings with Objects.equals so that two nulls
     * match, and dates through sameDate.
     */
    private boolean sameFields(LicenceRefreshStatus other) {
        return restartRequired == other.restartRequired
                && lastRefreshOutcome == other.lastRefreshOutcome
                && sameDate(lastRefreshNewExpiry, other.lastRefreshNewExpiry)
                && cannotWriteToDisk == other.cannotWriteToDisk
                && lastRefreshFailed == other.lastRefreshFailed
                && activationInFlight == other.activationInFlight
                && sameDate(lastRefreshCheckTime, other.lastRefreshCheckTime)
                && sameDate(nextRefreshCheckTime, other.nextRefreshCheckTime)
                && autoRefreshEnabled == other.autoRefreshEnabled
                && licenceFolderWritable == other.licenceFolderWritable
                && Objects.equals(resolvedLicenceDir, other.resolvedLicenceDir)
                && Objects.equals(runAsAccount, other.runAsAccount)
                && runningAsService == other.runningAsService
                && isSystemWideContext == other.isSystemWideContext
                && registryWritable == other.registryWritable
                && suppressedOnDevBuild == other.suppressedOnDevBuild
                && Objects.equals(registryHive, other.registryHive)
                && Objects.equals(autoRefreshEffectiveState, other.autoRefreshEffectiveState);
    }

    /** Dates are only equal when they are also of the same class. */
    private static boolean sameDate(Date a, Date b) {
        // Reference equality covers two nulls and the same object, while one null and one non-null
        // gives false. Otherwise the classes must match before Date.equals runs, so a Date and an
        // instance of a Date subclass holding the same instant compare unequal here.
        return a == b || (a != null && b != null && a.getClass() == b.getClass() && a.equals(b));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds in each field as result = 31 * result + fieldHash, using 1231 for true, 1237 for
        // false and 0 for null. With every field at its default, the first step gives 31 * 1 +
        // 1237 = 1268, and the null outcome then gives 31 * 1268 = 39308. Overflow wraps around in
        // int arithmetic.
        int result = 1;
        result = 31 * result + (restartRequired ? 1231 : 1237);
        // Uses ordinal() instead of hashCode(). Because sameFields requires the same outcome
        // reference, equal objects still hash alike.
        result = 31 * result + (lastRefreshOutcome == null ? 0 : lastRefreshOutcome.ordinal());
        result = 31 * result + (lastRefreshNewExpiry == null ? 0 : lastRefreshNewExpiry.hashCode());
        result = 31 * result + (cannotWriteToDisk ? 1231 : 1237);
        result = 31 * result + (lastRefreshFailed ? 1231 : 1237);
        result = 31 * result + (activationInFlight ? 1231 : 1237);
        result = 31 * result + (lastRefreshCheckTime == null ? 0 : lastRefreshCheckTime.hashCode());
        result = 31 * result + (nextRefreshCheckTime == null ? 0 : nextRefreshCheckTime.hashCode());
        result = 31 * result + (autoRefreshEnabled ? 1231 : 1237);
        result = 31 * result + (licenceFolderWritable ? 1231 : 1237);
        result = 31 * result + (resolvedLicenceDir == null ? 0 : resolvedLicenceDir.hashCode());
        result = 31 * result + (runAsAccount == null ? 0 : runAsAccount.hashCode());
        result = 31 * result + (runningAsService ? 1231 : 1237);
        result = 31 * result + (isSystemWideContext ? 1231 : 1237);
        result = 31 * result + (registryWritable ? 1231 : 1237);
        result = 31 * result + (suppressedOnDevBuild ? 1231 : 1237);
        result = 31 * result + (registryHive == null ? 0 : registryHive.hashCode());
        result = 31 * result + (autoRefreshEffectiveState == null ? 0 : autoRefreshEffectiveState.hashCode());
        return result;
    }

    /**
     * marker is not read, and copy() passes null for it. Each Date is cloned, so changing a date
     * on the copy, for example with setTime, leaves the source unchanged.
     */
    public LicenceRefreshStatus(LicenceRefreshStatus copyFrom, CopyMarker marker) {
        this.restartRequired = copyFrom.restartRequired;
        this.lastRefreshOutcome = copyFrom.lastRefreshOutcome;
        this.lastRefreshNewExpiry = copyFrom.lastRefreshNewExpiry == null ? null : (Date) copyFrom.lastRefreshNewExpiry.clone();
        this.cannotWriteToDisk = copyFrom.cannotWriteToDisk;
        this.lastRefreshFailed = copyFrom.lastRefreshFailed;
        this.activationInFlight = copyFrom.activationInFlight;
        this.lastRefreshCheckTime = copyFrom.lastRefreshCheckTime == null ? null : (Date) copyFrom.lastRefreshCheckTime.clone();
        this.nextRefreshCheckTime = copyFrom.nextRefreshCheckTime == null ? null : (Date) copyFrom.nextRefreshCheckTime.clone();
        this.autoRefreshEnabled = copyFrom.autoRefreshEnabled;
        this.licenceFolderWritable = copyFrom.licenceFolderWritable;
        this.resolvedLicenceDir = copyFrom.resolvedLicenceDir;
        this.runAsAccount = copyFrom.runAsAccount;
        this.runningAsService = copyFrom.runningAsService;
        this.isSystemWideContext = copyFrom.isSystemWideContext;
        this.registryWritable = copyFrom.registryWritable;
        this.suppressedOnDevBuild = copyFrom.suppressedOnDevBuild;
        this.registryHive = copyFrom.registryHive;
        this.autoRefreshEffectiveState = copyFrom.autoRefreshEffectiveState;
    }

    /**
     * Overwrites every field with the value from f, using the same cloning rule as the copy
     * constructor. Afterwards this instance is equal to f under sameFields.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(LicenceRefreshStatus f) {
        this.restartRequired = f.restartRequired;
        this.lastRefreshOutcome = f.lastRefreshOutcome;
        this.lastRefreshNewExpiry = f.lastRefreshNewExpiry == null ? null : (Date) f.lastRefreshNewExpiry.clone();
        this.cannotWriteToDisk = f.cannotWriteToDisk;
        this.lastRefreshFailed = f.lastRefreshFailed;
        this.activationInFlight = f.activationInFlight;
        this.lastRefreshCheckTime = f.lastRefreshCheckTime == null ? null : (Date) f.lastRefreshCheckTime.clone();
        this.nextRefreshCheckTime = f.nextRefreshCheckTime == null ? null : (Date) f.nextRefreshCheckTime.clone();
        this.autoRefreshEnabled = f.autoRefreshEnabled;
        this.licenceFolderWritable = f.licenceFolderWritable;
        this.resolvedLicenceDir = f.resolvedLicenceDir;
        this.runAsAccount = f.runAsAccount;
        this.runningAsService = f.runningAsService;
        this.isSystemWideContext = f.isSystemWideContext;
        this.registryWritable = f.registryWritable;
        this.suppressedOnDevBuild = f.suppressedOnDevBuild;
        this.registryHive = f.registryHive;
        this.autoRefreshEffectiveState = f.autoRefreshEffectiveState;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns a new instance that is equal to this one but holds its own Date objects.
        return new LicenceRefreshStatus(this, null);
    }
}
