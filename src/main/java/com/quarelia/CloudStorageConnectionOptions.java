/*
 * Holds the credential choice and the credentials file location for a cloud storage connection,
 * with annotations that describe both fields to the REST API layer. Comparison, hashing and
 * copying are written out field by field. The nested FileLocationOptions is compared through its
 * own methods and copied through its copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@RestApiSpec(@ApiInfo({
        @RestApiTypeDoc(params = @RestMethodOptions(".")),
        @RestApiTypeDoc(params = @RestMethodOptions("credentialsType")),
        @RestApiTypeDoc(summary = "credentialsFileLocation")
}))
@TypeInfo(group = "CommonApi", value = "CloudStorageConnectionOptions")
public class CloudStorageConnectionOptions extends ReflectiveBean {

    // Defaults to AUTOMATIC. The dependsOn rule on credentialsFileLocation names this field as a
    // string, so renaming it means updating that string too.
    @RestFieldOptions(type = FieldType2.CHOICE, label = "Credentials", widget = WidgetType.DROPDOWN)
    public CredentialsType credentialsType = CredentialsType.AUTOMATIC;

    // Starts as an empty FileLocationOptions rather than null, though every comparison and copy
    // method below also handles null.
    @RestFieldOptions(required = true, constraints = @RestRequirementOptions(example = "Select a file"), dependsOn = @RestParameter(name = "credentialsType", matchMode = ConditionOperator.EQUALS, suffix = "CREDENTIALS_FILE"))
    public FileLocationOptions credentialsFileLocation = new FileLocationOptions();

    public CloudStorageConnectionOptions() {
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(BaseBean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException if obj is another bean type. Enum values are compared
        // by reference, which is exact for enums.
        CloudStorageConnectionOptions other = (CloudStorageConnectionOptions) obj;
        if (credentialsType != other.credentialsType) {
            return false;
        }
        // Equal when both references are the same, including both null; otherwise both must be
        // non-null and pass the filtered nested comparison.
        if (credentialsFileLocation != other.credentialsFileLocation && (credentialsFileLocation == null
                || other.credentialsFileLocation == null
                || !BeanComparison.beansEqualFiltered(credentialsFileLocation, other.credentialsFileLocation, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsDeep(BaseBean obj) {
        CloudStorageConnectionOptions other = (CloudStorageConnectionOptions) obj;
        if (credentialsType != other.credentialsType) {
            return false;
        }
        // Same rule as equalsFiltered, but it recurses with equalsDeep and no filter.
        if (credentialsFileLocation != other.credentialsFileLocation && (credentialsFileLocation == null
                || other.credentialsFileLocation == null
                || !credentialsFileLocation.equalsDeep((BaseBean) other.credentialsFileLocation))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Uses the enum's ordinal instead of its identity-based hash, so the value stays the same
        // between runs; reordering the constants changes it. Example: with ordinal 0 and a null
        // location, (1*31+0)*31+0 = 961.
        return (1 * 31 + (credentialsType == null ? 0 : credentialsType.ordinal())) * 31
                + (credentialsFileLocation == null ? 0 : credentialsFileLocation.hashCode());
    }

    public CloudStorageConnectionOptions(CloudStorageConnectionOptions copyFrom, CopyMarker marker) {
        credentialsType = copyFrom.credentialsType;
        // Builds a new FileLocationOptions from the source's one, so the two beans never share the
        // same location object.
        credentialsFileLocation = copyFrom.credentialsFileLocation == null ? null
                : new FileLocationOptions(copyFrom.credentialsFileLocation, null);
    }

    @GeneratedMember
    protected void copyCloudStorageOptionsFrom(CloudStorageConnectionOptions copyFrom) {
        // Same assignments as the copy constructor, applied to an existing instance.
        credentialsType = copyFrom.credentialsType;
        credentialsFileLocation = copyFrom.credentialsFileLocation == null ? null
                : new FileLocationOptions(copyFrom.credentialsFileLocation, null);
    }

    @Override
    @GeneratedMember
    public BaseBean deepCopy() {
        return new CloudStorageConnectionOptions(this, null);
    }

}
