/*
 * Label UI that paints disabled text in a colour derived from the label's foreground and white.
 * The mnemonic underline is drawn only when a UIManager boolean flag is set.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

public class DisabledMnemonicLabelUI extends BasicLabelUI {
    /**
     * UIManager boolean key, built once in the static block, that decides whether disabled text
     * keeps its mnemonic underline.
     */
    private static final String displayMnemonicKey;

    static {
        // Decode the obfuscated key
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 125;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 100;
                    break;
            }
            // Each char is XORed with 19 combined with a key picked by its position modulo 7.
            chars[i] = (char) (chars[i] ^ (19 ^ key));
            i++;
        } while (i < chars.length);
        displayMnemonicKey = new String(chars).intern();
    }

    /**
     * Swing's UI factory hook; each label gets its own new instance rather than a shared one.
     */
    public static ComponentUI createUI(JComponent c) {
        return new DisabledMnemonicLabelUI();
    }

    @Override
    protected void paintDisabledText(final JLabel l, final Graphics g, String s,
                                     final int textX, final int textY) {
        int mnemonicIndex = l.getDisplayedMnemonicIndex();
        /* Unless the UI flag is set, draw the disabled text without mnemonic */
        if (!UIManager.getBoolean(displayMnemonicKey)) {
            // An index of -1 makes drawStringUnderlineCharAt draw the text with no underline.
            mnemonicIndex = -1;
        }

        Color foreground = l.getForeground();
        // This replaces BasicLabelUI's default disabled colouring with a mix of the foreground and
        // white from ColorUtil.midpoint.
        g.setColor(com.quarelia.util.ColorUtil.midpoint(foreground, Color.WHITE));
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemonicIndex, textX, textY);
    }
}
