package com.quarelia.pub;

import com.quarelia.MarathonTaggedContainer;
import com.quarelia.util.AppResources;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;
import com.quarelia.LinkButton;
import com.quarelia.FontManager;
import com.quarelia.BaseAction;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SectionPanel extends JPanel implements MarathonTaggedContainer {

    private static final int PADDING = 3;

    public static final Color background;

    private static final Border emptyBorder;

    private final Component glue = Box.createGlue();

    private final String title;

    final WelcomePanel owner;

    private boolean showEmpty = true;

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        refreshVisibility();
    }

    SectionPanel(final WelcomePanel owner, final String title) {
        super(new StringGridBagLayout());
        setName(title);
        setBorder(emptyBorder);
        setOpaque(false);
        this.title = title;
        this.owner = owner;
        rebuild();
    }

    public void rebuild() {
        removeAll();
        if (title != null) {
            addLabel(title, false, false);
        }
        refreshVisibility();
    }

    /**
     * Adds a text label as a new row of this panel.
     * @param text label text
     * @param heading whether to use the sub-heading style
     * @param htmlEnabled whether to append the extra layout constraint
     * @return the added label
     */
    public StyledComponent addLabel(final String text, final boolean heading, final boolean htmlEnabled) {
        final StyledComponent label = createLabel(text, heading);
        final Color color = AppResources.getAccentColor((Color) null);
        if (color != null) {
            label.setForeground(color);
        }
        String layout = strings[2];
        if (heading) {
            layout += strings[4];
        }
        // remove glue
        remove(glue);
        if (htmlEnabled) {
            layout += strings[3];
        }
        // add row
        this.add(label, layout);
        refreshVisibility();
        return label;
    }

    /**
     * Adds the given component with the default layout constraint.
     */
    public Component addComponent(Component c) {
        return addComponentTo(c, null);
    }

    /**
     * Adds the given component with the default layout constraint followed by the given extra constraint.
     */
    public Component addComponentTo(Component c, String extraLayout) {
        boolean ribbon = ShadedBackgroundPanel.getCache_anti1() != null;
        String layout = strings[0];
        if (extraLayout == null) {
            extraLayout = "";
            if (ribbon) {
                extraLayout = " " + extraLayout;
            }
        } else {
            extraLayout = " " + extraLayout;
        }
        layout += extraLayout;
		add(c, layout);
		refreshVisibility();
        return c;
    }

    /**
     * Add a button to the panel in a row and return a reference. Returns null if the action is a
     * resource button without a resource.
     * @param action the action
     * @return the button
     */
    public LinkButton addButton(Action action) {
        if ((action instanceof ResourceButton) && (((ResourceButton) action).resource == null)) {
            return null;
        }
        LinkButton button = new LinkButton(action, background);
        if ((action instanceof BaseAction) && ((BaseAction) action).isPrimaryColor()) {
            button.setForeground(Palette.textColor);
        }
        button.setMarginAll(2);
        button.setGradient(new Color(0, true), new Color(0x66000000 + ColorUtil.interpolate(Palette.baseColor, Color.WHITE, 0.6f).getRGB(), true));
        addComponent(button);
        return button;
    }

    /**
     * Update the visibility of this panel according to whether non-empty.
     */
    private void refreshVisibility() {
        boolean ribbon = ShadedBackgroundPanel.getCache_anti1() != null;
        // remove glue
        remove(glue);
        if (!showEmpty) {
            setVisible(true);
            if (!ribbon) {
                add(glue, strings[1]);
                return;
            }
        }
        if (title == null) {
            setVisible(this.getComponentCount() > 0);
            if (ribbon) {
                setVisible(this.getComponentCount() > 1);
            }
        } else {
            setVisible(this.getComponentCount() > 1);
        }
        // replace glue
        add(glue, strings[1]);
    }

    /**
     * Creates a bold section label in the appropriate style.
     * @param title the label text
     * @param sub whether this is a sub-heading
     * @return the label component
     */
    public static StyledComponent createLabel(final String title, final boolean sub) {
        final boolean ribbon = ShadedBackgroundPanel.getCache_anti1() != null;
        final StyledComponent lab = new StyledComponent(title);
        lab.setFont(FontManager.getScaledFont(sub ? 1.090909f : 1.4f).deriveFont(Font.BOLD));
        lab.setStyleFlag(true);
        lab.setStyleVisible(false);
        lab.setOpaque(false);
        lab.setStyleFlagX(true);
        if (sub) {
            lab.setForeground(ColorUtil.interpolate(Palette.baseColor, new Color(0x777777), 0.75f));
            if (!ribbon) {
                return lab;
            }
        }
        lab.setForeground(ColorUtil.interpolate(Palette.baseColor, new Color(0x777777), 0.65f));
        return lab;
    }

    @Override
    protected void paintComponent(Graphics g) {
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = unpack(decoded, 0, "", '\u0019', 115);
        unpack(decoded, count, "", '\u0006', 38);
        strings = decoded;
        background = AppResources.getBackgroundColor();
        emptyBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    }

    /**
     * Decodes a packed, length-prefixed string table into {@code target} starting at {@code start}.
     * @return the index after the last decoded string
     */
    private static int unpack(String[] target, int start, String packed, int firstLength, int key) {
        int next = start;
        int length = firstLength;
        int offset = 0;
        if (packed.length() == 0) return next;
        while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[next++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return next;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 24;
            case 1:
                return 94;
            case 2:
                return 24;
            case 3:
                return 53;
            case 4:
                return 114;
            case 5:
                return 31;
            default:
                return 28;
        }
    }
}
