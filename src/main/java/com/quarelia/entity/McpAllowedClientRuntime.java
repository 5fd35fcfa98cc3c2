/*
 * Describes one allowed AI client as a bean holding an enabled toggle, a client choice, an
 * optional client id and an optional callback URL. Annotations drive its REST and form
 * presentation. clientId and callbackUrl carry an ENABLE condition on client EQUALS OTHER and are
 * marked readOnly in the REST method options. Equality, hashing and copying each walk the same
 * four fields in the same order, so they must change together.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ConditionAction;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@RestApiSpec(operations = Guard.LIST_HEADER, value = {
        @ApiInfo({
                @RestApiTypeDoc(params = {
                        @RestMethodOptions(value = "enabled", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "client", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "clientId", readOnly = true, cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "callbackUrl", readOnly = true, cardinality = Cardinality.ONE)
                })
        })
})
@TypeInfo(value = "McpAllowedClientRuntime", group = "WelcomeApp")
public class McpAllowedClientRuntime extends ReflectiveBean {

    @ColumnSpec(label = "Enable", fieldType = FieldType2.TOGGLE)
    public boolean enabled = true;

    // A new instance starts with this choice and with enabled true, so a freshly created entry
    // allows this client until it is edited.
    @ColumnSpec(label = "AI client", fieldType = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, help = "An AI client to allow, or Other for one not on the list.")
    public ConfigurableSetting client = ConfigurableSetting.CLAUDE_CODE;

    @ColumnSpec(conditionAction = ConditionAction.ENABLE, label = "AI client id", help = "The id it identifies itself by, or the https address of its metadata document.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), dependencies = @RestParameter(name = "client", matchMode = ConditionOperator.EQUALS, suffix = "OTHER"))
    public String clientId;

    @ColumnSpec(conditionAction = ConditionAction.ENABLE, label = "AI client callback URL (optional)", note = "Optional: web clients only", help = "Where this AI client receives the sign-in, for a client that runs on the web. Leave blank for a CLI or desktop client: callbacks on localhost and 127.0.0.1 are always allowed. Not Omniscope's own sign-in callback.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), dependencies = @RestParameter(name = "client", matchMode = ConditionOperator.EQUALS, suffix = "OTHER"))
    public String callbackUrl;

    public McpAllowedClientRuntime() {
    }

    // Package-private shortcut that fills the three client fields and leaves enabled at its
    // default of true.
    McpAllowedClientRuntime(final ConfigurableSetting client, final String clientId, final String callbackUrl) {
        this.client = client;
        this.clientId = clientId;
        this.callbackUrl = callbackUrl;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o, NullResultPolicy filterForNested) {
        // Casts o, so a Bean of any other type throws ClassCastException. The policy argument is
        // not used, so both overloads give the same result.
        final McpAllowedClientRuntime other = (McpAllowedClientRuntime) o;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (this.client != other.client) {
            return false;
        }
        // Strings pass when both are the same reference, including both null, and fail when only
        // one is null. Otherwise they fall back to equals, so "x" and a separate "x" object
        // compare equal, while null and "x" do not.
        if (this.clientId != other.clientId
                && (this.clientId == null || other.clientId == null || !this.clientId.equals(other.clientId))) {
            return false;
        }
        if (this.callbackUrl != other.callbackUrl
                && (this.callbackUrl == null || other.callbackUrl == null || !this.callbackUrl.equals(other.callbackUrl))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o) {
        final McpAllowedClientRuntime other = (McpAllowedClientRuntime) o;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (this.client != other.client) {
            return false;
        }
        if (this.clientId != other.clientId
                && (this.clientId == null || other.clientId == null || !this.clientId.equals(other.clientId))) {
            return false;
        }
        if (this.callbackUrl != other.callbackUrl
                && (this.callbackUrl == null || other.callbackUrl == null || !this.callbackUrl.equals(other.callbackUrl))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the fields left to right with multiplier 31, the boolean as 1231 or 1237 and the
        // enum by ordinal. For enabled false and the other three fields null it gives
        // 1268*31*31*31 = 37774988.
        return (((1 * 31 + (this.enabled ? 1231 : 1237)) * 31 + (this.client == null ? 0 : this.client.ordinal())) * 31
                + (this.clientId == null ? 0 : this.clientId.hashCode())) * 31
                + (this.callbackUrl == null ? 0 : this.callbackUrl.hashCode());
    }

    // Shallow copy of all four fields, and the holder is not read. Sharing the String references
    // is enough because Strings are immutable.
    public McpAllowedClientRuntime(final McpAllowedClientRuntime other, final ArgumentHolder argHolder) {
        this.enabled = other.enabled;
        this.client = other.client;
        this.clientId = other.clientId;
        this.callbackUrl = other.callbackUrl;
    }

    @MethodAnnotation
    protected void copyFields(final McpAllowedClientRuntime other) {
        this.enabled = other.enabled;
        this.client = other.client;
        this.clientId = other.clientId;
        this.callbackUrl = other.callbackUrl;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Goes through the copy constructor with a null holder, which that constructor ignores.
        return new McpAllowedClientRuntime(this, null);
    }
}
