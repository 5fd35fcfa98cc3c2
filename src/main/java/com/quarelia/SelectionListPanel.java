/*
 * Shows a checkable list of field names for a FileDataSource. compute opens the source by running
 * a ProjectOpenTask through AuthHelper.runSuppressed, and process loads the table's field names
 * into the list. Both a result and a shown error end in owner.refresh. Callers read and set the
 * chosen names through getSelection and setSelection.
 */
package com.quarelia;

import java.awt.Dimension;
import java.util.Arrays;

class SelectionListPanel extends ErrorLinkTask<FileDataSource, DataTable2> {
    private final SelectionHost owner;
    private CheckableOptionGroup<String> list;
    private CheckBoxWidget listComponent;

    private final static String titleKey;

	static {
		// Decode the embedded message key
		final int[] mask = { 103, 34, 19, 45, 31, 48, 10 };
		final char[] data = "".toCharArray();
		int i = 0;
		if (data.length != 0) do {
			data[i] ^= 17 ^ mask[i % 7];
			i++;
		} while (i < data.length);
		titleKey = new String(data).intern();
	}

    SelectionListPanel(SelectionHost owner) {
        this.owner = owner;

        // Create the selection list
        list = new OwnerRefreshTask(this, false, owner);
        listComponent = list.getView();
        // The list's title comes from titleKey via Messages.
        listComponent.setOverrideText(com.quarelia.util.Messages.get(titleKey));

        setContent(listComponent);
    }

    @Override
    public void setFontSize(float v) {
        super.setFontSize(v);
        listComponent.setFontSize(v);
    }

    void setItems(String[] items) {
        list.onUpdate(Arrays.asList(items), true);
    }

    String[] getSelection() {
        String[] selection;
        // Everything selected is reported as null; e.g. 3 items with 3 checked give null, 3 with 2
        // checked give a two-element array, and an empty list also gives null.
        if (list.getItemCount() == list.getSelectedItems().size()) {
            selection = null;
        } else {
            selection = list.getSelectedItems().toArray(new String[0]);
        }
        return selection;
    }

    void setSelection(String[] s) {
        list.setItemsOnly(s);
    }

    @Override
    public void setPreferredSize(Dimension d) {
        super.setPreferredSize(d);
       
        // Give the inner widget the requested width, keeping its preferred height
        if (d != null) {
            Dimension d2 = listComponent.getPreferredSize();
            listComponent.setPreferredSize(new Dimension(d.width, d2.height));
        }
    }

    @Override
    protected DataTable2 compute(com.quarelia.util.TaskNode m, FileDataSource v) throws Exception {
		return com.quarelia.util.AuthHelper.runSuppressed(new ProjectOpenTask(this, v));
    }

    @Override
    protected void onErrorShown() {
        owner.refresh();
    }

    @Override
    protected void process(FileDataSource v, DataTable2 result) {
		final int[] preg = FlowFlags.get();
        // Refresh list items
        if (list.getSelectedItems().size() == 0) {
			// With nothing checked yet, the names go in through setItemsFromList.
			list.setItemsFromList(result.getFieldNames());
			if (preg == null) {
				list.setItemsFromListAndSelect(result.getFieldNames());
			}
        } else {
            // An existing selection goes through setItemsFromListAndSelect instead.
            list.setItemsFromListAndSelect(result.getFieldNames());
        }

        // The list goes back in as content before the owner refreshes.
        setContent(listComponent);
        owner.refresh();
    }

}
