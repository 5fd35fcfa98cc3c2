/*
 * Row panel for a FindReplaceAction. It keeps the initial action, uses that action's description
 * as the header title, and lazily creates a SearchReplacePanel seeded with it. As the panel's
 * Callback4, it receives edit events, refreshes the title from the current settings and then
 * passes each event on to the owning EditorContext. Renames are forwarded to the panel only once
 * it exists.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

class ValueEditor extends AbstractPanelComponent<SearchReplacePanel>
	implements RenameListener, Callback4 {
	private final EditorContext owner;
	private final DataTable model;

	private final FormatSettings resources;
	private FindReplaceAction value;
	private final float scale;
	private final int rowIndex, columnIndex;
	private final SortedValueSource formatter;

	ValueEditor(EditorContext owner, ItemList list,
			DataTable model,
			FindReplaceAction value, float scale, int rowIndex, int columnIndex,
			SortedValueSource formatter, FormatSettings resources) {
		super(list);
		
		this.owner = owner;
		this.model = model;
		this.value = value;
		this.scale = scale;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.formatter = formatter;
		this.resources = resources;
		
		this.setScale(scale);
		
		// Running loadValue in the constructor means the header shows the action's description
		// before any panel is built.
		this.loadValue();
	}
	
	@Override
	protected SearchReplacePanel createContent2() {
		SearchReplacePanel panel = new SearchReplacePanel(this, this.model, this.formatter, this.resources);
		panel.configure(scale, rowIndex, columnIndex);
		panel.setOwner(this);
		panel.setSettings(value);
		return panel;
	}
	
	@Override
	public String getTitle() {
		return Messages.getMessage(title);
	}
	
	@Override
	protected List<Component> getButtons() {
		List<Component> list = new ArrayList<Component>();
		// The superclass button list is not used: this row shows only this single button.
		list.add(button);
		return list;
	}
	
	@Override
	public boolean isReady() {
		return false;
	}
	
	@Override
	protected void refreshLayout() {
		super.refreshLayout();
		// The inner panel's layout is refreshed only when it exists, the animation has fully shown
		// it and the owner is disabled.
		if (getComponent() != null && panelState.isFullyShown() && !owner.isEnabled()) {
			getComponent().refreshLayout();
		}
	}
	
	/** Builds the row's panel (its header and content) once it is made (EditorContext.createRow). */
	void init() {
		build();
	}
	
	private void loadValue() {
		try {
			setTitle(resolveValue().getDescription(resources));
		} catch (ContextException e) {
			// If the description cannot be resolved, the exception message becomes the title, so
			// the header still has text.
			setTitle(e.getMessage());
		}
	}
	
	@Override
	public void accept(EditValue e) {
		// The title is refreshed before the owner is notified, so the header already reflects the
		// edit when the owner handles the event.
		this.loadValue();
		owner.accept(e);
	}
	
	@Override
	public void onRename(String oldName, String newName) {
		// Propagate renaming.
		if (getComponent() != null) {
			getComponent().onRename(oldName, newName);
		}
	}
	
	public FindReplaceAction resolveValue() throws ContextException {
		if (getComponent() == null) {
			// Not yet edited: return the initial value.
			return value;
		}
		// Once the panel exists, its settings take precedence. The stored value is never
		// reassigned, so it stays the initial action.
		return getComponent().getSettings();
	}
	
	private static final String title = "";
}
