/*
 * Maps the general settings of a scheduler Task (its name, group name and enabled flag) onto a
 * REST-exposed bean and back, through readFromPersistent and writeToPersistent. readFromPersistent
 * also records nameSeenOnServer, which writeToPersistent never writes back, so that field reflects
 * what was read rather than what gets saved. Equality, hashing and both copy paths cover all four
 * fields, including the two hidden from the API.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.Locales;
import com.quarelia.util.ManagedThread2;
import com.quarelia.util.ValueUtils;

/**
 * Exposes name and groupName as single-valued REST parameters; nameSeenOnServer and enabled are
 * not listed here.
 */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = { //
		@RestMethodOptions(value = "name", cardinality = Cardinality.ONE), //
		@RestMethodOptions(value = "groupName", cardinality = Cardinality.ONE) //
})))
@TypeInfo(value = "TaskGeneralOptions", group = "WelcomeApp")
public class TaskGeneralOptions extends ReflectiveBean implements TaskPersistable {
	@ColumnSpec( //
			type = FieldType2.TEXT, //
			label = "Task name", //
			marker = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			description = "The name of the task." //
	)
	public String name;

	@ColumnSpec( //
			type = FieldType2.TEXT, //
			label = "Task group", //
			placeholder = "Default group (optional)", //
			marker = @RestRequirementOptions(requirement = Requirement.OPTIONAL), //
			description = "The group name of the task. All tasks with the same group name will be grouped together. Groups are sorted alphabetically." //
	)
	public String groupName;

	// Hidden from the API; among the methods here, only readFromPersistent and the copy paths
	// assign it.
	@ApiHidden
	@FieldAnnotation
	public String nameSeenOnServer;

	@ApiHidden
	public boolean enabled;

	// New options start enabled until readFromPersistent or a caller sets the flag otherwise.
	public TaskGeneralOptions() {
		enabled = true;
	}

	@Override
	public void readFromPersistent(Task task, RefreshOwner serverConfigHolder) {
		int[] flags = ManagedThread2.getStateFlags();
		name = task.name;
		groupName = task.groupName;
		// Outside a dry run, including when no holder or no engine config is given, the task name
		// is recorded as seen on the server without any lookup.
		if (serverConfigHolder == null || serverConfigHolder.engineConfig == null || serverConfigHolder.engineConfig != ChangeType.DRY_RUN) {
			nameSeenOnServer = task.name;
		} else {
			// In a dry run, the name is recorded when a configured scheduler task, lower-cased,
			// matches it through ValueUtils.equalIgnoreCase; when nothing assigns it,
			// nameSeenOnServer keeps its earlier value.
			if (ServerContext.getInstance().getConfig().schedulerConfig.tasks.stream()
					.anyMatch(t -> ValueUtils.equalIgnoreCase(lowerCaseName(t), task.name))) {
				nameSeenOnServer = task.name;
			}
			if (flags == null) {
				nameSeenOnServer = task.name;
			}
		}
		enabled = task.enabled;
		if (Bean.flags() == null) {
			ManagedThread2.setStateFlags(new int[3]);
		}
	}

	private String lowerCaseName(Task task) {
		// Returns null for an unnamed task instead of throwing, and lower-cases with the fixed
		// Locales.LOCALE so the result does not shift with the default locale, such as the Turkish
		// dotted i.
		return task.name == null ? null : task.name.toLowerCase(Locales.LOCALE);
	}

	@Override
	public void writeToPersistent(Task task, RefreshOwner serverConfigHolder) {
		// Only the three user-facing fields reach the Task; nameSeenOnServer is left out.
		task.name = name;
		task.groupName = groupName;
		task.enabled = enabled;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		TaskGeneralOptions other = (TaskGeneralOptions) obj;
		// Null-safe string comparison: same reference, or both non-null and equal. The filter is
		// never read, so this gives the same answer as fieldsEqual.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName))) {
			return false;
		}
		if (nameSeenOnServer != other.nameSeenOnServer && (nameSeenOnServer == null || other.nameSeenOnServer == null
				|| !nameSeenOnServer.equals(other.nameSeenOnServer))) {
			return false;
		}
		if (enabled != other.enabled) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		TaskGeneralOptions other = (TaskGeneralOptions) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (groupName != other.groupName
				&& (groupName == null || other.groupName == null || !groupName.equals(other.groupName))) {
			return false;
		}
		if (nameSeenOnServer != other.nameSeenOnServer && (nameSeenOnServer == null || other.nameSeenOnServer == null
				|| !nameSeenOnServer.equals(other.nameSeenOnServer))) {
			return false;
		}
		if (enabled != other.enabled) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] flags = ManagedThread2.getStateFlags();
		// Example: name "a" (hash 97), null group, null server name and enabled give
		// ((128*31)*31)*31 + 1231 = 3814479.
		int result = (((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (groupName == null ? 0 : groupName.hashCode()))
				* 31 + (nameSeenOnServer == null ? 0 : nameSeenOnServer.hashCode())) * 31 + (enabled ? 1231 : 1237);
		if (flags == null) {
			Bean.setFlags(new String[4]);
		}
		return result;
	}

	public TaskGeneralOptions(TaskGeneralOptions copyFrom, NullResultPolicy marker) {
		name = copyFrom.name;
		groupName = copyFrom.groupName;
		nameSeenOnServer = copyFrom.nameSeenOnServer;
		enabled = copyFrom.enabled;
	}

	@MethodAnnotation
	protected void copyFields(TaskGeneralOptions copyFrom) {
		name = copyFrom.name;
		groupName = copyFrom.groupName;
		nameSeenOnServer = copyFrom.nameSeenOnServer;
		enabled = copyFrom.enabled;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TaskGeneralOptions(this, null);
	}

}
