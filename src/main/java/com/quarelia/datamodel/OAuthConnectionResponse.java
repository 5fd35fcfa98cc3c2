/*
 * A response object carrying the outcome of setting up an OAuth connection: an authorisation URL,
 * whether a refresh token exists, a connection id, the server connection object and an error
 * message. equalsFiltered and equalsContent never call the superclass, and hashCode starts from 1
 * instead of super.hashCode, so only these five fields decide equality and hashing. Copies share
 * the strings and duplicate serverConnection through its own copy().
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "OAuthConnectionResponse")
public class OAuthConnectionResponse extends com.quarelia.bean.restapi.ReflectiveBean {

    /**
     * The public no-argument constructor sets nothing, so all four references start null and
     * hasRefreshToken starts false.
     */
    public String authorisationURL;
    public boolean hasRefreshToken;
    public String oauthConnectionId;
    public com.quarelia.OAuthConnection serverConnection;
    public String errorMessage;


   @Override @com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
	{
		// The cast needs obj to be an OAuthConnectionResponse; any other type throws
		// ClassCastException.
		OAuthConnectionResponse other = (OAuthConnectionResponse) obj;
		if (authorisationURL != other.authorisationURL && (authorisationURL == null || other.authorisationURL == null || !authorisationURL.equals(other.authorisationURL))) return false;
		if (hasRefreshToken != other.hasRefreshToken) return false;
		if (oauthConnectionId != other.oauthConnectionId && (oauthConnectionId == null || other.oauthConnectionId == null || !oauthConnectionId.equals(other.oauthConnectionId))) return false;
		// Both connections must have the same runtime class before they are compared deeply with
		// the filter, so subclasses with equal content still compare unequal.
		if (serverConnection != other.serverConnection && (serverConnection == null || other.serverConnection == null || serverConnection.getClass() != other.serverConnection.getClass() || !com.quarelia.bean.BeanUtils3.deepEquals(serverConnection, other.serverConnection, filterForNested))) return false;
		if (errorMessage != other.errorMessage && (errorMessage == null || other.errorMessage == null || !errorMessage.equals(other.errorMessage))) return false;
		return true;
	}


	@Override @com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj)
	{
		OAuthConnectionResponse other = (OAuthConnectionResponse) obj;
		if (authorisationURL != other.authorisationURL && (authorisationURL == null || other.authorisationURL == null || !authorisationURL.equals(other.authorisationURL))) return false;
		if (hasRefreshToken != other.hasRefreshToken) return false;
		if (oauthConnectionId != other.oauthConnectionId && (oauthConnectionId == null || other.oauthConnectionId == null || !oauthConnectionId.equals(other.oauthConnectionId))) return false;
		// Same as the filtered version, but the deep check uses serverConnection's own
		// equalsContent.
		if (serverConnection != other.serverConnection && (serverConnection == null || other.serverConnection == null || serverConnection.getClass() != other.serverConnection.getClass() || !serverConnection.equalsContent(other.serverConnection))) return false;
		if (errorMessage != other.errorMessage && (errorMessage == null || other.errorMessage == null || !errorMessage.equals(other.errorMessage))) return false;
        return true;
	}


	@Override @com.quarelia.bean.MethodAnnotation
	public int hashCode()
	{
		StaticInit.init();
		// Starts from 1 rather than super.hashCode, which matches the equality methods ignoring
		// superclass state.
		int result = 1;
		result = 31 * result + (authorisationURL == null ? 0 : authorisationURL.hashCode());
		result = 31 * result + (hasRefreshToken ? 1231 : 1237);
		result = 31 * result + (oauthConnectionId == null ? 0 : oauthConnectionId.hashCode());
		result = 31 * result + (serverConnection == null ? 0 : serverConnection.hashCode());
		result = 31 * result + (errorMessage == null ? 0 : errorMessage.hashCode());
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) StaticInit.reserve(new com.quarelia.bean.Bean[1]);
		return result;
	}


	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(OAuthConnectionResponse copyFrom)
	{
		authorisationURL = copyFrom.authorisationURL;
		hasRefreshToken = copyFrom.hasRefreshToken;
		oauthConnectionId = copyFrom.oauthConnectionId;
		// serverConnection is duplicated through copy() and cast back, so the copy gets its own
		// connection object; the strings are immutable and are shared.
		serverConnection = copyFrom.serverConnection == null ? null : (com.quarelia.OAuthConnection) copyFrom.serverConnection.copy();
		errorMessage = copyFrom.errorMessage;
	}


	@Override @com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy()
	{
		return new OAuthConnectionResponse(this, null);
	}


	public OAuthConnectionResponse() { }


	/**
	 * Takes only the five fields declared here from copyFrom; the superclass is built through its
	 * implicit no-argument constructor.
	 */
	public OAuthConnectionResponse(OAuthConnectionResponse copyFrom, com.quarelia.bean.ArgumentHolder avoidDuplicateConstructor)
	{
		authorisationURL = copyFrom.authorisationURL;
		hasRefreshToken = copyFrom.hasRefreshToken;
		oauthConnectionId = copyFrom.oauthConnectionId;
		serverConnection = copyFrom.serverConnection == null ? null : (com.quarelia.OAuthConnection) copyFrom.serverConnection.copy();
		errorMessage = copyFrom.errorMessage;
	}
}
