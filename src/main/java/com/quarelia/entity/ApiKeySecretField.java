/*
 * Keeps an API key's secret in one String field on top of PasswordHashField. The base class's
 * storePassword and readPassword hooks are routed through that field. Equality, hashing and
 * copying each run the superclass part first and then add the secret, so both the base fields and
 * the secret take part.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerC;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value = "ApiKeySecretField", group = "WelcomeApp")
public class ApiKeySecretField extends PasswordHashField  {

    public static final HashAlgorithm passwordHashAlgorithm = HashAlgorithm.BCRYPT;

    @ColumnSpec(
            name = "Key",
            type = FieldType2.PASSWORD,
            required = true,
            sensitive = true,
            requirementOptions = @RestRequirementOptions(hint = "Click regenerate to issue a key")
    )

    /** The secret key. */
    @FieldMarkerC
    public String secret;


    public ApiKeySecretField() {
    }

    @Override
    public void storePassword(String plainTextPassword, RefreshOwner refreshOwnerToCopyTo) {
        this.secret = plainTextPassword;
    }

    @Override
    protected String readPassword() {
        return this.secret;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg, NullResultPolicy filterForNested) {
        // Superclass fields are compared first. Only if they match does the cast happen and the
        // secret get compared, with two null secrets counting as equal and one null as different.
        if(!super.contentEquals(arg, filterForNested))
            return false;

        ApiKeySecretField argAsType = (ApiKeySecretField) arg;

        if(this.secret != argAsType.secret) {
            if (this.secret == null || argAsType.secret == null) {
                return false;
            }

            if (!this.secret.equals(argAsType.secret)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg) {
        if(!super.contentEquals(arg))
            return false;

        ApiKeySecretField argAsType = (ApiKeySecretField) arg;

        if(this.secret != argAsType.secret) {
            if (this.secret == null || argAsType.secret == null) {
                return false;
            }

            if (!this.secret.equals(argAsType.secret)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Extends the superclass hash with the secret's String hash, or with 0 when secret is
        // null.
        int hash = super.hashCode();
        hash = hash * 31 + (this.secret == null ? 0 : this.secret.hashCode());
        return hash;
    }

    /**
     * Copies the base fields through the superclass copy constructor, then shares the secret
     * String reference. Sharing is enough because Strings are immutable.
     */
    public ApiKeySecretField(ApiKeySecretField _other, ArgumentHolder __not_used__) {
        super(_other, null);
        this.secret = _other.secret;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ApiKeySecretField _other) {
        super.copyFieldsFrom(_other);
        this.secret = _other.secret;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ApiKeySecretField(this, null);
    }

}
