package com.quarelia;

import java.util.List;

import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.datamodel.DataMergeRule;
import com.quarelia.IncludeOptions;

@UsageNote(value = { BlockEntry.class, DataMergeRule.class, IncludeOptions.class, ProjectAutomationGlobalSettings.class }, reason = "Just used as param and return value", enforced = false)
public abstract class RowSet {

	public abstract boolean isSupported();

	public abstract DataMergeRule convertItem(BlockEntry item);

	public abstract IncludeOptions getRenderer();

	public abstract ProjectAutomationGlobalSettings getOptions();

	public abstract List<String> getNames();

	public abstract BiMapHolder lookupByName(String name);

	public abstract boolean isValid(Object context);

	public static RowSet instance;
}
