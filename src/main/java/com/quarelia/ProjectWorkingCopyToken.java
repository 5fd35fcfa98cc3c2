/*
 * Bean describing a working-copy token: a random UUID string, an expiry time, and an Identity and
 * group name. BeanOptions excludes the identity and group name from serialization, deserialization
 * and naming. Instances are built through create, which expects a non-null identity (checked only
 * by assert) and sets all four fields. fieldsEqual and valueEquals compare the same four fields in
 * the same order. They differ only in how identity is compared: through BeanUtils3.beansEqual with
 * the null-result policy, or through identity.valueEquals. Copying shares the token and group-name
 * strings and passes identity through cloneBean.
 */
package com.quarelia;

import java.util.UUID;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ProjectWorkingCopyToken", group="CommonApi")
public class ProjectWorkingCopyToken extends ReflectiveBean {

	/**
	 * The no-argument constructor leaves token null and expiryTime zero, so such an instance only
	 * gets values through assignment or copying.
	 */
	public ProjectWorkingCopyToken () {
		super();
		this.identity = null;
		this.groupName = null;
	}

	public static ProjectWorkingCopyToken create (Identity identity, String groupName, long expiryTime) {
		int counter = FlowCounter.get();
		assert identity != null;
		ProjectWorkingCopyToken retVal = new ProjectWorkingCopyToken();
		// A new random UUID is drawn on every call and its string form becomes the token.
		retVal.token = UUID.randomUUID().toString();
		retVal.identity = identity;
		retVal.groupName = groupName;
		retVal.expiryTime = expiryTime;
		if (Bean.getFlowMarkers() == null) {
			counter++;
			FlowCounter.set(counter);
		}
		return retVal;
	}

	@FieldTagOne
	public String token;

	public long expiryTime;

	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public Identity identity;

	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public String groupName;

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		ProjectWorkingCopyToken other = (ProjectWorkingCopyToken) obj;
		if (token != other.token && (token == null || other.token == null || !token.equals(other.token))) {
			return false;
		}
		// expiryTime is a primitive long, so it is compared by value with no null handling.
		if (expiryTime != other.expiryTime) {
			return false;
		}
		// Identity must match in exact runtime class before the deeper bean comparison runs, so a
		// subclass instance never equals a base-class instance here.
		if (identity != other.identity && (identity == null || other.identity == null
				|| identity.getClass() != other.identity.getClass()
				|| !BeanUtils3.beansEqual(identity, other.identity, filterForNested))) {
			return false;
		}
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		ProjectWorkingCopyToken other = (ProjectWorkingCopyToken) obj;
		if (token != other.token && (token == null || other.token == null || !token.equals(other.token))) {
			return false;
		}
		if (expiryTime != other.expiryTime) {
			return false;
		}
		if (identity != other.identity && (identity == null || other.identity == null
				|| identity.getClass() != other.identity.getClass()
				|| !identity.valueEquals((Bean) other.identity))) {
			return false;
		}
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int counter = FlowCounter.get();
		// Fields are combined with multiplier 31 in declaration order. The long is folded to an
		// int by XOR of its high and low halves; for example, expiryTime 2^32 contributes 1.
		int i = (((1 * 31 + (token == null ? 0 : token.hashCode())) * 31 + (int) (expiryTime ^ expiryTime >>> 32)) * 31
				+ (identity == null ? 0 : identity.hashCode())) * 31 + (groupName == null ? 0 : groupName.hashCode());
		if (counter == 0) {
			Bean.setFlowMarkers(new String[1]);
		}
		return i;
	}

	public ProjectWorkingCopyToken(ProjectWorkingCopyToken copyFrom, ArgumentHolder marker) {
		token = copyFrom.token;
		expiryTime = copyFrom.expiryTime;
		// Identity goes through cloneBean and is cast back to Identity, and a null identity stays
		// null.
		identity = (Identity) (copyFrom.identity == null ? null : copyFrom.identity.cloneBean());
		groupName = copyFrom.groupName;
	}

	@MethodAnnotation
	protected void assignFrom(ProjectWorkingCopyToken copyFrom) {
		// assignFrom overwrites all four fields with the same rules as the copy constructor.
		token = copyFrom.token;
		expiryTime = copyFrom.expiryTime;
		identity = (Identity) (copyFrom.identity == null ? null : copyFrom.identity.cloneBean());
		groupName = copyFrom.groupName;
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new ProjectWorkingCopyToken(this, null);
	}

}
