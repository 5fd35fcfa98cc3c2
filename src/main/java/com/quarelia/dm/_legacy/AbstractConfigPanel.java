/*
 * Base for the configuration panels of a flow block. A static factory picks the concrete panel
 * from the type of the node's block. buildUi assembles a white content panel that shows either a
 * preview table of the node's data or an error message. Every accessor reaches its data through
 * the ConnectorNode held in context: the flow panel, the data source, the block model and the
 * display settings. buildUi creates the table, label and text pane before it calls the subclass's
 * createContent and then updateView. Before that, null checks on tableModel and contentComponent
 * make showTable, showStatus and getPreferredSize fall back or do nothing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AnimatedToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentVisitors;
import com.quarelia.DelegatingExportTask;
import com.quarelia.Dialogs;
import com.quarelia.LazyPanel;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.UiBuildException;
import com.quarelia.UiDefaults;
import com.quarelia.WrappingLabel;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ItemSupplier;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Session2;
import com.quarelia.util.StreamSource2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * T is the block type that the subclass edits; getModel casts the node's block to T unchecked, so
 * a mismatch surfaces as a ClassCastException only where the result is used as T.
 */
public abstract class AbstractConfigPanel<T extends BlockBase>
extends LazyPanel
implements ItemSupplier, com.quarelia.Callback4 {
    protected final ConnectorNode context;
    Component contentComponent;
    JPanel contentPanel;
    private PreviewTable tableModel;
    private JScrollPane scrollPane;
    private WrappingLabel messageLabel;
    private JTextPane textPane;
    BlockConfigSplitPane splitPane;
    /**
     * Toggle bound to this panel with the value 100; buildUi and enablePreview set it from the
     * model's showPreviewTable flag.
     */
    private final AnimatedToggle previewFlag = new PreviewToggle(this, 100);
    /** The layout mode of the panel, as its layout helpers read it (layoutModeOf, currentLayoutMode); 0 is the plain layout. */
    private int layoutMode;
    /**
     * Static, so it is shared by all panels through setStrings and getStrings; the static
     * initializer sets it to null.
     */
    private static String[] cachedStrings;
    private static final String[] texts;

    /**
     * The checks run in this order and the first matching block type wins, so a block that is both
     * an ItemsModel and a later type gets an ItemsPanel. A PublishBlock gets a
     * PublisherConfigPanel only when its publisher is a DelegatingExportTask, and a PublishPanel
     * otherwise. Any other block type throws IllegalArgumentException, whose message ends with the
     * node.
     */
    public static AbstractConfigPanel create(ConnectorNode connectorNode) {
        if (connectorNode.getBlock() instanceof ItemsModel) {
            return new ItemsPanel(connectorNode);
        }
        if (connectorNode.getBlock() instanceof SourceBlock) {
            return new ImportTask(connectorNode);
        }
        if (connectorNode.getBlock() instanceof DatabaseModel2) {
            return new DatabaseConfigPanel(connectorNode);
        }
        if (connectorNode.getBlock() instanceof ChildModelBlock) {
            return new ViewerPanel(connectorNode);
        }
        if (connectorNode.getBlock() instanceof PublishBlock) {
            if (((PublishBlock)connectorNode.getBlock()).publisher instanceof DelegatingExportTask) {
                return new PublisherConfigPanel(connectorNode);
            }
            return new PublishPanel(connectorNode);
        }
        throw new IllegalArgumentException(texts[1] + connectorNode);
    }

    public AbstractConfigPanel(ConnectorNode node) {
        this.context = node;
    }

    protected FlowPanel getFlowPanel() {
        return this.context.getFlowPanel();
    }

    protected NodeController getDataSource() {
        return this.context.getDataSource();
    }

    protected T getModel() {
        return (T) this.context.getBlock();
    }

    /** The options of the view that shows the block. */
    protected ErrorValue getPreferences() {
        return this.context.getFlowPanel().getBlocks().getPreferences();
    }

    /** The cache session that computes the block's data, or null where none was started. */
    protected Session2 getSession() {
        return getDataSource().getSession();
    }

    /**
     * Order matters here: the table, scroll pane, message label and text pane must exist before
     * updateView swaps one of them into contentPanel. contentComponent is set from createContent
     * before the preview toggle is set and the view is first drawn. 0xF4240 is 1,000,000 pixels
     * each way, so with the 0 by 0 minimum the content panel sets no practical size limit.
     */
    @Override
    protected final void buildUi() throws UiBuildException {
        this.setLayout(new BorderLayout());
        this.setOpaque(false);
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBackground(Color.WHITE);
        this.tableModel = new PreviewTable(this.getDataSource(), getSettings());
        this.scrollPane = new ScrollPaneWithFont(this.tableModel);
        this.contentPanel.setMinimumSize(new Dimension(0, 0));
        this.contentPanel.setMaximumSize(new Dimension(0xF4240, 0xF4240));
        this.messageLabel = new WrappingLabel();
        this.messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.messageLabel.setAlignmentMode(1);
        this.messageLabel.setForeground(new Color(8947848));
        this.messageLabel.setBoldText(false);
        this.messageLabel.setInset(50);
        this.messageLabel.setWrapEnabled(true);
        this.textPane = Dialogs.createTextPane(UiDefaults.getTextStyle());
        this.splitPane = new BlockConfigSplitPane(this);
        this.contentComponent = this.createContent();
        // Passes false here, while enablePreview passes true for the same model flag.
        this.previewFlag.setShown(this.getModel().showPreviewTable, false);
        this.updateView();
    }

    protected abstract Component createContent() throws UiBuildException;

    /**
     * Does nothing until the panel is ready, or while the node is loading. Once the user has
     * edited the panel, userDefinedConfiguration is set to true and is never cleared here.
     * resetBlueprint then runs on every call that passes both checks.
     */
    @Override
    public final void refreshOnShow(LazyPanel panel) {
        if (!this.isReady()) {
            return;
        }
        if (this.context.isLoading()) {
            return;
        }
        if (this.isUserEdited()) {
            this.getModel().userDefinedConfiguration = true;
        }
        this.resetBlueprint();
    }

    /**
     * Hook for subclasses, run at the end of each refreshOnShow that passes its checks; the base
     * class does nothing here.
     */
    protected void resetBlueprint() {
    }

    /**
     * Applies the two strings to the whole content tree through a ComponentValueVisitor; before
     * createContent has run, contentComponent is null and the call does nothing.
     */
    public void showStatus(String string, String string2) {
        if (this.contentComponent == null) {
            return;
        }
        ComponentValueVisitor componentValueVisitor = new ComponentValueVisitor(this, string, string2);
        ComponentVisitors.visit(this.contentComponent, componentValueVisitor);
    }

    public void enablePreview() {
        this.previewFlag.setShown(this.getModel().showPreviewTable, true);
    }

    public boolean canPreview() {
        return true;
    }

    public void onClose() {
    }

    public void refresh() {
        this.updateView();
    }

    /**
     * Both VALID_DATA and WAS_VALID_DATA_NOW_FAILED show the table, so data that was valid stays
     * visible after a later failure. Every other state shows the data source's error message,
     * fetched with false.
     */
    public void updateView() {
        ConnectorStatus state = this.getDataSource().getState();
        if (state == ConnectorStatus.VALID_DATA || state == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED) {
            this.showTable();
        } else {
            String string = this.getDataSource().getErrorMessage(false);
            this.showError(string);
        }
    }

    /**
     * A null message falls back to a localized default. HTML goes into the text pane inside a
     * borderless scroll pane, and plain text goes into the wrapping label. If the target is
     * already showing, only its text and tooltip change. Otherwise contentPanel is emptied, the
     * target is added, and the panel is revalidated and repainted so the swap appears.
     */
    protected void showError(String string) {
        String string2 = string != null ? string : Messages.get(texts[2]);
        if (TextUtils.isHtml(string2)) {
            this.textPane.setText(string2);
            this.textPane.setToolTipText(texts[4] + string2);
            if (this.textPane.isShowing()) {
                return;
            }
            this.contentPanel.removeAll();
            JScrollPane jScrollPane = new ScrollPaneWithFont(this.textPane);
            jScrollPane.setBorder(BorderFactory.createEmptyBorder());
            this.contentPanel.add(jScrollPane, texts[5]);
            this.contentPanel.revalidate();
            this.contentPanel.repaint();
            return;
        }
        this.messageLabel.setMessage(string2);
        this.messageLabel.setToolTipText(texts[3] + string2);
        if (this.messageLabel.isShowing()) {
            return;
        }
        this.contentPanel.removeAll();
        this.contentPanel.add(this.messageLabel, texts[0]);
        this.contentPanel.revalidate();
        this.contentPanel.repaint();
    }

    /**
     * Returns quietly before buildUi has created tableModel. The table is reloaded on every call,
     * even when it is already visible. As in showError, the panel is rebuilt only when the scroll
     * pane is not showing.
     */
    protected void showTable() {
        if (this.tableModel == null) {
            return;
        }
        this.tableModel.reload();
        if (this.scrollPane.isShowing()) {
            return;
        }
        this.contentPanel.removeAll();
        this.contentPanel.add(this.scrollPane, texts[0]);
        this.contentPanel.revalidate();
        this.contentPanel.repaint();
    }

    /**
     * Adds 8 pixels to the content's preferred width, so content 300 wide gives 308. Before
     * createContent has run, the inherited size is used.
     */
    @Override
    public Dimension getPreferredSize() {
        if (this.contentComponent == null) {
            return super.getPreferredSize();
        }
        Dimension dimension = this.contentComponent.getPreferredSize();
        dimension.width += 8;
        return dimension;
    }

    public void onActivate() {
    }

    public AnimatedToggle getPreviewFlag() {
        return this.previewFlag;
    }

    public BlockConfigSplitPane getSplitPane() {
        return this.splitPane;
    }

    public EditorFactory getProject() {
        return this.context.getFlowPanel().model.getProject();
    }

    public void handleEvent(ChangeEvent2 changeEvent2) {
    }

    /**
     * Hands the model's sshTunnelConfig to ValueUtils.copyBean and returns its result.
     */
    @Override
    public StreamSource2 getSource() {
        return ValueUtils.copyBean(this.getModel().sshTunnelConfig);
    }

    /**
     * Display settings come from the node; buildUi gives the same object to the preview table.
     */
    public FormatSettings getSettings() {
        return this.context.getDisplayLocale();
    }

    /**
     * Static accessor for other classes in the package; it and currentLayoutMode both return
     * layoutMode unchanged.
     */
    static int layoutModeOf(AbstractConfigPanel abstractConfigPanel) {
        return abstractConfigPanel.layoutMode;
    }

    static int currentLayoutMode(AbstractConfigPanel abstractConfigPanel) {
        return abstractConfigPanel.layoutMode;
    }

    public static void setStrings(String[] stringArray) {
        cachedStrings = stringArray;
    }

    public static String[] getStrings() {
        return cachedStrings;
    }

    static {
        // Decodes the packed UI strings: length-prefixed chunks, each XOR-masked with a seed and a 7-entry table.
        String[] strings = new String[6];
        // count indexes strings, which holds 6 entries, so a seventh chunk would throw
        // ArrayIndexOutOfBoundsException.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        AbstractConfigPanel.setStrings(null);
        int chunkLength = 6;
        int offset = -1;
        int seed = 56;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            // offset points at the length character before each chunk, and the pre-increment skips
            // it. With offset -1 and length 6, the first chunk is characters 0 to 5. offset then
            // becomes 6, the next length is read there, and the next chunk starts at 7.
            char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The table repeats every 7 characters, so index 8 uses the case-1 entry; each
                // character is XORed with seed XOR that entry.
                switch (index % 7) {
                    case 0: {
                        mask = 26;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 59;
                        break;
                    }
                    case 3: {
                        mask = 44;
                        break;
                    }
                    case 4: {
                        mask = 87;
                        break;
                    }
                    case 5: {
                        mask = 65;
                        break;
                    }
                    default: {
                        mask = 50;
                    }
                }
                chars[index] = (char)(chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal decoded texts share one instance.
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the first packed string runs out, the loop goes round once more on a second
            // part with its own first chunk length and seed; lastPart stops the loop when that
            // part is used up.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 32;
            offset = -1;
            seed = 126;
            lastPart = true;
        }
        // texts is assigned once here and read by create, showError and showTable.
        texts = strings;
    }
}
