/*
 * Holds a list of OAuth connection IDs and a provider name. Equality, hashing and copying cover
 * both fields: the list is compared by runtime class and contents, and copied through BeanCopying.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopying;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", aliases = "DataManagerApi", value = "OAuthConnectorOptions")
final public class OAuthConnectorOptions extends ReflectiveBean {

    /**
     * Starts empty rather than null, though every comparison and copy method below also accepts
     * null.
     */
    @RestFieldOptions(constraints = @RestRequirementOptions(example = "Create or select a connection"))
    public ArrayList<String> oauthConnectionIds = new ArrayList<>();

    public String oauthProviderName;

    public OAuthConnectorOptions() {
    }

    /**
     * Sets only the provider name; the ID list keeps its empty default.
     */
    public OAuthConnectorOptions(String oauthProviderName) {
        this.oauthProviderName = oauthProviderName;
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(BaseBean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException for any other bean type. The list check runs first
        // and returns early on a difference.
        OAuthConnectorOptions other = (OAuthConnectorOptions) obj;
        // Identical references, including both null, count as equal. Otherwise both lists must be
        // non-null, of the same class, and equal under the filtered comparison.
        if (oauthConnectionIds != other.oauthConnectionIds && (oauthConnectionIds == null
                || other.oauthConnectionIds == null
                || oauthConnectionIds.getClass() != other.oauthConnectionIds.getClass()
                || !BeanComparison.listsEqualFiltered(oauthConnectionIds, other.oauthConnectionIds, filterForNested))) {
            return false;
        }
        if (oauthProviderName != other.oauthProviderName && (oauthProviderName == null
                || other.oauthProviderName == null || !oauthProviderName.equals(other.oauthProviderName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsDeep(BaseBean obj) {
        OAuthConnectorOptions other = (OAuthConnectorOptions) obj;
        // Same as equalsFiltered, but uses listsEqual with no nested filter.
        if (oauthConnectionIds != other.oauthConnectionIds && (oauthConnectionIds == null
                || other.oauthConnectionIds == null
                || oauthConnectionIds.getClass() != other.oauthConnectionIds.getClass()
                || !BeanComparison.listsEqual(oauthConnectionIds, other.oauthConnectionIds))) {
            return false;
        }
        if (oauthProviderName != other.oauthProviderName && (oauthProviderName == null
                || other.oauthProviderName == null || !oauthProviderName.equals(other.oauthProviderName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // An empty list hashes to 1, so a bean with no IDs and a null name gives (1*31+1)*31+0 =
        // 992.
        return (1 * 31 + (oauthConnectionIds == null ? 0 : oauthConnectionIds.hashCode())) * 31
                + (oauthProviderName == null ? 0 : oauthProviderName.hashCode());
    }

    public OAuthConnectorOptions(OAuthConnectorOptions copyFrom, CopyMarker marker) {
        // The list is rebuilt through BeanCopying.copyList. The provider name is assigned
        // directly, since strings are immutable.
        oauthConnectionIds = copyFrom.oauthConnectionIds == null ? null
                : BeanCopying.copyList(copyFrom.oauthConnectionIds);
        oauthProviderName = copyFrom.oauthProviderName;
    }

    @GeneratedMember
    protected void copyConnectorOptionsFrom(OAuthConnectorOptions copyFrom) {
        // Same copying as the constructor, applied to an existing instance.
        oauthConnectionIds = copyFrom.oauthConnectionIds == null ? null
                : BeanCopying.copyList(copyFrom.oauthConnectionIds);
        oauthProviderName = copyFrom.oauthProviderName;
    }

    @Override
    @GeneratedMember
    public BaseBean deepCopy() {
        return new OAuthConnectorOptions(this, null);
    }

}
