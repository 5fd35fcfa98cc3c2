/*
 * Abstract base for file actions that carry a list of chained sub-actions, adding list copying on
 * top of NamedActionBase; a null subActions list is copied as null, not as an empty list.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.Action;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(value="SchedulerFileAction", group="WelcomeApp", description="File Action")
@TypeReference(SchedulerIokFileAction.class)
public abstract class SchedulerSubActionsFileAction<PERSISTENT extends Action> extends NamedActionBase<PERSISTENT> {

	@RestFieldOptions(includeNulls = true)
	@ApiHidden
	public ArrayList<ChainableActionBean> subActions = new ArrayList<>();

	public SchedulerSubActionsFileAction() {
	}

	/**
	 * Passes null as the marker to the superclass copy constructor and copies the sub-action list
	 * through ListCopier.
	 */
	public SchedulerSubActionsFileAction(SchedulerSubActionsFileAction<PERSISTENT> copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		subActions = copyFrom.subActions == null ? null : ListCopier.copy(copyFrom.subActions);
	}

	/**
	 * Applies the same list copy as the copy constructor to an existing instance, after the
	 * inherited action fields are copied.
	 */
	protected void copySchedulerFileActionFields(SchedulerSubActionsFileAction<PERSISTENT> copyFrom) {
		super.copyActionFields(copyFrom);
		subActions = copyFrom.subActions == null ? null : ListCopier.copy(copyFrom.subActions);
	}

} // class
