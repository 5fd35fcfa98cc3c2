/*
 * Extends DataFingerprint with a SettingBase fingerprint that drives comparison, display and
 * production time. compareFields treats two results as matching when both fingerprints are of the
 * same kind, and falls back to the base comparison only when both are null. getProductionTime
 * prefers the resource fingerprint's lastModified when the fingerprint is a FingerprintSetting.
 * The equality, hash and copy members add the fingerprint on top of the base class's own fields,
 * and copies take a deep copy of it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FingerprintSetting;
import com.quarelia.SettingBase;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;

public class FingerprintedResult extends DataFingerprint {
    public SettingBase fingerprint;

    public FingerprintedResult() {}

    public FingerprintedResult(long originInstanceId, SettingBase fingerprint) {
        super(originInstanceId);
        this.fingerprint = fingerprint;
    }

    /**
     * The cast assumes d is a FingerprintedResult. A null fingerprint never matches a non-null
     * one. When both are set, isSameKind alone decides, and the base fields are not consulted.
     */
    @Override
    protected boolean compareFields(DataFingerprint d, BlockBlueprint tree) {
        FingerprintedResult dr = (FingerprintedResult)d;
        if (this.fingerprint == null && dr.fingerprint == null) {
            // both fingerprints are null
            return super.compareFields(d, tree);
        } else if (this.fingerprint != null && dr.fingerprint != null) {
            // both fingerprints are non-null
            return (this.fingerprint.isSameKind(dr.fingerprint)) ? true : false;
        } else {
            // one fingerprint is null and the other is not
            return false;
        }
    }

    private static final String stringPrefix;

    // Decodes the prefix used by toString
    static {
        // Each char of the packed prefix is XORed with one of seven keys chosen by its position
        // modulo 7, combined with a fixed constant, and the result is interned once at class load.
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (119 ^ mask));
            j++;
        } while (j < chars.length);
        stringPrefix = new String(chars).intern();
    }

    @Override
    public String toString() {
        // A null fingerprint prints as the text null after the prefix.
        return stringPrefix + this.fingerprint;
    }

    /**
     * Falls back to the base time when the fingerprint is not a FingerprintSetting or its
     * resFingerprint is null.
     */
    @Override
    public long getProductionTime() {
        final SettingBase fp = fingerprint;
        if (fp instanceof FingerprintSetting) {
            final FingerprintSetting ddcFP = (FingerprintSetting)fp;
            if (ddcFP.resFingerprint != null) {
                return ddcFP.resFingerprint.lastModified;
            }
        }
        return super.getProductionTime();
    }

    @Override
    @GeneratedCode
    public boolean isEqualFiltered(Bean obj, BeanFilter filterForNested) {
        if (!super.isEqualFiltered(obj, filterForNested)) {
            return false;
        }
        FingerprintedResult other = (FingerprintedResult) obj;
        // Fingerprints match when they are the same reference, or when both are non-null, of
        // exactly the same class, and equal under the filter. A null on only one side fails.
        if (fingerprint != other.fingerprint && (fingerprint == null || other.fingerprint == null
                || fingerprint.getClass() != other.fingerprint.getClass()
                || !BeanEquality.beansEqualFiltered(fingerprint, other.fingerprint, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        FingerprintedResult other = (FingerprintedResult) obj;
        if (fingerprint != other.fingerprint && (fingerprint == null || other.fingerprint == null
                || fingerprint.getClass() != other.fingerprint.getClass() || !fingerprint.isEqualTo(other.fingerprint))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Computes the base hash times 31 plus the fingerprint's hash, using 0 for null. For
        // example, a base hash of 2 and a fingerprint hash of 5 give 67.
        return super.hashCode() * 31 + (fingerprint == null ? 0 : fingerprint.hashCode());
    }

    public FingerprintedResult(FingerprintedResult copyFrom, CopyMarker marker) {
        // The base part is copied first. The fingerprint is then set to its own deepCopy, so the
        // copy and the source never share a fingerprint object.
        super(copyFrom, null);
        fingerprint = (SettingBase) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.deepCopy());
    }

    @GeneratedCode
    protected void copyFingerprintedResultFields(FingerprintedResult copyFrom) {
        // Copies the base fields through copyFrom, then deep-copies the fingerprint the same way
        // as the copy constructor.
        super.copyFrom(copyFrom);
        fingerprint = (SettingBase) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.deepCopy());
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        // The copy constructor does not read its marker, so null is passed.
        return new FingerprintedResult(this, null);
    }
}
