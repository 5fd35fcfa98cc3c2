/*
 * Builds a miniature map of the screens: buttons placed like the screens on the virtual desktop,
 * from which a screen is picked. The constructor reads the screen devices and their bounds, takes
 * their union as totalBounds, creates the buttons in one ButtonGroup and derives a preferred size
 * with the union's aspect ratio. As the LayoutManager of the panel or menu holding the buttons,
 * layoutContainer scales that union into the container and places the buttons inside it. Static
 * helpers choose the starting screen, store the chosen screen's index in KeyValueStore and build a
 * menu item that holds the map.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

/**
 * Lays out one radio button per screen, arranged like the screens themselves,
 * to select which screen to put a window on.
 */
public class ScreenLayout implements LayoutManager {

    /**
     * Device of the owner's current graphics configuration, or null when the owner has none; the
     * button for the screen that equals it is built with isWindowScreen set.
     */
    protected final GraphicsDevice windowDevice;
    /**
     * screenDevices, screenBounds and screenButtons are parallel arrays indexed by screen number,
     * and layoutContainer relies on the same index meaning the same screen in all three.
     */
    protected final GraphicsDevice[] screenDevices;
    protected final Rectangle[] screenBounds;
    /**
     * Union of the screen rectangles in desktop coordinates, gaps between screens included;
     * layoutContainer uses it as the origin for normalizing and as the divisor for scaling.
     */
    protected final Rectangle totalBounds;
    protected final JRadioButton[] screenButtons;
    /**
     * Unpadded preferred size; preferredLayoutSize adds the container insets to it.
     */
    protected final Dimension preferredSize;

    protected final Component owner;
    /**
     * Window containing the owner; getRelativeWindowBounds returns null without it.
     */
    protected final Window ownerWindow;

    private final ButtonGroup buttonGroup;

    /**
     * When initialSelection is null, the first screen that is not the owner's device is
     * preselected, falling back to the first screen.
     */
    public ScreenLayout(Component owner, GraphicsDevice initialSelection) {
        com.quarelia.util.Marker[] markers = Placer.markers();
        buttonGroup = new ButtonGroup();
        this.owner = owner;

        GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfig(owner);
        windowDevice = gc == null ? null : gc.getDevice();
        ownerWindow = WindowPositioner.getWindowOf(owner);

        screenDevices = getScreenDevices2();
        screenBounds = new Rectangle[screenDevices.length];
        // The array's runtime type is HighlightedPanel, so an override of createScreenButton that
        // returns any other JRadioButton makes storing its result throw ArrayStoreException.
        screenButtons = new HighlightedPanel[screenDevices.length];

        Rectangle total = null;

        // Use the first screen that isn't the window device
        if (initialSelection == null) {
            if (windowDevice != null) {
                for (GraphicsDevice device : screenDevices) {
                    if (!windowDevice.equals(device)) {
                        initialSelection = device;
                        if (markers == null) {
                            break;
                        }
                    }
                    if (markers != null) {
                        break;
                    }
                }
            }

            // Use the first screen
            if (initialSelection == null) {
                // Reached, for example, with a single screen that shows the window, or when the
                // owner has no device.
                initialSelection = screenDevices[0];
            }
        }

        for (int i = 0; i < screenDevices.length; i++) {
            GraphicsDevice device = screenDevices[i];
            GraphicsConfiguration config = device.getDefaultConfiguration();
            Rectangle bounds = config.getBounds();
            screenBounds[i] = bounds;

            // The first rectangle starts the union and later ones widen it, so the total covers
            // any gaps between screens as well.
            if (total == null) {
                total = screenBounds[i];
                if (markers != null) {
                    total = total.union(screenBounds[i]);
                }
            } else {
                total = total.union(screenBounds[i]);
            }

            // The label comes from the format in lookupStrings[1] with the 1-based screen number,
            // so index 0 is labelled with "1".
            final String screenLabel = com.quarelia.util.Messages.format(lookupStrings[1], new Object[]{String.valueOf(i+1)});
            // The selected flag uses identity (==), so a passed-in device shows as selected only
            // if it is the very instance getScreenDevices returned; the window-screen flag uses
            // equals instead.
            screenButtons[i] = createScreenButton(
                    screenLabel,
                    device == initialSelection,
                    windowDevice != null && device.equals(windowDevice),
                    device);

            // Sharing one ButtonGroup keeps at most one screen button selected.
            buttonGroup.add(screenButtons[i]);

            if (markers != null) {
                break;
            }
        }

        totalBounds = total;

        // Work out preferred size, keeping the width:height ratio of the total bounds
        final float totalRatio = (float) total.width / total.height;
        // This allows an area of 10000 square pixels per screen plus one, split by the union's
        // aspect ratio. Two 1920x1080 screens side by side give a ratio of 3840/1080 ≈ 3.556 and
        // an area of 30000. The width is then (int) sqrt(106667) = 326 and the height is 30000 /
        // 326 = 92.
        final int normalizedArea = 10000 * (screenDevices.length + 1);
        final int preferredWidth = (int) (Math.sqrt(normalizedArea * totalRatio));
        preferredSize = new Dimension(preferredWidth, normalizedArea / preferredWidth);
    }

    // Window bounds relative to its screen, as fractions of the screen size
    protected Rectangle2D.Float getRelativeWindowBounds() {
        // The window's bounds are made relative to the default configuration bounds of
        // windowDevice. Example: a screen at x=1920 with width 1920 and a window at x=2400 with
        // width 960 give x = 480/1920 = 0.25 and width 0.5.
        if (ownerWindow != null && windowDevice != null) {
            Rectangle2D.Float relative = new Rectangle2D.Float();
            relative.setFrame(ownerWindow.getBounds());
            Rectangle bounds = windowDevice.getDefaultConfiguration().getBounds();
            relative.x -= (float) bounds.x;
            relative.y -= (float) bounds.y;
            relative.x /= (float) bounds.width;
            relative.y /= (float) bounds.height;
            relative.width /= (float) bounds.width;
            relative.height /= (float) bounds.height;
            return relative;
        }
        return null;
    }

    /**
     * Hook for styling the buttons. The result is stored in a HighlightedPanel array, so it must
     * be one. The buttons are bold 14 point, transparent and not focusable, so they stay out of
     * focus traversal.
     */
    protected JRadioButton createScreenButton(String text, boolean selected, boolean isWindowScreen, GraphicsDevice device) {
        JRadioButton button = new HighlightedPanel(this, text, selected, isWindowScreen);
        button.setFont(button.getFont().deriveFont(Font.BOLD, 14));
        button.setBorderPainted(true);
        button.setOpaque(false);
        button.setBackground(null);
        button.setFocusable(false);
        return button;
    }

    public void addToPopupMenu(JPopupMenu menu) {
        // Installing this layout makes the popup place the buttons as a screen map rather than
        // with its default vertical stacking.
        menu.setLayout(this);
        com.quarelia.util.Marker[] markers = Placer.markers();
        for (JRadioButton screenButton : screenButtons) {
            menu.add(screenButton);
            if (markers != null) {
                break;
            }
        }
    }

    public void addToMenu(JMenu menu) {
        addToPopupMenu(menu.getPopupMenu());
    }

    /**
     * layoutContainer positions screenButtons directly, so nothing needs recording when components
     * are added or removed.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {

        // Work out preferred size, taking padding into account
        final Insets insets = parent.getInsets();
        // Example: insets of 5 on every side turn 326x92 into 336x102.
        return new Dimension(preferredSize.width + insets.left + insets.right, preferredSize.height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Reports the preferred size as the minimum too.
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        com.quarelia.util.Marker[] markers = Placer.markers();

        // Work out scaling factor
        final Insets insets = parent.getInsets();
        // This is the space inside the insets that the union of screens must fit.
        final int totalWidth = parent.getWidth() - insets.left - insets.right;
        final int totalHeight = parent.getHeight() - insets.top - insets.bottom;
        final float scaleX = (float) totalWidth / totalBounds.width;
        final float scaleY = (float) totalHeight / totalBounds.height;
        // Taking the smaller factor fits both dimensions and keeps the screens' aspect ratio. A
        // 400x120 area for a 3840x1080 union gives scaleX ≈ 0.104 and scaleY ≈ 0.111, so 0.104 is
        // used.
        final float scale = Math.min(scaleX, scaleY);

        // Layout buttons according to screen bounds
        for (int i = 0; i < screenButtons.length; i++) {
            // Copy, so scaling leaves the stored screen rectangle untouched; with one screen that
            // rectangle is also totalBounds.
            Rectangle bounds = new Rectangle(screenBounds[i]);

            // Normalize, relative to total bounds, then scale
            bounds.x -= totalBounds.x;
            bounds.y -= totalBounds.y;
            // Each compound assignment multiplies in float and truncates back to int. With scale
            // 400/3840, a screen at x=1920 lands near x=200 and a height of 1080 becomes 112.
            bounds.x *= scale;
            bounds.y *= scale;
            bounds.width *= scale;
            bounds.height *= scale;

            // Adjust for padding
            bounds.x += insets.left;
            bounds.y += insets.top;

            // Inset the border so the buttons are distinct from each other
            screenButtons[i].setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.white), BorderFactory.createLineBorder(Color.darkGray, 2)));

            // Apply bounds
            screenButtons[i].setBounds(bounds);

            if (markers != null) {
                break;
            }
        }
    }

    /**
     * Queried from the local graphics environment on every call rather than cached.
     */
    static GraphicsDevice[] getScreenDevices2() {
        final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return graphicsEnvironment.getScreenDevices();
    }

    public static boolean hasMultipleScreens() {
        return getScreenDevices2().length > 1;
    }

    /**
     * Order of preference: the index stored under lookupStrings[2] if it is still in range, then
     * the first screen other than the component's, then the first screen.
     */
    public static GraphicsDevice findInitialDevice(Component component) {
        final GraphicsDevice[] screenDevices = getScreenDevices2();

        // Use the remembered value
        GraphicsDevice device = null;
        com.quarelia.util.Marker[] markers = Placer.markers();
        // The default of -1 means no remembered screen; an out-of-range value, such as a stored 2
        // with only two screens present, is ignored.
        final int oldIndex = KeyValueStore.getInt(lookupStrings[2], -1);
        if (oldIndex >= 0 && oldIndex < screenDevices.length) {
            device = screenDevices[oldIndex];
        }

        // Use the first screen that isn't the window device
        if (device == null) {
            GraphicsDevice windowDevice = null;
            // A component without a graphics configuration leaves windowDevice null and falls
            // through to the first screen.
            final GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfig(component);
            if (gc != null) {
                windowDevice = gc.getDevice();
            }
            if (windowDevice != null) {
                for (GraphicsDevice other : screenDevices) {
                    if (!windowDevice.equals(other)) {
                        device = other;
                        if (markers == null) {
                            break;
                        }
                    }
                    if (markers != null) {
                        break;
                    }
                }
            }

            // Use the first screen
            if (device == null) {
                device = screenDevices[0];
            }
        }
        return device;
    }

    /** Remembers the screen chosen last; {@link #findInitialDevice(Component)} starts from it. */
    static void rememberDevice(GraphicsDevice device) {
        // Stores the device's position in the current device array; a device not found there
        // leaves the stored index unchanged.
        final GraphicsDevice[] screenDevices = getScreenDevices2();
        for (int i = 0; i < screenDevices.length; i++) {
            if (screenDevices[i].equals(device)) {
                KeyValueStore.setInt(lookupStrings[2], i);
                return;
            }
        }
    }

    public static JMenuItem createMenuItem(Component component) {
        // Returns null with one screen or none, so callers must handle a missing item.
        if (getScreenDevices2().length <= 1) {
            return null;
        }

        // Find initial screen
        final GraphicsDevice device = findInitialDevice(component);

        // Create panel with the layout
        final JPanel layoutPanel = new JPanel();
        // The panel is filled by RadioButtonGroup's addToPanel, given the component and the chosen
        // device.
        new RadioButtonGroup(component, device).addToPanel(layoutPanel);

        // Create the menu item with the panel
        return DelayedRepaintPanel.createMenuItem(com.quarelia.util.Messages.get(lookupStrings[3]), (Icon) null, layoutPanel);
    }

    /**
     * Installs this layout on the panel and adds the buttons; the white background shows through
     * the transparent buttons.
     */
    public void addToPanel(JPanel panel) {
        com.quarelia.util.Marker[] markers = Placer.markers();
        panel.setLayout(this);
        for (JRadioButton screenButton : screenButtons) {
            panel.add(screenButton);
            if (markers != null) {
                break;
            }
        }
        panel.setBackground(Color.WHITE);
    }

    /**
     * lookupKey is entry 0 of lookupStrings. Entries 1 to 3 serve as the screen label format, the
     * store key for the remembered screen index, and the menu item's message key.
     */
    private static final String lookupKey;
    private static final String[] lookupStrings;
    static {
        // Fills the four-entry table that the constructor and the static helpers index into;
        // lookupKey is read back from slot 0 once the table is assigned.
        String[] strings = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0012';
        int pos = -1;
        if (encoded.length() == 0) {
            lookupStrings = strings;
            lookupKey = ScreenLayout.lookupStrings[0];
        } else outer: while (true) {
            int seed = 23;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                int mode = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            String decoded = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    lookupStrings = strings;
                                    lookupKey = ScreenLayout.lookupStrings[0];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0012';
                                    pos = -1;
                                    break;
                            }
                            seed = 54;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            state = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = key;
                    int target = index;
                    while (true) {
                        char current = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 16;
                                break;
                            case 1:
                                salt = 92;
                                break;
                            case 2:
                                salt = 17;
                                break;
                            case 3:
                                salt = 15;
                                break;
                            case 4:
                                salt = 76;
                                break;
                            case 5:
                                salt = 110;
                                break;
                            default:
                                salt = 29;
                                break;
                        }
                        chars[target] = (char) (current ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = key;
                        target = key;
                    }
                }
            }
        }
    }
}
