package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import com.quarelia.pub.EditorFactory;

import com.quarelia.util.CaseUtil;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;

public class NameEditor extends ButtonBarPanel {
    // The project being worked on.
    public final FieldMappingEditor project;

    public static final Color errorColor = new HsbColor(0.0f, 0.0f, 0.9f).toColor();

    public static final Color highlightColor = new Color(0xffcccc);

    public final EditorFactory host;

    private String targetName;

    private boolean deleted = false;

    private boolean duplicate = false;

    private final BaseSelector typeCombo;

    private final CheckBoxWidget caseCombo;

    private final com.quarelia.StyledButton nameField;

    private final com.quarelia.StyledButton resetButton;

    private final JPanel panel;

    FieldEditorPanel hintPanel = null;

    private FieldSpec lastSpec;

    public AbstractNode sourceFile;

    public final SortedValueSource settings;

    // The UI scale to use when rendering.
    public final float scale;

    public final int minWidth;

    public final int maxWidth;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[8];
        int count = unpack("", '\u0005', 16, strings, 0);
        unpack("", 'N', 114, strings, count);
        STRINGS = strings;
    }

    // Splits a packed string into length-prefixed parts and decodes each part with the given key.
    private static int unpack(String packed, int length, int key, String[] out, int count) {
        int pos = 0;
        if (packed.length() == 0) return count; else while (true) {
            out[count++] = decode(packed.substring(pos, pos + length), key).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

    public NameEditor(FieldMappingEditor project, ItemList items, float scale, int minWidth, int maxWidth, SortedValueSource settings, EditorFactory host) {
        super(items);
        nameField = createButton(Messages.get(STRINGS[1]));
        resetButton = createButton(Messages.get(STRINGS[4]));
        panel = new JPanel(new BorderLayout());
        this.project = project;
        this.host = host;
        this.settings = settings;
        this.scale = scale;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        super.setScale(scale);
        typeCombo = new TypeSelector(this);
        typeCombo.setItems(MenuActionListener2.values());
        caseCombo = CaseCheckFactory.create(typeCombo);
        caseCombo.setScale(scale);
        nameField.setScale(scale);
        nameField.addActionListener(new HideOnActionListener(this));
        nameField.setTint(Palette.ACCENT_COLOR);
        cancelButton.setText(Messages.get(STRINGS[7]));
        cancelButton.setIconName(STRINGS[2]);
        int width = LayoutUtil.maxPreferredWidth(new Component[] { cancelButton, nameField }, true);
        cancelButton.setPreferredSize(new Dimension(width, cancelButton.getPreferredSize().height));
        nameField.setPreferredSize(new Dimension(width, nameField.getPreferredSize().height));
        resetButton.setScale(scale);
        resetButton.addActionListener(new ActionForwarder6(this));
    }

    @Override
    public String getTitle() {
        return Messages.get(STRINGS[0]);
    }

    @Override
    protected List<Component> getButtons() {
        ArrayList<Component> list = new ArrayList<Component>();
        list.add(this.caseCombo);
        list.add(this.selectButton);
        list.add(this.clearButton);
        list.add(this.cancelButton);
        list.add(this.nameField);
        list.add(this.resetButton);
        return list;
    }

    public void applySpec(FieldSpec spec) {
        this.lastSpec = spec.copy();
        if (spec.sourceName != null) {
            this.sourceFile = this.project.getDataSource().findSource(spec.sourceName);
            spec.sourceName = this.sourceFile.getContainer().getName(this.sourceFile.getIndex());
            this.deleted = spec.deleted;
            this.duplicate = spec.duplicate;
        }
        this.targetName = spec.getName();
        Boolean autoCorrectCase = spec.autoCorrectCase;
        if (autoCorrectCase == null && spec.sourceName != null) {
            autoCorrectCase = !AbstractVariable.isEnabledFor(this.project.getDataSource().getSchema(), spec.sourceName);
        } else if (autoCorrectCase == null) {
            autoCorrectCase = true;
        }
        if (autoCorrectCase) {
            this.setPath(CaseUtil.normalizeCase(spec.getName()));
        } else {
            this.setPath(spec.getName());
        }
        String sourceType = spec.getTargetName(this.sourceFile);
        this.typeCombo.setValue(MenuActionListener2.fromCode(sourceType));
        if (this.hintPanel != null) {
            this.hintPanel.loadFrom(spec);
        }
        this.updateControls();
    }

    public void updateControls() {
        this.nameField.setVisible(this.sourceFile != null && !this.duplicate && this.deleted);
        this.cancelButton.setVisible(!this.nameField.isVisible());
        this.pathField.getComponent().setEnabled(!this.deleted);
        this.caseCombo.setEnabled(!this.deleted);
        this.selectButton.setEnabled(!this.deleted);
        this.clearButton.setEnabled(!this.deleted);
        FieldSpec spec = this.getSpec();
        FieldSpec def = this.computeSpec(spec);
        if (this.hintPanel != null) {
            this.hintPanel.refresh(spec, def);
        }
        this.updateColors2();
    }

    private void updateColors2() {
        FieldSpec spec = this.getSpec();
        FieldSpec def = this.computeSpec(spec);
        if (spec.formula != null) {
            if (ChangeType.FORMULA.isApplicable(this.project.getDataSource())) {
                this.pathField.getComponent().setForeground(ColorUtil.interpolate(BlockSource.textColor, Color.BLACK, 0.2f));
            }
        } else {
            this.pathField.getComponent().setForeground(Color.BLACK);
        }
        if (!spec.equals(def)) {
            this.resetButton.setEnabled(true);
            this.resetButton.setTint(Palette.ACCENT_COLOR);
        } else {
            this.resetButton.setEnabled(false);
            this.resetButton.setTint(Color.WHITE);
        }
        if (this.hasChanged(spec)) {
            this.selectButton.setTint(Palette.ACCENT_COLOR);
        } else {
            this.selectButton.setTint(Color.WHITE);
        }
        if (spec.getTargetName(this.sourceFile) != def.getTargetName(this.sourceFile)) {
            this.caseCombo.setAccent(Palette.ACCENT_COLOR);
        } else {
            this.caseCombo.setAccent(Color.WHITE);
        }
        this.updateColors();
        if (this.hintPanel != null) {
            this.hintPanel.applyChanges(spec, def);
        }
    }

    public void fireChanged() {
        this.updateControls();
        this.project.notifyChanged(this);
    }

    @Override
    protected void checkSelection(String name) throws LocalizedException {
        super.checkSelection(name);
        for (String variable : (Set<String>) this.project.getVariableNames()) {
            if (ValueUtils.equalIgnoreCase(variable, name)) {
                throw new LocalizedException(Messages.format(STRINGS[6], new Object[] { name }));
            }
        }
    }

    @Override
    protected Component createContent() {
        return this.panel;
    }

    @Override
    protected void notifyToggle() {
        super.notifyToggle();
        if (this.hintPanel == null && Environment.isInteractive()) {
            FieldSpec spec = this.getSpec();
            this.hintPanel = new FieldEditorPanel(this);
            if (this.lastSpec != null) {
                this.hintPanel.loadFrom(spec);
            }
            ComponentUtil.setEnabled(this.hintPanel, !this.deleted);
            this.updateControls();
            this.panel.add(this.hintPanel);
        }
    }

    boolean hasChanged(FieldSpec spec) {
        if (this.sourceFile == null || this.duplicate) {
            return false;
        }
        String oldValue = this.sourceFile.getName();
        String newValue = (spec.targetName != null) ? spec.targetName : ((spec.autoCorrectCase != null) ? (spec.autoCorrectCase ? CaseUtil.normalizeCase(spec.sourceName) : spec.sourceName) : oldValue);
        return !oldValue.equals(newValue);
    }

    @Override
    public boolean isCancellable() {
        FieldSpec spec = this.getSpec();
        if (spec.autoCorrectCase != null) {
            return spec.autoCorrectCase;
        }
        if (spec.sourceName != null) {
            return !AbstractVariable.isEnabledFor(this.project.getDataSource().getSchema(), spec.sourceName);
        }
        return !Settings3.current.isAutoCorrectCase();
    }

    @Override
    public void onChoice(final String mode, final String origValue, final String value) {
        super.onChoice(mode, origValue, value);
        this.targetName = value;
        if (this.hintPanel != null) {
            if (CaseUtil.normalizeCase(origValue).equals(origValue)) {
                this.hintPanel.setAutoCorrectState(true, !value.equals(origValue));
            } else {
                this.hintPanel.setAutoCorrectState(false, true);
            }
        }
        this.fireChanged();
    }

    @Override
    protected Color getThemeColor(boolean visible) {
        if (this.sourceFile == null || this.duplicate) {
            return Palette.ACCENT_COLOR;
        }
        if (this.sourceFile != null && this.deleted) {
            return errorColor;
        }
        return super.getThemeColor(false);
    }

    public AbstractNode getSourceFile() {
        return this.sourceFile;
    }

    public boolean isDuplicate() {
        return this.duplicate;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public String getCurrentTargetName() {
        return this.targetName;
    }

    /** Puts the keyboard focus into the name field. */
    public void focusName() {
        this.pathField.requestFocusInWindow();
    }

    /** Gives the field the name (as typing it into the name field would) and reports the change. */
    public void applyName(String name) {
        this.setPath(name);
        this.targetName = name;
        this.fireChanged();
    }

    /** The name that the row is known by: its source field's, or the name given to a new field. */
    public String getFieldName() {
        return this.sourceFile != null ? this.sourceFile.getName() : this.targetName;
    }

    public TypeSelector getTypeSelector() {
        return (TypeSelector) this.typeCombo;
    }

    public MenuActionListener2 getSelectedType() {
        return (MenuActionListener2) this.typeCombo.getSelectedItem();
    }

    protected void setSelectedType(MenuActionListener2 type) {
        this.typeCombo.setValue(type);
        if (this.hintPanel != null) {
            this.hintPanel.selectType(null);
        }
    }

    public void setDeleted(boolean deleted, boolean save) {
        if (deleted == this.deleted) {
            return;
        }
        this.deleted = deleted;
        if (save) {
            this.fireChanged();
        } else {
            this.updateControls();
        }
    }

    @Override
    protected void notifyOwner() {
        this.applyChanges(true, true);
    }

    public void applyChanges(boolean query, boolean save) {
        // Existing source fields are only marked as deleted.
        if (this.sourceFile != null && !this.duplicate) {
            this.setDeleted(true, true);
            return;
        }
        if (query && !Dialogs.confirm(this, Messages.get(STRINGS[3]), Messages.format(STRINGS[5], new Object[] { this.getSelectedPath() }))) {
            return;
        }
        super.notifyOwner();
        if (save) {
            this.fireChanged();
        } else {
            this.updateControls();
        }
    }

    @Override
    protected void onCleared() {
        FieldSpec spec = this.getSpec();
        if (this.sourceFile != null) {
            spec.duplicate = true;
        }
        spec.targetName = this.project.makeUniqueName(this.getSelectedPath());
        this.project.addField(spec, this, true, true, true);
    }

    public boolean isUnchanged() {
        FieldSpec spec = this.getSpec();
        return spec.equals(this.computeSpec(spec));
    }

    public boolean applyIfChanged(boolean save) {
        if (this.isUnchanged()) {
            return false;
        }
        FieldSpec spec = this.computeSpec(this.getSpec());
        this.applySpec(spec);
        if (save) {
            this.fireChanged();
        } else {
            this.updateControls();
        }
        return true;
    }

    private FieldSpec computeSpec(FieldSpec spec) {
        FieldSpec def;
        if (this.sourceFile != null) {
            def = FieldSpec.from(this.sourceFile);
            if (this.duplicate) {
                def.duplicate = true;
                def.sourceName = spec.sourceName;
                def.targetName = spec.targetName;
                def.autoCorrectCase = spec.autoCorrectCase;
            }
        } else {
            def = this.project.createDefaultMapping();
            def.setFormat(this.sourceFile, this.getSelectedPath());
        }
        return def;
    }

    public FieldSpec getSpec() {
        try {
            return this.createSpec(false);
        } catch (LocalizedException2 ex) {
            ex.printStackTrace();
            throw new IllegalStateException();
        } catch (LocalizedException ex) {
            ex.printStackTrace();
            throw new IllegalStateException();
        }
    }

    public FieldSpec getCheckedSpec() throws LocalizedException {
        return this.createSpec(true);
    }

    private FieldSpec createSpec(boolean strict) throws LocalizedException {
        FieldSpec spec = (this.lastSpec == null) ? new FieldSpec() : this.lastSpec.copy();
        spec.setFormat(this.sourceFile, this.getSelectedPath());
        if (this.sourceFile != null) {
            spec.setSourceName(this.sourceFile, this.deleted);
            spec.duplicate = this.duplicate;
        }
        if (!spec.deleted) {
            MenuActionListener2 type = this.getSelectedType();
            spec.setType(this.sourceFile, type.getCode());
            if (this.hintPanel != null) {
                this.hintPanel.saveTo(spec, strict);
            }
            if (spec.sourceName == null && CaseUtil.normalizeCase(spec.targetName).equals(spec.targetName)) {
                spec.autoCorrectCase = null;
            } else if (spec.sourceName == null) {
                spec.autoCorrectCase = false;
            } else {
                if (spec.targetName == null) {
                    spec.autoCorrectCase = null;
                    return spec;
                }
                final String oldSourceName = this.sourceFile.getName();
                final boolean changeCase = !CasePolicy.DEFAULT.isDefaultCase(this.sourceFile);
                if (spec.targetName.equals(spec.sourceName)) {
                    spec.targetName = null;
                    spec.autoCorrectCase = false;
                } else if (spec.targetName.equals(CaseUtil.normalizeCase(oldSourceName))) {
                    spec.targetName = null;
                    spec.autoCorrectCase = true;
                } else if (CaseUtil.normalizeCase(spec.targetName).equals(spec.targetName)) {
                    spec.autoCorrectCase = null;
                } else {
                    spec.autoCorrectCase = (changeCase ? false : null);
                }
            }
        }
        return spec;
    }
}
