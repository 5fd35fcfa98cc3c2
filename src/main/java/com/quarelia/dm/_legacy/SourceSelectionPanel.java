package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.FormBuildException;
import com.quarelia.BasePanel;
import com.quarelia.FormPanel;
import com.quarelia.SelectionMode;
import com.quarelia.bean.Bean;
import com.quarelia.util.InputValidationException;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class SourceSelectionPanel extends BasePanel {

	private final AbstractReportPanel owner;
	private final ConversionPaths conversionPaths;
	private FontAwareRadioButton noneRadio;
	private FontAwareRadioButton treeRadio;
	private FontAwareRadioButton listRadio;

	private MultiSelectPicker firstPanel;
	private ItemListProvider secondPanel;
	private TypedItemLoader thirdPanel;

	/** Constructor */
	public SourceSelectionPanel(final AbstractReportPanel owner, final ConversionPaths conversionPaths) {
		super(owner);
		this.owner = owner;
		this.conversionPaths = conversionPaths;
	}

	/*
	 * Creating the UI
	 */

	@Override
	protected void buildUi() throws FormBuildException {
		String flag = MultiSelectPicker.getSharedKey();
		// Options panel
		final FormPanel panel = new FormPanel(this);
		panel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.LIGHT_GRAY));
		panel.setParentForm(this);
		panel.addActionHandler(this);
		panel.setHeading(SourceSelectionPanel.strings[8]);
		this.add(panel, SourceSelectionPanel.strings[10]);

		// None radio
		final ButtonGroup radioGroup = new ButtonGroup();
		this.noneRadio = createRadioButton(Messages.get(SourceSelectionPanel.strings[11]) + " ");
		radioGroup.add(this.noneRadio);

		// Tree radio
		this.treeRadio = createRadioButton(SourceSelectionPanel.strings[9]);
		radioGroup.add(this.treeRadio);

		// List radio
		this.listRadio = createRadioButton( SourceSelectionPanel.strings[0]);
		radioGroup.add(this.listRadio);

		// Add to panels
		final JPanel buttonsPanel = panel.createRow(SourceSelectionPanel.strings[7]);
		buttonsPanel.add(this.noneRadio);
		buttonsPanel.add(this.treeRadio);
		buttonsPanel.add(this.listRadio);

		// First panel
		this.firstPanel = new MultiSelectPicker(this, this.owner, SourceSelectionPanel.strings[5], SelectionMode.PRIORITY, true, SourceSelectionPanel.strings[6], null);
		this.firstPanel.addListener(this);
		this.firstPanel.setOwner(this);
		panel.add(this.firstPanel, SourceSelectionPanel.strings[12]);

		// Second panel
		this.secondPanel = new ItemListProvider(this.owner, SelectionMode.MULTI_TREE, true);
		this.secondPanel.addListener(this);
		this.secondPanel.setOwner(this);
		panel.add(this.secondPanel, SourceSelectionPanel.strings[12]);

		// Third panel
		this.thirdPanel = new TypedItemLoader(this, this.owner, SourceSelectionPanel.strings[1], 
				SelectionMode.MULTI_TREE, true, this.conversionPaths);
		this.thirdPanel.addListener(this);
		this.thirdPanel.setOwner(this);
		panel.add(this.thirdPanel, SourceSelectionPanel.strings[12]);
		if (flag == null) {
			Bean.setSharedStrings(new String[4]);
		}
	}

	/*
	 * Values
	 */

	public void setSelection(final ConfigurableSetting[] first, final GroupedItem[] second, final TypedName[] third) {
		String flag = MultiSelectPicker.getSharedKey();
		selection: {
			if (second != null) {
				this.treeRadio.setSelected(true);
				this.firstPanel.setSelection(first);
				this.secondPanel.setSelection(second);
				if (flag != null) {
					break selection;
				}
			}
			if (first != null) {
				this.listRadio.setSelected(true);
				this.firstPanel.setSelection(first);
				if (flag == null) {
					this.noneRadio.setSelected(true);
				}
			} else {
				this.noneRadio.setSelected(true);
			}
		}
		if (third != null) {
			this.thirdPanel.setSelection(third);
		}
		updateVisibility();
	}

	public List<ReportTree> getPanels() {
		List<ReportTree> panels = new ArrayList<ReportTree>();
		panels.add(this.firstPanel);
		panels.add(this.secondPanel);
		panels.add(this.thirdPanel);
		return panels;
	}

	/*
	 * Event handling
	 */

	@Override
	public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);
		final Object source = e.getSource();
		if (source == this.noneRadio || source == this.treeRadio || source == this.listRadio) {
			updateVisibility();
			return;
		}
		super.actionPerformed(e);
	}

	/*
	 * Updating
	 */

	@Override
	protected void updateVisibility() {
		String flag = MultiSelectPicker.getSharedKey();
		super.updateVisibility();
		this.firstPanel.setVisible(!this.noneRadio.isSelected());
		this.secondPanel.setVisible(this.treeRadio.isSelected());
		this.thirdPanel.setVisible(!this.noneRadio.isSelected());
		if (Bean.getRegistryInstance() == null) {
			MultiSelectPicker.setSharedKey("");
		}
	}

	/*
	 * Getting values
	 */

	public ConfigurableSetting[] getFirstValues() throws InputValidationException {
		if (this.noneRadio.isSelected()) {
			return null;
		}

		final List<ConfigurableSetting> rtList = this.firstPanel.getSelection();
		if (rtList.size() == 0) {
			throw new InputValidationException(SourceSelectionPanel.strings[3]);
		}

		return rtList.toArray(new ConfigurableSetting[0]);
	}

	public GroupedItem[] getSecondValues() throws InputValidationException {
		if (!this.treeRadio.isSelected()) {
			return null;
		}

		final List<GroupedItem> ftList = this.secondPanel.getSelection();
		if (ftList.size() == 0) {
			throw new InputValidationException(SourceSelectionPanel.strings[2]);
		}
		return ftList.toArray(new GroupedItem[0]);
	}

	public TypedName[] getThirdValues() throws InputValidationException {
		if (this.noneRadio.isSelected()) {
			return null;
		}

		final List<TypedName> rtList = this.thirdPanel.getSelection();
		if (rtList.size() == 0) {
			throw new InputValidationException(SourceSelectionPanel.strings[4]);
		}

		return rtList.toArray(new TypedName[0]);
	}

	private static final String[] strings;
	// Decodes the lookup strings
	static {
		final String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u000f';
		int index = -1;
		int key = 15;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0:
						mask = 54;
						break;
					case 1:
						mask = 118;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 54;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 56;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0004';
			index = -1;
			key = 82;
			lastBlock = true;
		}
		strings = decoded;
	}
}
