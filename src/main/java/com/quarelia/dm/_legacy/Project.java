package com.quarelia.dm._legacy;

import com.quarelia.BaseTask2;
import com.quarelia.ChangeEvent2;
import com.quarelia.SelectorSet;
import com.quarelia.ClauseNode;
import com.quarelia.ViewSettings;
import com.quarelia.util.SortableName;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class Project extends JPanel {

	private static final String[] strings;
	public static final SortableName ROOT_PAGE;
	public static final SortableName DATA_PAGE;
	public static final SortableName LINK_PAGE;

	// Decodes the packed string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\n';
		int pos = -1;
		int seed = 25;
		boolean lastPart = false;
		if (packed.length() > 0) while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch(j % 7) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 83;
					break;
				case 4:
					key = 123;
					break;
				case 5:
					key = 1;
					break;
				default:
					key = 47;
					break;
				}
				chars[j] = (char)(chars[j] ^ (seed ^ key));
				j++;
			} while(j < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if(lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0006';
			pos = -1;
			seed = 110;
			lastPart = true;
		}
		strings = decoded;
		ROOT_PAGE = new SortableName(strings[3]);
		DATA_PAGE = new SortableName(strings[0]);
		LINK_PAGE = new SortableName(strings[2]);
	}

	private BaseTask2 contentPane;
	private final ChangeListener changeListener = new ChangeRefreshListener(this);

	private final DataPanel context;
	private final SummaryView summaryView;
	private final TreePanel linkView;
	private final ParameterPanel detailView;

	Project(DataPanel context) {
		this.context = context;
		setLayout(new BorderLayout());
		contentPane = new BaseTask2();
		contentPane.setMinimumSize(new Dimension(0, 0));
		add(contentPane, strings[1]);
		summaryView = contentPane.addPage(ROOT_PAGE, null, new SummaryView(this));
		linkView = contentPane.addPage(LINK_PAGE, null, new TreePanel(this));
		detailView = contentPane.addPage(DATA_PAGE, null, new ParameterPanel(this));
		context.setPanel(summaryView);
		context.setUpdater(detailView);
		restoreSelection();
	}

	public DataPanel getPage() {
		return context;
	}

	public FlowPanel getFlowPanel() {
		return context.getFlowPanel();
	}

	public DocumentView getModel() {
		return context.context;
	}

	public ErrorValue getSettings() {
		return getModel().getDelegate();
	}

	/** The runner of the element tree's items: it adds their blocks to this panel's flow (see {@link ItemRunner}). */
	public ItemRunner getActionRunner() {
		return new ItemRunner(this);
	}

	public TreePanel getLinkView() {
		return linkView;
	}

	final void syncSelection() {
		SortableName name = contentPane.getSelectedPage();
		if(name == null) {
			return;
		}
		getSettings().count.setValue(name.getText());
		getModel().getController().getSelectionModel().setSelection(new SelectorSet(
				getSettings().count).freeze());
	}

	private void restoreSelection() {
		String text = getSettings().count.getValue();
		if(text != null) {
			if(text.equals(strings[4])) {
				text = ROOT_PAGE.getText();
			}
		}
		contentPane.pageEvents.block(changeListener);
		try {
			if(text != null) {
				contentPane.selectPage(new SortableName(text));
			}
		} finally {
			contentPane.pageEvents.unblock(changeListener, false);
		}
	}

	void handleUpdate(ChangeEvent2 change) {
		ClauseNode clause = change.getChange(getSettings().count);
		if(clause == null || clause.isEmpty()) {
		} else {
			restoreSelection();
		}
		if(change.affects(ErrorValue.autoSave)) {
			detailView.applyOptionVisibility();
		}
		if(ViewSettings.affectsLayout(change)) {
			summaryView.rebuild();
			detailView.resetTable();
		}
		if(change.affects(getSettings().summaryLayout)) {
			summaryView.refresh();
		}
		linkView.onSettingChanged(change);
	}

	/** Brings the views up to date with the document's settings, as {@link #handleUpdate} does for a change of all of them. */
	void update() {
		restoreSelection();
		detailView.applyOptionVisibility();
		summaryView.rebuild();
		detailView.resetTable();
		summaryView.refresh();
	}

	/** Runs on the report action ({@link ReportActionListener}): brings the views up to date with the document. */
	void onAction() {
		update();
	}

	void clearViews() {
		summaryView.clear();
		linkView.reloadTree();
		detailView.detachListener();
	}
}
