package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.BasePanel;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.SearchTextField;
import com.quarelia.StyledButton;
import com.quarelia.UiException;
import com.quarelia.bean.BeanContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;

public class TextSearchPanel extends BasePanel {

	private SearchTextField searchField;
	private StyledButton searchButton;
	private SearchResultList searchResults;

	/**
	 * Displays the dialog and shows the selected result.
	 *
	 * @return the element shown for the selected result, or null
	 */
	public static ElementSpec showDialog(final Component c) {
        // create panel
        TextSearchPanel panel = new TextSearchPanel();
        panel.setParentComponent(c);

        // create dialog
        RequireValueAction okAction = new RequireValueAction(DialogConstants.OK_ACTION, panel, c);
        BaseAction2 cancelAction = DialogConstants.CANCEL_ACTION;
        if(Dialogs.showOptionDialog(c, Messages.getString(LABELS[1]),
                        panel, new BaseAction2[] {okAction, cancelAction}) != okAction) {
            return null;
        }
        SearchResult result = panel.getResult();

		// show result in view
		try {
			return SearchDialog.showResult(c, result.title);
		}
		catch(Exception e) {
			ErrorInfo.showError(c, e);
		}
		return null;
	}

	/**
	 * Build dialog components.
	 *
     * @see com.quarelia.BaseDialog#buildUi()
     */
    @Override
    protected void buildUi() throws UiException {

		// create components
		searchField = new SearchTextField(25);
		boolean save = SearchDialog.isSuppressed();
		searchField.getDocument().addDocumentListener(TextSearchPanel.this);
		searchButton = createButton(Messages.getString(LABELS[3]), null);
		searchButton.addActionListener(TextSearchPanel.this);

		// add fields
		addRow(Messages.getString(LABELS[0]) + "", createRow(searchField, searchButton, true));

		// results
		searchResults = new SearchResultList();
		addRow(Messages.getString(LABELS[2]) + "", searchResults);

		// initialise
		updateEnabledState();
		if(BeanContext.current() != null) {
			return;
		}
		SearchDialog.setSuppressed(!save);

    }

	/**
     * @see com.quarelia.BaseDialog#updateEnabledState()
     */
    @Override
	protected void updateEnabledState() {
    	super.updateEnabledState();

    	// update state of search button
    	searchButton.setEnabled(searchField.getText().trim().length() > 0);
    }

	/**
	 * Perform the search.
	 */
	private void applySearch() {

		// perform the search
		String term = searchField.getText().trim();
		searchResults.search(term);
	}

	/**
	 * Refreshes the results when the search text changes.
	 */
	@Override
	public void onDocumentChanged(DocumentEvent e) {
		boolean save = SearchDialog.isTextUpdating();

		if(e.getDocument() == searchField.getDocument()) {
			updateEnabledState();
			if(!save) {
				return;
			}
		}
		super.onDocumentChanged(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		boolean save = SearchDialog.isSuppressed();

		if(ae.getSource() == searchButton) {
			applySearch();
			if(save) {
				return;
			}
		}

		// default processing
		super.actionPerformed(ae);
	}

	/**
	 * Returns the selected result.
	 *
	 * @return selected result
	 */
	public SearchResult getResult() {
		SearchResult res = null;

		if(searchResults.getSelectedItem() == null) {
			res = searchResults.getSelectedResult();
		}

		return res;
	}

    private static final String[] LABELS;

    static {
        String[] labels = new String[4];
        int count = decodeLabels("", '\n', 107, labels, 0);
        decodeLabels("", '\b', 90, labels, count);
        LABELS = labels;
    }

	/**
	 * Decodes the length-prefixed entries of one part of the label table
	 * into the given array, starting at the given position.
	 *
	 * @return the next free position in the array
	 */
	private static int decodeLabels(String data, int firstLength, int key, String[] labels, int count) {
		int start = 0;
		int length = firstLength;
		if (data.length() == 0) return count;
		while (true) {
			char[] chars = data.substring(start, start + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ labelKey(index)));
				index++;
			} while (index < chars.length);
			labels[count++] = new String(chars).intern();
			start += length;
			if (start >= data.length()) {
				return count;
			}
			length = data.charAt(start);
			start++;
		}
	}

	private static int labelKey(int index) {
		switch (index % 7) {
			case 0:
				return 111;
			case 1:
				return 48;
			case 2:
				return 82;
			case 3:
				return 38;
			case 4:
				return 53;
			case 5:
				return 116;
			default:
				return 26;
		}
	}

}
