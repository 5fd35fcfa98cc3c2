/*
 * Carries a boolean outcome flag and a message string, and its equality, hash and copy logic
 * covers exactly these two fields. Both equality methods apply the same field checks and ignore
 * the policy argument. hashCode folds the same fields, so beans that compare equal also hash
 * alike. copy() goes through the copy constructor, which shares the message String by reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "PasteConfigurationResponse", group = "CopyPasteApi")
public class PasteConfigurationResponse extends ReflectiveBean {

    @FieldTagThree
    public boolean successful;
    @FieldTagThree
    public String userMessage;

    public PasteConfigurationResponse() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        PasteConfigurationResponse other = (PasteConfigurationResponse) obj;
        if (this.successful != other.successful) {
            return false;
        }
        // The reference test covers two null messages or the same object; otherwise a single null
        // side makes the beans unequal before equals is tried.
        if (this.userMessage != other.userMessage && (this.userMessage == null || other.userMessage == null || !this.userMessage.equals(other.userMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // obj must be a non-null PasteConfigurationResponse: another type throws
        // ClassCastException, and null throws NullPointerException at the first field read.
        PasteConfigurationResponse other = (PasteConfigurationResponse) obj;
        if (this.successful != other.successful) {
            return false;
        }
        if (this.userMessage != other.userMessage && (this.userMessage == null || other.userMessage == null || !this.userMessage.equals(other.userMessage))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses. Example: successful true and a null
        // message give 1*31+1231 = 1262, then 1262*31+0 = 39122.
        hash = hash * 31 + (this.successful ? 1231 : 1237);
        hash = hash * 31 + (this.userMessage == null ? 0 : this.userMessage.hashCode());
        return hash;
    }

    /**
     * marker is never read; copy() passes null for it.
     */
    public PasteConfigurationResponse(PasteConfigurationResponse copyFrom, ArgumentHolder marker) {
        this.successful = copyFrom.successful;
        this.userMessage = copyFrom.userMessage;
    }

    @MethodAnnotation
    protected void copyFrom(PasteConfigurationResponse copyFrom) {
        this.successful = copyFrom.successful;
        this.userMessage = copyFrom.userMessage;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PasteConfigurationResponse(this, null);
    }
}
