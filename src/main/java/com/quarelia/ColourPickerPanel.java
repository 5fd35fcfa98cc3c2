package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.colorchooser.AbstractColorChooserPanel;

class ColourPickerPanel extends JLayeredPane implements ActionListener {

    final ColorChooserButton controller;
    final JColorChooser chooser;
    final JPanel buttonPanel;
    final JCheckBox autoApplyCheckBox;
    final StyledButton pickButton;
    final StyledButton copyButton;

    private final JPanel mainPanel = new JPanel(new StringGridBagLayout());
    private final JPanel fieldsPanel = new JPanel(new StringGridBagLayout());
    private final JPanel contentPanel;
    private final BaseLabel colourLabel;
    private final IValidatedTextField hexField;
    private final ColourSwatchPanel swatches;
    private final ColorPickerPopup overlay = new ColorPickerPopup(this);
    private final Timer delayTimer = new Timer(500, this);
    private final StyledButton previousButton;
    private final StyledButton primaryButton;
    private final StyledButton nextButton;
    private final StyledButton secondaryButton;

    private static final String[] strings;

    // Decodes the packed string table at class load.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (packedLength == 0) strings = decoded; else outer: while (true) {
            int key = 27;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                int mode = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seed = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            key = 12;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            state = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = seed;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 27;
                                break;
                            case 1:
                                salt = 24;
                                break;
                            case 2:
                                salt = 32;
                                break;
                            case 3:
                                salt = 63;
                                break;
                            case 4:
                                salt = 6;
                                break;
                            case 5:
                                salt = 63;
                                break;
                            default:
                                salt = 108;
                                break;
                        }
                        target[position] = (char) (current ^ (mask ^ salt));
                        index++;
                        if (seed != 0) {
                            pending = 1;
                            break;
                        }
                        mask = seed;
                        target = buffer;
                        position = seed;
                    }
                }
            }
        }
    }

    ColourPickerPanel(ColorChooserButton controller) {
        this.pickButton = new FontAwareButton(null, strings[20], com.quarelia.util.Messages.getString(strings[6]));
        this.buttonPanel = new BasePanel2(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.previousButton = new StyledButton(com.quarelia.util.Messages.getString(strings[0]));
        this.primaryButton = new StyledButton(com.quarelia.util.Messages.getString(strings[14]));
        this.nextButton = new StyledButton(com.quarelia.util.Messages.getString(strings[21]));
        this.secondaryButton = new StyledButton(com.quarelia.util.Messages.getString(strings[15]));
        this.autoApplyCheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings[10]), true);
        this.colourLabel = new BaseLabel(com.quarelia.util.Messages.getString(strings[18]));
        this.hexField = new IValidatedTextField(null, strings[5]) {
            @Override
            public boolean isValueValid() {
                // Accepts 3 or 6 hex digits, optionally after a one-character prefix
                String text = getText();
                int start = (text.length() == 4 || text.length() == 7) ? 1 : 0;
                String hex = text.substring(start);
                if (hex.length() != 3 && hex.length() != 6) {
                    return false;
                }
                for (char ch : hex.toCharArray()) {
                    if (Character.digit(ch, 16) < 0) {
                        return false;
                    }
                }
                return true;
            }
        };
        this.copyButton = new StyledButton(com.quarelia.util.Messages.getString(strings[2]) + strings[8]);

        this.controller = controller;
        this.previousButton.applyWhiteStyle();
        this.primaryButton.applyWhiteStyle();
        this.nextButton.applyWhiteStyle();
        this.secondaryButton.applyWhiteStyle();
        this.previousButton.addActionListener(this);
        this.primaryButton.addActionListener(this);
        this.nextButton.addActionListener(this);
        this.secondaryButton.addActionListener(this);
        this.pickButton.addActionListener(this);
        this.hexField.addActionListener(this);
        this.hexField.addKeyListener(new HexFieldKeyListener(this));
        this.hexField.addFocusListener(new FocusHandler2(this));
        this.copyButton.addActionListener(this);
        this.copyButton.setVisible(WindowPositioner.isPlatformPopupShowing());
        this.copyButton.applyWhiteStyle();
        this.hexField.setColumns(7);

        setOpaque(false);
        this.chooser = com.quarelia.util.EdtUtil.invokeAndGet(new ColorChooserFactory(this));
        this.colourLabel.setFontSize(10f);
        this.colourLabel.setOpaque(true);
        this.updateSwatch();

        JPanel preview = new BasePanel2();
        this.chooser.setPreviewPanel(preview);
        this.delayTimer.setRepeats(false);
        this.chooser.getSelectionModel().addChangeListener(new StateRefreshListener(this));
        this.autoApplyCheckBox.setOpaque(false);
        this.autoApplyCheckBox.addChangeListener(new AutoApplyChangeListener(this));
        this.swatches = new ColourSwatchPanel(this.chooser);
        this.swatches.setOpaque(false);

        //
        // Main Panel
        //
        this.contentPanel = new JPanel(new StringGridBagLayout());
        this.contentPanel.add(this.chooser, strings[4]);
        this.contentPanel.add(pickButton, strings[13]);
        this.contentPanel.add(this.swatches, strings[19]);
        this.fieldsPanel.setOpaque(false);
        this.contentPanel.add(fieldsPanel, strings[1]);
        this.fieldsPanel.add(this.hexField, strings[7]);
        this.fieldsPanel.add(this.copyButton, strings[9]);
        this.fieldsPanel.add(this.colourLabel, strings[3]);
        this.fieldsPanel.add(this.autoApplyCheckBox, strings[17]);
        this.buttonPanel.add(this.primaryButton);
        this.buttonPanel.add(this.previousButton);
        this.buttonPanel.add(this.nextButton);
        this.buttonPanel.add(this.secondaryButton);

        mainPanel.add(this.contentPanel, strings[11]);
        mainPanel.add(this.buttonPanel, strings[16]);

        //
        // Layers stuff
        //
        this.add(mainPanel, JLayeredPane.DEFAULT_LAYER);
        this.add(this.overlay, JLayeredPane.PALETTE_LAYER);
    }

    @Override
    public Dimension getPreferredSize() {
        return mainPanel.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public void doLayout() {
        // Trivial layout where largest components are in layer overlay on top of each other.
        mainPanel.setBounds(0, 0, getWidth(), getHeight());
        overlay.setBounds(0, 0, getWidth(), getHeight());
    }

    final void updateSwatch() {
        this.colourLabel.setBackground(this.chooser.getColor());
        com.quarelia.util.HsbColor hsb = new com.quarelia.util.HsbColor(this.chooser.getColor());
        if (hsb.brightness < 0.7f) {
            this.colourLabel.setForeground(Color.WHITE);
        }
        else {
            this.colourLabel.setForeground(Color.BLACK);
        }
        this.hexField.setText(com.quarelia.util.ColorUtil.toHex(this.chooser.getColor()).toUpperCase(com.quarelia.util.Locales.DEFAULT));
    }

    void updateButtons() {
        this.primaryButton.setVisible(!this.autoApplyCheckBox.isSelected());
        this.primaryButton.setEnabled(!this.controller.isHoverDefault());
        this.primaryButton.setFontStyle(this.controller.isHoverDefault() ? 0 : 1);
        this.primaryButton.setForeground(this.controller.isHoverDefault() ? Color.BLACK : new Color(136, 0, 0));
        this.previousButton.setVisible(this.controller.getDefaultColor()!=null);
        this.previousButton.setEnabled(this.controller.needsDefaultColor());
        this.nextButton.setVisible(this.controller.getBaseColor()!=null);
        this.nextButton.setEnabled(this.controller.needsBaseColor());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.delayTimer) {
            this.controller.restoreHoverColor();
        }
        if (e.getSource() == this.previousButton) {
            this.controller.restoreDefaultColor();
        }
        if (e.getSource() == this.primaryButton) {
            this.controller.restoreHoverColor();
        }
        if (e.getSource() == this.nextButton) {
            this.controller.restoreBaseColor();
        }
        if (e.getSource() == this.pickButton || e.getSource() == this.secondaryButton) {
            this.controller.clearMenuSelection();
        }
        if (e.getSource() == this.hexField) {
            this.applyHexField();
        }
        if (e.getSource() == this.copyButton) {
            showPalette();
        }
    }

    private void showPalette() {
        overlay.show(this.chooser.getColor());
    }

    final void applyHexField() {
        if (!this.hexField.isValueValid()) {
            return;
        }
        String hex = this.hexField.getText().toUpperCase(com.quarelia.util.Locales.DEFAULT);
        if (hex.startsWith("")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            final String r = hex.substring(0, 1);
            final String g = hex.substring(1, 2);
            final String b = hex.substring(2, 3);
            hex = r + r + g + g + b + b;
        }
        int rgb = Integer.parseInt(hex, 16);
        this.chooser.setColor(new Color(rgb));
    }

    void setColor(Color color) {
        this.swatches.reset();
        this.chooser.setColor(color == null ? Color.WHITE : color);
        this.updateButtons();
        com.quarelia.util.EdtUtil.invokeLater2(new RequestFocusTask(this));
    }

    void stopTimer() {
        delayTimer.stop();
    }

    void applyColor(final Color color) {
        this.chooser.setColor(color);
    }

    final void onColorChanged() {
        this.updateSwatch();
        final boolean colorChangedAndUndoable = controller.setHoverColorIfChanged(this.chooser.getColor());
        if (colorChangedAndUndoable) {
            this.updateButtons();
            if (this.overlay.isVisible()) {
                return;
            }
            if (this.autoApplyCheckBox.isSelected() && this.autoApplyCheckBox.isVisible()) {
                if (!this.controller.isHoverDefault()) {
                    this.delayTimer.restart();
                }
                else {
                    this.delayTimer.stop();
                }
            }
            else if (!this.autoApplyCheckBox.isVisible()) {
                this.controller.restoreHoverColor();
            }
        }
    }

    static JColorChooser createColourChooser() {
        JColorChooser chooser = new JColorChooser();
        chooser.setOpaque(false);
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
        ArrayList filteredPanels = new ArrayList();
        for (AbstractColorChooserPanel panel : panels) {
            // Drops the panel whose display name matches the excluded one
            if (!panel.getDisplayName().equals(strings[12])) {
                filteredPanels.add(panel);
                panel.setOpaque(false);
            }
        }
        panels = (AbstractColorChooserPanel[]) filteredPanels.toArray(new AbstractColorChooserPanel[0]);
        chooser.setChooserPanels(panels);
        return chooser;
    }
}
