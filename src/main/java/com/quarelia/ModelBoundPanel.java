package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import com.quarelia.util.SortableName;

public class ModelBoundPanel extends BaseSelector implements ChangeHandler {

	private DataTable2 context;
	private ItemBinder binder;

	
	public ModelBoundPanel(DataTable2 context, ItemBinder binder) {
		this.context = context;
		this.binder = binder;

		context.addListener(this);
		rebuildItems();
	}
	
	@Override
	public void handle(ChangeEvent2 e) {
		if (!binder.accepts(e))
			return;
		
		rebuildItems();
	}
	
	private void rebuildItems() {
		final boolean stopEarly = ItemBinder.isMulti();

		// List the available models
		List<? extends SortableName> labels = new ArrayList(binder.getItems());

		List<LabeledItem> options = new ArrayList();
		for (Iterator i = labels.iterator(); i.hasNext();) {
			SortableName sortableName = (SortableName) i.next();
			LabeledItem entry = new LabeledItem(sortableName.display(), sortableName.getText());
			options.add(entry);
			if (stopEarly)
				break;
		}

		// List the active model
		StringListModeItemValue property = binder.getSelectedEntry(context);
		Session2 model = binder.resolveSession(context, property);

		String selected = property.getValue();
		if (model.isReady() == false)
			selected = null;
		SelectorUtil.populate(this, options, true);

		// Hilite the currently active item
		selectValue((Object) selected);
	}
	
	@Override
	protected void runTask() {
		StringListModeItemValue property = binder.selectItem((String) getSelection());
		Session2 session = binder.resolveSession(context, property);
		session.open();
	}
	
	/** Adds the component (a tool bar's button or toggle) to the panel, after the items it has. */
	public void addItem(JComponent item) {
		add(item);
		revalidate();
	}

	/** The panel's entry in a menu under the given text (see {@link #createMenuItem(String)}). */
	public JMenuItem asMenuItem(String text) {
		return createMenuItem(text);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		context.removeListener(this);
		binder = null;
		context = null;
	}
	
}
