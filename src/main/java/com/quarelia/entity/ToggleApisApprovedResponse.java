/*
 * Response bean with a single approved flag, which equality, hashing and both copy paths cover.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ToggleApisApprovedResponse", group = "WelcomeApp")
public class ToggleApisApprovedResponse extends ReflectiveBean {
	public boolean approved;

	public ToggleApisApprovedResponse() {
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		ToggleApisApprovedResponse other = (ToggleApisApprovedResponse) obj;
		// The filter is ignored, since a lone boolean has nothing nested to filter.
		if (approved != other.approved) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		ToggleApisApprovedResponse other = (ToggleApisApprovedResponse) obj;
		if (approved != other.approved) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Yields 1262 for true (31 + 1231) and 1268 for false (31 + 1237).
		return 1 * 31 + (approved ? 1231 : 1237);
	}

	public ToggleApisApprovedResponse(ToggleApisApprovedResponse copyFrom, NullResultPolicy marker) {
		approved = copyFrom.approved;
	}

	@MethodAnnotation
	protected void copyFields(ToggleApisApprovedResponse copyFrom) {
		approved = copyFrom.approved;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so copy and copyFields assign the same field.
		return new ToggleApisApprovedResponse(this, null);
	}

}
