package com.quarelia.dm._legacy;

import com.quarelia.FontManager;
import com.quarelia.ISplitPane;
import com.quarelia.PublishOptions;
import com.quarelia.ChangeEvent2;
import com.quarelia.ActiveWindowHolder;
import com.quarelia.ClauseNode;
import com.quarelia.MessageLabel;
import com.quarelia.PublishOptionsUtil;
import com.quarelia.AppInfo;
import com.quarelia.ComponentUtil;
import com.quarelia.ValueNode;
import com.quarelia.ViewSettings;
import com.quarelia.bean.RectBean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class DataPanel extends JPanel implements ValueNode {

    public static final String EMPTY_TEXT = "";
    public static final Color BACKGROUND_GRAY = new Color(13421772);
    public final DocumentView context;
    // panels
    JPanel contentPanel;
    ModelManager model;
    final FlowPanel flowPanel;
    final ScrollableFlowView scrollPane;
    JPanel scrollWrapper;
    final com.quarelia.ISplitPane splitPane;
    final com.quarelia.AnimatedToggle refreshScheduler = new RefreshToggle(this, 200);

    public DataPanel(final DocumentView context) {

        super(null);

        this.context = context;
        this.setOpaque(false);

        model = WorkspaceHost.getInstance(context.getModel()).getStore();

        this.modelListener = new ScheduledUpdateListener(this);
        this.model.addListener(this.modelListener);

        // top panel
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setOpaque(false);


        this.scrollWrapper = new JPanel(new BorderLayout());
        this.scrollWrapper.setMinimumSize(new Dimension(0, 0));
        this.scrollWrapper.setOpaque(false);

        // blocks panel
        this.flowPanel = new FlowPanel(this, this.model);
        this.flowPanel.setOpaque(true);
        this.flowPanel.setBackground(BACKGROUND_GRAY);
        int topMargin = getEdgeGap();


        flowPanel.addComponentListener(new FlowPanelListener(this));


        this.scrollPane = new ScrollableFlowView(this.flowPanel);

        this.scrollPane.scrollPane2.getViewport().addComponentListener(new ResizeListener(this));

        this.scrollWrapper.add(this.scrollPane, messageKeys[10]);

        this.controller = new Project(this);

        this.splitPane = new DataPanelSplitPane(this, 1, context);

        this.splitPane.setOneTouchExpandable(false);
        this.splitPane.setBackground(Color.WHITE);
        this.splitPane.setOpaque(false);
        this.splitPane.setContinuousLayout(true);

        // message
        this.messageBar = new MessageBarLabel(this);
        this.messageBar.setOpaque(false);
        this.messageBar.setUpdateToolTipOnLayout(true);
        this.messageBar.setStyleItalic(true);
        this.messageBar.setForeground(Color.WHITE);
        this.messageBar.setBorder(BorderFactory
                .createEmptyBorder(0, 2, 0, 0));

        this.infoLabel = new MessageLabel();

        this.infoLabel.setOpaque(false);
        this.infoLabel.setUpdateToolTipOnLayout(true);
        this.infoLabel.setStyleItalic(true);
        this.infoLabel
                .setForeground(ColorUtil.scaleAlpha(Color.BLACK, 0.60f));
        this.infoLabel.setFont(FontManager.deriveStyledFont(Font.BOLD,
                1.6363636f));
        this.infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 2,
                0, 0));

        // Refresh button
        this.refresh(this.getPrefs().connected.getValue(), false);
        // show message
        this.updateMessage();

        // sync with model
        ModelNode maximisedNode = this.model.getMaximisedNode();
        this.setCurrentComponent(maximisedNode == null ? null : this.flowPanel.getBlocks().findNodeFor(
                maximisedNode));
        ActiveWindowHolder.current.listeners.addListener(this.settingsListener, true);
        // Refresh layout on EDT
        EdtUtil.invokeLaterWeak(this, new TimedRunnable(this));
        if (topMargin == 0) {
            com.quarelia.bean.Bean.configure(new String[4]);
        }
    }

    public Project getController() {
        return this.controller;
    }

    private static int layoutMode;

    public JComponent getScrollWrapper() {
        return this.scrollWrapper;
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        // Prevent child components painting over overlapping sibling components
        return false;
    }

    @Override
    public void doLayout() {
        int mode = getLayoutMode();
        final Rectangle bounds = new Rectangle(this.getSize());
        com.quarelia.util.ShapeGeometry.shrinkByInsets(bounds, this.getInsets());

        for (int i = 0; i < this.getComponentCount(); ++i) {

            final Component component = this.getComponent(i);
            if (component == this.messageBar) {
                final Dimension preferredSize = component.getPreferredSize();
                preferredSize.width = Math.min(preferredSize.width, bounds.width);
                preferredSize.height = Math.min(preferredSize.height, bounds.height);
                component.setBounds(bounds.width - preferredSize.width,
                        bounds.height - preferredSize.height + 0, preferredSize.width, preferredSize.height);
                if (mode == 0) {
                    continue;
                }
            }
            if (component == this.infoLabel) {
                final Dimension preferredSize = component.getPreferredSize();
                final Rectangle rectangle = new Rectangle(this.scrollPane.getSize());
                preferredSize.width = Math.min(preferredSize.width, rectangle.width);
                preferredSize.height = Math.min(preferredSize.height, rectangle.height);
                final Rectangle convertRectangle = new Rectangle(rectangle.width / 2 - preferredSize.width / 2,
                        rectangle.height / 2 - preferredSize.height / 2, preferredSize.width, preferredSize.height);
                component.setBounds(SwingUtilities.convertRectangle(this.scrollPane, convertRectangle,
                        this));
                if (mode != 0) {
                    component.setBounds(bounds);
                }
            } else {
                component.setBounds(bounds);
            }

            // A non-zero layout mode lays out only the first component
            if (mode != 0) {
                break;
            }
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // Scroll to red cursor on load
        this.scrollToCursor();

        // Recalc if required
        this.model.recalculateIfPending();
    }

    public ModelManager getModel() {
        return this.model;
    }

    public FlowPanel getFlowPanel() {
        return this.flowPanel;
    }

    public void refresh(boolean shown,
                        boolean animate) {
        this.refreshScheduler.setShown(shown, animate);
    }

    // === KEEP UI IN SYNC
    private boolean componentSet = false;
    private JComponent currentComponent = null;
    boolean updating = false;
    boolean pendingScroll = false;
    boolean messageBarActive = true;
    private final ScheduledUpdateListener modelListener;
    private final MessageLabel infoLabel;
    final Project controller;
    final MessageLabel messageBar;
    AWTEventListener globalListener = new StateHolder(this);
    private final ChangeListener settingsListener = new PanelChangeListener(this);

    public void setCurrentComponent(
            final JComponent currentComponent) {
        if (this.componentSet && this.currentComponent == currentComponent) {
            return;
        }
        this.componentSet = true;
        this.currentComponent = currentComponent;
        this.removeAll();
        this.add(this.messageBar);
        this.add(this.infoLabel);
        this.add((currentComponent == null) ? this.contentPanel : this.currentComponent);
        this.revalidate();
        this.repaint();
    }

    public JComponent getCurrentComponent() {
        return this.currentComponent;
    }

    /**
     * The side panel's summary page, shown again after the model's nodes changed (see {@link DeferredRefreshRunnable});
     * set by the {@link Project}.
     */
    SummaryView panel;

    /** The side panel's parameter page, whose rows are read again after {@link #panel}; set by the {@link Project}. */
    ParameterPanel updater;

    public SummaryView getPanel() {
        return this.panel;
    }

    public void setPanel(SummaryView panel) {
        this.panel = panel;
    }

    public ParameterPanel getUpdater() {
        return this.updater;
    }

    public void setUpdater(ParameterPanel updater) {
        this.updater = updater;
    }



    public void dispose() {
        ComponentUtil.removeAwtListener(this.globalListener);
        this.controller.clearViews();
        this.model.removeListener(this.modelListener);
        this.flowPanel.release();
        this.model = null;
        ActiveWindowHolder.current.listeners.removeListener(this.settingsListener);
    }

    /** Updates the panel as after a change of every node of its model: the flow, its message and the side panel. */
    public void fireChanged() {
        if (this.isDisposed()) {
            return;
        }
        this.modelListener.handleNodesChanged(new ModelChangeEvent(this.model, this.model.getNodes()));
    }

    public boolean isDisposed() {
        return this.model == null;
    }

    public void updateMessage() {
        String text = null;
        boolean error = false;

        if ((this.model.getNodes().size() == 0)
                || (this.model.getNodes().size() == 1 && this.model
                .getRootNode() != null)) {
            if (this.getPrefs().connected.getValue()) {
                text = Messages.get(messageKeys[1]);
            } else {
                text = Messages.get(messageKeys[5]);
            }

            this.infoLabel.setText(text);
            this.infoLabel.setVisible(true);
        } else {
            // hide brief label
            this.infoLabel.setVisible(false);

            // do we have a node we expect to be receiving data?
            final ModelNode expectedDataNode = this.model.getFirstChild();

            // get last preview
            final NodePreview preview = (expectedDataNode == null ? null
                    : expectedDataNode.getPreview());

            if (expectedDataNode == null) {
                // no data source to show data for
                text = Messages.format(messageKeys[2], AppInfo.getProductName());
            } else {
                // name for first source node
                final String dataSourceLabel = "" + expectedDataNode.getState().name + "";
                if (!expectedDataNode.isAvailable()) {
                    text = Messages.format(messageKeys[11], dataSourceLabel);
                    error = true;
                } else if (expectedDataNode.getDataState() == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED) {
                    text = Messages.format(messageKeys[7], dataSourceLabel);
                    error = true;
                } else if (expectedDataNode.getDataState() != ConnectorStatus.VALID_DATA
                        || preview == null) {
                    text = Messages.format(messageKeys[6], dataSourceLabel);
                    error = true;
                } else {
                    // preview dataset without any fields
                    if (preview != null
                            && preview.xmlPreviewDataset != null
                            && preview.xmlPreviewDataset.__fields.length == 0) {
                        text = Messages.format(messageKeys[0],
                                dataSourceLabel);
                        error = true;
                    }

                    else if (this.getProject().isLegacyProject(true)
                            && this.getProject().isLocked()) {
                        text = Messages.format(messageKeys[8],
                                AppInfo.getProductName(),
                                dataSourceLabel);
                        error = true;
                    }

                    else if (this.getProject().isUnsupportedProject(true)) {
                        text = Messages.format(messageKeys[9],
                                AppInfo.getProductName(),
                                dataSourceLabel);
                        error = true;
                    }

                    else if (this.getProject().isLocked()) {
                        text = Messages.format(messageKeys[4],
                                AppInfo.getProductName());
                        error = true;
                    }


                    else {
                        // warning for publish settings with refresh type 2
                        PublishOptions refresh = PublishOptionsUtil.findSettings(this.context.getModel());
                        if (refresh != null
                                && refresh.refreshType == 2) {
                            text = Messages.get(messageKeys[3]);
                        }
                    }
                }
            }
        }

        // Info or Warning Error
        this.messageBar.setBackground(ColorUtil.scaleAlpha(error ? com.quarelia.util.Palette.ERROR_COLOR
                : com.quarelia.util.Palette.INFO, 0.65f));
        // Message

        this.messageBar.setVisible(text != null);

        if (text != null) {
            this.messageBar.setText(text);
        }
    }

    public com.quarelia.pub.EditorFactory getProject() {
        return this.context.getModel() == null ? null : this.context
                .getModel().getEditorFactory();
    }

    public ErrorValue getPrefs() {
        return this.context.getDelegate();
    }

    /*
     * on changed listened for events and updated state
     */
    public void onChange(final ChangeEvent2 changeEvent2) {
        int gap = getEdgeGap();

        final ClauseNode clauseNode = changeEvent2.getChange(this.getPrefs().connected);
        if (clauseNode != null) {
            this.refresh(this.getPrefs().connected.getValue(), clauseNode.isAnimated());
        }

        if (changeEvent2.hasChanged(this.getPrefs().showWindow)) {
            this.flowPanel.toggleWindow();
        }

        // handle script split
        final ClauseNode clauseNode2 = changeEvent2.getChange(this.getPrefs().scriptSplit);
        if (clauseNode2 != null && !clauseNode2.isAdjusting()) {
            this.splitPane.setDividerLocation(this.splitPane.getDividerLocation());
        }

        if ((changeEvent2.hasChanged(this.getPrefs().showMissingData)) ||
                (changeEvent2.hasChanged(this.getPrefs().tileLayout)) ||
                (changeEvent2.hasChanged(this.getPrefs().tileContent))) {
            this.flowPanel.disposeTile();
            this.contentPanel.repaint();
        }

        if ((changeEvent2.hasChanged(this.getPrefs().showQuartiles)) ||
                (changeEvent2.hasChanged(this.getPrefs().showMetadata)) ||
                (changeEvent2.hasChanged(this.getPrefs().showStatistics)) ||
                (changeEvent2.hasChanged(this.getPrefs().showLabels)) ||
                (changeEvent2.hasChanged(this.getPrefs().showHeaders))) {
            this.contentPanel.repaint();
        }

        if ((changeEvent2.hasChanged(this.getPrefs().showBorders))) {
            this.contentPanel.repaint();
        }

        // Border color changed
        if (changeEvent2.hasChanged(this.getPrefs().borderColor)
                && this.getPrefs().showBorders.getValue()) {
            this.contentPanel.repaint();
        }

        // View settings changed?
        if (com.quarelia.ViewSettings.isViewChange(changeEvent2)) {
            this.scrollPane.applyViewSettings();
        }

        // handle cursor location
        if (changeEvent2.hasChanged(this.getPrefs().cursorBounds)) {
            this.scrollToCursor();
        }

        if (changeEvent2.hasChanged(this.getPrefs().soloNode)) {
            this.flowPanel.updateView();
        }

        if (changeEvent2.hasChanged(this.getPrefs().connected)) {
            this.updateMessage();
        }

        if (changeEvent2.hasChanged(this.getPrefs().selection)) {
            this.flowPanel.getBlocks().updateSelection();
        }

        if (changeEvent2.hasChanged(this.getPrefs().highlight)) {
            this.flowPanel.getBlocks().updateHighlight();
        }

        this.controller.handleUpdate(changeEvent2);

        if (com.quarelia.bean.Bean.current() == null) {
            gap++;
            this.setLayoutMode(gap);
        }
    }

    private void scrollToCursor() {

        int mode = getLayoutMode();


        if (this.isDisposed()) {
            return;
        }

        final Rectangle cursorBounds = this.getCursorBounds();

        if (cursorBounds == null) {

            if (this.flowPanel.isShowing()) {

                this.flowPanel.getBlocks().scrollToStart();

                if (mode == 0) {
                    return;
                }
            }

            // Run later, once all layout has happened
            EdtUtil.invokeLater2(new ScrollToCursorTask(this));

            return;
        }

        if (!cursorBounds.equals(ComponentUtil.getVisibleBounds(this.flowPanel))) {
            this.flowPanel.scrollRectToVisible(cursorBounds); // This will automatically scroll the viewport if possible
        }
    }

    Rectangle getCursorBounds() {
        if (this.isDisposed()) {
            return null;
        }
        final RectBean rectBean = this.getPrefs().cursorBounds.getValue();
        if (rectBean == null) {
            return null;
        }
        return rectBean.toRectangle();
    }

    final void saveCursorBounds() {
        if (this.isDisposed() || !this.isShowing()) {
            return;
        }
        final Rectangle bounds = ComponentUtil.getVisibleBounds(this.flowPanel);
        if (ValueUtils.equalObjects(this.getCursorBounds(), bounds)) {
            return;
        }
        if (this.isShowing() && !bounds.isEmpty()) {
            if (this.pendingScroll) {
                this.getPrefs();
                ErrorValue.CURSOR_BOUNDS_FIELD.setAdjusting(true);
            }
            this.getPrefs();
            ErrorValue.CURSOR_BOUNDS_FIELD.setValue(this.context, new RectBean(bounds));
            this.getPrefs();
            ErrorValue.CURSOR_BOUNDS_FIELD.setAdjusting(false);
            this.flowPanel.updateWindowIfShowing();
        }
    }

    @Override
    public boolean hasProject() {
        if (this.context == null || this.context.getModel() == null) {
            return false;
        }
        return ViewSettings.isActive(this.context.getModel().recalculateIfPending());
    }

    private static final String[] messageKeys;

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }

    public static int getEdgeGap() {
        if (((getLayoutMode()) == 0)) {
            return 80;
        } else {
            return 0;
        }
    }

    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u001d';
        setLayoutMode(0);
        int position = -1;
        if (encoded.length() == 0) messageKeys = decoded;
        else decode: while (true) {
            int key = 119;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int previousPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = activeKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    messageKeys = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 39;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyValue = activeKey;
                    char[] target = buffer;
                    int offset = index;
                    while (true) {
                        char[] targetCopy = target;
                        int offsetCopy = offset;
                        int keyCopy = keyValue;
                        char original = target[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 115;
                                break;
                            case 1:
                                mask = 25;
                                break;
                            case 2:
                                mask = 89;
                                break;
                            case 3:
                                mask = 60;
                                break;
                            case 4:
                                mask = 79;
                                break;
                            case 5:
                                mask = 2;
                                break;
                            default:
                                mask = 67;
                                break;
                        }
                        targetCopy[offsetCopy] = (char) (original ^ (keyCopy ^ mask));
                        index++;
                        if (activeKey != 0) {
                            ready = 1;
                            break;
                        }
                        keyValue = activeKey;
                        target = buffer;
                        offset = activeKey;
                    }
                }
            }
        }
    }
}
