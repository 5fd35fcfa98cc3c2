/*
 * Builds and compares a notification about saving an item. create puts the action in id, asks the
 * scenario to format a message from the item type and edited flag, and keeps the scenario itself.
 * The two equality methods, hashCode, the copy constructor and copyFields all cover the same three
 * fields, so a field added to the class must be added to each of them to keep equal objects
 * hashing alike and copies complete.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.Objects;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppItemSaveStateNotification", group = "WelcomeApp")
public class AdminAppItemSaveStateNotification extends ReflectiveBean {

	@FieldTagThree
	public String id;

	@FieldTagThree
	public String message;

	@FieldTagThree
	public Scenario scenario;

	public AdminAppItemSaveStateNotification() {
	}

	/**
	 * Throws NullPointerException when itemAction or scenario is null; itemType is not checked
	 * here and goes straight to Scenario.format together with editedAction.
	 */
	public static AdminAppItemSaveStateNotification create(String itemAction, String itemType, boolean editedAction, Scenario scenario) {
		Objects.requireNonNull(itemAction);
		Objects.requireNonNull(scenario);
		AdminAppItemSaveStateNotification ret = new AdminAppItemSaveStateNotification();
		ret.id = itemAction;
		// The message is computed once, at creation, so assigning a different scenario afterwards
		// leaves the old text in place.
		ret.message = scenario.format(itemType, editedAction);
		ret.scenario = scenario;
		return ret;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		// A Bean of any other class makes this cast throw ClassCastException.
		AdminAppItemSaveStateNotification other = (AdminAppItemSaveStateNotification) obj;
		// Strings match when they are the same reference, including both null, or both non-null
		// and equal; the filter argument is never read, so this gives the same answer as
		// fieldsEqual.
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		if (scenario != other.scenario) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		AdminAppItemSaveStateNotification other = (AdminAppItemSaveStateNotification) obj;
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		if (scenario != other.scenario) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the scenario's ordinal rather than its hashCode, so the value depends only on field
		// contents; a null scenario adds 0.
		return ((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (message == null ? 0 : message.hashCode())) * 31
				+ (scenario == null ? 0 : scenario.ordinal());
	}

	public AdminAppItemSaveStateNotification(AdminAppItemSaveStateNotification copyFrom, NullResultPolicy marker) {
		id = copyFrom.id;
		message = copyFrom.message;
		scenario = copyFrom.scenario;
	}

	@MethodAnnotation
	protected void copyFields(AdminAppItemSaveStateNotification copyFrom) {
		id = copyFrom.id;
		message = copyFrom.message;
		scenario = copyFrom.scenario;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, which assigns the same three references that
		// copyFields does.
		return new AdminAppItemSaveStateNotification(this, null);
	}

}
