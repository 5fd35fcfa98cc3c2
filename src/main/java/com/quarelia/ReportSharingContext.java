/*
 * Carries the state used to share a report: two boolean flags, a provider names string, folder
 * permission info, a primary sharing URL and a list of further sharing URLs. Both isEqualTo
 * overloads compare the six fields in declaration order and return false at the first difference:
 * flags by ==, the string by equals, the two nested beans through BeanUtils3.isEqualField with the
 * policy or through their own isEqualTo, and the list only when both lists share a runtime class,
 * then through BeanUtils3.getField. Copies rebuild the nested beans with their copy constructors,
 * take the list from ListCopier.copy and share the immutable string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@ComponentTypeAnnotation
@TypeInfo(group = "ProjectModel", value = "ReportSharingContext")
public class ReportSharingContext extends ReflectiveBean {

    /**
     * Plain boolean, so it can never be null and is compared with ==.
     */
    public boolean isExternalWebServerRunning;
    
    public boolean isOidcConfiguredAndActive;

    public String configuredAndActiveProviderNames;

    public ReportSharingFolderPerms folderPermsInfo;

    /**
     * Not set by the default constructor, so it stays null until assigned.
     */
    public ReportSharingUrlInfo primarySharingUrl;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ReportSharingUrlInfo> sharingUrls;

    public ReportSharingContext() {
        this.isExternalWebServerRunning = false;
        this.isOidcConfiguredAndActive = false;
        this.configuredAndActiveProviderNames = null;
        this.folderPermsInfo = null;
        // The list starts empty rather than null, while folderPermsInfo and primarySharingUrl
        // start null; callers adding URLs can rely on a list being present.
        this.sharingUrls = new ArrayList<ReportSharingUrlInfo>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
        final ReportSharingContext base = (ReportSharingContext)obj;
        if (this.isExternalWebServerRunning != base.isExternalWebServerRunning) {
            return false;
        }
        if (this.isOidcConfiguredAndActive != base.isOidcConfiguredAndActive) {
            return false;
        }
        if (this.configuredAndActiveProviderNames != base.configuredAndActiveProviderNames && (this.configuredAndActiveProviderNames == null || base.configuredAndActiveProviderNames == null || !this.configuredAndActiveProviderNames.equals(base.configuredAndActiveProviderNames))) {
            return false;
        }
        // filterForNested reaches only the two nested beans and the list; the flags and the string
        // are compared the same way in both overloads.
        if (this.folderPermsInfo != base.folderPermsInfo && (this.folderPermsInfo == null || base.folderPermsInfo == null || !BeanUtils3.isEqualField(this.folderPermsInfo, base.folderPermsInfo, filterForNested))) {
            return false;
        }
        if (this.primarySharingUrl != base.primarySharingUrl && (this.primarySharingUrl == null || base.primarySharingUrl == null || !BeanUtils3.isEqualField(this.primarySharingUrl, base.primarySharingUrl, filterForNested))) {
            return false;
        }
        // The runtime class check comes before BeanUtils3.getField, so two lists of different List
        // classes count as unequal whatever they hold.
        if (this.sharingUrls != base.sharingUrls && (this.sharingUrls == null || base.sharingUrls == null || this.sharingUrls.getClass() != base.sharingUrls.getClass() || !BeanUtils3.getField(this.sharingUrls, base.sharingUrls, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        final ReportSharingContext base = (ReportSharingContext)obj;
        if (this.isExternalWebServerRunning != base.isExternalWebServerRunning) {
            return false;
        }
        if (this.isOidcConfiguredAndActive != base.isOidcConfiguredAndActive) {
            return false;
        }
        if (this.configuredAndActiveProviderNames != base.configuredAndActiveProviderNames && (this.configuredAndActiveProviderNames == null || base.configuredAndActiveProviderNames == null || !this.configuredAndActiveProviderNames.equals(base.configuredAndActiveProviderNames))) {
            return false;
        }
        if (this.folderPermsInfo != base.folderPermsInfo && (this.folderPermsInfo == null || base.folderPermsInfo == null || !this.folderPermsInfo.isEqualTo((Bean)base.folderPermsInfo))) {
            return false;
        }
        if (this.primarySharingUrl != base.primarySharingUrl && (this.primarySharingUrl == null || base.primarySharingUrl == null || !this.primarySharingUrl.isEqualTo((Bean)base.primarySharingUrl))) {
            return false;
        }
        if (this.sharingUrls != base.sharingUrls && (this.sharingUrls == null || base.sharingUrls == null || this.sharingUrls.getClass() != base.sharingUrls.getClass() || !BeanUtils3.getField(this.sharingUrls, base.sharingUrls))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. Example: with the
        // first flag false, result becomes 1 * 31 + 1237 = 1268, and with the second also false,
        // 1268 * 31 + 1237 = 40545.
        result = prime * result + (this.isExternalWebServerRunning ? 1231 : 1237);
        result = prime * result + (this.isOidcConfiguredAndActive ? 1231 : 1237);
        result = prime * result + ((this.configuredAndActiveProviderNames == null) ? 0 : this.configuredAndActiveProviderNames.hashCode());
        result = prime * result + ((this.folderPermsInfo == null) ? 0 : this.folderPermsInfo.hashCode());
        result = prime * result + ((this.primarySharingUrl == null) ? 0 : this.primarySharingUrl.hashCode());
        // A default instance hashes its empty list here rather than adding 0, so it hashes
        // differently from one whose list was set to null.
        result = prime * result + ((this.sharingUrls == null) ? 0 : this.sharingUrls.hashCode());
        return result;
    }

    public ReportSharingContext(final ReportSharingContext base, final ArgumentHolder ah) {
        this.isExternalWebServerRunning = base.isExternalWebServerRunning;
        this.isOidcConfiguredAndActive = base.isOidcConfiguredAndActive;
        this.configuredAndActiveProviderNames = base.configuredAndActiveProviderNames;
        // Building new nested objects means changes to the copy's folder permissions or primary
        // URL do not reach the source.
        this.folderPermsInfo = ((base.folderPermsInfo == null) ? null : new ReportSharingFolderPerms(base.folderPermsInfo, null));
        this.primarySharingUrl = ((base.primarySharingUrl == null) ? null : new ReportSharingUrlInfo(base.primarySharingUrl, null));
        // A null list stays null in the copy rather than becoming empty, so the copy still
        // compares equal to its source.
        this.sharingUrls = ((base.sharingUrls == null) ? null : ListCopier.copy(base.sharingUrls));
    }

    @MethodAnnotation
    protected void copyFields(final ReportSharingContext base) {
        this.isExternalWebServerRunning = base.isExternalWebServerRunning;
        this.isOidcConfiguredAndActive = base.isOidcConfiguredAndActive;
        this.configuredAndActiveProviderNames = base.configuredAndActiveProviderNames;
        // Overwrites every field of an existing instance with the same copying rules as the copy
        // constructor.
        this.folderPermsInfo = ((base.folderPermsInfo == null) ? null : new ReportSharingFolderPerms(base.folderPermsInfo, null));
        this.primarySharingUrl = ((base.primarySharingUrl == null) ? null : new ReportSharingUrlInfo(base.primarySharingUrl, null));
        this.sharingUrls = ((base.sharingUrls == null) ? null : ListCopier.copy(base.sharingUrls));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportSharingContext(this, null);
    }

}
