package com.quarelia;

public class BasketOptionsPanel extends SettingsPanel {
    private final DataTable2 context;
    private ThemedCheckBox enableCheckBox;
    private FieldChooser basketCombo;
    private FieldListView productList;
    private ThemedCheckBox excludeCheckBox;
    private static String sharedKey;

    public BasketOptionsPanel(DataTable2 context) {
        super();
        this.context = context;
    }

    @Override
    protected void buildUi() throws BuildException {
        String key = BasketOptionsPanel.getSharedKey();
        this.enableCheckBox = createCheckBox();
        String[] texts = BasketOptionsPanel.strings;
        addRow(com.quarelia.util.Messages.get(texts[5]) + "", this.enableCheckBox, false);
        addLabel(com.quarelia.util.Messages.get(texts[3]));
        this.basketCombo = new BasketFieldEditor(this, this.context);
        this.basketCombo.setEditable(false);
        CheckBoxWidget box = this.basketCombo.createCheckBoxWidget((String) null, (String) null);
        this.productList = this.basketCombo.createListView((StyledButton) box);
        addGroup(com.quarelia.util.Messages.get(texts[0]) + "").add(this.productList);
        addLabel(com.quarelia.util.Messages.get(texts[6]));
        this.excludeCheckBox = createCheckBox();
        addRow(com.quarelia.util.Messages.get(texts[4]) + "", this.excludeCheckBox, false);
        if (key != null) {
            com.quarelia.bean.Bean.setArguments(new String[5]);
        }
    }

    public void setOptions(BasketOptions options) {
        String key = BasketOptionsPanel.getSharedKey();
        if (options == null) {
            options = new BasketOptions();
        }

        chooseField:
        {
            if (options.basketField != null) {
                this.enableCheckBox.setSelected(true);
                ChooserUtil.select(this.basketCombo, options.basketField, false);
                if (key == null) {
                    break chooseField;
                }
            }

            this.enableCheckBox.setSelected(false);
            String defField = null;
            for (String field : this.context.getFieldNames()) {
                String[] texts = BasketOptionsPanel.strings;
                if (com.quarelia.util.TextUtil.matches(field, texts[2])
                        || com.quarelia.util.TextUtil.matches(field, texts[1])) {
                    defField = field;
                    break;
                }
            }

            if (defField == null) {
                defField = this.context.getFieldName(0);
            }

            ChooserUtil.select(this.basketCombo, defField, false);
        }

        this.excludeCheckBox.setSelected(options.excludeTargetProducts);
        this.updateState();
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            setSharedKey("");
        }

    }

    @Override
    protected void updateButtonState() {
        this.productList.setEnabled(this.enableCheckBox.isSelected());
        this.excludeCheckBox.setEnabled(this.enableCheckBox.isSelected());
    }

    public BasketOptions getOptions() {
        if (!this.enableCheckBox.isSelected()) {
            return null;
        } else {
            String basketField = (String) this.basketCombo.getSelectedValue();
            BasketOptions options = new BasketOptions();
            options.basketField = basketField;
            options.excludeTargetProducts = this.excludeCheckBox.isSelected();
            return options;
        }
    }

    public static void setSharedKey(String sharedKey) {
        BasketOptionsPanel.sharedKey = sharedKey;
    }

    public static String getSharedKey() {
        return sharedKey;
    }

    private static final String[] strings;

    // Decodes the packed string table at class load
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int position = -1;
        setSharedKey((String) null);
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int seed = 69;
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
                                    chunkLength = '\u000f';
                                    position = -1;
                                    break;
                            }
                            seed = 87;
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
                                salt = 79;
                                break;
                            case 1:
                                salt = 105;
                                break;
                            case 2:
                                salt = 122;
                                break;
                            case 3:
                                salt = 46;
                                break;
                            case 4:
                                salt = 73;
                                break;
                            case 5:
                                salt = 56;
                                break;
                            default:
                                salt = 64;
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

    private static BuildException rethrow(BuildException _x) {
        return _x;
    }
}
