package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.InstanceHolder;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.SizeAndTimeFormatter;

class TreeItemRenderer extends JComponent implements TreeCellRenderer {
    private static final String[] lookupStrings;

    // Decodes the lookup strings when the class is loaded.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        if (encodedLength == 0) lookupStrings = decoded; else decode: while (true) {
            int key = 48;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int phase;
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keySnapshot = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAtEnd = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    lookupStrings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    pos = -1;
                                    break;
                            }
                            key = 75;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] bufferRef = buffer;
                    int slot = index;
                    while (true) {
                        char[] target = bufferRef;
                        int slotIndex = slot;
                        int keyAtSlot = keyValue;
                        char ch = bufferRef[slot];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 8;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 37;
                                break;
                            case 3:
                                mask = 41;
                                break;
                            case 4:
                                mask = 84;
                                break;
                            case 5:
                                mask = 52;
                                break;
                            default:
                                mask = 48;
                                break;
                        }
                        target[slotIndex] = (char) (ch ^ (keyAtSlot ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            phase = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        bufferRef = buffer;
                        slot = keyCopy;
                    }
                }
            }
        }
    }
    
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        this.selected = selected;
        this.node = (TreeNode2)((DefaultMutableTreeNode)value).getUserObject();
        return this;
    }

    private boolean selected;
    private TreeNode2 node;

    TreeItemRenderer() {
        super();
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension size = this.buildLabel(new Rectangle(4194304, 4194304)).getBounds().getSize();
        final WrappedText countLabel = this.buildCountLabel(new Rectangle(4194304, 4194304));
        if (countLabel != null) {
            size.width += countLabel.getBounds().width;
        }
        size.width += 10;
        size.height += 2;
        return size;
    }
    
    private WrappedText buildLabel(final Rectangle rectangle) {
        final TextLayoutSettings textLayoutSettings = new TextLayoutSettings(rectangle);
        textLayoutSettings.origin.y = rectangle.y + rectangle.height / 2;
        final Font deriveStyledFont = FontManager.deriveStyledFont(1, 0.95f);
        if (this.node == null) {
            final AttributedString attributedString = new AttributedString(Messages.get(TreeItemRenderer.lookupStrings[3]));
            attributedString.addAttribute(TextAttribute.FONT, deriveStyledFont);
            attributedString.addAttribute(TextAttribute.FOREGROUND, Color.GRAY);
            return textLayoutSettings.layoutAttributed(attributedString);
        }
        final AttributedString attributedString2 = new AttributedString(this.node.renderText());
        attributedString2.addAttribute(TextAttribute.FONT, deriveStyledFont);
        TextStyles.applyAttributes(this.node.getSymbol(), attributedString2);
        if (this.selected) {
            attributedString2.addAttribute(TextAttribute.BACKGROUND, Palette.selectionBackground);
            attributedString2.addAttribute(TextAttribute.FOREGROUND, Color.WHITE);
        }
        return textLayoutSettings.layoutAttributed(attributedString2);
    }
    
    private WrappedText buildCountLabel(final Rectangle rectangle) {
        final int flag = TextStyles.getFlag();
        if (this.node != null && this.node.isInitialized()) {
            final TextLayoutSettings textLayoutSettings = new TextLayoutSettings(rectangle);
            textLayoutSettings.origin.y = rectangle.y + rectangle.height / 2;
            textLayoutSettings.origin.x = rectangle.x + rectangle.width;
            final double cumulativeRatio = this.node.getCumulativeRatio();
            String replaceAll = "";
            String format = null;
            summary: {
                if (this.node.getCount() == 0L) {
                    replaceAll = replaceAll + TreeItemRenderer.lookupStrings[4];
                    if (flag == 0) {
                        break summary;
                    }
                }
                final SizeAndTimeFormatter sizeAndTimeFormatter = SizeAndTimeFormatter.getCurrent();
                if (this.node.getCount() > 1L) {
                    replaceAll = replaceAll + sizeAndTimeFormatter.formatBytes(this.node.getAverage()) + " ";
                    replaceAll = replaceAll + "" + InstanceHolder.getInstance().plural(this.node.getCount()).format(sizeAndTimeFormatter.getIntegerFormat(), this.node.getCount()) + TreeItemRenderer.lookupStrings[2];
                }
                replaceAll = replaceAll + sizeAndTimeFormatter.formatBytes(this.node.getTotal()) + TreeItemRenderer.lookupStrings[0];
                replaceAll = replaceAll + (format = sizeAndTimeFormatter.formatWithPattern(TreeItemRenderer.lookupStrings[1], cumulativeRatio));
            }
            final AttributedString attributedString = new AttributedString(replaceAll);
            final Font font = FontManager.getScaledFont(0.8f);
            attributedString.addAttribute(TextAttribute.FONT, font);
            if (format != null) {
                attributedString.addAttribute(TextAttribute.FONT, font.deriveFont(Font.BOLD), replaceAll.length() - format.length(), replaceAll.length());
            }
            final Color color = ColorUtil.scaleAlpha(Color.BLACK, 0.3);
            final Color alphaBlend = ColorUtil.alphaBlend(Color.WHITE, color);
            double intensity;
            shade: {
                if (cumulativeRatio < 0.001) {
                    intensity = 0.0;
                    if (flag == 0) {
                        break shade;
                    }
                }
                if (cumulativeRatio < 0.009999999776482582) {
                    intensity = 0.0 + 0.1 * (cumulativeRatio - 0.001) / 0.009000000000000001;
                    if (flag == 0) {
                        break shade;
                    }
                }
                if (cumulativeRatio < 0.10000000149011612) {
                    intensity = 0.1 + 0.2 * (cumulativeRatio - 0.01) / 0.09000000000000001;
                    if (flag != 0) {
                        intensity = 0.3 + 0.7 * (cumulativeRatio - 0.1) / 0.9;
                    }
                } else {
                    intensity = 0.3 + 0.7 * (cumulativeRatio - 0.1) / 0.9;
                }
            }
            final Color color3 = ColorUtil.interpolate(alphaBlend, new Color(8912896), (float)intensity);
            attributedString.addAttribute(TextAttribute.FOREGROUND, color3);
            return textLayoutSettings.layoutAttributed(attributedString);
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        final Rectangle rectangle = new Rectangle(this.getSize());
        rectangle.grow(-1, -1);
        final WrappedText label = this.buildLabel(rectangle);
        final WrappedText countLabel = this.buildCountLabel(rectangle);
        if (this.selected && label != null) {
            g.setColor(Palette.selectionBackground);
            final Rectangle bounds11 = label.getBounds();
            if (bounds11 != null) {
                bounds11.grow(1, 1);
                ((Graphics2D)g).fill(bounds11);
            }
        }
        if (countLabel != null) {
            countLabel.paintText(g);
        }
        if (label != null) {
            label.paintText(g);
        }
    }
}
