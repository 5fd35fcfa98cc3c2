/*
 * Gathers the scheduler model for the Welcome app: a licence flag, the runtime config, the
 * available action mappings and the list of project automation schedules. The no-argument
 * constructor fills the three object fields with empty instances. The copy constructor and
 * copyFrom rebuild config and mappings through their own copy constructors and the list through
 * BeanCopy.copyList. Equality comes in two overloads, and only one of them passes a NestedFilter
 * down through BeanEquals. registerTypes declares the nested types to a ReflectionSource for
 * serialization.
 */
package com.quarelia.entity;

import com.quarelia.ParamRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquals;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Type;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@Type(value = "SchedulerAppModel", app = "WelcomeApp")
public class SchedulerAppModel extends ReflectiveBean {

	// license
	@FieldTagThree
	public boolean isLicencedToUseScheduler;

	// configuration
	@FieldTagThree
	public SchedulerRuntimeConfig config;

	// all available actions and their required/optional params
	@FieldTagThree
	public AvailableSchedulerActionMappings mappings;
	/**
	 * Not null after the no-argument constructor, but a copy keeps a null list if its source had
	 * one.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FileListItem> projectAutomationSchedules;

	public SchedulerAppModel() {
		config = new SchedulerRuntimeConfig();
		mappings = new AvailableSchedulerActionMappings();
		projectAutomationSchedules = new ArrayList<>();
	}

	/**
	 * Registers the parameter, option, chain action, warning and recurrence types, then passes the
	 * same source to TransformOp.forEachHandler.
	 */
	public static void registerTypes(ReflectionSource reflectionSource) {

		// ensure all types we want to serialize are registered
		reflectionSource.registerType(ParamRegistry.class);
		reflectionSource.registerType(SchedulerOptions.class);

		reflectionSource.registerType(TaskGeneralOptions.class);
		reflectionSource.registerType(ChainActionBean.class);
		reflectionSource.registerType(TaskWarningAction.class);
		reflectionSource.registerType(TaskRecurrences.class);
		reflectionSource.registerType(TaskRecurrence.class);

		TransformOp.forEachHandler(reflectionSource);
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		// The cast assumes obj is a SchedulerAppModel; each nested check treats the same instance,
		// or two nulls, as equal and otherwise compares with the filter.
		SchedulerAppModel other = (SchedulerAppModel) obj;
		if (isLicencedToUseScheduler != other.isLicencedToUseScheduler) {
			return false;
		}
		if (config != other.config && (config == null || other.config == null
				|| !BeanEquals.beansEqual(config, other.config, filterForNested))) {
			return false;
		}
		if (mappings != other.mappings && (mappings == null || other.mappings == null
				|| !BeanEquals.beansEqual(mappings, other.mappings, filterForNested))) {
			return false;
		}
		// Lists of different concrete classes count as unequal even when their elements match;
		// only lists of the same class reach BeanEquals.listsEqual.
		if (projectAutomationSchedules != other.projectAutomationSchedules && (projectAutomationSchedules == null
				|| other.projectAutomationSchedules == null
				|| projectAutomationSchedules.getClass() != other.projectAutomationSchedules.getClass()
				|| !BeanEquals.listsEqual(projectAutomationSchedules, other.projectAutomationSchedules, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj) {
		SchedulerAppModel other = (SchedulerAppModel) obj;
		if (isLicencedToUseScheduler != other.isLicencedToUseScheduler) {
			return false;
		}
		// Without a filter, the nested beans are compared through their own isEqual.
		if (config != other.config
				&& (config == null || other.config == null || !config.isEqual((Bean) other.config))) {
			return false;
		}
		if (mappings != other.mappings
				&& (mappings == null || other.mappings == null || !mappings.isEqual((Bean) other.mappings))) {
			return false;
		}
		if (projectAutomationSchedules != other.projectAutomationSchedules && (projectAutomationSchedules == null
				|| other.projectAutomationSchedules == null
				|| projectAutomationSchedules.getClass() != other.projectAutomationSchedules.getClass()
				|| !BeanEquals.listsEqual(projectAutomationSchedules, other.projectAutomationSchedules))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// Combines the four fields in declaration order with factor 31; the list part follows
		// ArrayList.hashCode, so it depends on element order.
		return (((1 * 31 + (isLicencedToUseScheduler ? 1231 : 1237)) * 31 + (config == null ? 0 : config.hashCode()))
				* 31 + (mappings == null ? 0 : mappings.hashCode())) * 31
				+ (projectAutomationSchedules == null ? 0 : projectAutomationSchedules.hashCode());
	}

	public SchedulerAppModel(SchedulerAppModel copyFrom, CopyMarker marker) {
		isLicencedToUseScheduler = copyFrom.isLicencedToUseScheduler;
		// A new config and a new mappings object are built, so the copy never shares those
		// instances with the source.
		config = copyFrom.config == null ? null : new SchedulerRuntimeConfig(copyFrom.config, null);
		mappings = copyFrom.mappings == null ? null : new AvailableSchedulerActionMappings(copyFrom.mappings, null);
		projectAutomationSchedules = copyFrom.projectAutomationSchedules == null ? null
				: BeanCopy.copyList(copyFrom.projectAutomationSchedules);
	}

	@GeneratedCode
	protected void copyFrom(SchedulerAppModel copyFrom) {
		isLicencedToUseScheduler = copyFrom.isLicencedToUseScheduler;
		// Assigns new instances instead of updating the existing ones, so any other reference to
		// the old config, mappings or list keeps the old values.
		config = copyFrom.config == null ? null : new SchedulerRuntimeConfig(copyFrom.config, null);
		mappings = copyFrom.mappings == null ? null : new AvailableSchedulerActionMappings(copyFrom.mappings, null);
		projectAutomationSchedules = copyFrom.projectAutomationSchedules == null ? null
				: BeanCopy.copyList(copyFrom.projectAutomationSchedules);
	}

	@Override
	@GeneratedCode
	public Bean deepCopy() {
		// Takes the same path as the copy constructor, which does not use its CopyMarker argument.
		return new SchedulerAppModel(this, null);
	}

}
