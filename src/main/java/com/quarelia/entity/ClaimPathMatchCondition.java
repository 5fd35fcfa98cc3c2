/*
 * Carries one claim condition as a property path and an expected value, and converts it to and
 * from OpenIDConnectMechanismClaimPathMatchesAnyCondition. load builds a new persisted condition
 * from the two fields, and readFromPersistence copies them back. Equality, hashing and copying
 * cover exactly those two strings.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimPathMatchesAnyCondition;

@TypeInfo(group = "WelcomeApp", value = "OpenIDConnectMechanismClaimPathMatchesAnyConditionRuntime", description = "By property value")
@RestApiSpec(operations = Guard.LIST_HEADER,
        value = @ApiInfo(@RestApiTypeDoc(params = {
    @RestMethodOptions(value = "path", readOnly = true),
    @RestMethodOptions(value = "value", readOnly = true)
})))
public class ClaimPathMatchCondition extends ReflectiveBean
        implements PersistentStore<OpenIDConnectMechanismClaimPathMatchesAnyCondition> {

    // Both fields are marked mandatory and read-only in the REST parameters. The description
    // treats the path as dot separated, so a.b.c names property c inside object b inside object a.
    @ColumnSpec(label = "Property path", description = "The path to the property that is expected to used to match the value. "
            + "This path is dot separated path to the property. For example: a.b.c will look for property named c within b object which is contained within object a and "
            + "then try to validate if the value field matches", requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
    public String path;

    @ColumnSpec(label = "Expected property value", description = "The value user is expected to have for the claim", requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
    public String value;

    // Both fields start null, so two new conditions are equal and each hashes to 961 (31 * (31 * 1
    // + 0) + 0).
    public ClaimPathMatchCondition() {
        this.path = null;
        this.value = null;
    }

    // Returns a fresh persisted object on each call; serverConfigs is not used for this type.
    @Override
    public OpenIDConnectMechanismClaimPathMatchesAnyCondition load(RefreshOwner serverConfigs) {
        OpenIDConnectMechanismClaimPathMatchesAnyCondition condition = new OpenIDConnectMechanismClaimPathMatchesAnyCondition();
        condition.path = this.path;
        condition.value = this.value;
        return condition;
    }

    // Overwrites both fields from condition, null values included, and ignores serverConfigs.
    @Override
    public void readFromPersistence(OpenIDConnectMechanismClaimPathMatchesAnyCondition condition, RefreshOwner serverConfigs) {
        this.path = condition.path;
        this.value = condition.value;
    }

    // Casts without a type check, so obj must be a ClaimPathMatchCondition or ClassCastException
    // is thrown. There are no nested beans here, so filterForNested plays no part.
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj, BeanFilter filterForNested) {
        ClaimPathMatchCondition other = (ClaimPathMatchCondition) obj;
        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
            return false;
        }
        if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        ClaimPathMatchCondition other = (ClaimPathMatchCondition) obj;
        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
            return false;
        }
        if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // Example: path "a.b" with a null value gives 31 * (31 + "a.b".hashCode()) + 0.
        hash = 31 * hash + (this.path == null ? 0 : this.path.hashCode());
        hash = 31 * hash + (this.value == null ? 0 : this.value.hashCode());
        return hash;
    }

    @MethodAnnotation
    protected void copyFields(ClaimPathMatchCondition copyFrom) {
        this.path = copyFrom.path;
        this.value = copyFrom.value;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ClaimPathMatchCondition(this, null);
    }

    // Copies both string references; the marker is ignored, and copy passes null for it.
    public ClaimPathMatchCondition(ClaimPathMatchCondition copyFrom, ArgumentHolder marker) {
        this.path = copyFrom.path;
        this.value = copyFrom.value;
    }
}
