/*
 * Response bean for OAuth connection operations. It carries a list of per-connection responses, an
 * optional new connection with its authorisation URL, an error message, a provider title and
 * server connection keys. The constructor starts with an empty response list and a fresh keys
 * object, so a default instance has no nulls in those two fields. equals and equalsContent compare
 * all six fields in declaration order, recursing into nested beans, and hashCode folds the same
 * six. Copying goes through the copy constructor, which copies the connection with its copy(), the
 * keys with their copy constructor, and the list with ListCopier.copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.ServerOAuthConnectionKeys;
import com.quarelia.OAuthConnection;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "OAuthResponse")
public class OAuthResponse extends ReflectiveBean {
  public ArrayList<OAuthConnectionResponse> oauthConnectionResponses;
  /**
   * Null by default. Equality then requires the other side to be null as well.
   */
  public OAuthConnection newOAuthConnection;
  /**
   * Null by default, like errorMessage and oauthProviderTitle. These strings are compared with
   * equals and copied by reference.
   */
  public String newConnectionAuthorisationURL;
  public String errorMessage;
  public String oauthProviderTitle;
  public ServerOAuthConnectionKeys serverOAuthConnectionKeys;
  
  public OAuthResponse()
  {
    // Both defaults are non-null, so a fresh instance is unequal to one whose list or keys field
    // is null.
    oauthConnectionResponses = new ArrayList<OAuthConnectionResponse>();
    serverOAuthConnectionKeys = new ServerOAuthConnectionKeys();
  }

  @Override
  @MethodAnnotation
  public boolean equals(final Bean obj, final NullResultPolicy filterForNested) { OAuthResponse other = (OAuthResponse)obj; if (this.oauthConnectionResponses != other.oauthConnectionResponses && (this.oauthConnectionResponses == null || other.oauthConnectionResponses == null || this.oauthConnectionResponses.getClass() != other.oauthConnectionResponses.getClass() || !BeanUtils3.compareCollections(this.oauthConnectionResponses, other.oauthConnectionResponses, filterForNested))) return false; if (this.newOAuthConnection != other.newOAuthConnection && (this.newOAuthConnection == null || other.newOAuthConnection == null || this.newOAuthConnection.getClass() != other.newOAuthConnection.getClass() || !BeanUtils3.compareBeans(this.newOAuthConnection, other.newOAuthConnection, filterForNested))) return false; if (this.newConnectionAuthorisationURL != other.newConnectionAuthorisationURL && (this.newConnectionAuthorisationURL == null || other.newConnectionAuthorisationURL == null || !this.newConnectionAuthorisationURL.equals(other.newConnectionAuthorisationURL))) return false; if (this.errorMessage != other.errorMessage && (this.errorMessage == null || other.errorMessage == null || !this.errorMessage.equals(other.errorMessage))) return false; if (this.oauthProviderTitle != other.oauthProviderTitle && (this.oauthProviderTitle == null || other.oauthProviderTitle == null || !this.oauthProviderTitle.equals(other.oauthProviderTitle))) return false; if (this.serverOAuthConnectionKeys != other.serverOAuthConnectionKeys && (this.serverOAuthConnectionKeys == null || other.serverOAuthConnectionKeys == null || !BeanUtils3.compareBeans(this.serverOAuthConnectionKeys, other.serverOAuthConnectionKeys, filterForNested))) return false;
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean equalsContent(final Bean obj) { OAuthResponse other = (OAuthResponse)obj; if (this.oauthConnectionResponses != other.oauthConnectionResponses && (this.oauthConnectionResponses == null || other.oauthConnectionResponses == null || this.oauthConnectionResponses.getClass() != other.oauthConnectionResponses.getClass() || !BeanUtils3.compareCollections(this.oauthConnectionResponses, other.oauthConnectionResponses))) return false; if (this.newOAuthConnection != other.newOAuthConnection && (this.newOAuthConnection == null || other.newOAuthConnection == null || this.newOAuthConnection.getClass() != other.newOAuthConnection.getClass() || !this.newOAuthConnection.equalsContent(other.newOAuthConnection))) return false; if (this.newConnectionAuthorisationURL != other.newConnectionAuthorisationURL && (this.newConnectionAuthorisationURL == null || other.newConnectionAuthorisationURL == null || !this.newConnectionAuthorisationURL.equals(other.newConnectionAuthorisationURL))) return false; if (this.errorMessage != other.errorMessage && (this.errorMessage == null || other.errorMessage == null || !this.errorMessage.equals(other.errorMessage))) return false; if (this.oauthProviderTitle != other.oauthProviderTitle && (this.oauthProviderTitle == null || other.oauthProviderTitle == null || !this.oauthProviderTitle.equals(other.oauthProviderTitle))) return false; if (this.serverOAuthConnectionKeys != other.serverOAuthConnectionKeys && (this.serverOAuthConnectionKeys == null || other.serverOAuthConnectionKeys == null || !this.serverOAuthConnectionKeys.equalsContent(other.serverOAuthConnectionKeys))) return false;
    return true;
  }
  
  @Override
  @MethodAnnotation
  public int hashCode() {
    final Bean[] stores = HashSupport.beans();
    // Example: a default instance whose strings and connection are null. The empty list gives
    // 31+1=32, then three zero fields give 32*31*31*31*31=29552672, and the keys add to
    // 29552672*31=916132832.
    int prime = 31; int result = 1; result = prime * result + ((this.oauthConnectionResponses == null) ? 0 : this.oauthConnectionResponses.hashCode()); result = prime * result + ((this.newOAuthConnection == null) ? 0 : this.newOAuthConnection.hashCode()); result = prime * result + ((this.newConnectionAuthorisationURL == null) ? 0 : this.newConnectionAuthorisationURL.hashCode()); result = prime * result + ((this.errorMessage == null) ? 0 : this.errorMessage.hashCode()); result = prime * result + ((this.oauthProviderTitle == null) ? 0 : this.oauthProviderTitle.hashCode()); result = prime * result + ((this.serverOAuthConnectionKeys == null) ? 0 : this.serverOAuthConnectionKeys.hashCode());
    if(stores == null) { Bean.validateNames(new String[5]); }
    return result;
  }
  
  public OAuthResponse(final OAuthResponse copyFrom, final ArgumentHolder marker) {   
    // The marker is not read. The connection copy relies on copy() returning an OAuthConnection,
    // or the cast throws ClassCastException.
    this.oauthConnectionResponses = (copyFrom.oauthConnectionResponses == null ? null : ListCopier.copy(copyFrom.oauthConnectionResponses)); this.newOAuthConnection = (copyFrom.newOAuthConnection == null ? null : (OAuthConnection)copyFrom.newOAuthConnection.copy()); this.newConnectionAuthorisationURL = copyFrom.newConnectionAuthorisationURL; this.errorMessage = copyFrom.errorMessage; this.oauthProviderTitle = copyFrom.oauthProviderTitle; this.serverOAuthConnectionKeys = (copyFrom.serverOAuthConnectionKeys == null ? null : new ServerOAuthConnectionKeys(copyFrom.serverOAuthConnectionKeys, null));
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final OAuthResponse copyFrom) {
    // Overwrites all six fields using the same copying rules as the copy constructor, dropping any
    // previous values.
    this.oauthConnectionResponses = (copyFrom.oauthConnectionResponses == null ? null : ListCopier.copy(copyFrom.oauthConnectionResponses));
    this.newOAuthConnection = (copyFrom.newOAuthConnection == null ? null : (OAuthConnection)copyFrom.newOAuthConnection.copy());
    this.newConnectionAuthorisationURL = copyFrom.newConnectionAuthorisationURL;
    this.errorMessage = copyFrom.errorMessage;
    this.oauthProviderTitle = copyFrom.oauthProviderTitle;
    this.serverOAuthConnectionKeys = (copyFrom.serverOAuthConnectionKeys == null ? null : new ServerOAuthConnectionKeys(copyFrom.serverOAuthConnectionKeys, null));
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor, so the copy's fields follow the rules described there.
    final OAuthResponse result = new OAuthResponse(this, null);
    return result;
  }
}
