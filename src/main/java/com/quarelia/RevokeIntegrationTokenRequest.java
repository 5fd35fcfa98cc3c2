/*
 * Request bean holding an integration identifier and a client identifier, with field-wise
 * equality, hashing and copying built on the Bean base class. fieldsEqual and hashCode use exactly
 * the same two string fields, so beans that compare equal also hash alike. copyBean goes through
 * the copy constructor, which first runs the superclass copy constructor and then takes both
 * strings by reference.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.AbstractImage;

@TypeInfo(value="RevokeIntegrationTokenRequest", group="UserProfileApi")
public class RevokeIntegrationTokenRequest extends AbstractUserProfileSettingsRequest {
	
	@FieldTagThree
	public String integrationId;
	
	public String clientId;

	public RevokeIntegrationTokenRequest() {}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj, FieldFilter filterForNested) {
		// Each field matches when both references are identical (including both null) or both are
		// non-null and equal by equals. The cast throws ClassCastException for any other bean
		// type, and filterForNested is never read because neither field is a bean.
		RevokeIntegrationTokenRequest other = (RevokeIntegrationTokenRequest) obj;
		if (integrationId != other.integrationId
				&& (integrationId == null || other.integrationId == null || !integrationId.equals(other.integrationId))) {
			return false;
		}
		if (clientId != other.clientId
				&& (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj) {
		// Runs the same two null-aware string checks as the filtered overload above.
		RevokeIntegrationTokenRequest other = (RevokeIntegrationTokenRequest) obj;
		if (integrationId != other.integrationId
				&& (integrationId == null || other.integrationId == null || !integrationId.equals(other.integrationId))) {
			return false;
		}
		if (clientId != other.clientId
				&& (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		int flags = AbstractImage.getSharedFlags();
		// Uses the usual 31-multiplier combination, with a null field counting as 0; with both
		// fields null the result is (1*31+0)*31+0 = 961.
		int result = (1 * 31 + (integrationId == null ? 0 : integrationId.hashCode())) * 31
				+ (clientId == null ? 0 : clientId.hashCode());
		if (flags != 0) {
			Bean.setSharedArray(new String[1]);
		}
		return result;
	}

	public RevokeIntegrationTokenRequest(RevokeIntegrationTokenRequest copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		int sharedState = AbstractImage.getSharedState();
		integrationId = copyFrom.integrationId;
		int state = sharedState;
		clientId = copyFrom.clientId;
		if (Bean.getRegistryInstance() == null) {
			state++;
			AbstractImage.setSharedState(state);
		}
	}

	@GeneratedMethod
	protected void copyFields(RevokeIntegrationTokenRequest copyFrom) {
		// Lets the superclass copy its own fields before this class's two strings are assigned.
		super.copyFields(copyFrom);
		integrationId = copyFrom.integrationId;
		clientId = copyFrom.clientId;
	}

	@Override
	@GeneratedMethod
	public Bean copyBean() {
		return new RevokeIntegrationTokenRequest(this, null);
	}
	
}
