/*
 * Extends an OAuth connection with a test-account flag, a client id and a client secret, annotated
 * for a REST API and a settings form. The REST spec lists two parameter sets: useTestAccount
 * alone, or clientId together with clientSecret. Through enabledWhen, the id and secret fields are
 * enabled only while useTestAccount is false. Every equality, hash and copy method runs
 * OAuthConnection's version first and then handles the three added fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(group="DataManagerApi", value="GoogleOAuthConnection")
@RestApiSpec(@ApiInfo(value={
		@RestApiTypeDoc(params=@RestMethodOptions("useTestAccount")),
		@RestApiTypeDoc(params={
				@RestMethodOptions(value="clientId", cardinality=Cardinality.ONE_AND_HALF),
				@RestMethodOptions(value="clientSecret", cardinality=Cardinality.ONE_AND_HALF)
		})
}))
public class GoogleOAuthConnection extends OAuthConnection {

	@ColumnSpec(type=FieldType2.BOOLEAN, label="Use test account", order=1, description="The test billing account should be used for testing only and has a usage quota shared with all Omniscope users. If you are unable to use the test account you must setup your own Client ID and Client Secret.")
	public boolean useTestAccount = false;

	@ColumnSpec(type=FieldType2.TEXT, label="Client ID", order=2, enabledWhen=@RestParameter(name="useTestAccount", matchMode=ConditionOperator.IS_FALSE))
	public String clientId;

	// Shown as a PASSWORD field and tagged with FieldTagOne. Equality and hashCode still include
	// its plain value.
	@FieldTagOne
	@ColumnSpec(type=FieldType2.PASSWORD, label="Client secret", order=3, enabledWhen=@RestParameter(name="useTestAccount", matchMode=ConditionOperator.IS_FALSE))
	public String clientSecret;

	@MethodAnnotation
	@Override
	public boolean equalsFiltered(final Bean o, NullResultPolicy nullPolicy) {
		// The inherited fields are compared first, under the same nullPolicy. A false result there
		// returns before the cast below is reached.
		if (!super.equalsFiltered(o, nullPolicy)) {
			return false;
		}
		final GoogleOAuthConnection that = (GoogleOAuthConnection) o;
		// A differing flag ends the comparison before either string is looked at.
		if (this.useTestAccount != that.useTestAccount) {
			return false;
		}
		// Compares by identity, then null, then equals, so equal strings held in different objects
		// match.
		if (this.clientId != that.clientId) {
			if (this.clientId == null || that.clientId == null) {
				return false;
			}
			if (!this.clientId.equals(that.clientId)) {
				return false;
			}
		}
		if (this.clientSecret != that.clientSecret) {
			if (this.clientSecret == null || that.clientSecret == null) {
				return false;
			}
			if (!this.clientSecret.equals(that.clientSecret)) {
				return false;
			}
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean o) {
		// Same parent-first order as equalsFiltered, using the parent's content equality without a
		// null policy.
		if (!super.equalsContent(o)) {
			return false;
		}
		final GoogleOAuthConnection that = (GoogleOAuthConnection) o;
		if (this.useTestAccount != that.useTestAccount) {
			return false;
		}
		if (this.clientId != that.clientId) {
			if (this.clientId == null || that.clientId == null) {
				return false;
			}
			if (!this.clientId.equals(that.clientId)) {
				return false;
			}
		}
		if (this.clientSecret != that.clientSecret) {
			if (this.clientSecret == null || that.clientSecret == null) {
				return false;
			}
			if (!this.clientSecret.equals(that.clientSecret)) {
				return false;
			}
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Seeding with the parent's hash makes the inherited fields count. The flag, clientId and
		// clientSecret are then each folded in with the 31 multiplier, with null adding 0.
		int result = super.hashCode();
		result = 31 * result + Boolean.valueOf(this.useTestAccount).hashCode();
		result = 31 * result + (this.clientId == null ? 0 : this.clientId.hashCode());
		result = 31 * result + (this.clientSecret == null ? 0 : this.clientSecret.hashCode());
		return result;
	}

	public GoogleOAuthConnection() {
		super();
	}

	public GoogleOAuthConnection(final GoogleOAuthConnection copyFrom, ArgumentHolder nullHolder) {
		// The parent copy constructor fills the inherited state before the three added fields are
		// assigned.
		super(copyFrom, null);
		this.useTestAccount = copyFrom.useTestAccount;
		this.clientId = copyFrom.clientId;
		this.clientSecret = copyFrom.clientSecret;
	}

	@MethodAnnotation
	protected void copyFields(final GoogleOAuthConnection copyFrom) {
		// Parent fields are overwritten first. The three added fields are then assigned directly,
		// so the copy shares the same immutable String objects.
		super.copyFields(copyFrom);
		this.useTestAccount = copyFrom.useTestAccount;
		this.clientId = copyFrom.clientId;
		this.clientSecret = copyFrom.clientSecret;
	}

	/**
	 * Returns a copy of this instance made with the copy constructor.
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Passes null as the ArgumentHolder argument.
		return new GoogleOAuthConnection(this, null);
	}

}
