package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Palette;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ValueUtils;

class FormulaPanel extends EditorPanel {
    private final FieldEditorPanel owner;
    private ThemedCheckBox formulaCheckBox;
    private LinkTextPane2 formulaField;
    private JPanel formulaPanel;
    FontAwareButton2 browseButton;
    private JPanel optionsPanel;
    private static final String[] strings;

    FormulaPanel(final FieldEditorPanel fieldEditorPanel) {
        super(fieldEditorPanel);
        this.owner = fieldEditorPanel;
    }

    @Override
    protected void buildUi() throws UiException {
        this.formulaCheckBox = this.createCheckBox(Messages.get(FormulaPanel.strings[10]));
        this.addRow(Messages.get(FormulaPanel.strings[16]) + "", this.formulaCheckBox);
        final RowHeaderPanel rowHeader = new RowHeaderPanel(30);
        rowHeader.addChangeListener(this.changeListener);
        this.formulaField = new LinkTextPane2(this);
        this.formulaField.addChangeListener(this.changeListener);
        final ScrollPaneWithFont scrollPane = new TripleHeightWrapper(this, this.formulaField, rowHeader);
        this.browseButton = this.createButton(Messages.get(FormulaPanel.strings[8]) + FormulaPanel.strings[5]);
        this.browseButton.addActionListener(this);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.browseButton, FormulaPanel.strings[9]);
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, scrollPane.getPreferredSize().height));
        this.formulaPanel = this.createRowPanel(this.addLabeledRow("", scrollPane, true), scrollPane);
        this.formulaPanel.add(panel);
        final String note = Messages.get(FormulaPanel.strings[12]);
        this.optionsPanel = this.createNotePanel(FormulaPanel.strings[26] + note + FormulaPanel.strings[7]);
    }

    protected void loadFrom(final FieldSpec spec) {
        final String currentName = FieldEditorPanel.getCurrentName();
        if (spec.formula != null) {
            this.formulaCheckBox.setSelected(true);
            this.formulaField.setLink(spec.formula);
            if (currentName == null) {
                return;
            }
        }
        this.formulaCheckBox.setSelected(false);
        this.formulaField.setLink((String) null);
    }

    protected boolean isFormulaEnabled() {
        return this.formulaCheckBox.isSelected();
    }

    protected void setEditEnabled(final boolean enabled) {
        ComponentUtils.setReadOnly((Component) this, !enabled);
        this.formulaPanel.setVisible(this.formulaCheckBox.isSelected());
        this.optionsPanel.setVisible(this.formulaCheckBox.isSelected() && !this.owner.context.isReadOnly());
    }

    protected void highlightChanges(final FieldSpec spec, final FieldSpec original) {
        final String currentName = FieldEditorPanel.getCurrentName();
        boolean missing = false;
        if (this.formulaCheckBox.isSelected()) {
            final String link = this.formulaField.getLink();
            if (link == null || link.length() == 0) {
                missing = true;
            }
        }
        background: {
            if (missing) {
                this.formulaField.setBackground(NameEditor.highlightColor);
                if (currentName == null) {
                    break background;
                }
            }
            if (ValueUtils.equalObjects(spec.formula, original.formula)) {
                this.formulaField.setBackground(Color.WHITE);
                if (currentName == null) {
                    break background;
                }
            }
            this.formulaField.setBackground(Palette.modifiedColor);
        }
        if (ValueUtils.equalObjects(spec.formula, original.formula)) {
            this.formulaCheckBox.setOpaque(false);
            if (currentName == null) {
                return;
            }
        }
        this.formulaCheckBox.setOpaque(true);
        this.formulaCheckBox.setBackground(Palette.modifiedColor);
    }

    public boolean editFormula() {
        ChangeSet changeSet = null;
        String error = null;
        String description = null;
        final String currentName = FieldEditorPanel.getCurrentName();
        final ActivityLog scope = MessageDialogs.pushScope();
        try {
            final FieldMappingAction request = this.owner.context.buildAction(true, false);
            try {
                changeSet = this.owner.context.runWithProgress(request, Messages.get(FormulaPanel.strings[18]) + " " + Messages.get(FormulaPanel.strings[15]), true);
            }
            catch (DataException ex) {
                final ErrorInfo info = ErrorInfo.fromException(ex);
                error = Messages.get(FormulaPanel.strings[19]);
                if (info != null) {
                    error = error + " " + info.getDetail();
                }
                error = error + FormulaPanel.strings[21] + Messages.get(FormulaPanel.strings[23]);
            }
            // Fall back to a run without the first option, then to a direct run
            if (changeSet == null) {
                try {
                    changeSet = this.owner.context.runWithProgress(request, Messages.get(FormulaPanel.strings[2]) + " " + Messages.get(FormulaPanel.strings[14]), false);
                    description = FormulaPanel.strings[20] + Palette.displayName + FormulaPanel.strings[24] + Messages.get(FormulaPanel.strings[25]);
                }
                catch (DataException ex) {
                    final ErrorInfo info = ErrorInfo.fromException(ex);
                    error = Messages.get(FormulaPanel.strings[11]);
                    if (info != null) {
                        error = error + " " + info.getDetail();
                    }
                    error = error + FormulaPanel.strings[6] + Messages.get(FormulaPanel.strings[22]);
                }
            }
            if (changeSet == null) {
                changeSet = this.owner.context.runDirectly(request);
                description = FormulaPanel.strings[17] + Palette.displayName + FormulaPanel.strings[0] + Messages.get(FormulaPanel.strings[1]);
            }
        }
        catch (Exception ex) {
            ErrorInfo.showError(this, ex);
        }
        finally {
            scope.release();
        }
        if (changeSet == null) {
            return false;
        }
        final NameEditor settings = this.owner.settings;
        final FieldSpec spec = settings.getSpec();
        final String title = Messages.get(FormulaPanel.strings[4]);
        final int index = changeSet.indexOf(settings.getCurrentTargetName());
        final Controller2 editor = new Controller2(changeSet, index, description, title);
        final String prompt = Messages.format(FormulaPanel.strings[13], new Object[] { settings.getCurrentTargetName() });
        Class valueClass = null;
        String link = this.formulaField.getLink();
        final boolean emptyLink = link == null || link.trim().length() == 0;
        if (emptyLink && index >= 0) {
            link = changeSet.getFormulas().getFormula(index);
        }
        if (!emptyLink || (index >= 0 && currentName != null)) {
            if (spec.targetColPrefType != null) {
                valueClass = Action4.classForType(spec.targetColPrefType);
            }
            else if (settings.sourceFile != null) {
                valueClass = settings.sourceFile.getValueClass();
            }
        }
        if (error != null) {
            EdtUtil.invokeWhenShowing(editor, new TaskRunner4(this, editor, error));
        }
        if (!editor.showDialog(this, prompt, link, valueClass, -1)) {
            return false;
        }
        final ErrorContext result = editor.getResult();
        if (WindowPositioner.getWindowOf(this) == null) {
            final StringSelection transferable = new StringSelection(result.expression);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, transferable);
            com.quarelia.MessageDialogs.showInformation(this, Messages.get(FormulaPanel.strings[3]));
        }
        this.formulaField.setLink(result.expression);
        settings.setSelectedType(MenuActionListener2.fromCode(Action4.typeForClass(editor.getSelectedClass())));
        this.fireChanged();
        return true;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String currentName = FieldEditorPanel.getCurrentName();
        boolean checkBrowse = actionEvent.getSource() != this.formulaCheckBox;
        if (!checkBrowse && this.formulaCheckBox.isSelected() && this.formulaField.getLink() == null && !this.editFormula()) {
            // Untick again when no formula was chosen
            this.formulaCheckBox.doClick();
            checkBrowse = currentName != null;
        }
        if (checkBrowse && actionEvent.getSource() == this.browseButton) {
            this.editFormula();
            return;
        }
        super.actionPerformed(actionEvent);
    }

    protected void saveTo(final FieldSpec spec, final boolean required) {
        String link = null;
        if (this.formulaCheckBox.isSelected()) {
            link = this.formulaField.link;
            if (required && (link == null || link.length() == 0)) {
                throw new LocalizedException2(Messages.format(FormulaPanel.strings[27], new Object[] { this.owner.settings.getCurrentTargetName() }));
            }
        }
        spec.formula = link;
    }

    static {
        // Each entry is a length character followed by that many masked characters
        final String[] decoded = new String[28];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0002';
        int pos = -1;
        int key = 48;
        boolean lastPart = false;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                partLength = data.charAt(pos);
            }
            else if (lastPart) {
                break;
            }
            else {
                data = "";
                length = data.length();
                partLength = '\u0006';
                pos = -1;
                key = 123;
                lastPart = true;
            }
        }
        strings = decoded;
    }
}
