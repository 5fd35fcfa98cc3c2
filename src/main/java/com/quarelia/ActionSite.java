package com.quarelia;

/** The table that an action menu works on (ActionMenu, ItemsMenu): its actions are confirmed against it. */
public abstract class ActionSite extends DataTable2
{
}
