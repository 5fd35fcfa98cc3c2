/*
 * Extends the Google OAuth connection bean with a developer token and carries that one field
 * through equality, hashing and copying, each time after delegating to the superclass for the
 * inherited fields. The annotations declare the REST parameters useTestAccount, clientId with
 * clientSecret, and developerToken, whose password-type field has a dependency on useTestAccount
 * being false.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group="DataManagerApi", value="AdwordsOAuthConnection")
@com.quarelia.bean.restapi.RestApiSpec(@com.quarelia.bean.restapi.ApiInfo({
		@com.quarelia.bean.restapi.RestApiTypeDoc(params=@com.quarelia.bean.restapi.RestMethodOptions("useTestAccount")),
		@com.quarelia.bean.restapi.RestApiTypeDoc(params={
				@com.quarelia.bean.restapi.RestMethodOptions(value="clientId", cardinality=com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF),
				@com.quarelia.bean.restapi.RestMethodOptions(value="clientSecret", cardinality=com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF)
				}),
		@com.quarelia.bean.restapi.RestApiTypeDoc(params=@com.quarelia.bean.restapi.RestMethodOptions(value="developerToken", cardinality=com.quarelia.bean.restapi.Cardinality.THREE)),
		}))
public class AdwordsOAuthConnection extends com.quarelia.GoogleOAuthConnection {

	@com.quarelia.bean.restapi.ColumnSpec( type=com.quarelia.bean.restapi.FieldType2.PASSWORD, label="Developer token", description = "To learn how to generate a Developer Token visit https://developers.google.com/adwords/api/docs/signingup", dependencies= @com.quarelia.bean.restapi.RestParameter(name="useTestAccount", matchMode= com.quarelia.bean.restapi.ConditionOperator.IS_FALSE), order=4.0F)
	@com.quarelia.bean.FieldTagOne
	public String developerToken;
	

	public AdwordsOAuthConnection() {
		super();
	}
	


	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y, com.quarelia.bean.NullResultPolicy z) {
		// If the inherited fields match but y is not an AdwordsOAuthConnection, the cast below
		// throws ClassCastException.
		if (!super.contentEquals(y, z)) { return false; };
		final AdwordsOAuthConnection other = (AdwordsOAuthConnection) y;
		// The same reference, including both null, counts as equal, exactly one null counts as
		// unequal, and otherwise String.equals decides.
		if (	(this.developerToken != other.developerToken && (this.developerToken == null || other.developerToken == null || !(this.developerToken.equals(other.developerToken))))
                ) {  return false; }
                
        
		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y) {
		if (!super.contentEquals(y)) { return false; };
		final AdwordsOAuthConnection other = (AdwordsOAuthConnection) y;
		if (	(this.developerToken != other.developerToken && (this.developerToken == null || other.developerToken == null || !(this.developerToken.equals(other.developerToken))))
                ) {  return false; }
    	return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hc = super.hashCode();
		 // A null token adds 0, so an inherited hash of 1 gives 31; the int arithmetic wraps
		 // silently on overflow.
		 hc = hc * 31 + (this.developerToken == null ? 0 : this.developerToken.hashCode()); 
		return hc;
	}


	public AdwordsOAuthConnection(AdwordsOAuthConnection from, com.quarelia.bean.ArgumentHolder marker__) {
		// The marker is not passed on: null goes to the superclass copy constructor, and the
		// immutable token String is shared with the source.
		super(from, null);
		this.developerToken = (from.developerToken); 
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(AdwordsOAuthConnection from) {
		// Inherited fields are copied first and then the token, in the same order as the copy
		// constructor.
		super.copyFields(from);
		this.developerToken = (from.developerToken); 
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() { 
		AdwordsOAuthConnection c = new AdwordsOAuthConnection(this, null); 
		return c; 
	}



}
