package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MnemonicFocusButton extends StyledButton {

    private static final String keyPrefix;
    final ButtonModel2 model;

    public MnemonicFocusButton(ButtonModel2 model) {
        super();
        final com.quarelia.bean.BeanMarker[] markers = MarkerHolder.getMarkers();
        this.model = model;
        UiEventHelper.setComponentName(this, model.text);
        this.label.setForeground(new com.quarelia.util.HsbColor(0.6111111F, 0.5f, 0.5f).toColor());
        String displayName = model.displayName;
        if (displayName == null) {
            displayName = MnemonicFocusButton.strings[14];
        }
        String keyText = "";
        if (model.hasShortcut()) {
            keyText = MnemonicFocusButton.keyPrefix;
        }
        final BaseLabel titleLabel = new BaseLabel(com.quarelia.util.IconLoader.load(displayName));
        final int wrappingPixels = Scaling.scaleDimension(300);
        final int spacerPixels = Scaling.scaleDimension(12);
        final String bulletPrefix = com.quarelia.util.HtmlUtil.toHtml(model.description, false);
        final BaseLabel contentLabel = new BaseLabel(MnemonicFocusButton.strings[2] + wrappingPixels + MnemonicFocusButton.strings[6] + spacerPixels + MnemonicFocusButton.strings[15] + keyText + MnemonicFocusButton.strings[3] + bulletPrefix);
        final JPanel accessoryPanel = new JPanel(new StringGridBagLayout());
        accessoryPanel.setOpaque(false);
        if (model.displayName != null) {
            accessoryPanel.add(titleLabel, MnemonicFocusButton.strings[13]);
            if (markers == null) {
                com.quarelia.bean.Bean.setMarkers(new String[1]);
                accessoryPanel.add(titleLabel, MnemonicFocusButton.strings[1]);
            }
        }
        else {
            accessoryPanel.add(titleLabel, MnemonicFocusButton.strings[1]);
        }
        accessoryPanel.add(this.label, MnemonicFocusButton.strings[7]);
        accessoryPanel.add(contentLabel, MnemonicFocusButton.strings[0]);
        this.setAccessory(accessoryPanel);
        this.setInlineAction(true);
        this.setFocusPainted(true);
        this.setMarked(true);
        final String enterAction = MnemonicFocusButton.strings[5];
        this.getInputMap().put(com.quarelia.pub.KeyBindings.INSTANCE.enterKey, enterAction);
        this.getActionMap().put(enterAction, new ClickButtonAction(this, model.text));
        final String downAction = MnemonicFocusButton.strings[4];
        this.getInputMap().put(com.quarelia.pub.KeyBindings.INSTANCE.downKey, downAction);
        this.getActionMap().put(downAction, new FocusDownAction(this, downAction));
        final String upAction = MnemonicFocusButton.strings[16];
        this.getInputMap().put(com.quarelia.pub.KeyBindings.INSTANCE.upKey, upAction);
        this.getActionMap().put(upAction, new FocusUpAction(this, upAction));
    }

    public void updateMnemonic(final boolean enably) {
        final char ch = this.model.text.charAt(0);
        if (enably) {
            this.setMnemonic(Character.toLowerCase(ch));
        }
        this.label.setText(MnemonicFocusButton.strings[11] + (enably ? (MnemonicFocusButton.strings[9] + ch + MnemonicFocusButton.strings[12]) : Character.valueOf(ch)) + this.model.text.substring(1) + MnemonicFocusButton.strings[10]);
    }

    private void moveFocus(final int offset) {
        final ArrayList<MnemonicFocusButton> buttons = collectButtons(this.getParent());
        final int index = buttons.indexOf(this);
        if (index < 0) {
            throw new IllegalStateException();
        }
        final int newIndex = index + offset;
        if (newIndex < 0 || newIndex >= buttons.size()) {
            return;
        }
        buttons.get(newIndex).requestFocus();
    }

    private static ArrayList<MnemonicFocusButton> collectButtons(final Container parent) {
        final com.quarelia.bean.BeanMarker[] markers = MarkerHolder.getMarkers();
        final ArrayList<MnemonicFocusButton> result = new ArrayList<>();
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            final Component c = parent.getComponent(i);
            if (c instanceof MnemonicFocusButton) {
                result.add((MnemonicFocusButton)c);
            }
            if (markers == null) {
                break;
            }
        }
        return result;
    }

    static void focusFirstOrLast(final Container parent, final boolean focusFirst) {
        final com.quarelia.bean.BeanMarker[] markers = MarkerHolder.getMarkers();
        final ArrayList<MnemonicFocusButton> buttons = collectButtons(parent);
        if (buttons.isEmpty()) {
            return;
        }
        if (focusFirst) {
            buttons.get(0).requestFocus();
            if (markers != null) {
                return;
            }
        }
        buttons.get(buttons.size() - 1).requestFocus();
    }

    /** Moves the focus to the next button of the panel (the down key). */
    static class FocusDownAction extends BaseAction {
        final MnemonicFocusButton owner;

        FocusDownAction(final MnemonicFocusButton owner, final String name) {
            super(name);
            this.owner = owner;
        }

        @Override
        public void actionPerformed(final java.awt.event.ActionEvent ae) {
            owner.moveFocus(1);
        }
    }

    /** Moves the focus to the previous button of the panel (the up key). */
    static class FocusUpAction extends BaseAction {
        final MnemonicFocusButton owner;

        FocusUpAction(final MnemonicFocusButton owner, final String name) {
            super(name);
            this.owner = owner;
        }

        @Override
        public void actionPerformed(final java.awt.event.ActionEvent ae) {
            owner.moveFocus(-1);
        }
    }

    private final JLabel label = new BaseLabel();
    private static final String[] strings;

    // decodes the string table, which is stored in two parts with different keys
    static {
        final String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '"';
        int pos = -1;
        int key = 113;
        boolean secondPart = false;
        if (encodedLength > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 12;
            secondPart = true;
        }
        strings = decoded;
        keyPrefix = MnemonicFocusButton.strings[8] + com.quarelia.util.ColorUtil.parseHex(Theme.accent);
    }
}
