package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JPanel;

abstract class FieldFunctionPanel extends SettingsPanel {
    final DataTable2 context;
    final AbstractNode product;
    Breakdown settings = new Breakdown();
    private ThemedCheckBox toggle;
    JPanel panel;
    private BaseValueItem nameCombo;
    private StyledButton nameControl;
    private Component nameView;
    BaseValueItem weightCombo;
    private StyledButton weightControl;
    private Component weightView;
    private static final String[] strings;

    // Decodes the packed string table at class load
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int seed = 117;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] targetCopy = target;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(target).intern();
                            int finalLimit = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            seed = 1;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = key;
                    char[] source = target;
                    int slot = index;
                    while (true) {
                        char[] output = source;
                        int outputSlot = slot;
                        int outputMask = mask;
                        char original = source[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 99;
                                break;
                            case 1:
                                salt = 50;
                                break;
                            case 2:
                                salt = 44;
                                break;
                            case 3:
                                salt = 70;
                                break;
                            case 4:
                                salt = 37;
                                break;
                            case 5:
                                salt = 15;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        output[outputSlot] = (char) (original ^ (outputMask ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mask = key;
                        source = target;
                        slot = key;
                    }
                }
            }
        }
    }

    FieldFunctionPanel(PanelOwner flatTable, DataTable2 rootTable, AbstractNode productNode) {
        super(flatTable);
        this.context = rootTable;
        this.product = productNode;
        this.settings.field.fieldName = productNode.getName();
    }

    @Override
    protected final void buildUi() throws BuildException {
        int[] flags = ControlFlags.get();
        this.setOpaque(false);
        this.toggle = this.createTitleCheckBox(this.product.getName());
        if (Constants.HIERARCHY.isEnabled(this.context) && this.product.isInTree()) {
            this.toggle.setForeground(com.quarelia.util.ColorUtil.interpolate(Palette.ACCENT, Color.BLACK, 0.2F));
        }

        String[] texts = FieldFunctionPanel.strings;
        this.add(this.toggle, texts[3]);
        this.add(this.createFunctionView(new InfoGroup(this, false, false, false)), texts[4]);
        this.createLabel().setAlignmentX(0.5F);
        this.panel = new JPanel(new StringGridBagLayout());
        this.add(this.panel, texts[5]);
        this.nameCombo = this.createCombo(SettingRegistry.collectOptions(this.context, this.product.getIndex(), true, true, true).toArray());
        this.nameCombo.setTitle(com.quarelia.util.Messages.get(texts[7]));
        AbstractAttribute attr = SettingRegistry.findOptionOrNull(this.context, this.product.getIndex());
        this.nameCombo.setSelectedValue((Object) attr.getDescriptorKey());
        new ComboDecorator(this.nameCombo);
        this.nameControl = this.createComboButton(this.nameCombo);
        this.nameControl.setAlignmentX(0.5F);
        this.nameView = this.createNameEditor(this.nameCombo, this.nameControl);
        Dimension rigidSize = this.nameView.getPreferredSize();
        rigidSize.width = 107;
        this.nameView.setPreferredSize(rigidSize);
        this.panel.add(this.nameView, texts[6]);
        this.weightCombo = new HostedDataSelector(this, null, this.context, null, Constants.MissingValue, null, SelectorGroup.GROUP_THREE, null, 2, true);
        this.weightCombo.setSelectedValue((Object) Constants.MissingValue.getDisplayName());
        this.weightCombo.setTitle(com.quarelia.util.Messages.get(texts[1]));
        this.weightControl = this.createOptionButton(null, texts[2]);
        this.weightControl.setPreferredSize(new Dimension(this.weightControl.getPreferredSize().width, Math.max(this.weightControl.getPreferredSize().height, this.nameControl.getPreferredSize().height)));
        new OptionButtonHandler(this, this.weightControl);
        this.weightView = this.createWeightEditor(this.weightCombo, this.weightControl);
        this.panel.add(this.weightView, texts[0]);
        this.add(Box.createHorizontalStrut(4));
        if (flags == null) {
            com.quarelia.bean.Bean.setArguments(new String[1]);
        }

    }

    abstract Component createWeightEditor(BaseValueItem variableLabel, StyledButton label);

    abstract Component createNameEditor(BaseValueItem variableLabel, StyledButton label);

    abstract Component createFunctionView(OverallValueType type);

    abstract Component createInfoPanel();

    abstract StyledButton createLabel();

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.toggle) {
            this.setActive(this.toggle.isSelected(), true);
        }

    }

    public void applyFunction(FunctionRule functionRule) {
        int[] flags = ControlFlags.get();
        this.toggle.setSelected(false);
        this.nameCombo.setSelectedValue((Object) functionRule.functionName);

        if (functionRule.weightField != null) {
            this.weightCombo.setSelectedValue((Object) functionRule.weightField.fieldName);
            if (flags != null) {
                return;
            }
        }

        this.weightCombo.setSelectedValue((Object) Constants.MissingValue.getDisplayName());
    }

    public void applySettings(Breakdown settings) {
        this.toggle.setSelected(true);
        this.settings = settings.copy();
    }

    public void reset(boolean reset, boolean notifyListeners) {
        this.toggle.setSelected(false);
        this.nameCombo.setSelectedValue(Constants.MissingValue);
        if (notifyListeners) {
            this.onSelectionChanged();
        }

    }

    public void select() {
        this.toggle.setSelected(true);
    }

    /** The weight chosen in the weight selector changed: the panel's owner learns of it. */
    void notifyChanged() {
        this.fireChanged();
    }

    public boolean isActive() {
        return this.toggle.isSelected();
    }

    public FunctionRule getFunction() {
        String nameSelected = (String) this.nameCombo.getSelectedValue();
        FunctionRule function = new FunctionRule(this.product.getName(), nameSelected);
        AbstractAttribute def2 = this.findWeightType();
        if (def2 != null && def2 instanceof ValueProvider4 && !((String) this.weightCombo.getSelectedValue()).equals(Constants.MissingValue.getDisplayName())) {
            function.weightField = new FieldRef((String) this.weightCombo.getSelectedValue());
        }

        return function;
    }

    public Breakdown getSettings() {
        return this.settings.copy();
    }

    private AbstractAttribute findWeightType() {
        AbstractAttribute def = SettingRegistry.findByName((String) this.nameCombo.getSelectedValue());
        if (def == null) {
            return null;
        } else {
            return def;
        }
    }

    public void setActive(boolean active, boolean fireEvent) {
        if (this.toggle.isSelected() != active) {
            this.toggle.setSelected(active);
        }

        if (fireEvent) {
            this.onSelectionChanged();
        }

    }

    void refreshVisibility(boolean isFirst) {
        int[] flags = ControlFlags.get();
        if (this.toggle.isSelected()) {
            this.panel.setVisible(false);
            this.createInfoPanel().setVisible(true);
            com.quarelia.util.SortableName info = OverallValueType.forType(this.settings.type);
            this.createLabel().setText(info.display());
            if (flags != null) {
                return;
            }
        }

        this.createInfoPanel().setVisible(false);
        this.panel.setVisible(isFirst);
        AbstractAttribute defSel = this.findWeightType();
        this.weightView.setVisible(isFirst && defSel != null && defSel instanceof ValueProvider4);
        AbstractAttribute def = SettingRegistry.findOptionOrNull(this.context, this.product.getIndex());
        boolean defOk = defSel != null && com.quarelia.util.ValueUtils.equalObjects(defSel.getDescriptorKey(), def.getDescriptorKey());
        this.nameControl.setBorderColor(defOk ? Color.WHITE : com.quarelia.util.Palette.HIGHLIGHT);
        boolean weightOk = com.quarelia.util.ValueUtils.equalObjects(this.weightCombo.getSelectedValue(), Constants.MissingValue.getDisplayName());
        this.weightControl.setBorderColor(weightOk ? Color.WHITE : com.quarelia.util.Palette.HIGHLIGHT);
    }

    private static BuildException rethrow(BuildException _x) {
        return _x;
    }
}
