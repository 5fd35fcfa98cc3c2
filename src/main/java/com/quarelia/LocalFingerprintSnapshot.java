/*
 * Pairs an int hash of the project model with a list of per-resource file fingerprints, as a bean
 * with equality, hashing and deep copying over both fields. It can be built empty, from the two
 * values, or by copying. The int compares by value, while the list comparison goes through
 * BeanUtils3.getField.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "LocalFingerprintSnapshot", group = "CommonApi")
@ApiMarker
public class LocalFingerprintSnapshot extends ReflectiveBean {

    @FieldTagThree
    public int projectModelHashLFSRemoved;
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<FileFingerprint> resourcesFingerpint;

    public LocalFingerprintSnapshot() {
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * this snapshot; null is accepted.
     */
    public LocalFingerprintSnapshot(int projectModelHashLFSRemoved, ArrayList<FileFingerprint> resourcesFingerpint) {
        this.projectModelHashLFSRemoved = projectModelHashLFSRemoved;
        this.resourcesFingerpint = resourcesFingerpint;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // The int field is added directly, so a value of 5 with a null list gives 1 → 36 → 1116. A
        // non-null list adds ArrayList.hashCode(), which depends on its elements' hashCode.
        result = 31 * result + this.projectModelHashLFSRemoved;
        result = 31 * result + (this.resourcesFingerpint == null ? 0 : this.resourcesFingerpint.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final LocalFingerprintSnapshot other = (LocalFingerprintSnapshot) obj;
        if (this.projectModelHashLFSRemoved != other.projectModelHashLFSRemoved) {
            return false;
        }
        // The list matches when it is the same reference. Otherwise both must be non-null, of the
        // same runtime class, and pass BeanUtils3.getField with the policy.
        if (this.resourcesFingerpint != other.resourcesFingerpint && (this.resourcesFingerpint == null || other.resourcesFingerpint == null || this.resourcesFingerpint.getClass() != other.resourcesFingerpint.getClass() || !BeanUtils3.getField(this.resourcesFingerpint, other.resourcesFingerpint, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final LocalFingerprintSnapshot other = (LocalFingerprintSnapshot) obj;
        if (this.projectModelHashLFSRemoved != other.projectModelHashLFSRemoved) {
            return false;
        }
        // Same checks as the policy overload, calling BeanUtils3.getField without a policy.
        if (this.resourcesFingerpint != other.resourcesFingerpint && (this.resourcesFingerpint == null || other.resourcesFingerpint == null || this.resourcesFingerpint.getClass() != other.resourcesFingerpint.getClass() || !BeanUtils3.getField(this.resourcesFingerpint, other.resourcesFingerpint))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LocalFingerprintSnapshot(this, null);
    }

    public LocalFingerprintSnapshot(LocalFingerprintSnapshot copyFrom, ArgumentHolder marker) {
        this.projectModelHashLFSRemoved = copyFrom.projectModelHashLFSRemoved;
        // The marker is not read. Stores the result of ListCopier.copy rather than assigning
        // copyFrom's list; null stays null.
        this.resourcesFingerpint = (copyFrom.resourcesFingerpint == null) ? null : ListCopier.copy(copyFrom.resourcesFingerpint);
    }

    @MethodAnnotation
    protected void copyFields(LocalFingerprintSnapshot copyFrom) {
        this.projectModelHashLFSRemoved = copyFrom.projectModelHashLFSRemoved;
        // Does the same as the copy constructor, overwriting both fields of this instance.
        this.resourcesFingerpint = (copyFrom.resourcesFingerpint == null) ? null : ListCopier.copy(copyFrom.resourcesFingerpint);
    }

}
