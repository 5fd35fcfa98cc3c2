/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.ml.Identifier;

public class GetActionTagListByAdvertiserIdResponse {

    private Identifier[] identifiers;

    public Identifier[] getIdentifiers() {
        return identifiers;
    }
}
