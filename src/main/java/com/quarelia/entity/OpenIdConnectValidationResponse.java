/*
 * Reports a boolean validation outcome together with optional display text for a failure;
 * equality, hashing and copying all cover both fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "OpenIDConnectProviderValidationResponse", group = "WelcomeApp")
public class OpenIdConnectValidationResponse extends ReflectiveBean {

    @FieldTagThree
    public boolean isValid;

    /**
     * May be null; equality treats two nulls as equal, and hashing maps null to 0.
     */
    public String failureDisplayText;

    public OpenIdConnectValidationResponse() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        final OpenIdConnectValidationResponse that = (OpenIdConnectValidationResponse) obj;
        // The primitive flag compares directly, and the text uses the null-safe rule: both null or
        // both equal. Neither field is a bean, so filterForNested is not consulted.
        return (this.isValid == that.isValid)
               && (this.failureDisplayText == that.failureDisplayText
                   || (this.failureDisplayText != null && that.failureDisplayText != null && this.failureDisplayText.equals(that.failureDisplayText)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final OpenIdConnectValidationResponse that = (OpenIdConnectValidationResponse) obj;
        return (this.isValid == that.isValid)
               && (this.failureDisplayText == that.failureDisplayText
                   || (this.failureDisplayText != null && that.failureDisplayText != null && this.failureDisplayText.equals(that.failureDisplayText)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        final int prime = 31;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. Example: valid
        // with null text gives 31 * (31 + 1231) + 0 = 39122.
        result = prime * result + ((this.isValid) ? 1231 : 1237);
        result = prime * result + ((this.failureDisplayText == null) ? 0 : this.failureDisplayText.hashCode());
        return result;
    }


    public OpenIdConnectValidationResponse(final OpenIdConnectValidationResponse copyFrom, ArgumentHolder marker) {
        // Copies the flag by value and shares the immutable string.
        this.isValid = copyFrom.isValid;
        this.failureDisplayText = copyFrom.failureDisplayText;
    }

    @MethodAnnotation
    protected void copyFields(final OpenIdConnectValidationResponse copyFrom) {
        this.isValid = copyFrom.isValid;
        this.failureDisplayText = copyFrom.failureDisplayText;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OpenIdConnectValidationResponse(this, null);
    }

}
