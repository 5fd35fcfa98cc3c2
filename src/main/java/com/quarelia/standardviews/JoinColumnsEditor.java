/*
 * Lets the user choose the overlay column and the current-table column that join the two data
 * sets, and whether to filter on that join. initComponents must run before buildView, which wraps
 * the two selectors and adds a header and three rows to the host. buildView must run before
 * loadValues, since updateVisibility hides the filter row that buildView created. loadValues
 * copies the config into the controls, saveValues copies the controls back into the config fields,
 * and onFieldState marks the two column rows for their matching error codes.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Messages;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Editor for the columns that join the overlay data to the current data.
 */
class JoinColumnsEditor extends BaseStandardView<OverlayConfig> {

	private BaseSelector overlayColumnBox;
	private BaseSelector currentColumnBox;
	private ThemedCheckBox filterOnJoinBox;
	private JComponent overlayLabelPanel;
	private JComponent currentLabelPanel;
	private JPanel hintPanel;
	/**
	 * Message keys looked up by index in buildView for the header and row labels; set once by the
	 * static block below.
	 */
	private static final String[] strings;
	// String table decoding
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0019';
		int offset = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			int key = 71;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int end = chars.length;
				int position = 0;
				int activeKey = key;
				int ready;
				if (chars.length <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						if (end <= position) {
							String text = new String(chars).intern();
							switch (currentPhase) {
							case 0:
								decoded[count++] = text;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = text;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\f';
								offset = -1;
								break;
							}
							key = 46;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int xorKey = activeKey;
					int index = position;
					while (true) {
						char ch = chars[index];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 13;
							break;
						case 1:
							mask = 37;
							break;
						case 2:
							mask = 118;
							break;
						case 3:
							mask = 83;
							break;
						case 4:
							mask = 48;
							break;
						case 5:
							mask = 26;
							break;
						default:
							mask = 75;
							break;
						}
						chars[index] = (char) (ch ^ (xorKey ^ mask));
						position++;
						if (activeKey != 0) {
							ready = 1;
							break;
						}
						xorKey = activeKey;
						index = activeKey;
					}
				}
			}
		}
	}

	JoinColumnsEditor(StandardView2 host) {
		super(host);
	}

	@Override
	protected void initComponents() {

		overlayColumnBox = createDefaultControl();
		currentColumnBox = createDefaultControl();

		filterOnJoinBox = host.createCheckBox();

	}

	@Override
	protected void buildView() {
		host.addHeader(Messages.getString(strings[2]), Box.createGlue());

		overlayLabelPanel = host.wrapSelector(overlayColumnBox);
		host.addRow(Messages.getString(strings[0]) + "", overlayLabelPanel);

		currentLabelPanel = host.wrapSelector(currentColumnBox);
		host.addRow(Messages.getString(strings[1]) + "", currentLabelPanel);

		// The row returned by addRow is kept so updateVisibility can hide the filter row.
		hintPanel = host.addRow(Messages.getString(strings[3]) + "", filterOnJoinBox);

		host.createPlaceholder();

	}

	@Override
	void loadValues(GeometryType type, DataTable2 table, DataTable2 derivedTable, OverlayConfig config, OverlayConfig parent) {

		// With a parent config the controls are left as they are, and only the filter row's
		// visibility is refreshed.
		if (parent == null) {

			// The overlay selector lists the derived table's column titles, and the current
			// selector lists the main table's.
			String[] otherColumnNames = derivedTable.getColumnTitles();
			String[] thisColumnNames = table.getColumnTitles();

			setControlValue(overlayColumnBox, otherColumnNames, config.getJoinOverlayCol(), Constants.NULL_LABEL.getText());
			setControlValue(currentColumnBox, thisColumnNames, config.getJoinCurrentCol(), Constants.NULL_LABEL.getText());

			filterOnJoinBox.setSelected(config.isFilterOnJoin());

		}

		updateVisibility(config);
	}

	private void updateVisibility(OverlayConfig config) {
		// Reads the config fields rather than the selectors, so the row follows the join columns
		// last stored in the config and changes only when loadValues runs again; it shows only
		// when both columns are non-null.
		hintPanel.setVisible(config.joinCurrentCol != null && config.joinOverlayCol != null);
	}

	@Override
	void saveValues(DataTable2 table, DataTable2 derivedTable, OverlayConfig config) {
		config.joinOverlayCol = readControlValue(overlayColumnBox);
		config.joinCurrentCol = readControlValue(currentColumnBox);
		config.filterOnJoin = filterOnJoinBox.isSelected();
	}

	@Override
	void onFieldState(ContextException ex) {
		super.onFieldState(ex);
		// Borders go on the container that holds each wrapped selector, not on the selector
		// itself. getParent is null until buildView has added the panels, so this must not run
		// before buildView.
		JComponent overlayCol = (JComponent) overlayLabelPanel.getParent();
		updateBorder(overlayCol, ex, ErrorCode.ERROR_LINKED_DATA_OVERLAY_COLUMN);
		JComponent thisCol = (JComponent) currentLabelPanel.getParent();
		updateBorder(thisCol, ex, ErrorCode.ERROR_LINKED_DATA_CURRENT_COLUMN);

	}

}
