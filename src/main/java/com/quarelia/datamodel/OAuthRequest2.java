package com.quarelia.datamodel;

import com.quarelia.OAuthConnection;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The request of the OAuth connection endpoint ({@link OAuthConnectBlock}): the provider and block it is about, a new
 * connection to authorise, a server connection to delete, and whether the listed connections are to be verified.
 */
@TypeInfo(group = "DataManagerApi", value = "OAuthRequest")
public class OAuthRequest2 extends ReflectiveBean {
  public String oauthProviderName;
  public String blockName;
  public OAuthConnection oauthConnection;
  public String deleteServerConnectionId;
  public boolean verifyConnections;
}
