/*
 * Displays the stats of one table row as HTML text in a translucent, bordered panel laid over a
 * session view, optionally with previous/next buttons and a popup menu. Whether the buttons and
 * popup entries exist depends on whether the owner's layout info is contained in the primary and
 * secondary filters. display feeds a row through setStatsText and buildHtml, which records the
 * row's container and index in shared fields; showPopup later reuses them to refresh its list.
 * positionAt then sizes the panel inside its parent, adds a tooltip when the text is clipped, and
 * starts mouse listening. The text labels come from a static token table filled once by decode.
 */
package com.quarelia.standardviews.common;

import com.quarelia.MarathonPreserveName;
import com.quarelia.bean.StringList;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;
import com.quarelia.util.TextUtil;
import com.quarelia.ComponentUtil;
import com.quarelia.FeatureFlags;
import com.quarelia.AbstractNode;
import com.quarelia.Constants;
import com.quarelia.SettingRegistry;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontManager;
import com.quarelia.FontAwareComponent;
import com.quarelia.ListPanel;
import com.quarelia.AbstractAttribute;
import com.quarelia.DataTable2;
import com.quarelia.NodeProperty;
import com.quarelia.ArrayPreference;
import com.quarelia.MenuHelper;
import com.quarelia.BaseSource;
import com.quarelia.Key2;
import com.quarelia.UiEventHelper;
import com.quarelia.WheelMenuItem;
import com.quarelia.SafePopupMenu;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class StatsPanel extends FontAwareComponent implements MarathonPreserveName, BaseSource {

    /**
     * Token table filled once in the static block and read by index for icon names, message keys,
     * content type and HTML fragments.
     */
    private static final String[] strings;

    static {
        String[] tokens = new String[22];
        // The first call fills slots from zero and returns the next free slot, so the second call
        // appends after it.
        int count = decode("", '\u0018', 5, tokens, 0);
        decode("", '\u0014', 48, tokens, count);
        strings = tokens;
    }

    /** Splits a blob of length-prefixed tokens, unmasks each one with the given key and stores them from {@code count} on. */
    private static int decode(String data, char firstLength, int key, String[] tokens, int count) {
        // The first token's length is passed in; each later token's length is the character stored
        // just before it.
        int length = firstLength;
        int offset = 0;
        // An empty blob stores nothing and returns count unchanged.
        if (data.length() != 0) while (true) {
            char[] source = data.substring(offset, offset + length).toCharArray();
            for (int i = 0; i < source.length; i++) {
                // Each character is XORed with the key combined with a position mask that repeats
                // every seven characters.
                source[i] = (char) (source[i] ^ (key ^ mask(i % 7)));
            }
            tokens[count++] = new String(source).intern();
            offset += length;
            // Reaching or passing the blob's end stops the loop and returns the index of the next
            // unused slot.
            if (offset >= data.length()) {
                return count;
            }
            length = data.charAt(offset);
            offset++;
        }
        return count;
    }

    /** Mask value for a character position within its 7-character cycle. */
    private static int mask(int position) {
        // Positions outside 0 to 5 fall to the default case; callers pass i % 7, so only position
        // 6 reaches it.
        switch (position) {
            case 0:
                return 77;
            case 1:
                return 88;
            case 2:
                return 113;
            case 3:
                return 108;
            case 4:
                return 82;
            case 5:
                return 37;
            default:
                return 70;
        }
    }

    private static final Color baseColor = ColorUtil.interpolate(Palette.DEFAULT, Color.BLACK, 0.5f);
    /**
     * Same RGB as baseColor but with alpha 90 of 255, so text and border draw translucent.
     */
    private static final Color textColor = new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), 90);
    private static final Color borderColor = textColor;
    final SessionView owner;
    final NodeProperty primaryFilter;
    private final NodeProperty secondaryFilter;
    final JButton prevButton = new FontAwareButton2(IconLoader.load(strings[3]));
    final JButton nextButton = new FontAwareButton2(IconLoader.load(strings[21]));
    private int margin = 10;
    private int gap = 4;
    /**
     * The same listener instances are shared by the buttons and popup items, and are removed by
     * identity in detachListener.
     */
    private final ActionListener prevListener = new PrevActionListener(this);
    private final ActionListener nextListener = new NextActionListener(this);
    private final AWTEventListener eventListener = new InternalCodeHelper(this);
    JPopupMenu popupMenu;
    private ListPanel popupHelper;
    private static final AlphaComposite overlayComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);

    /**
     * Row container and index recorded by buildHtml; showPopup passes them to the list helper, so
     * they reflect the last displayed row.
     */
    private DataTable2 context;
    private int index;

    public StatsPanel(SessionView owner) {
        this(owner, Constants.RenderHelper, Constants.DEFAULT_FILTER);
    }

    public StatsPanel(SessionView owner, NodeProperty primaryFilter, ArrayPreference<StringList> secondaryFilter) {
        this.owner = owner;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;

        // Null layout: children get explicit bounds in doLayout.
        this.setLayout(null);
        this.setEditable(false);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColor), BorderFactory.createEmptyBorder(0, 2, 0, 1)));
        this.setForeground(textColor);
        this.setOpaque(false);
        this.setContentType(strings[14]);

        // A button is added only when its filter applies to the owner's layout at construction
        // time; both start hidden until setButtonsVisible.
        if (hasPrimaryFilter()) {
            this.add(prevButton);
            prevButton.setVisible(false);
            prevButton.addActionListener(prevListener);
            prevButton.setToolTipText(Messages.get(strings[13]));
            prevButton.setMargin(new Insets(1, 1, 1, 1));
            prevButton.setOpaque(false);
        }
        if (hasSecondaryFilter()) {
            this.add(nextButton);
            nextButton.setVisible(false);
            nextButton.addActionListener(nextListener);
            nextButton.setToolTipText(Messages.get(strings[20]));
            nextButton.setMargin(new Insets(1, 1, 1, 1));
            nextButton.setOpaque(false);
        }
    }

    protected boolean matches(SessionView view, Key2 node, NodeProperty primaryFilter, ArrayPreference<StringList> secondaryFilter) {
        // Matches only on identity of view and both filters; the node argument plays no part.
        return view == this.owner && primaryFilter == this.primaryFilter && secondaryFilter == this.secondaryFilter;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    void setButtonsVisible(boolean visible) {
        // With the feature flag off the buttons stay hidden whatever the caller asks.
        if (!FeatureFlags.isEnabled()) {
            visible = false;
        }
        prevButton.setVisible(visible);
        nextButton.setVisible(visible);
    }

    /** Listen for mouse events. */
    private void attachListener() {
        // Any earlier registration is removed first, since positionAt calls this on every
        // positioning.
        detachListener();
        ComponentUtil.addEventListener(eventListener, AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Stop listening for mouse events. */
    final void detachListener() {
        ComponentUtil.removeEventListener(eventListener);
    }

    private boolean hasPrimaryFilter() {
        return primaryFilter.contains(owner.getLayoutInfo());
    }

    private boolean hasSecondaryFilter() {
        return secondaryFilter.contains(owner.getLayoutInfo());
    }

    final void showPopup() {
        if (!FeatureFlags.isEnabled()) {
            return;
        }
        if (!hasPrimaryFilter() && !hasSecondaryFilter()) {
            return;
        }
        // The popup is built once and cached, so its kind and items reflect the filters at first
        // use only.
        if (popupMenu == null) {
            // Create several types of popup, depending on which filters are available
            if (!hasSecondaryFilter()) {
                // No secondary filter: plain popup
                popupMenu = new SafePopupMenu();
            } else {
                // Secondary filter: popup with the stats list
                popupHelper = new StatsListPanel(this, owner.getModel(), owner.getModel().getPrimaryView(), secondaryFilter, owner.getLayoutInfo(), false);
                // The list panel is registered on the model's events so it can follow model
                // changes while it exists.
                owner.getModel().getEvents().addListener(popupHelper);
                popupMenu = popupHelper.getPopupMenu();
                popupMenu.add(popupHelper);
                popupMenu.addSeparator();
                MenuHelper.addLabel(popupMenu, Messages.get(strings[2]));
            }
            if (hasPrimaryFilter()) {
                final JMenuItem prevItem = new WheelMenuItem(Messages.get(strings[5]));
                prevItem.addActionListener(prevListener);
                popupMenu.add(prevItem);
            }
            final JMenuItem nextItem = new WheelMenuItem(Messages.get(strings[6]));
            // The last item closes through MenuDismissListener rather than the next-button
            // listener.
            nextItem.addActionListener(new MenuDismissListener(this));
            popupMenu.add(nextItem);
        }
        if (popupHelper != null) {
            // Each showing reloads the list for the row recorded by the last buildHtml.
            popupHelper.reloadItems(context, index);
            popupHelper.attachPopup(popupMenu, this);
        }
        // Opens at the panel's right edge, level with its top.
        popupMenu.show(this, this.getWidth(), 0);
    }

    @Override
    public void doLayout() {
        super.doLayout();

        // Without layout info the buttons cannot be placed; the chain of component class names
        // from this panel up to the root, one per line, is sent as an error report and layout
        // stops.
        if (owner.getLayoutInfo() == null) {
            String coreStorage = "";
            Component component = this;
            while (component != null) {
                Class<? extends Component> klass = component.getClass();
                String type = klass.getName();
                coreStorage += type;
                coreStorage += "\n";
                component = component.getParent();
            }
            new ErrorReporter2(strings[8]).add((Object) coreStorage).send();
            return;
        }

        // Place the buttons in the top-right corner
        if (hasPrimaryFilter()) {
            Dimension prevSize, nextSize;
            prevSize = prevButton.getPreferredSize();
            // Button x positions, for example, with width 200 and preferred widths 20 and 18: prev
            // at 200-20-1 = 179, next at 179-18 = 161, both at y 1.
            prevButton.setBounds(getWidth() - prevSize.width - 1, 1, prevSize.width, prevSize.height);
            nextSize = nextButton.getPreferredSize();
            nextButton.setBounds(prevButton.getX() - nextSize.width, 1, nextSize.width, nextSize.height);
        }
    }

    public void showPanel() {
        this.setVisible(true);
    }

    public void hidePanel() {
        // Zero bounds make paintOverlay's empty-bounds check skip drawing even before visibility
        // is checked.
        this.setBounds(0, 0, 0, 0);
        this.setVisible(false);
    }

    /** Hides the panel when there is no row to show the stats of (see {@link #hidePanel()}). */
    public void clearStats() {
        hidePanel();
    }

    /** Update the stats text for the given row and pop it open. */
    public void display(final AbstractNode row) {
        // No header text is passed, so buildHtml emits the stats only, then the panel is placed at
        // the left.
        setStatsText(null, row);
        setVisible(true);
        positionAt(true, 0);
    }

    public void positionAt(boolean left, int top) {
        // Hidden panels, panels without a parent and parents not yet sized keep their current
        // bounds.
        if (!isVisible()) {
            return;
        }
        final Component parent = this.getParent();
        if (parent == null) {
            // Nothing to position against
            return;
        }
        final Insets insets = this.getInsets();
        final Dimension size = this.getPreferredSize();
        final Dimension maxSize = new Dimension(size);
        final Dimension parentSize = parent.getSize();
        if (parentSize.height <= 0 || parentSize.width <= 0) {
            // Not yet laid out
            return;
        }
        // The preferred size is capped to the parent minus margin; for example, preferred 300x100
        // in a 250x400 parent with margin 10 gives 240x100.
        maxSize.width = Math.min(maxSize.width, parentSize.width - margin);
        maxSize.height = Math.min(maxSize.height, parentSize.height - margin);
        int x;
        int y;
        if (left) {
            x = insets.left + gap;
            y = insets.top + margin + top;
        } else {
            // Right placement anchors the panel to the parent's bottom-right corner, margin and
            // insets away.
            x = parent.getWidth() - maxSize.width - margin - insets.right;
            y = parent.getHeight() - maxSize.height - margin - insets.bottom;
        }
        this.setBounds(x, y, maxSize.width, maxSize.height);
        String tooltip; // Full text, shown as tooltip if it isn't fully visible
        // In the 300 to 240 example the width is clipped, so the full text becomes the tooltip.
        if (maxSize.width < size.width || maxSize.height < size.height) {
            tooltip = this.getText();
        } else {
            tooltip = null; // No tooltip required
        }
        this.setToolTipText(tooltip);
        // Mouse listening only starts when the primary filter applies.
        if (hasPrimaryFilter()) {
            attachListener();
        }
    }

    /** Paint a translucent white backdrop at the panel's bounds. */
    public void paintOverlay(Graphics g) {
        if (!isVisible()) {
            return;
        }
        final Rectangle bounds = this.getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g;
        // The previous composite is restored afterwards so later painting on the same Graphics is
        // not drawn at 70% opacity.
        final Composite oldComposite = g2.getComposite();
        g2.setComposite(overlayComposite);
        g2.setColor(Color.white);
        g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g2.setComposite(oldComposite);
    }

    /** Paints the panel's backdrop in the view's paint (see {@link #paintOverlay(Graphics)}). */
    public void paintStats(Graphics2D g) {
        paintOverlay(g);
    }

    public void setStatsText(final String statsText, AbstractNode row) {
        // The modal message is shown before the HTML is built and set.
        UiEventHelper.showModalMessage(this, statsText + strings[10]);
        final String html = buildHtml(statsText, row);
        setText(html);
    }

    /** The stats to list when no selection is available. */
    protected List<String> defaultStats() {
        // Use defaults
        return SettingRegistry.listDefaults();
    }

    /** Create HTML suited to the panel. */
    private String buildHtml(String statsText, AbstractNode row) {
        // Determine context
        context = row.getContainer();
        index = row.getIndex();
        // Fetch stats
        ArrayList<String> all = SettingRegistry.listNamesFor(context, index);
        // Determine which stats to display
        List<String> tempStats = null;
        // The stats come from the owner's secondary-filter selection when present; otherwise a
        // mutable copy of the defaults is used.
        if (hasSecondaryFilter()) {
            // Get current selection
            StringList statsList = (StringList) secondaryFilter.get(owner);
            if (statsList != null) {
                tempStats = statsList.asUnmodifiableList();
            }
        }
        // A selection is used as an unmodifiable view, so the list is read only here and in
        // appendStats.
        final List<String> stats = (tempStats == null) ? new ArrayList<String>(defaultStats()) : tempStats;

        final Locale language = Locales.DEFAULT;
        final StringBuilder html = new StringBuilder();
        // Choose font
        final String fontName = this.getFont().getFamily(language);
        // The font size follows FontManager's scale factor, and the color is the translucent text
        // color written as hex.
        float fontSize = FontManager.scaleSize(1.0f);
        String style = strings[15] + fontSize + strings[12] + ColorUtil.toHex(textColor);
        String tag = strings[7] + fontName + style;
        // Add message if empty
        if (stats.isEmpty()) {
            // An empty selection yields only a single message inside the font tag, returned
            // without the surrounding wrapper.
            html.append(tag + Messages.get(strings[0]) + strings[9]);
            return html.toString();
        }
        // Nonempty, begin processing
        html.append(strings[16]); //Starting html tag etc.
        if (statsText != null) {
            // Add header
            html.append(strings[19] + tag + statsText + strings[1]);
        }
        appendStats(context, index, all, stats, html, tag);
        html.append(strings[18]);
        return html.toString();
    }

    protected void appendStats(DataTable2 context, int gl, List<String> all, List<String> stats, StringBuilder html, String tag) {
        // Add attribute values from this row
        for (String attributeName : all) {
            // Rows follow the order of the registry's names for this row, not the order of the
            // selection.
            if (!stats.contains(attributeName)) {
                // Skip - not in current selection
                continue;
            }
            final AbstractAttribute attribute = SettingRegistry.findByName(attributeName);
            // Unknown names and attributes that do not apply to this row are skipped.
            if (attribute == null || !attribute.isClassAssignable(context, gl, false)) {
                continue;
            }
            String text = attribute.formatValue(context, gl);
            // Values are cut to at most 40 characters; a null result drops the row.
            text = TextUtil.truncate(text, 40);
            if (text == null) {
                // Nothing to show
                continue;
            }
            final String displayName = attribute.getDisplayName();
            final String displayValue = text;
            // Each row puts the display name and the value in their own copy of the font tag.
            html.append(strings[4] + tag + displayName + strings[17] + tag + displayValue + strings[11]);
        }
    }

}
