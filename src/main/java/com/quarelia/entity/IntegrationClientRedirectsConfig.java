/*
 * Holds a client identifier and a list of redirect URI strings as a bean, with value comparison,
 * hashing and copying over those two fields. contentEquals and contentEqualsFiltered check the
 * fields the same way, except that the filtered one passes a property filter on to the list
 * comparison. The copy constructor, assignFrom and copyBean each give the copy its own list rather
 * than the source's.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.PropertyFilter;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(group = "folderconfig", value = "IntegrationClientRedirects")
public class IntegrationClientRedirectsConfig extends Bean<IntegrationClientRedirectsConfig>
{
    public String clientId;
    public ArrayList<String> redirectUris = new ArrayList<>();

    public IntegrationClientRedirectsConfig()
    {
        super();
    }

    /**
     * The given list is stored by reference, so later changes the caller makes to it show up in
     * this bean.
     */
    public IntegrationClientRedirectsConfig(String clientId, ArrayList<String> redirectUris)
    {
        super();
        this.clientId = clientId;
        this.redirectUris = redirectUris;
    }

    @Override
    @GeneratedCode
    public boolean contentEqualsFiltered(Bean obj, PropertyFilter filterForNested)
    {
        // The cast throws ClassCastException when obj is any other bean type.
        IntegrationClientRedirectsConfig other = (IntegrationClientRedirectsConfig) obj;
        // Passes when both references are the same, including both null; otherwise both must be
        // non-null and equal.
        if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        // The lists must also have the same runtime class, so an ArrayList and a subclass holding
        // the same strings count as different.
        if (redirectUris != other.redirectUris && (redirectUris == null || other.redirectUris == null
                || redirectUris.getClass() != other.redirectUris.getClass()
                || !BeanEquality.collectionsEqualFiltered(redirectUris, other.redirectUris, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean contentEquals(Bean obj)
    {
        IntegrationClientRedirectsConfig other = (IntegrationClientRedirectsConfig) obj;
        if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        if (redirectUris != other.redirectUris && (redirectUris == null || other.redirectUris == null
                || redirectUris.getClass() != other.redirectUris.getClass()
                || !BeanEquality.collectionsEqual(redirectUris, other.redirectUris))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode()
    {
        // With both fields null this gives (1*31+0)*31+0 = 961; the list adds its element-based
        // hash.
        return (1 * 31 + (clientId == null ? 0 : clientId.hashCode())) * 31
                + (redirectUris == null ? 0 : redirectUris.hashCode());
    }

    /**
     * The marker is not read; the list is copied, and the strings in it are shared.
     */
    public IntegrationClientRedirectsConfig(IntegrationClientRedirectsConfig copyFrom, CopyMarker marker)
    {
        clientId = copyFrom.clientId;
        redirectUris = copyFrom.redirectUris == null ? null : BeanCopy.copyList(copyFrom.redirectUris);
    }

    /**
     * Overwrites both fields in place, copying the list just as the copy constructor does.
     */
    @GeneratedCode
    protected void assignFrom(IntegrationClientRedirectsConfig copyFrom)
    {
        clientId = copyFrom.clientId;
        redirectUris = copyFrom.redirectUris == null ? null : BeanCopy.copyList(copyFrom.redirectUris);
    }

    @Override
    @GeneratedCode
    public Bean copyBean()
    {
        return new IntegrationClientRedirectsConfig(this, null);
    }
}
