/*
 * Carries an admin-app search request: search text, two boolean flags named for the scheduler app
 * and project automation schedules, and an optional AdminAppModel to search within. Equality,
 * hashing and copying cover all four fields. The nested model goes to BeanUtils3 in the filtered
 * comparison and to its own fieldsEqual otherwise, and copying builds a fresh AdminAppModel for
 * it.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSearchRequest", group = "WelcomeApp")
public class AdminAppSearchRequest extends ReflectiveBean {
	@FieldTagThree
	public String searchText;
	@FieldTagThree
	public boolean forSchedulerApp;
	@FieldTagThree
	public boolean forProjectAutomationSchedule;
	public AdminAppModel beanToSearch;

	public AdminAppSearchRequest() {
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		AdminAppSearchRequest other = (AdminAppSearchRequest) obj;
		if (searchText != other.searchText
				&& (searchText == null || other.searchText == null || !searchText.equals(other.searchText))) {
			return false;
		}
		if (forSchedulerApp != other.forSchedulerApp) {
			return false;
		}
		if (forProjectAutomationSchedule != other.forProjectAutomationSchedule) {
			return false;
		}
		// The nested model is compared through BeanUtils3 with the caller's filter, so only this
		// method passes the filter down.
		if (beanToSearch != other.beanToSearch && (beanToSearch == null || other.beanToSearch == null
				|| !BeanUtils3.beansEqual(beanToSearch, other.beanToSearch, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		AdminAppSearchRequest other = (AdminAppSearchRequest) obj;
		if (searchText != other.searchText
				&& (searchText == null || other.searchText == null || !searchText.equals(other.searchText))) {
			return false;
		}
		if (forSchedulerApp != other.forSchedulerApp) {
			return false;
		}
		if (forProjectAutomationSchedule != other.forProjectAutomationSchedule) {
			return false;
		}
		// Here the nested model's own fieldsEqual decides, with no filter and no class check
		// beyond the cast.
		if (beanToSearch != other.beanToSearch && (beanToSearch == null || other.beanToSearch == null
				|| !beanToSearch.fieldsEqual((Bean) other.beanToSearch))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		MatchType.flags();
		// Booleans hash as 1231 for true and 1237 for false, as Boolean.hashCode does; for
		// example, null text, both flags true and no model give ((31*31+1231)*31+1231)*31 =
		// 2144673.
		int result = (((1 * 31 + (searchText == null ? 0 : searchText.hashCode())) * 31 + (forSchedulerApp ? 1231 : 1237))
				* 31 + (forProjectAutomationSchedule ? 1231 : 1237)) * 31
				+ (beanToSearch == null ? 0 : beanToSearch.hashCode());
		if (Bean.flags() == null) {
			MatchType.setFlags(new Bean[3]);
		}
		return result;
	}

	public AdminAppSearchRequest(AdminAppSearchRequest copyFrom, NullResultPolicy marker) {
		searchText = copyFrom.searchText;
		forSchedulerApp = copyFrom.forSchedulerApp;
		forProjectAutomationSchedule = copyFrom.forProjectAutomationSchedule;
		// A non-null model is replaced by a new AdminAppModel built from the source, so the copy
		// holds its own instance rather than the same reference.
		beanToSearch = copyFrom.beanToSearch == null ? null : new AdminAppModel(copyFrom.beanToSearch, null);
	}

	@MethodAnnotation
	protected void copyFields(AdminAppSearchRequest copyFrom) {
		searchText = copyFrom.searchText;
		forSchedulerApp = copyFrom.forSchedulerApp;
		forProjectAutomationSchedule = copyFrom.forProjectAutomationSchedule;
		beanToSearch = copyFrom.beanToSearch == null ? null : new AdminAppModel(copyFrom.beanToSearch, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AdminAppSearchRequest(this, null);
	}

}
