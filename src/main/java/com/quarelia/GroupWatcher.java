package com.quarelia;

/**
 * Keeps an option group in step with its table: it registers itself on the group's table when made, and brings the
 * group's choices up to date with each change of the table.
 */
public class GroupWatcher implements ChangeListener {

	private final ChoiceGroupPanel group;

	public GroupWatcher(ChoiceGroupPanel group) {
		this.group = group;
		final DataTable2 context = group.getContext();
		if (context != null) {
			context.addChangeListener(this);
		}
	}

	@Override
	public void handle(ChangeEvent2 event) {
		group.refresh6();
	}
}
