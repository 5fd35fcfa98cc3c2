package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.SelectorUtil;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Messages;

import javax.swing.JComponent;
import javax.swing.JPanel;

class OverlayColumnPanel extends BaseStandardView<OverlayConfig> {

	private BaseSelector editor;
	private ThemedCheckBox checkBox;
	private JComponent parentComponent;
	private JPanel panel;
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int end = "".length();
		char partLength = '\u000b';
		int pos = -1;
		final int key = 18;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 99;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < end) {
				partLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}
	
	OverlayColumnPanel(final AbstractComponentView host) {
		super(host);
	}

	@Override protected void initComponents() {
		this.editor = new ErrorValue(this);
		
		// Restrict options.
		this.editor.setRestricted(true);
		SelectorUtil.populate(this.editor, GeometryType.values(), true);
		
		this.checkBox = host.createCheckBox();
	}
	
	@Override protected void buildView() {
		this.parentComponent = this.host.wrapSelector(this.editor);
		this.host.addRow(Messages.get(STRINGS[1]) + "", this.parentComponent);
		this.panel = this.host.addRow(Messages.get(STRINGS[0]) + "", this.checkBox);
		
		this.host.finishRows();
	}

	@Override
	void loadValues(final GeometryType dataTypeToFollow, final DataTable2 parent, final DataTable2 follow, final OverlayConfig current, final OverlayConfig newItem) {
		if (newItem == null) {
			this.editor.setSelectedValue(dataTypeToFollow != null ? dataTypeToFollow : ViewConfigurator.defaultArea);
			this.checkBox.setSelected(current.isLabelled());
		}
		
		this.updateOverlayVisibility(current);
	}

	private void updateOverlayVisibility(final OverlayConfig current) {		
		// Show the setting if there is an overlay on this view and it isn't made of points.
		this.panel.setVisible( current.overlayIdCol != null && current.dataType != GeometryType.POINT);
	}

	@Override
	void saveValues(final DataTable2 newData, final DataTable2 previousData, final OverlayConfig current) {
		current.dataType = (GeometryType) this.editor.getSelectedValue();
		current.labelled = this.checkBox.isSelected();
	}

	@Override void onFieldState(final ContextException fieldState) {
		super.onFieldState(fieldState);

		this.updateBorder((JComponent) this.parentComponent.getParent(), fieldState, ErrorCode.ERROR_DATA_TYPE);
	}
}
