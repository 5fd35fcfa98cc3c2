/*
 * Describes one API key as a REST-listed bean with a visible name, a hidden key id and a nested
 * ApiKeySecretField. The REST spec marks name and the secret's inner field read-only. Copying
 * shares the two Strings and builds a new ApiKeySecretField, so a copy's secret is separate from
 * the source's. equalsBean, equalsNested and hashCode cover all three fields in the same order.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.BeanCache;

@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions(value = "name", readOnly = true),
        @RestMethodOptions(value = "secret/secret", readOnly = true)
})), operations = Guard.LIST_HEADER)
@TypeInfo(value = "ApiKeyEntry", group = "WelcomeApp")
public class ApiKeyEntry extends ReflectiveBean {

    @ColumnSpec(label = "Name")
    public String name;

    // Hidden from the REST API, yet still part of equality, hashing and copying.
    @ApiHidden
    @BindableFieldAnnotation
    public String keyId;

    public ApiKeySecretField secret;

    public ApiKeyEntry() {
        // The secret starts non-null. name and keyId start as null.
        this.secret = new ApiKeySecretField();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must be an ApiKeyEntry, or the cast throws ClassCastException. Fields are
            // checked in order and the first mismatch returns false.
            ApiKeyEntry other = (ApiKeyEntry) obj;
            if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
                return false;
            if (this.keyId != other.keyId && (this.keyId == null || other.keyId == null || !this.keyId.equals(other.keyId)))
                return false;
            // The secret is compared through BeanUtils3.equalsField so filterForNested reaches the
            // nested bean. Strings above use plain equals.
            if (this.secret != other.secret && (this.secret == null || other.secret == null || !BeanUtils3.equalsField(this.secret, other.secret, filterForNested)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {

        {
            ApiKeyEntry other = (ApiKeyEntry) obj;
            if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
                return false;
            if (this.keyId != other.keyId && (this.keyId == null || other.keyId == null || !this.keyId.equals(other.keyId)))
                return false;
            // Unlike equalsNested, the secret is compared with its own equalsBean and no policy is
            // passed.
            if (this.secret != other.secret && (this.secret == null || other.secret == null || !this.secret.equalsBean(other.secret)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        Bean[] beans = BeanCache.getBeans();
        int hash = 1;
        // Folds name, keyId and secret in that order. Example: with all three null the result is
        // ((1*31)*31)*31 = 29791.
        hash = hash * 31 + ((this.name == null) ? 0 : this.name.hashCode());
        hash = hash * 31 + ((this.keyId == null) ? 0 : this.keyId.hashCode());
        hash = hash * 31 + ((this.secret == null) ? 0 : this.secret.hashCode());
        if (beans != null) {
            Bean.setNames(new String[1]);
        }
        return hash;
    }

    public ApiKeyEntry(ApiKeyEntry copyFrom, ArgumentHolder marker) {
        this.name = copyFrom.name;
        Bean[] beans = BeanCache.getBeans();
        this.keyId = copyFrom.keyId;
        // A fresh ApiKeySecretField is built from the source's, so editing the copy's secret never
        // touches the source. A null secret stays null.
        this.secret = copyFrom.secret == null ? null : new ApiKeySecretField(copyFrom.secret, null);
        if (Bean.getNameArray() == null) {
            BeanCache.setBeans(new Bean[4]);
        }
    }

    @BeanGenerated
    protected void copyFields(ApiKeyEntry copyFrom) {
        // Overwrites this instance in place with the same field handling as the copy constructor.
        // name and keyId are immutable Strings, so sharing them is enough.
        this.name = copyFrom.name;
        this.keyId = copyFrom.keyId;
        this.secret = copyFrom.secret == null ? null : new ApiKeySecretField(copyFrom.secret, null);
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new ApiKeyEntry(this, null);
    }
}
