package com.quarelia.entity;

import com.quarelia.ent.actions.Action;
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


} // class
