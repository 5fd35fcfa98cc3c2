/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id;

import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.Paging;

public class GetAgencyListRequest {

    private Paging paging;
}
