package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.quarelia.bean.Matcher2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.PathUtils;
import com.quarelia.util.ValueUtils;

class CommandEditPanel extends ButtonBarPanel {

	final ModeConfigPanel project;
	final JTextField descriptionField;
	final BaseSelector iconChooser = new BaseSelector();
	final TextLabelDisplay nameField;
	final JCheckBox iconColorCheck = new ThemedCheckBox(Messages.get(STRINGS[5]));
	final ColorButton iconColorButton = new ColorButton(Messages.get(STRINGS[0]), Color.RED);
	final JCheckBox toolbarCheck = new ThemedCheckBox(Messages.get(STRINGS[9]));
	final ModeListPanel valuesEditor;
	private ToolbarCommand command;
	/** Re-checks whether the command matches, after one of its values was applied (ActionForwarder22). */
	final Runnable selection = this::updateEnabled;
	private static final String[] STRINGS;

	// decodes the packed string table, which is stored in two groups with different masks
	static {
		String[] decoded = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int pos = -1;
		int mask = 12;
		boolean secondGroup = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 89;
					break;
				case 4:
					key = 118;
					break;
				case 5:
					key = 15;
					break;
				default:
					key = 54;
					break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondGroup)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0004';
			pos = -1;
			mask = 108;
			secondGroup = true;
		}
		STRINGS = decoded;
	}

	CommandEditPanel(final ModeConfigPanel project) {
		super(project.modeList);
		this.project = project;
		valuesEditor = new ModeListPanel(this);
		descriptionField = new JTextField(40);
		descriptionField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		toolbarCheck.setMargin(new Insets(0, 0, 0, 0));
		toolbarCheck.setOpaque(false);

		iconChooser.setItems((List<String>) new ArrayList<String>(project.defaults.getIconNames()));
		nameField = iconChooser.createButton((String) null, (String) null);
		nameField.setAllowVisible(false);
		nameField.applyBaseStyle();
		nameField.setTextGap(UiMetrics.getScaledGap());
		nameField.setFocusable(true);
		nameField.setFocusPainted(true);

		iconColorButton.setVisible(iconColorCheck.isSelected());
		iconColorCheck.addItemListener(new VisibilityToggleListener(this));
		iconColorCheck.setOpaque(false);
	}

	@Override
	public String getTitle() {
		return Messages.get(STRINGS[13]);
	}

	@Override
	protected Component createContent() {
		JPanel iconColorPanel = new JPanel(new FlowLayout2());
		iconColorPanel.setOpaque(false);
		iconColorPanel.add(nameField, "");
		iconColorPanel.add(iconColorCheck, STRINGS[8]);
		iconColorPanel.add(iconColorButton, STRINGS[15]);

		JPanel panel = new JPanel(new FlowLayout2());
		panel.setOpaque(false);
		panel.add(createLabel(Messages.get(STRINGS[12])), STRINGS[10]);
		panel.add(descriptionField, STRINGS[1]);
		panel.add(createLabel(Messages.get(STRINGS[11])), STRINGS[4]);
		panel.add(iconColorPanel, STRINGS[14]);
		panel.add(createLabel(Messages.get(STRINGS[6])), STRINGS[16]);
		panel.add(valuesEditor, STRINGS[2]);
		return panel;
	}

	@Override
	protected List<Component> getButtons() {
		List<Component> v = new ArrayList<Component>();
		v.add(toolbarCheck);
		v.add(selectButton);
		v.add(clearButton);
		v.add(cancelButton);
		return v;
	}

	void setCommand(ToolbarCommand cmd) {
		command = (ToolbarCommand) cmd.copy();
		valuesEditor.setItems(cmd.values);
		setPath(cmd.getName());
		toolbarCheck.setSelected(cmd.showInToolbar);
		iconChooser.setSelectedItem(project.defaults.getIconName(cmd.icon));
		iconColorCheck.setSelected(cmd.iconColor != null);
		if (cmd.iconColor != null)
			iconColorButton.setColor(cmd.iconColor);
		descriptionField.setText(cmd.getDescription());
		updateEnabled();
	}

	void updateEnabled() {
		boolean enabled = false;
		ToolbarCommand cmd = buildCommand();
		if (cmd.values != null && cmd.values.length > 0) {
			MatchSet match = cmd.findMatches(project.matchContext);
			enabled = match.hasMatches();
		}
		selectButton.setEnabled(enabled);
	}

	TextLabelDisplay getNameField() {
		return nameField;
	}

	ToolbarCommand buildCommand() {
		ToolbarCommand cmd = (ToolbarCommand) command.copy();
		String path = ModeConfigPanel.getCurrentPath();
		cmd.internalName = getSelectedPath();
		if (ValueUtils.equalObjects(cmd.internalName, command.internalName)) {
			cmd.isUserDefinedName = command.isUserDefinedName;
			if (path != null)
				cmd.isUserDefinedName = true;
		} else {
			cmd.isUserDefinedName = true;
		}
		cmd.description = descriptionField.getText().trim();
		if (ValueUtils.equalObjects(cmd.description, command.description)) {
			cmd.isUserDefinedDescription = command.isUserDefinedDescription;
			if (path != null)
				cmd.isUserDefinedDescription = true;
		} else {
			cmd.isUserDefinedDescription = true;
		}
		cmd.icon = project.defaults.getIcon((String) iconChooser.getSelectedItem());
		if (iconColorCheck.isSelected()) {
			cmd.iconColor = iconColorButton.getColor();
			if (path != null)
				cmd.iconColor = null;
		} else {
			cmd.iconColor = null;
		}
		cmd.showInToolbar = toolbarCheck.isSelected();
		if (!cmd.matches((Matcher2) command))
			cmd.experimental = false;
		cmd.setValues(valuesEditor.getItems());
		return cmd;
	}

	private static BaseLabel createLabel(String s) {
		BaseLabel label = new BaseLabel(s + "");
		label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		return label;
	}

	@Override
	protected void onDelete() {
		if (!Dialogs.confirm(this, Messages.get(STRINGS[3]), Messages.format(STRINGS[7],
				new Object[] { buildCommand().internalName })))
			return;
		super.onDelete();
		project.refresh();
	}

	@Override
	public void onChoice(String oldPath, String newPath, String oldName) {
		String newName = PathUtils.deriveName(newPath, oldPath);
		super.onChoice(oldPath, newName, oldName);
		project.renameTabMode(oldPath, newName);
	}

	@Override
	protected void onAdd() {
		project.insertMode(this);
	}

}
