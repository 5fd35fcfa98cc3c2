/*
 * A Swing panel that shows one data row at a time as a details card: an optional banner image, a
 * title field, a strip of image panels, a summary-rows panel or an HTML details block, a body
 * field and a toolbar of action buttons, with a step slider and navigator bar choosing the row.
 * attach wires the view to its dataset, layout and host, builds the four text styles, then runs a
 * fixed sequence ending in rebuildView; dispose detaches listeners and drops those references.
 * handle routes each change event to a narrow update, or falls through to a full rebuild.
 * rebuildView discards and recreates the whole component tree from layoutState, the slider's
 * current step and the style bindings. findRowToSelect and selectDefaultRow choose the row from
 * the saved row or from the shared highlighting.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionButton;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.ActionDef;
import com.quarelia.StringGridBagLayout;
import com.quarelia.FeatureFlags;
import com.quarelia.BackgroundPainter;
import com.quarelia.ButtonStyle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.ChartLayout;
import com.quarelia.ChoiceFieldType;
import com.quarelia.CommonSettings;
import com.quarelia.DataTable2;
import com.quarelia.DatasetListener;
import com.quarelia.ParameterSpec;
import com.quarelia.FieldFormat;
import com.quarelia.PersistentItemList;
import com.quarelia.FieldSettings;
import com.quarelia.FieldType;
import com.quarelia.FreeTextFieldFormat;
import com.quarelia.HtmlSanitizer;
import com.quarelia.HtmlTextPane;
import com.quarelia.ISplitPane;
import com.quarelia.ImageField;
import com.quarelia.ImageScrollPane;
import com.quarelia.InlineEditableValidatedTextField;
import com.quarelia.InlineEditor;
import com.quarelia.Interaction;
import com.quarelia.LayoutPreferences;
import com.quarelia.MouseDispatcher;
import com.quarelia.NavigatorBar;
import com.quarelia.NavigatorPlacement;
import com.quarelia.NavigatorSettings;
import com.quarelia.ParsedFieldFormat;
import com.quarelia.ScrollController;
import com.quarelia.ScrollPane;
import com.quarelia.ScrollableView;
import com.quarelia.SelectionAware;
import com.quarelia.SelectionTracker;
import com.quarelia.StyledHtmlEditorKit;
import com.quarelia.TextStyleBinding;
import com.quarelia.ThemeChanges;
import com.quarelia.Appearance;
import com.quarelia.UpdateTask;
import com.quarelia.ViewEventListener;
import com.quarelia.ViewHost;
import com.quarelia.ViewRenderer;
import com.quarelia.ViewSettings;
import com.quarelia.WrappingLabel;
import com.quarelia.pub.DataView;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.PrefSplitPane;
import com.quarelia.pub.View;
import com.quarelia.pub.ViewChecks;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ViewPanel;
import com.quarelia.util.BannerImagePanel;
import com.quarelia.util.ErrorLog;
import com.quarelia.util.FileType;
import com.quarelia.util.FileTypes;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.ImageInfo;
import com.quarelia.util.CachedImage;
import com.quarelia.util.ImageLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SingleImagePanel;
import com.quarelia.util.SwingTasks;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class ItemDetailsView extends ViewPanel implements ChangeHandler, View, ScrollableView, SelectionAware, DetailsViewApi {
    
    /**
     * Set by attach and cleared by dispose; most methods return early while it is null.
     */
    protected DataTable2 dataset;
    /**
     * The four style bindings are created in attach from the dataset's style source: detailsStyle
     * themes the summary panel, fieldStyle the title field, secondaryStyle the body field, and
     * imageStyle supplies the image position.
     */
    public TextStyleBinding detailsStyle;
    public TextStyleBinding fieldStyle;
    public TextStyleBinding secondaryStyle;
    public TextStyleBinding imageStyle;
    /**
     * The layout passed to attach, returned by getLayoutInfo and used to read every per-view
     * setting; null again after dispose.
     */
    private ChartLayout context;
    /**
     * Registered on the dataset's highlighting listeners in attach and removed in dispose; both
     * use this one instance so removal matches.
     */
    private final DatasetListener datasetListener = new DatasetChangeHandler(this);
    private final SelectionTracker selectionListener = new SelectionHandler(this);
    /**
     * Recomputed by refreshHasDetails at the end of each rebuild; read by getComponentCount2 and
     * refreshBackground.
     */
    private boolean hasDetails = false;
    DetailsLayout layoutState;
    /**
     * After setDetailsCollapsed runs, one of summaryPanel and htmlDetails is non-null; it decides
     * which of the two becomes the scrollable summary in rebuildView.
     */
    SplitRowsPanel summaryPanel;
    private SingleHtmlDetails htmlDetails;
    /**
     * Shared with scrollPane through the constructor; rebuildView replaces its view with the new
     * scrollable body panel.
     */
    final JViewport viewport = new JViewport();
    private final ScrollPane scrollPane = new ValidatingScrollPane(this);
    private final ImagesPanel imagesPanel = new ImagesPanel();
    /**
     * The scroll pane around imagesPanel, created once and reused by every rebuild as the top of
     * the split pane or on its own.
     */
    private final ImageScrollPane topPane = imagesPanel.createScrollPane();
    /**
     * Right-aligned flow layout with a 2 px gap; filled by addActionButtons, and its preferred
     * height is measured in doLayout.
     */
    private final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private PrefSplitPane splitPane; // vertical split pane containing image panels and scrollable detail group
    /**
     * The panels for the current row; clearImages releases each one before a rebuild creates new
     * ones.
     */
    private SingleImagePanel[] imagePanels = null;
    private BannerImagePanel bannerPanel = null;
    /**
     * Created last in attach, once the first row is selected, and cancelled in dispose.
     */
    private UpdateTask updateTask;
    /**
     * Its step is the index of the row shown; readFlag gates every automatic selection of a row.
     */
    final StepSliderPanel rowSelector = new DetailsStepSlider(this, this);
    private final NavigatorBar navigatorBar = new DetailsNavigatorBar(this, rowSelector);
    private ViewHost host;
    protected final ScrollController scrollController = new ScrollController(this);
    /**
     * primaryItems and secondaryItems are filled by reloadItems and handed out as live lists by
     * the getters.
     */
    private final ArrayList primaryItems = new ArrayList();
    private final ArrayList secondaryItems = new ArrayList();
    /**
     * The highlighted rows seen by the previous findRowToSelect call, used to spot rows that
     * became highlighted since.
     */
    private BitSet previousSelection = null;
    /**
     * Root-dataset row indices that findRowToSelect returned, newest last; scanned from the end as
     * a stack.
     */
    private ArrayList recentRows = new ArrayList();

    @Override
    public DataTable2 getConfig() {
        return this.getModel();
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isReady2() {
        return false;
    }

    @Override
    public ViewRenderer getRenderer() {
        return null;
    }

    @Override
    public void addListener(final ViewEventListener l) {
    }

    @Override
    public void refresh2() {
        this.rebuildView();
    }

    @Override
    public ScrollController getScrollController() {
        return this.scrollController;
    }

    @Override
    public void removeListener(final ViewEventListener l) {
    }

    // ScrollableView: the details scroll in the view's own scroll pane, so the host shows the view as it is
    // (ScrollSupport.wrapScrollable) and the view fills the host's viewport.

    @Override
    public boolean hasHorizontalTrack() {
        return false;
    }

    @Override
    public int getScrollStep() {
        return ScrollableView.DEFAULT_MODE;
    }

    @Override
    public boolean isScrollEnabled() {
        return false;
    }

    @Override
    public boolean canScrollUp() {
        return false;
    }

    @Override
    public boolean canScrollDown() {
        return true;
    }

    /** Scrolls the details back to their top left corner, as after a rebuild. */
    @Override
    public void scrollToStart() {
        new ScrollToOrigin(this).run();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        // A fixed 75 px per unit, the same step the constructor gives scrollController.
        return 75;
    }

    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        // One visible page in the direction asked for.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracking both width and height makes the host size this panel to its viewport, so all
        // real scrolling happens in the view's own scrollPane.
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

    @Override
    public boolean isActiveView() {
        return false;
    }

    @Override
    public void setActive(final boolean active) {
    }

    public ItemDetailsView() {
        // The details fill the center of this BorderLayout; rebuildView removes and re-adds every
        // child.
        super(new BorderLayout());
        this.scrollPane.setViewport(this.viewport);
        this.scrollPane.setOpaque(false);
        this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Kept equal to getScrollableUnitIncrement.
        this.scrollController.setStep(75);
        this.toolbar.setOpaque(false);
        // 2 px above and 10 px below the buttons.
        this.toolbar.setBorder(BorderFactory.createEmptyBorder(2, 0, 10, 0));
        this.viewport.setOpaque(false);
        this.viewport.setBackground(Color.PINK);
        // Keeps keyboard focus traversal inside the view's editors.
        this.setFocusCycleRoot(true);
    }

    @Override
    public final ChartLayout getLayoutInfo() {
        return this.context;
    }

    @Override
    public final Catalog2 getOptions() {
        // Built from the current layout, so it has no layout once dispose has cleared it.
        return Catalog2.forLayout(this.getLayoutInfo());
    }

    @Override
    public ViewHost getController() {
        return this.host;
    }

    @Override
    public void dispose() {
        this.selectionListener.detach();
        if (this.updateTask != null) {
            this.updateTask.cancel();
        }
        this.dataset.getInteraction().getHighlighting().listeners.removeListener(this.datasetListener);
        this.host.removeView(this);
        this.host = null;
        this.context = null;
        if (this.summaryPanel != null) {
            this.summaryPanel.dataModel = null;
            this.summaryPanel.clearRows();
            this.summaryPanel = null;
        }
        this.layoutState.dispose();
        this.dataset = null;
        this.detailsStyle = null;
        this.fieldStyle = null;
        this.secondaryStyle = null;
        if (this.bannerPanel != null) {
            this.bannerPanel.clearImage();
        }
        this.rebuildView();
    }

    @Override
    public void attach(final ChartLayout chartInfo, final DataTable2 dataModel, final ViewHost controller, final Component instance, final boolean isEditor) {
        ViewChecks.check(dataModel, chartInfo, true);
        this.context = chartInfo;
        this.host = controller;
        this.dataset = dataModel;
        this.selectionListener.attach(this);
        this.dataset.getInteraction().getHighlighting().listeners.addListener(this.datasetListener);
        this.layoutState = new DetailsLayout(this, false);
        this.detailsStyle = ViewSettings.createDetailsStyle(this, this.dataset.getStyleSource(), this.getLayoutInfo());
        this.fieldStyle = ViewSettings.createFieldStyle(this, this.dataset.getStyleSource(), this.getLayoutInfo());
        this.secondaryStyle = ViewSettings.createSecondaryStyle(this, this.dataset.getStyleSource(), this.getLayoutInfo());
        this.imageStyle = ViewSettings.createImageStyle(this, this.dataset.getStyleSource(), this.getLayoutInfo());
        this.host.addView(dataModel, this);
        this.setDetailsCollapsed(false);
        this.layoutState.initialize();
        this.reloadItems();
        this.applyLayout();
        this.updateSummaryVisibility();
        this.updateRowCount();
        this.selectDefaultRow();
        // Forced, so the summary panel takes the current row even when its index already matches.
        this.refresh(false, true);
        this.rebuildView();
        this.updateNavigator();
        this.refreshSummary();
        // Started last, once the first row is selected.
        this.updateTask = new RowSyncTask(this, this.rowSelector, this.getModel());
    }

    private void applyLayout() {
        // Shows or hides the banner from the layout's banner image, sized for this panel's screen.
        this.showBanner(this.layoutState, this);
    }

    /**
     * When the bytes load, a new banner panel is created at full screen width and a quarter of its
     * height, e.g. a 1920x1080 screen gives 1920x270; when they do not, any existing panel is
     * hidden and dropped, and rebuildView then leaves the banner area out.
     */
    public void showBanner(final DetailsLayout layout, final JComponent comp) {
        final byte[] imageData = layout.bannerImage.getImageData();
        final GraphicsConfiguration config = DelayedRepaintPanel.getGraphicsConfig(comp);
        final CachedImage ico = ImageLoader.load(imageData, config);
        if (ico != null) {
            this.bannerPanel = new BannerImagePanel(ico, null, config);
            this.bannerPanel.setVisible(true);
            this.bannerPanel.setImage(ico, null, config);
            this.bannerPanel.setScale(1.0f);
            final Rectangle monitorBounds = DelayedRepaintPanel.getScreenBounds(config);
            this.bannerPanel.setFixedSize(new Dimension(monitorBounds.width, monitorBounds.height / 4));
        } else if (this.bannerPanel != null) {
            this.bannerPanel.setVisible(false);
            this.bannerPanel = null;
        }
    }

    /**
     * Same loading and sizing as showBanner, but for a panel the caller owns: it is never
     * replaced, only hidden and cleared when no image loads.
     */
    public static void showBannerIn(final DetailsLayout layout, final JComponent comp, final BannerImagePanel bannerPanel) {
        final byte[] imageData = layout.bannerImage.getImageData();
        final GraphicsConfiguration config = DelayedRepaintPanel.getGraphicsConfig(comp);
        final CachedImage ico = ImageLoader.load(imageData, config);
        if (ico != null) {
            bannerPanel.setVisible(true);
            bannerPanel.setImage(ico, null, config);
            bannerPanel.setScale(1.0f);
            final Rectangle monitorBounds = DelayedRepaintPanel.getScreenBounds(config);
            bannerPanel.setFixedSize(new Dimension(monitorBounds.width, monitorBounds.height / 4));
        } else {
            bannerPanel.setVisible(false);
            bannerPanel.clearImage();
        }
    }

    /**
     * Picks the details body: with details enabled a SplitRowsPanel bound to the dataset,
     * otherwise a SingleHtmlDetails wired for click-to-select. An existing summary panel is kept
     * as is, so its rows survive repeated calls; rebuild=true also refreshes it to the current
     * row.
     */
    private void setDetailsCollapsed(final boolean rebuild) {
        if (isDetailsEnabled(this)) {
            this.htmlDetails = null;
            if (this.summaryPanel != null) {
                return;
            }
            this.summaryPanel = new SplitRowsPanel();
            this.summaryPanel.setTheme(this.detailsStyle);
            this.summaryPanel.dataModel = this.dataset;
            if (rebuild) {
                this.refresh(false, false);
            }
            this.refreshSummary();
        } else {
            if (this.summaryPanel != null) {
                this.summaryPanel.dataModel = null;
                this.summaryPanel.clearRows();
                this.summaryPanel = null;
            }
            this.htmlDetails = new SingleHtmlDetails(this, this.layoutState, true);
            bindClick(this.htmlDetails);
        }
    }

    private void updateRowCount() {
        if (this.dataset == null) {
            return;
        }
        // An empty dataset leaves the slider's previous step count in place, but the navigator is
        // still updated.
        if (this.dataset.getRowCount() > 0) {
            this.rowSelector.setStepCount(this.dataset.getRowCount());
        }
        this.updateNavigator();
    }

    private void updateNavigator() {
        // A parsed value of 2 puts the bar at the top and 3 hides it; otherwise it shows only when
        // the dataset has more than one row.
        final int location = NavigatorPlacement.parse(NavigatorSettings.LOCATION.getString(this));
        final boolean atTop = location == 2;
        final boolean showNav = location != 3 && this.dataset != null && this.dataset.getRowCount() > 1;
        // When neither visibility nor placement changed, only the slider's opacity is updated,
        // avoiding a relayout.
        if (this.navigatorBar.isVisible() == showNav && this.navigatorBar.isAtTop() == atTop) {
            this.rowSelector.setOpaque(atTop);
        } else {
            this.navigatorBar.setAtTop(atTop);
            this.navigatorBar.setVisible(showNav);
            this.rowSelector.repaint();
            this.rowSelector.revalidate();
            this.navigatorBar.revalidate();
            this.navigatorBar.repaint();
        }
    }

    private void refreshSummary() {
        if (this.summaryPanel != null) {
            // Applies the HEIGHT_RATIO setting as the summary panel's split ratio.
            this.summaryPanel.setSplitRatio(getHeightRatio(this));
        }
    }

    public int getSelectedRow() {
        // The slider step doubles as the selected row index.
        return this.rowSelector.getStep();
    }

    /**
     * Does nothing on an empty dataset. With a summary panel it only moves its selected index,
     * skipping when the index is unchanged unless force is set (e.g. step 3 with selectedIndex 3
     * and force false returns without scrolling); without one it rebuilds the whole view. scroll
     * then moves the scroll controller to the slider position.
     */
    void refresh(final boolean scroll, final boolean force) {
        if (this.dataset.getRowCount() > 0) {
            final int rowIndex = this.rowSelector.getStep();
            if (this.summaryPanel != null) {
                if (!force && rowIndex == this.summaryPanel.selectedIndex) {
                    return;
                }
                this.summaryPanel.setSelectedIndex(rowIndex);
                final boolean highlighted = ViewSettings.showsHighlight(this.dataset, this.getLayoutInfo());
                this.summaryPanel.setHighlighted(highlighted);
            } else {
                this.rebuildView();
            }
            if (scroll) {
                this.updateIndex();
            }
        }
    }

    /**
     * true stores the current step as the dataset's saved row; false clears the saved rows.
     * Nothing happens without a dataset, rows or saved-row support.
     */
    public void rememberRow(final boolean canDo) {
        if (this.dataset == null || this.dataset.getRowCount() < 1 || !this.dataset.supportsSavedRow()) {
            return;
        }
        if (canDo) {
            this.dataset.setSavedRow(this.rowSelector.getStep());
            return;
        }
        this.dataset.getInteraction().resetSavedRows();
    }

    @Override
    public boolean isAtSavedRow() {
        if (this.dataset == null) {
            return false;
        }
        // A negative saved row means none is saved.
        if (this.dataset.getSavedRow() < 0) {
            return false;
        }
        return this.rowSelector.getStep() == this.dataset.getSavedRow();
    }

    @Override
    public DataTable2 getModel() {
        return this.dataset;
    }

    @Override
    public void handle(final ChangeEvent2 change) {
        if (change.affects(ViewSettings.HIGHLIGHT_MODE)) {
            this.updateSplitPaneStyle();
            if (this.layoutState.showsImages()) {
                this.rebuildView();
            }
            final boolean highlighted = ViewSettings.showsHighlight(this.dataset, this.getLayoutInfo());
            if (this.summaryPanel != null) {
                this.summaryPanel.setHighlighted(highlighted);
            }
        }
        // A view-state change made by this view is already reflected here.
        if (change.affects(DetailsSettings.VIEW_STATE) && change.isLocalTo(this)) {
            return;
        }
        if (change.isLayoutOnly(this.getLayoutInfo(), false)) {
            return;
        }
        if (change.affectsView(this, DetailsSettings.SPLIT_POSITION)) {
            return;
        }
        // Navigator and height-ratio updates stop only for changes made by this view; changes from
        // elsewhere go on to the general path.
        if (change.affects(NavigatorSettings.LOCATION) || NavigatorSettings.affectsLocation(change, this.getLayoutInfo())) {
            this.updateNavigator();
            if (change.isLocalTo(this)) {
                return;
            }
        }
        if (change.affects(DetailsSettings.HEIGHT_RATIO)) {
            this.refreshSummary();
            if (change.isLocalTo(this)) {
                return;
            }
        }
        // Both scroll panes take the new theme; only a full refresh also rebuilds.
        if (ThemeChanges.affectsTheme(change)) {
            this.scrollPane.applyTheme();
            this.topPane.applyTheme();
            if (change.isFullRefresh()) {
                this.rebuildView();
                return;
            }
        }
        if (change.affectsView(this, DetailsSettings.CENTERED)) {
            this.rebuildView();
            return;
        }
        if (change.affectsView(this, ViewSettings.HIGHLIGHT_ROWS)) {
            // With a summary panel the highlight flag is updated in place; the HTML details have
            // to be rebuilt.
            if (this.summaryPanel != null) {
                final boolean highlighted = ViewSettings.showsHighlight(this.dataset, this.getLayoutInfo());
                this.summaryPanel.setHighlighted(highlighted);
                return;
            }
            this.rebuildView();
            return;
        }
        // The banner is reapplied, but the event still goes on to the general path.
        if (this.layoutState.bannerImage.isChangedBy(change)) {
            this.applyLayout();
        }
        if (this.layoutState.highlightState.wasChangedBy(change) && change.isLocalTo(this)) {
            return;
        }
        // refreshSummary decides whether refresh runs; refreshData makes it forced so the summary
        // is redrawn even when the row index stays the same.
        boolean refreshData = false;
        boolean refreshSummary = false;
        // Re-evaluates details-enabled on each event, so toggling DETAILS_ENABLED swaps the
        // summary panel and HTML details before their rows are rebuilt.
        this.setDetailsCollapsed(false);
        // Structural, format, visibility, order, label and style changes change which rows the
        // summary lists.
        if (change.isStructural() || change.affects(CommonSettings.FIELD_FORMATS) || change.affects(FieldSettings.VISIBILITY) || change.affects(ViewSettings.DETAILS_ENABLED) || change.affects(ViewSettings.FIELD_ORDER) || this.detailsStyle.isApplicableToAny(change) || this.fieldStyle.isApplicableToAny(change) || this.secondaryStyle.isApplicableToAny(change) || change.affects(CommonSettings.FIELD_LABELS)) {
            this.updateSummaryVisibility();
            refreshSummary = true;
            refreshData = true;
        }
        if (change.isStructural() || change.isDataChanged()) {
            this.updateRowCount();
            refreshSummary = true;
            refreshData = true;
        }
        if (change.isFilterChanged()) {
            refreshSummary = true;
            refreshData = true;
        }
        if (change.affects(DetailsSettings.AUTO_SELECT)) {
            this.selectDefaultRow();
            refreshSummary = true;
            MinorWindow.refresh(this, true);
        }
        // With the slider flag set a highlight change picks a new default row; without it a
        // selection change only refreshes the surrounding window and skips the rebuild below.
        if (change.isHighlightChanged() && this.rowSelector.readFlag()) {
            this.selectDefaultRow();
            refreshSummary = true;
        } else if (change.isSelectionChange() && !this.rowSelector.readFlag()) {
            MinorWindow.refresh(this, true);
            return;
        }
        if (refreshSummary) {
            this.refresh(false, refreshData);
        }
        // Every event that reaches here rebuilds, whether or not a refresh ran above.
        this.rebuildView();
        if (change.affects(FieldSettings.VISIBILITY) || change.isSourceChanged()) {
            MinorWindow.refresh(this, true);
        }
        // Highlight changes recolour the window border when the theme colours it by dataset.
        if (change.isHighlightChanged() && Appearance.forModel(this.dataset, true).viewColouredDatasetBorder) {
            final MinorWindow window = MinorWindow.forComponent(this);
            if (window != null) {
                window.repaintBorder();
            }
        }
    }

    /**
     * Rebuilds the summary rows in the persisted item order, adding only columns visible in this
     * layout; a no-op when the HTML details are in use.
     */
    private void updateSummaryVisibility() {
        if (this.summaryPanel == null) {
            return;
        }
        this.summaryPanel.clearRows();
        for (final Object name : new PersistentItemList(this.dataset, this.getLayoutInfo()).getItems()) {
            final int column = this.dataset.getColumnIndex((String) name);
            if (this.dataset.getColumn(column).getVisibility().isVisible(this.getLayoutInfo())) {
                this.summaryPanel.addRow(column);
            }
        }
        // The row count may have changed, so the layout is redone.
        this.revalidate();
    }

    /**
     * With the slider flag set, activation only stores the current row as the saved row; otherwise
     * it repaints the window border and opens the details.
     */
    @Override
    public void activate() {
        if (this.dataset == null) {
            return;
        }
        if (this.rowSelector.readFlag()) {
            this.rememberRow(true);
            return;
        }
        final MinorWindow window = MinorWindow.forComponent(this);
        if (window != null) {
            window.repaintBorder();
        }
        this.layoutState.openDetails();
    }

    public void updateIndex() {
        // Scrolls to the slider's scroll value, so callers must move the slider first.
        this.scrollController.scrollTo(this.rowSelector.getScrollValue());
    }

    protected void fillItems(final ArrayList variableFields, final ArrayList imageFields) {
        this.layoutState.fillItems(variableFields, imageFields);
    }

    @Override
    public List getPrimaryItems() {
        return this.primaryItems;
    }

    @Override
    public List getSecondaryItems() {
        return this.secondaryItems;
    }

    @Override
    public void clearItems() {
        this.primaryItems.clear();
        this.secondaryItems.clear();
    }

    /**
     * Clears both lists first; fillItems then puts its variable fields into secondaryItems and its
     * image fields into primaryItems.
     */
    @Override
    public void reloadItems() {
        this.primaryItems.clear();
        this.secondaryItems.clear();
        if (this.dataset != null) {
            this.fillItems(this.secondaryItems, this.primaryItems);
        }
    }

    @Override
    public void doLayout() {
        if (this.toolbar.isVisible() && this.toolbar.getComponentCount() > 0) {
            this.toolbar.setPreferredSize(null);
            this.toolbar.setBounds(0, 0, this.getWidth(), this.getHeight());
            this.toolbar.doLayout();
            int maxY = 0;
            for (int b = 0; b < this.toolbar.getComponentCount(); ++b) {
                final Component comp = this.toolbar.getComponent(b);
                maxY = Math.max(maxY, comp.getY() + comp.getHeight());
            }
            maxY = Math.min(maxY, this.getHeight() / 2);
            this.toolbar.setPreferredSize(new Dimension(this.getWidth(), maxY));
        }
        super.doLayout();
    }

    /**
     * Clearing comes first, so a null or empty dataset leaves an empty panel. The tree is then
     * built from the outside in: navigator, title and banner area, image and details area,
     * toolbar, image panels and the scrollable body, and every rebuild creates fresh editors and
     * panels for the current row.
     */
    protected void rebuildView() {
        this.clearImages();
        this.removeAll();
        this.toolbar.removeAll();
        if (this.dataset == null || this.dataset.getRowCount() == 0) {
            return;
        }
        // Inline editing is offered only when the dataset can save a row.
        this.layoutState.setEditable(this.dataset.supportsSavedRow());
        final boolean centered = isCentered(this);
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);
        this.add(mainPanel, lookupStrings[16]);
        // Centered layout puts the navigator inside the main panel; otherwise it sits directly on
        // this panel.
        if (centered) {
            mainPanel.add(this.navigatorBar, lookupStrings[30]);
            this.navigatorBar.setPlacement(lookupStrings[30]);
        } else {
            this.add(this.navigatorBar, lookupStrings[1]);
            this.navigatorBar.setPlacement(lookupStrings[20]);
        }
        JComponent summary = null;
        if (this.summaryPanel != null) {
            summary = this.summaryPanel;
        } else if (this.htmlDetails != null) {
            summary = this.htmlDetails;
        }
        final boolean usePrimaryArea = this.layoutState.showsDetails();
        final boolean usePics = this.layoutState.showsImages();
        int nullProportion = 0;
        JPanel primaryImageArea = null;
        JPanel titleArea = null;
        JPanel titleImageGroup = null;
        final String nullField = DetailsSettings.TITLE_FIELD.getString(this);
        // The title field is skipped when unset or set to the NO_FIELD default.
        if (nullField != null && !nullField.equals(ViewSettings.NO_FIELD.getDefault())) {
            final String nullValue = getValueText(this.dataset, nullField, this.rowSelector.getStep());
            JComponent nullEditor = null;
            // Editable fields with details enabled get a choice editor when the choice type has
            // choices or allows custom values, and a validated text editor using the field's
            // format otherwise; all other cases get a read-only label.
            if (isDetailsEnabled(this) && this.dataset.getFieldByName(nullField).isEditable()) {
                final FieldType fieldType = this.dataset.getFieldByName(nullField).getFieldType();
                if (fieldType instanceof ChoiceFieldType) {
                    final ChoiceFieldType ft = (ChoiceFieldType) fieldType;
                    if (!ft.getChoices().isEmpty() || ft.allowsCustomValues()) {
                        final InlineEditor editor = this.createEditor(this.dataset.getColumnIndex(nullField), this.fieldStyle, nullField, nullValue);
                        bindStyledClick(editor, this.fieldStyle);
                        nullEditor = editor.getEditorComponent();
                    }
                }
                if (nullEditor == null) {
                    final InlineEditableValidatedTextField editor2 = this.createValidatedEditor(this.dataset.getColumnIndex(nullField), fieldType.getFormat(), this.fieldStyle, nullField,
                            nullValue);
                    bindStyledClick(editor2, this.fieldStyle);
                    nullEditor = editor2.getComponent();
                }
            } else {
                final WrappingLabel label = new WrappingLabel();
                bindStyledClick(label, this.fieldStyle);
                final boolean compact = isCompact(this);
                label.setTextFont(this.fieldStyle.getFont());
                label.setForeground(this.fieldStyle.getColor());
                // A missing value shows a message, or nothing in compact mode.
                label.setText((nullValue != null) ? nullValue : (compact ? "" : Messages.get(lookupStrings[8])));
                nullEditor = label;
            }
            // The fieldStyle editor position (0, 2 or anything else) chooses both the title's
            // constraint here and its side of the title area below.
            nullProportion = this.fieldStyle.getEditorPosition();
            titleArea = new JPanel(new StringGridBagLayout());
            titleArea.setOpaque(false);
            titleImageGroup = new JPanel(new StringGridBagLayout());
            titleImageGroup.setOpaque(false);
            if (nullProportion == 0) {
                titleImageGroup.add(nullEditor, lookupStrings[25]);
            } else if (nullProportion == 2) {
                titleImageGroup.add(nullEditor, lookupStrings[19]);
            } else {
                titleImageGroup.add(nullEditor, lookupStrings[0]);
            }
        }
        if (this.bannerPanel != null) {
            primaryImageArea = new JPanel(new StringGridBagLayout());
            primaryImageArea.setOpaque(false);
            primaryImageArea.add(this.bannerPanel, lookupStrings[5]);
        }
        // The title area stacks the banner above the title when both exist, otherwise holds
        // whichever one exists.
        if (primaryImageArea != null && titleImageGroup != null) {
            titleArea = new JPanel(new BorderLayout());
            titleArea.add(primaryImageArea, lookupStrings[20]);
            titleArea.add(titleImageGroup, lookupStrings[6]);
        } else if (primaryImageArea != null) {
            titleArea = new JPanel(new BorderLayout());
            titleArea.add(primaryImageArea, lookupStrings[20]);
        } else if (titleImageGroup != null) {
            titleArea = new JPanel(new BorderLayout());
            titleArea.add(titleImageGroup, (nullProportion == 0) ? lookupStrings[13] : ((nullProportion == 2) ? lookupStrings[28] : lookupStrings[21]));
        }
        if (titleArea != null) {
            titleArea.setOpaque(false);
        }
        JPanel content = new DetailsPanel(this, new BorderLayout());
        content.setOpaque(false);
        // With both details and images the images go in the top of a split pane above the details;
        // otherwise only the image pane or only the details scroll pane is shown, each below the
        // title area when there is one.
        if (usePrimaryArea && usePics) {
            this.splitPane = createSplitPane(this.dataset, this.getLayoutInfo());
            this.splitPane.setTopComponent(this.topPane);
            this.splitPane.setBottomComponent(this.scrollPane);
            // Zero minimum sizes let the divider move all the way to either edge.
            this.topPane.setMinimumSize(new Dimension(0, 0));
            this.scrollPane.setMinimumSize(new Dimension(0, 0));
            if (titleArea != null) {
                content.add(titleArea, lookupStrings[20]);
                content.add(this.splitPane, lookupStrings[21]);
            } else {
                content.add(this.splitPane, lookupStrings[21]);
            }
        } else if (usePics) {
            if (titleArea != null) {
                content.add(titleArea, lookupStrings[20]);
                content.add(this.topPane, lookupStrings[21]);
            } else {
                content.add(this.topPane, lookupStrings[21]);
            }
        } else if (titleArea != null) {
            content.add(titleArea, lookupStrings[20]);
            content.add(this.scrollPane, lookupStrings[21]);
        } else {
            content.add(this.scrollPane, lookupStrings[21]);
        }
        this.add(content, lookupStrings[21]);
        // The button row is added only when at least one button was created; its constraint gets
        // the suffix 7 when centered and 0 otherwise.
        if (addActionButtons(this, this.layoutState, this.rowSelector.getStep(), this.toolbar)) {
            JPanel buttonsArea = new JPanel(new StringGridBagLayout());
            buttonsArea.setOpaque(false);
            buttonsArea.add(this.toolbar, lookupStrings[2] + (centered ? 7 : 0));
            mainPanel.add(buttonsArea, lookupStrings[20]);
        }
        // The HTML details are given the current row only when the details area is shown.
        if (usePrimaryArea && this.htmlDetails != null) {
            this.htmlDetails.setModel(this.dataset, this.rowSelector.getStep(), this.detailsStyle);
        }
        if (usePics) {
            // One panel per image resource of the current row, each bound for clicks; the pane is
            // then scrolled back to its top-left corner.
            this.imagePanels = createImagePanels(this, this.layoutState.imageFields, this.rowSelector.getStep(), null);
            for (int x = 0; this.imagePanels != null && x < this.imagePanels.length; ++x) {
                this.imagesPanel.add(this.imagePanels[x]);
                this.bindImagePanel(this.imagePanels[x]);
            }
            this.imagesPanel.setScrollable(true);
            this.imagesPanel.setImagePosition(this.imageStyle.getEditorPosition());
            this.imagesPanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            bindClick(this.imagesPanel);
        }
        // The body stacks the summary, then the body field, then glue that takes up the remaining
        // height.
        if (summary != null) {
            final JPanel scrollableDetails = new DetailsBodyPanel(this);
            scrollableDetails.add(summary, lookupStrings[22]);
            final String fieldName = DetailsSettings.BODY_FIELD.getString(this);
            // The body field follows the same editor choice as the title, using secondaryStyle;
            // its read-only form is an HTML pane, left out in compact mode when the value is null.
            if (fieldName != null && !fieldName.equals(ViewSettings.NO_FIELD.getDefault())) {
                final String fieldBodyValue = getValueText(this.dataset, fieldName, this.rowSelector.getStep());
                JComponent fieldBodyEditor = null;
                if (isDetailsEnabled(this) && this.dataset.getFieldByName(fieldName).isEditable()) {
                    final FieldType fieldType = this.dataset.getFieldByName(fieldName).getFieldType();
                    if (fieldType instanceof ChoiceFieldType) {
                        final ChoiceFieldType ft = (ChoiceFieldType) fieldType;
                        if (!ft.getChoices().isEmpty() || ft.allowsCustomValues()) {
                            final InlineEditor editor = this.createEditor(this.dataset.getColumnIndex(fieldName), this.secondaryStyle, fieldName, fieldBodyValue);
                            bindStyledClick(editor, this.secondaryStyle);
                            fieldBodyEditor = editor.getEditorComponent();
                        }
                    }
                    if (fieldBodyEditor == null) {
                        final InlineEditableValidatedTextField editor2 = this.createValidatedEditor(this.dataset.getColumnIndex(fieldName), fieldType.getFormat(), this.secondaryStyle, fieldName,
                                fieldBodyValue);
                        bindStyledClick(editor2, this.secondaryStyle);
                        fieldBodyEditor = editor2.getComponent();
                    }
                } else if (fieldBodyValue != null || !isCompact(this)) {
                    final JTextPane pane = createHtmlPane((fieldBodyValue != null) ? TextUtil.toHtml(fieldBodyValue) : Messages.get(lookupStrings[11]), this.secondaryStyle);
                    bindStyledClick(pane, this.secondaryStyle);
                    fieldBodyEditor = pane;
                }
                if (fieldBodyEditor != null) {
                    scrollableDetails.add(fieldBodyEditor, lookupStrings[23]);
                }
            }
            scrollableDetails.add(Box.createGlue(), lookupStrings[9]);
            bindClick(scrollableDetails);
            this.viewport.setView(scrollableDetails);
        }
        this.updateSplitPaneStyle();
        this.layoutState.finishLayout();
        this.revalidate();
        this.repaint();
        // refreshHasDetails must run before refreshBackground, which reads the new value.
        this.refreshHasDetails();
        this.refreshBackground();
        if (summary != null) {
            // Deferred so the scroll reset happens after revalidation has laid out the new body.
            SwingTasks.invokeLater(new ScrollToOrigin(this));
        }
    }

    /**
     * These static readers take a DataView so other views can read the same per-view details
     * settings.
     */
    public static double getHeightRatio(final DataView item) {
        return DetailsSettings.HEIGHT_RATIO.getDouble(item);
    }

    public static boolean isFloating(final DataView item) {
        return DetailsSettings.FLOATING.getBoolean(item);
    }

    public static boolean isCentered(final DataView item) {
        return DetailsSettings.CENTERED.getBoolean(item);
    }

    public static boolean isCompact(final DataView item) {
        return DetailsSettings.COMPACT.getBoolean(item);
    }

    public static boolean isWrapped(final DataView item) {
        return DetailsSettings.WRAPPED.getBoolean(item);
    }

    public static boolean isBordered(final DataView item) {
        return DetailsSettings.BORDERED.getBoolean(item);
    }

    public static boolean isDetailsEnabled(final DataView item) {
        // Reads the setting through both the model and the view.
        return ViewSettings.DETAILS_ENABLED.getBoolean(item.getModel(), item);
    }

    private void updateSplitPaneStyle() {
        // The slider background is refreshed even when no split pane exists.
        this.rowSelector.refreshBackground();
        if (this.splitPane != null) {
            styleSplitPane(Appearance.forModel(this.getModel(), true), this.splitPane);
        }
    }

    /**
     * A vertical split whose divider position and sizes are persisted through SPLIT_POSITION and
     * SPLIT_SIZES; the background colour has alpha 0, so it is fully transparent.
     */
    public static PrefSplitPane createSplitPane(final DataTable2 dataset, final LayoutPreferences info) {
        final PrefSplitPane sp = new PrefSplitPane(JSplitPane.VERTICAL_SPLIT, dataset, info, dataset, DetailsSettings.SPLIT_POSITION, DetailsSettings.SPLIT_SIZES);
        sp.setContinuousLayout(true);
        sp.setRememberDivider(true);
        sp.setBackground(new Color(0, true));
        sp.setOpaque(false);
        return sp;
    }

    public static void styleSplitPane(final Appearance theme, final ISplitPane pane) {
        // Tolerates a null pane because splitPane stays null until a rebuild shows both details
        // and images.
        if (pane == null) {
            return;
        }
        pane.setDividerColor(theme.viewInsideTextColor);
    }

    private void bindStyledClick(final JComponent target, final TextStyleBinding style) {
        // Style click handlers are attached only when the platform is interactive; plain
        // click-to-select in bindClick is always attached.
        if (!FeatureFlags.isInteractive()) {
            return;
        }
        MouseDispatcher.addMouseListener(target, new StyleClickHandler(this, style, target));
    }

    private void bindClick(final JComponent target) {
        MouseDispatcher.addMouseListener(target, new ClickToSelectListener(this));
    }

    private InlineEditor createEditor(final int columnIndex, final TextStyleBinding style, final String fieldName, final String fieldValue) {
        // The decoration's title is a formatted message naming the field; the editor is
        // inline-editable only when the field itself is.
        final ParameterSpec decoration = new ParameterSpec(Messages.format(lookupStrings[15], new Object[] { fieldName }), null, false, true, true, Messages.get(lookupStrings[27]), true);
        final InlineEditor editor = new ChoiceEditor2(this, fieldValue, style, decoration, columnIndex);
        editor.setInlineEditable(this.dataset.getField(columnIndex).isEditable());
        return editor;
    }

    private InlineEditableValidatedTextField createValidatedEditor(final int columnIndex, final FieldFormat restrictions, final TextStyleBinding style, final String fieldName,
            final String fieldValue) {
        final ParameterSpec decoration = new ParameterSpec(Messages.format(lookupStrings[14], new Object[] { fieldName }), null, false, true, true, Messages.get(lookupStrings[10]), true);
        // The same parser is passed twice to the editor.
        final ThreadLocalFormat parser = restrictions.getValueParser();
        final String pattern = restrictions.getPattern(false);
        final InlineEditableValidatedTextField editor = new ValidatedDetailsEditor(this, fieldValue, style, decoration, parser, pattern,
                columnIndex, parser);
        editor.setInlineEditable(this.dataset.getField(columnIndex).isEditable());
        editor.setTextFont(style.getFont());
        editor.setForeground(style.getColor());
        // Strict parsing applies only to parsed formats that are not free text; e.g. a
        // ParsedFieldFormat that is not a FreeTextFieldFormat is strict, while any other format is
        // lenient.
        editor.setLenient(!(restrictions instanceof ParsedFieldFormat) || restrictions instanceof FreeTextFieldFormat);
        return editor;
    }

    /**
     * Returns null when the field name matches no column, which the title and body code show as a
     * placeholder.
     */
    public static String getValueText(final DataTable2 dataset, final String fieldName, final int row) {
        final int column = dataset.getColumnIndex(fieldName);
        if (column < 0) {
            return null;
        }
        return dataset.getCellText(column, row, false);
    }

    /**
     * Clears the toolbar, then adds one button for each target of each action styled as a button
     * or link, skipping other actions. Labels repeat with a number from the second target on
     * ("Label", "Label 2"), labels over 20 characters are abbreviated with the full text as
     * tooltip, fonts are bold at no more than 10 pt, and a null target gives a disabled button.
     * Returns true only if a button was added.
     */
    public static boolean addActionButtons(final DataView item, final DetailsLayout config, final int row, final JPanel toolbar) {
        toolbar.removeAll();
        final ActionDef[] actions = config.getActions();
        if (actions == null || actions.length <= 0) {
            return false;
        }
        final Appearance themeVars = Appearance.forModel(item.getModel(), true);
        int addedButtons = 0;
        ActionDef[] array;
        for (int length = (array = actions).length, i = 0; i < length; ++i) {
            final ActionDef action = array[i];
            int addedForAction = 0;
            final boolean asButton = ActionStyles.isButton(item, action);
            final boolean asLink = ActionStyles.isLink(item, action);
            if (asButton || asLink) {
                Resource[] targets;
                for (int length2 = (targets = action.getTargets(item.getModel(), row)).length, j = 0; j < length2; ++j) {
                    final Resource target = targets[j];
                    String scratch = action.getLabel();
                    if (++addedForAction > 1) {
                        scratch = scratch + " " + addedForAction;
                    }
                    String tooltip = null;
                    final int maxlen = 20;
                    if (scratch.length() > maxlen) {
                        tooltip = scratch;
                        scratch = TextUtil.abbreviate(scratch, maxlen);
                    }
                    final ActionButton button = new ToolbarButton(scratch);
                    button.setMinimumButtonSize(new Dimension(44, 0));
                    button.setToolTipText(tooltip);
                    if (asButton) {
                        button.applyButtonStyle();
                    } else if (asLink) {
                        button.setUnderlined(true);
                        button.setButtonStyle(ButtonStyle.LINK);
                        button.setForeground(themeVars.viewInsideTextColor);
                    }
                    final Font f = ((Component) item).getFont();
                    button.setTextFont(f.deriveFont(Font.BOLD, Math.min(f.getSize2D(), 10.0f)));
                    button.setMargin(new Insets(1, 2, 1, 2));
                    button.setEnabled(target != null);
                    if (target != null) {
                        button.addActionListener(new OpenResourceAction(target));
                    }
                    button.setOpaque(false);
                    toolbar.add(button);
                    ++addedButtons;
                }
            }
        }
        return addedButtons > 0;
    }

    private void clearImages() {
        // Panels are removed from the container and each is released before the array is dropped.
        this.imagesPanel.removeAll();
        if (this.imagePanels == null) {
            return;
        }
        SingleImagePanel[] imagePanels;
        for (int length = (imagePanels = this.imagePanels).length, i = 0; i < length; ++i) {
            final SingleImagePanel panel = imagePanels[i];
            panel.release();
        }
        this.imagePanels = null;
    }

    /**
     * Maps each image field name to its resources for the row, in field order; placement 1 is
     * passed when wrapping is on and 2 otherwise. A duplicate name keeps only the last field's
     * resources.
     */
    private static Map<String, List<Resource>> groupActionsByKey(final DataView item, final ImageFieldList details, final int row) {
        final List<ImageField> actions = details.getFields();
        int placeInto = 2;
        if (isWrapped(item)) {
            placeInto = 1;
        }
        final Map<String, List<Resource>> out = new LinkedHashMap<>();
        for (final ImageField a : actions) {
            final String k = a.getName();
            out.put(k, a.getResources(item.getModel(), row, placeInto));
        }
        return out;
    }

    /**
     * One panel per resource, in field order; with wrapping on, only previewable resources get a
     * panel. With borders on, each panel is grouped by field name and uses the theme text colour
     * as border and the canvas colour (transparent themes) or view background as fill. The result
     * is never null, but may be empty.
     */
    public static SingleImagePanel[] createImagePanels(final DataView item, final ImageFieldList details, final int row, final Color aura) {
        final boolean useWrapping = isWrapped(item);
        final Map<String, List<Resource>> targets = groupActionsByKey(item, details, row);
        final List<SingleImagePanel> toCreate = new ArrayList<>(targets.size());
        final boolean showBorders = isBordered(item);
        Color borderColour = null;
        Color bgColour = null;
        if (showBorders) {
            final Appearance themeVars = Appearance.forModel(item.getModel(), true);
            borderColour = themeVars.viewInsideTextColor;
            if (themeVars.viewTransparent) {
                bgColour = themeVars.canvasColour;
            } else if (themeVars.viewGradient) {
                bgColour = themeVars.viewBgColour;
            } else {
                bgColour = themeVars.viewBgColour;
            }
        }
        final Set<Map.Entry<String, List<Resource>>> toAdd = targets.entrySet();
        for (final Map.Entry<String, List<Resource>> next : toAdd) {
            final String group = showBorders ? next.getKey() : null;
            for (final Resource target : next.getValue()) {
                boolean canAdd = true;
                if (useWrapping) {
                    canAdd = isPreviewable(target);
                }
                if (canAdd) {
                    toCreate.add(new SingleImagePanel(target, aura, ImageScaler.defaultConfiguration(), true, group, borderColour, bgColour));
                }
            }
        }
        return toCreate.toArray(new SingleImagePanel[toCreate.size()]);
    }

    /**
     * A resource is previewable when its MIME type is an image type or a preview can be created;
     * load failures and exceptions count as not previewable, and exceptions are logged.
     */
    private static boolean isPreviewable(final Object file) {
        final ImageInfo ico = ImageLoader.load(file);
        if (ico == null) {
            return false;
        }
        try {
            final FileType type = FileTypes.getInstance().forMimeType(ico.getMimeType());
            if (type != null && type.isImage()) {
                return true;
            }
            return ImageLoader.createPreview(ico) != null;
        } catch (final Exception e) {
            ErrorLog.report(file.toString(), e);
            return false;
        }
    }

    @Override
    public Collection getComponents2() {
        final ArrayList out = new ArrayList();
        out.add(this.scrollPane);
        out.add(this.imagesPanel);
        out.add(this.viewport);
        out.add(this.topPane);
        out.add(this.topPane.getViewport());
        return out;
    }

    @Override
    public int getComponentCount2() {
        if (this.layoutState.highlightState.isEnabled()) {
            return 2;
        }
        if (this.hasDetails) {
            return 1;
        }
        return 3;
    }

    /**
     * hasDetails becomes true when the selection listener is active and the current row is not
     * highlighted. Returns whether the value changed; an empty dataset returns false without
     * resetting it.
     */
    final boolean refreshHasDetails() {
        if (this.dataset == null || this.dataset.getRowCount() == 0) {
            return false;
        }
        boolean v = false;
        if (this.selectionListener.isActive()) {
            v = !this.dataset.getInteraction().getHighlighting().isHighlighted(this.dataset, this.rowSelector.getStep());
        }
        if (this.hasDetails == v) {
            return false;
        }
        this.hasDetails = v;
        return true;
    }

    private void bindImagePanel(final SingleImagePanel target) {
        if (!FeatureFlags.isInteractive()) {
            return;
        }
        MouseDispatcher.addMouseListener(target, new ImageClickHandler(this, target));
    }

    final void refreshBackground() {
        // Only the hasDetails case sets a background colour and repaints; BackgroundPainter is
        // updated either way.
        if (this.hasDetails) {
            this.setBackground(Color.LIGHT_GRAY);
        }
        BackgroundPainter.update(this);
        if (this.hasDetails) {
            this.repaint();
        }
    }

    /**
     * Joins fixed fragments from lookupStrings with the font name, point size, optional bold and
     * italic fragments, and the foreground and background colours as hex.
     */
    private static String buildStyleHtml(final TextStyleBinding style) {
        final Font font = style.getFont();
        String styleHtml = lookupStrings[24] + font.getName() + lookupStrings[31] + font.getSize() + lookupStrings[18];
        if (font.isBold()) {
            styleHtml = styleHtml + lookupStrings[4];
        }
        if (font.isItalic()) {
            styleHtml = styleHtml + lookupStrings[32];
        }
        return styleHtml + lookupStrings[26] + style.getColorHex() + lookupStrings[29] + style.getBackgroundColorHex() + lookupStrings[12];
    }

    /**
     * The body is sanitized before being wrapped with the style fragment; the pane is read-only,
     * unfocusable, transparent and borderless.
     */
    public static JTextPane createHtmlPane(final String bodyHtml, final TextStyleBinding style) {
        final HtmlTextPane pane = new HtmlTextPane();
        pane.setFocusable(false);
        pane.setEditable(false);
        pane.setTextFont(style.getFont());
        pane.setForeground(style.getColor());
        pane.setEditorKit(new StyledHtmlEditorKit<>(pane));
        final String safeBody = HtmlSanitizer.sanitize(bodyHtml);
        final String styleHtml = buildStyleHtml(style);
        pane.setText(lookupStrings[7] + styleHtml + lookupStrings[3] + safeBody + lookupStrings[17]);
        pane.setOpaque(false);
        pane.setBorder(BorderFactory.createEmptyBorder());
        return pane;
    }

    /**
     * Priority: the saved row; then the first highlighted row, in index order, that was not
     * highlighted on the previous call; then the most recently returned row still highlighted;
     * then the first highlighted row this dataset can show. Highlight indices are in the root
     * dataset and are mapped to local rows at the end. E.g. previous {2,5} and now {2,5,8} picks
     * 8.
     */
    public int findRowToSelect() {
        if (this.dataset == null) {
            return -1;
        }
        if (this.dataset.getRowCount() == 0) {
            return -1;
        }
        final int userSelection = this.dataset.getSavedRow();
        if (userSelection >= 0) {
            return userSelection;
        }
        final Interaction interact = this.dataset.getInteraction();
        final DataTable2 from = interact.getRoot().dataset;
        final BitSet previous = this.previousSelection;
        final BitSet highlighted = interact.getHighlighting().getHighlightedRows();
        // Stored before a row is chosen, so the next call compares against this call even when it
        // returns -1.
        this.previousSelection = highlighted;
        int pinkHot = -1;
        int glowing = -1;
        for (int idx = highlighted.nextSetBit(0); pinkHot < 0 && idx >= 0; idx = highlighted.nextSetBit(idx + 1)) {
            // Rows this dataset cannot show are ignored as candidates.
            if (this.dataset.mapRow(from, idx) < 0) {
                continue;
            }
            if (glowing < 0) {
                glowing = idx;
            }
            if (previous == null || !previous.get(idx)) {
                pinkHot = idx;
            }
        }
        int toSelect = -1;
        if (pinkHot >= 0) {
            toSelect = pinkHot;
        } else if (glowing >= 0) {
            // prefer the most recently shown row that is still highlighted
            for (int i = this.recentRows.size() - 1; toSelect < 0 && i >= 0; --i) {
                // Entries are popped while scanning, so stale ones are dropped; the chosen one is
                // pushed back at the end.
                final int idx = (Integer) this.recentRows.remove(i);
                if (this.dataset.mapRow(from, idx) >= 0 && interact.getHighlighting().isHighlighted(from, idx)) {
                    toSelect = idx;
                }
            }
            if (toSelect < 0) {
                toSelect = glowing;
            }
        }
        if (toSelect < 0) {
            return -1;
        }
        // Maps the root-dataset index to this dataset's row; a failed mapping returns -1 and
        // records nothing.
        final int[] converted = this.dataset.mapRows(from, new int[] { toSelect });
        if (converted == null || converted.length == 0) {
            return -1;
        }
        final int result = converted[0];
        if (result < 0) {
            return -1;
        }
        this.recentRows.add(new Integer(toSelect));
        return result;
    }

    /**
     * Returns true only when the slider was actually moved; with the slider flag clear nothing is
     * ever selected automatically.
     */
    public boolean selectDefaultRow() {
        if (!this.rowSelector.readFlag()) {
            return false;
        }
        final int rowToSelect = this.findRowToSelect();
        if (rowToSelect < 0) {
            return false;
        }
        if (this.rowSelector.getStep() == rowToSelect) {
            return false;
        }
        this.rowSelector.setStep(rowToSelect, true);
        return true;
    }

    @Override
    public void refresh3() {
    }

    /**
     * 33 entries filled once by the static block and read by index as layout constraints and HTML
     * fragments.
     */
    private static final String[] lookupStrings;

    // decodes the packed lookup strings
    static {
        // Chunks are read from the packed text; each chunk's length comes from the character just
        // before it, and each character is XORed with the seed and a salt cycled by index mod 7.
        // Decoded chunks are interned and stored in order; the first source uses seed 89, and once
        // it is used up a second source is read with seed 90, after which the array is published.
        String[] strings = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int offset = -1;
        if (packed.length() == 0) lookupStrings = strings; else decode: while (true) {
            if (packedLength == 0) { lookupStrings = strings; break; }
            int seed = 89;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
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
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    lookupStrings = strings;
                                    break decode;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\r';
                                    offset = -1;
                                    break;
                            }
                            seed = 90;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mask = currentSeed;
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char[] target = work;
                        int targetIndex = position;
                        int maskCopy = mask;
                        char original = work[position];
                        int salt;
                        // The salt repeats every seven characters.
                        switch (index % 7) {
                            case 0:
                                salt = 120;
                                break;
                            case 1:
                                salt = 77;
                                break;
                            case 2:
                                salt = 70;
                                break;
                            case 3:
                                salt = 113;
                                break;
                            case 4:
                                salt = 52;
                                break;
                            case 5:
                                salt = 121;
                                break;
                            default:
                                salt = 1;
                                break;
                        }
                        // The XOR is done in place on the chunk's character copy, one character
                        // per pass, until index reaches the chunk length.
                        target[targetIndex] = (char) (original ^ (maskCopy ^ salt));
                        index++;
                        if (currentSeed != 0) {
                            ready = 1;
                            break;
                        }
                        mask = currentSeed;
                        work = buffer;
                        position = currentSeed;
                    }
                }
            }
        }
    }
    
}
