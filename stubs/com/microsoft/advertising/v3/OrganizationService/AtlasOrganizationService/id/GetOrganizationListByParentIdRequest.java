/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id;

import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.Paging;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.ParentOrganizationType;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.RequestedOrganizationType;

public class GetOrganizationListByParentIdRequest {

    private String parentId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private ParentOrganizationType parentType;

    public void setParentType(ParentOrganizationType parentType) {
        this.parentType = parentType;
    }

    private RequestedOrganizationType requestedType;

    public void setRequestedType(RequestedOrganizationType requestedType) {
        this.requestedType = requestedType;
    }

    private Paging paging;

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
