package com.quarelia;

/** Binds an option group to its stored value: the group's choices show the value that its table holds. */
public class GroupBinder {

	private final ChoiceGroupPanel group;

	public GroupBinder(ChoiceGroupPanel group) {
		this.group = group;
		group.refresh6();
	}

	/** The group that the binder keeps up to date. */
	public ChoiceGroupPanel getGroup() {
		return group;
	}
}
