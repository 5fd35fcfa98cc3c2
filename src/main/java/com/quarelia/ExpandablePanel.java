package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class ExpandablePanel<QD extends ValueListener3> extends JComponent implements MarathonTaggedContainer {

    // STATE

    private static int[] flags = new int[0];

    /** The shared marker table that the callers read; set in a normal run, so their loops run through all items. */
    public static int[] getFlags() {
        return flags;
    }

    public final ViewContext2 context;
    public final ComponentHolder2 stateHelper;

    protected final ReportContext dataSource;     // the app/datasource states
    protected boolean selected = false;
    protected String title;                     // buffers the title
    protected final QD data;
    private boolean initialised = false;

    private final DeviceRef descriptor;

    private float alpha = 1.0f;

    private final OverlayController dataListener = new TitleListener2(this, this);

    boolean compact = false;

    // TODO make private

    protected final JPanel contentPanel;
    protected final StyledComponent titleField;;

    boolean dirty = false;

    final AnimatedToggle animator = new ScrollPaneTransition(this, 200);

    // COMPONENTS

    final JComponent bodyPanel = new ScaledHeightPanel(this);
    final JPanel headerPanel = new HeaderPanel(this, new BorderLayout());

    private final JComponent contentHolder = new ComponentStripPanel(this);
    final FontAwareButton leadingHandle = new FontAwareButton(null, STRINGS[16], Messages.get(STRINGS[1]));

    {
        leadingHandle.setPainted(false);
    }

    protected final FontAwareButton trailingHandle = new FontAwareButton(null, STRINGS[7], Messages.get(STRINGS[8]));

    {
        trailingHandle.setPainted(false);
    }

    private JComponent currentContent;

    private void setCompact(boolean compact) {
        if (this.compact == compact) {
            return;
        }
        this.compact = compact;

        titleField.repaintIfChanged(this.compact);
        contentHolder.revalidate();
    }

    protected void setBodyComponent(JComponent subComponent) {
        if (FeatureFlags.isEnabled()) {
            contentHolder.remove(trailingHandle);
        }
        contentHolder.add(subComponent);
        if (FeatureFlags.isEnabled()) {
            contentHolder.add(trailingHandle);
        }
    }

    protected void removeBodyComponent(JComponent subComponent) {
        contentHolder.remove(subComponent);
    }

    // CONSTRUCTION

    protected ExpandablePanel(DeviceRef descriptor, ViewContext2 context, QD data) {
        this.descriptor = descriptor;
        this.context = context;                                 // view and user interface state
        dataSource = context.reportContext;      // datasource state
        stateHelper = new ComponentHolder2(this);
        this.data = data;
        final PanelTheme theme = getAppearanceSettings();

        setName(descriptor.qualifiedName());

        setLayout(new BorderLayout());
        setOpaque(false);

        titleField = new StyledComponent();
        titleField.setStyleOption(true);

        titleField.setUpdateToolTipOnLayout(true);
        titleField.setStyleFont(theme.resolveTitleFont(false).getFont());
        titleField.setForeground(theme.defaultTitleColour());
        titleField.setStyleVisible(false);
        titleField.setStyleFlag(true);
        titleField.setOpaque(false);
        titleField.repaintIfChanged(false);
        titleField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        titleField.setStyleItalic(true);

        contentHolder.setOpaque(false);
        if (FeatureFlags.isEnabled()) {
            contentHolder.add(leadingHandle);
            contentHolder.add(trailingHandle);
        }

        trailingHandle.setFocusable(false);
        leadingHandle.setFocusable(false);

        // header panel (border/toolbar and handle/title)

        headerPanel.setOpaque(false);
        headerPanel.add(contentHolder, STRINGS[13]);
        contentPanel = new JPanel(new BorderLayout());

        contentPanel.add(titleField, STRINGS[3]);
        contentPanel.setOpaque(false);
        headerPanel.add(contentPanel, STRINGS[3]);

        new ViewerPopupMenu(this, leadingHandle);

        ComponentUtils.addMouseListener(titleField,new PersistControlMouseListener(this));
        trailingHandle.addActionListener(new ActionTriggerListener(this));
    }

    public abstract boolean isCollapsible();

    public final void resetState() {
        final int[] guard = getGuard();

        if (!checkPermission()) {
            return;
        }

        OrderedName key;

        if(getDescriptor().type==ControlType.TABS) {
            key = null;

            if (guard != null) {
                SettingsHelper.setBooleanSettingWithCallback(context.reportContext, getDescriptor(), false, true, key);
                return;
            }
        }

        if (getDescriptor().type == ControlType.VARIABLE) {
            key = SearchFormUpdater.stateTop;
        } else {
            key = SearchFormUpdater.stateBase;
        }

        SettingsHelper.setBooleanSettingWithCallback(context.reportContext, getDescriptor(), false, true, key);
    }

    // TITLE

    public void refreshTitle() {
        if (!hasTitleChanged()) {
            return;
        }

        title = getTitleText();

        String s = ArrayFactory.normalize(title);
        titleField.setText(s);

        if (s.indexOf('\n') >= 0) {
            titleField.setStyleVisible(false);
            titleField.setStyleFlagX(true);
            titleField.setStyleOption(true);
        } else {
            titleField.setStyleVisible(true);
            titleField.setStyleFlagX(false);
            titleField.setStyleOption(false);
        }
    }

    protected void setContent(JComponent content, final String accessibilityName) {
        currentContent = content;

        Accessibility.tagComponent(this, accessibilityName != null ? accessibilityName : "");

        refreshTitle();    // want the buffered title text

        // BODY PANEL (for the content)

        bodyPanel.removeAll();
        bodyPanel.add(currentContent);

        // MAIN COMPONENT

        removeAll();
        add(headerPanel, STRINGS[12]);
        add(bodyPanel, STRINGS[6]);

        refreshAppearance();    // paint colours

        setAnimated(false);

        updateVisibility(false);

        // REVALIDATE THE ITEM
        setSize(UiScale.getScaledHeightSetting(), 10000);        // ensure text layout
        doLayout();
    }

    protected JComponent getCurrentContent() {
        return currentContent;
    }

    public void setAlpha(float value) {
        alpha = value;
    }

    @Override
    public void paint(Graphics g) {
        if (alpha < 1.0f) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }

        super.paint(g);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        final Appearance appearanceConstants = getAppearance();
        Rectangle bounds = new Rectangle(getSize());
        Rectangle containerBounds = new Rectangle(0, bounds.y, 0, bounds.y + bounds.height);

        ScrollPaneBase2.fillPaint(graphics, bounds, appearanceConstants.qdAppearance.contentPaint(containerBounds));
    }

    protected JPopupMenu createPopupMenu() {
        return null;
    }

    /** Makes the popup menu the one that the component shows (none where the menu is null). */
    protected void attachPopup(JComponent component, JPopupMenu popup) {
        component.setComponentPopupMenu(popup);
    }

    private void paintHeader(Graphics graphics, int width, int height) {
        Graphics2D g = (Graphics2D) graphics;

        // REMEMBER PAINT

        Paint oldPaint = g.getPaint();

        // ANTI-ALIAS

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // FILL IN REST OF SIDEBAR

        Paint p = context.getAppearance().getSidebarPaintFor(g.getClipBounds(), dataSource.colourScheme);

        if (p == null) {
            p = context.getAppearance().canvasColour;
        }

        g.setPaint(p);
        g.fillRect(0, 0, width, 6);

        // FILL IN HEADER

        g.setPaint(getBackgroundPaint(new Rectangle(0, 0, 0, height)));
        g.fill(createHeaderShape(width, height, hasContentBorder(), hasToolbarBorder()));

        // STROKE BORDER AROUND PANEL

        if (hasToolbarBorder()) {
            int bodyHeight = getCurrentContent().getPreferredSize().height;

            g.setColor(getToolbarBorderColour());
            g.draw(createBodyShape(width, height, hasContentBorder(), hasToolbarBorder(), bodyHeight));

            if (animator.isFullyHidden() || bodyHeight == 0) {
                g.drawLine(0, height - 1, width, height - 1);
            }
        }

        // RESTORE GRAPHICS STATE

        g.setPaint(oldPaint);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

    }

    protected final Paint getBackgroundPaint(final Rectangle absoluteClipBounds) {
        final Appearance appearanceConstants = context.getAppearance();

        if (isHighlighted()) {
            return appearanceConstants.qdAppearance.toolbarFrozenPaint(absoluteClipBounds);
        }

        if (selected) {
            return appearanceConstants.qdAppearance.toolbarActivePaint(absoluteClipBounds);
        }

        return appearanceConstants.qdAppearance.toolbarNormalPaint(absoluteClipBounds);
    }

    private static Shape createHeaderShape(int width, int height, boolean contentBorder, boolean chromeBorder) {
        final int curve = Math.min(height / 3, 6);
        final boolean outside = (contentBorder || !chromeBorder);

        Area area;

        if (outside) {
            area = new Area(new RoundRectangle2D.Float(0, 0, width, height / 2, curve, curve));
            area.add(new Area(new Rectangle(0, curve, width, height - curve)));
        } else {
            area = new Area(new RoundRectangle2D.Float(0, 0, width, height / 2, curve, curve));
            area.add(new Area(new Rectangle(0, curve, width, height - curve - 1)));
        }

        return area;
    }

    private static Shape createBodyShape(int width, int height, final boolean contentBorder, boolean chromeBorder, int originalContentHeight) {
        final int curve = Math.min(height / 3, 6);
        final boolean outside = (contentBorder || !chromeBorder) && originalContentHeight > 0;

        Area area;

        if (outside) {
            area = new Area(new RoundRectangle2D.Float(0, 0, width - 1, height, curve, curve));
            area.add(new Area(new Rectangle(0, curve, width - 1, height)));
        } else {
            int fullHeight = originalContentHeight > 0 ? height - 1 : height;
            area = new Area(new RoundRectangle2D.Float(0, 0, width - 1, fullHeight, curve, curve));
        }

        return area;
    }

    // DATA

    public QD getData() {
        return data;
    }

    public DeviceRef getDescriptor() {
        return descriptor;
    }

    private final OrderedName getStateKey() {
        return getDescriptor().type == ControlType.VARIABLE ? SearchFormUpdater.stateTop : null;
    }

    // APPEARANCE

    protected Appearance getAppearance() {
        return context.getAppearance();
    }

    protected PanelTheme getAppearanceSettings() {
        return context.getAppearance().qdAppearance;
    }

    protected void applyAppearance() {
        final Appearance appearanceConstants = getAppearance();
        final PanelTheme qdAppearance = appearanceConstants.qdAppearance;

        if (isPresent()) {
            final TextStyle titleFont = qdAppearance.resolveTitleFont(false);
            titleField.setStyleFont(titleFont.getFont());
            titleField.setStyleFlag(true);
            titleField.repaintIfChanged(compact);
            titleField.revalidate();

            contentPanel.setBorder(BorderFactory.createEmptyBorder(
                    UiScale.scaleDimension(appearanceConstants.qdAppearance.titleMargin),
                    0,
                    UiScale.scaleDimension(appearanceConstants.qdAppearance.titleMargin),
                    0));

            headerPanel.setBorder(BorderFactory.createEmptyBorder(
                    UiScale.scaleDimension(appearanceConstants.qdAppearance.titleMargin),
                    UiScale.scaleDimension(qdAppearance.titleIndent + (qdAppearance.toolbarBorder ? 1 : 0)),
                    1,
                    0
            ));
        } else {
            contentPanel.setBorder(BorderFactory.createEmptyBorder());
            headerPanel.setBorder(BorderFactory.createEmptyBorder());
        }

        if (currentContent instanceof ItemPanel4) {
            ((ItemPanel4) currentContent).setItemStyle(getAppearance());
        }

        stateHelper.refresh();

        applyTitleColour(qdAppearance);
    }

    protected final Color getToolbarBorderColour() {
        return getAppearance().qdAppearance.toolbarBorderColour;
    }

    protected final boolean hasToolbarBorder() {
        return isPresent() && getAppearance().qdAppearance.toolbarBorder;
    }

    protected final boolean hasToolbarSeparatorBorder() {
        return getAppearance().qdAppearance.toolbarSeparatorBorder;
    }

    protected boolean hasContentBorder() {
        return getAppearance().qdAppearance.contentBorder;
    }

    protected final Color getContentBorderColour() {
        return getAppearance().qdAppearance.contentBorderColour;
    }

    // MENU ITEMS

    /** Whether the panel is set not to show, so that the view's layout leaves it out. */
    public boolean isHidden() {
        return !isVisible();
    }

    public boolean isLocked() {
        if (isHighlighted() && !Constants.STRUCTURE.test((PanelSource) context.table, (Key2) ItemRegistry4.ITEM_L.filter)) {
            return true;
        }

        if (!FeatureFlags.isAdvanced()) {
            return false;
        }

        final int depth = getDepth();

        if (depth == 0 && !Constants.VISIBILITY.test((PanelSource) context.table, (Key2) ItemRegistry4.ITEM_L.filter)) {
            return true;
        }

        if (depth <= 1 && !Constants.ACTIVATION.test((PanelSource) context.table, (Key2) ItemRegistry4.ITEM_L.filter)) {
            return true;
        }

        return false;
    }

    public boolean checkPermission() {
        return checkAccess(this, data, context);
    }

    public static boolean checkAccess(Component dialogParent, ValueListener3 data, ViewContext2 context) {

        final int[] guard = ExpandablePanel.getGuard();

        boolean isLocked = !data.isSelectable();

        if (isLocked) {
            if (!dialogParent.isShowing()) {
                dialogParent = context;
            }

            String remote, cancel, defaultButton;

            defaultButton = Messages.get(STRINGS[10]);
            remote = Messages.get(STRINGS[4]);
            cancel = Messages.get(STRINGS[14]);

            final String text = Messages.get(STRINGS[9]);
            final String title = Messages.get(STRINGS[20]);

            String o = MessageDialogs.showOptionDialog(dialogParent, text, title, defaultButton, remote, cancel, null);

            if (o.equals(cancel)) {
                return false;
            }

            if (o.equals(defaultButton)) {
                if (data.isActive()) {
                    data.setEnabled3(false);

                    if (guard != null) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            if (o.equals(remote)) {
                context.attachListener(data);
            }
        }

        return true;
    }

    // LOCAL STATE

    public void toggle() {
        boolean b = isCollapsible();

        setExpandedState(!b);
    }

    protected void setExpandedState(boolean b) {
        if (initialised && selected == b) {
            return;
        }

        initialised = true;
        selected = b;

        refreshAppearance();
    }

    protected void refreshAppearance() {
        headerPanel.repaint();
        repaint();
        applyTitleColour(getAppearance().qdAppearance);
    }

    private void applyTitleColour(PanelTheme panelTheme) {
        if (isHighlighted()) {
            titleField.setForeground(panelTheme.getTitleTextFrozenColour());
        } else if (selected) {
            titleField.setForeground(panelTheme.getTitleTextActiveColour());
        } else {
            titleField.setForeground(panelTheme.defaultTitleColour());
        }
    }

    public boolean isHighlighted() {
        return SettingsHelper.isFrozen(getDescriptor(), dataSource);
    }

    public void setHighlighted(boolean b) {
        SettingsHelper.setFrozen(getDescriptor(), dataSource, b, getStateKey());
    }

    public void repaintAll() {
        headerPanel.repaint();
        repaint();
    }

    // COLLAPSING

    protected JCheckBoxMenuItem createToggleMenuItem(boolean selected) {
        JCheckBoxMenuItem id = new StyledCheckBoxMenuItem(Messages.get(STRINGS[0]), selected);
        id.setToolTipText(Messages.get(STRINGS[2]));
        id.addItemListener(new ItemStateHandler(this));
        return id;
    }

    public final boolean isPersisted() {
        return SettingsHelper.isExpanded(getDescriptor(), dataSource);
    }

    public final void markPersisted(Boolean b) {
        dirty = true;
        SettingsHelper.setExpanded(getDescriptor(), dataSource, b, getStateKey());
    }

    public void setAnimated(boolean b) {
        if (b) {
            animator.animateTo(isPersisted());
        } else {
            animator.jumpTo(isPersisted());
        }
    }

    public String getMarathonProperty_ExpandedState() {
        if (animator.isAnimating()) {
            return STRINGS[18];
        }

        return String.valueOf(isPersisted());
    }

    public final boolean isPresent() {
        return SettingsHelper.isShowTitlebar(getDescriptor(), dataSource);
    }

    public final void setPresent(Boolean b) {
        SettingsHelper.setShowTitlebar(getDescriptor(), dataSource, b, getStateKey());
    }

    /** Brings the title, the header's visibility and the colours in line with the states the report context now holds. */
    public void refreshState() {
        refreshTitle();
        updateVisibility(false);
        refreshAppearance();
    }

    public void updateVisibility(boolean remove) {
        headerPanel.setVisible(isPresent());

        if (remove) {
            applyAppearance();
        }
    }

    protected JMenuItem createPrimaryMenuItem() {
        JMenuItem id = new WheelMenuItem(Messages.get(STRINGS[19]));
        id.setToolTipText(Messages.get(STRINGS[21]));
        id.addActionListener(new OwnerToggleListener(this));
        return id;
    }

    public void onStateChanged(boolean gridViewMode) {
        // do nothing
    }

    protected JMenuItem createActionMenuItem() {
        JMenuItem id = new WheelMenuItem(Messages.get(STRINGS[17]));
        id.setToolTipText(Messages.get(STRINGS[11]));
        id.addActionListener(new HandlerActionListener(this));
        return id;
    }

    protected JMenuItem createDetailMenuItem() {
        JMenuItem id = new WheelMenuItem(Messages.get(STRINGS[15]));
        id.setToolTipText(Messages.get(STRINGS[5]));
        id.addActionListener(new ActionForwarder15(this));
        return id;
    }

    // other

    protected String getTitleText() {
        return SettingsHelper.getCustomTitleText(getDescriptor(), dataSource);
    }

    protected boolean hasTitleChanged() {
        return !ValueUtils.equalObjects(title, getTitleText());
    }

    public void scrollToVisible() {
        final int[] guard = getGuard();

        if (!isPresent()) {
            Rectangle visibleRect = new Rectangle(currentContent.getSize());
            visibleRect.grow(5, 5);
            currentContent.scrollRectToVisible(visibleRect);

            if (guard != null) {
                return;
            }
        }

        Rectangle visibleRect = new Rectangle(headerPanel.getSize());
        visibleRect.grow(5, 5);
        headerPanel.scrollRectToVisible(visibleRect);
    }

    public boolean isReadable() {
        return SettingsHelper.getBooleanSettingOrDefault(getDescriptor(), dataSource);
    }

    public int getDepth() {
        return 2;
    }

    public void stopAnimation() {
        animator.start();
    }

    /** Carries out what the panel holds back for a search that matched it loosely; most panels hold nothing back. */
    public void onAction() {
    }

    // STATICS

    private static int[] guard;

    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] strings = new String[22];
        int count = 0;
        setGuard(new int[1]);
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0006';
        int pos = -1;
        int key = 73;
        boolean lastBlock = false;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            encoded = "";
            encodedLength = "".length();
            segmentLength = '~';
            pos = -1;
            key = 14;
        }
        STRINGS = strings;
    }

    public static void setGuard(int[] guard) {
        ExpandablePanel.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }
}
