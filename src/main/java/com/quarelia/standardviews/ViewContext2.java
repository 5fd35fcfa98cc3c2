package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.ConfigScope;
import com.quarelia.Key2;
import com.quarelia.LayoutInfo;
import com.quarelia.OrFilter2;
import com.quarelia.RenderHints;
import com.quarelia.ResultListener;
import com.quarelia.ViewKey;
import com.quarelia.pub.DescriptorSource;
import com.quarelia.standardviews.common.AbstractGraphRenderer;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ChartInteraction;
import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.standardviews.common.NamedSymbol;
import com.quarelia.standardviews.common.RenderKey;
import com.quarelia.standardviews.common.ShapeUnion;
import com.quarelia.standardviews.common.StandardView;
import com.quarelia.standardviews.common.StandardView2;
import com.quarelia.standardviews.common.ToolController;
import com.quarelia.standardviews.common.ViewOptions;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.standardviews.common.ZoomPopupMenu;
import com.quarelia.util.PointHandler;
import com.quarelia.util.StringMatcher;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * The chart component of a standard view as its panes, tools, menus and option panels see it:
 * the chart model with the view's key and layout, the panes it shows, the colour target that its
 * effect panels edit, its tool controller and shapes, its selection and the text entered in it.
 * Subclasses (the zoomed {@link ChartView}) fill in the parts through the create hooks, which run
 * once when the component is first shown.
 */
@SuppressWarnings("serial")
public class ViewContext2 extends ChartModel implements com.quarelia.pub.SessionView {

	/** The state of the view that its dialogs read (ReferenceEditPanel): the layout of its chart. */
	public static class State {
		public ChartLayout chartLayout;
	}

	public final State viewState = new State();

	/** Whether the view paints with antialiasing. */
	public boolean antialias = true;

	/** Whether the view paints pure (unadjusted) strokes. */
	public boolean pureStrokes;

	/** The view's transform from data to the component: the plot's own (as {@link #getViewTransform()}). */
	public final ViewTransform viewTransform = getPlot();

	/** The view's transform as its label layer takes it (LabelView2): the same as {@link #viewTransform}. */
	public final ViewTransform transform = viewTransform;

	/** The labels that the view's label layer places, drawn on the view's label overlay. */
	final LabelPainter labelPainter = new LabelPainter(labelOverlay);

	/** Whether a background refresh may run for this view. */
	public boolean refreshEnabled = true;

	/** The label text entered in the view, which its grouped items show. */
	public String labelText;

	/** The test of a filtered entry's name against the view's filter key (its grouped items skip the entries it matches). */
	public final StringMatcher matcher = new StringMatcher();

	/** The name of the item filter whose entries the view hides; null while it hides none. */
	private String filterKey;

	/** The text entry of the view; its text is submitted with {@link #submit(String)}. */
	public final JTextField textField = new JTextField();

	/** The share of the primary pane when the view shows two panes. */
	protected float splitRatio = 0.5f;

	private final List<StandardView2> views = new ArrayList<StandardView2>();

	private ViewKey key;
	private LayoutInfo layoutInfo;
	private Key2 scope;
	private FieldOption2 fieldOption;
	/** The colour settings applied to the view (see {@link #applySettings(ColorTarget)}); null until some are applied. */
	ColorTarget settings;
	private StandardView defaults;
	private StandardView7 standardView;
	private ViewNode view;
	private NamedSymbol style;
	private NamedSymbol selectedSymbol;
	private PointHandler pointHandler;
	private TaskNode task;
	private Area selectionArea;
	private OrFilter2 selectionFilter;
	private String message;
	private String messageDetail;
	private boolean messageError;
	private boolean editable = true;
	private boolean featureEnabled = true;
	private boolean interacting;
	private boolean visibleOnStart = true;
	private boolean built;

	private ShapeUnion shapeUnion;
	private ToolController toolController;
	/** The edits typed in the view (see {@link #getEditController()}); null until the view is first edited. */
	EditController editor;
	private ViewOptions renderer;
	private ZoomPopupMenu toolbar;
	private ChartInteraction footer;
	private DescriptorSource descriptor;
	/** The resource that the view links to, which its open-link entry shows; none until set. */
	private Resource linkSource;

	/** The view's menus as its label layer makes its menu entries from them (the same as {@link #contextMenus}). */
	final StandardViewMenus menuActions;

	public ViewContext2() {
		contextMenus = new StandardViewMenus(this);
		menuActions = contextMenus;
	}

	/** The area that the view's labels are kept within: its clip rectangle (see {@link #getClipRectangle()}); null where it has none. */
	public Mask getMask() {
		final Rectangle2D.Float clip = getClipRectangle();
		return clip == null ? null : new Mask(clip);
	}

	/** An area of the data that a view keeps its labels within. */
	public static final class Mask {
		private final Rectangle2D.Float bounds;

		Mask(Rectangle2D.Float bounds) {
			this.bounds = bounds;
		}

		public Rectangle2D.Float getMaskBounds() {
			return bounds;
		}
	}

	// the view as a session view (SessionView), as its menus and toggles take it

	/** The registry the view was attached with (see {@link #attach}). */
	private AbstractBindingRegistry registry;
	private final List<ResultListener> resultListeners = new ArrayList<ResultListener>();
	private boolean enabled2 = true;

	/** Shows {@code model} under the key {@code layout}, for the registry {@code caller}. */
	public void attach(final ViewKey layout, final DataTable2 model, final AbstractBindingRegistry caller, final Component awtParent,
			final boolean isProbe) {
		setKey(layout);
		this.registry = caller;
		setTable(model);
	}

	/** Lets go of the table, the registry and the listeners. */
	public void dispose() {
		resultListeners.clear();
		registry = null;
		setTable(null);
	}

	/** A change of the table or of its settings: the view updates (see {@link #onUpdate(ChangeEvent2)}). */
	public void handle(final ChangeEvent2 changeEvent) {
		onUpdate(changeEvent);
	}

	/** The registry the view was attached with. */
	public AbstractBindingRegistry getController() {
		return registry;
	}

	/** Whether the view has a selection to hand on as a filter. */
	public boolean isReady2() {
		return enabled2 && selectionFilter != null;
	}

	public void addListener(final ResultListener listener) {
		resultListeners.add(listener);
	}

	public void removeListener(final ResultListener listener) {
		resultListeners.remove(listener);
	}

	public void setEnabled2(final boolean enabled) {
		enabled2 = enabled;
	}

	/** The filter of the selection made in the view; null while there is none or the view is disabled. */
	public AbstractCachedBitSet getRenderer() {
		return enabled2 ? selectionFilter : null;
	}

	// the parts, made by the hooks below

	@Override
	public void addNotify() {
		super.addNotify();
		build();
	}

	/** Makes the parts of the view through its create hooks, once. */
	protected void build() {
		if (built) return;
		built = true;
		renderer = createRenderer();
		if (renderer != null) setOptions(renderer);
		toolbar = createToolbar();
		footer = createFooter();
		descriptor = createModel();
		getToolController();
		setVisible(isVisibleOnStart());
	}

	protected Component getContentComponent() {
		return this;
	}

	/** The footer of the view, or null where it has none. */
	protected ChartInteraction createFooter() {
		return null;
	}

	public ChartInteraction getFooter() {
		return footer;
	}

	protected ViewOptions createRenderer() {
		return getOptions();
	}

	protected ZoomPopupMenu createToolbar() {
		return new ZoomPopupMenu(this);
	}

	public ZoomPopupMenu getToolbar() {
		return toolbar;
	}

	/** The descriptor source of the view, or null where it has none. */
	protected DescriptorSource createModel() {
		return null;
	}

	public DescriptorSource getDescriptor() {
		return descriptor;
	}

	protected ShapeUnion createLayout() {
		return new ShapeUnion(this);
	}

	public ShapeUnion getShapeUnion() {
		if (shapeUnion == null) {
			shapeUnion = createLayout();
		}
		return shapeUnion;
	}

	/** The shapes that the view's tools work on. */
	public ShapeUnion getToolContext() {
		return getShapeUnion();
	}

	/** Adds the view's own tools to its tool controller. */
	protected void initialize(final ToolController toolController) {
	}

	public ToolController getToolController() {
		if (toolController == null) {
			toolController = new ToolController(this);
			initialize(toolController);
		}
		return toolController;
	}

	/** The graph renderer with a node at a point of the component, or null (as the canvas tools look it up). */
	public AbstractGraphRenderer itemAt(final Point2D p) {
		return getNodeAt(p);
	}

	public ViewTransform getViewTransform() {
		return getPlot();
	}

	/** The area of the component the data is plotted in: the component within its insets. */
	public Rectangle getPlotArea() {
		final Insets insets = getInsets();
		return new Rectangle(insets.left, insets.top, Math.max(0, getWidth() - insets.left - insets.right),
				Math.max(0, getHeight() - insets.top - insets.bottom));
	}

	public boolean supportsMeasurement() {
		return getViewTransform() != null;
	}

	// the panes

	public void addView(final StandardView2 view) {
		views.add(view);
		view.setVisible(true);
	}

	public List<StandardView2> getViews() {
		return Collections.unmodifiableList(views);
	}

	/** The index of the pane shown first, or -1. */
	public int getDefaultIndex() {
		return -1;
	}

	public ViewNode getView() {
		return view;
	}

	public void setView(final ViewNode view) {
		this.view = view;
	}

	public Resource getLinkSource() {
		return linkSource;
	}

	public void setLinkSource(final Resource linkSource) {
		this.linkSource = linkSource;
	}

	public StandardView7 getStandardView() {
		return standardView;
	}

	public void setStandardView(final StandardView7 standardView) {
		this.standardView = standardView;
	}

	/** The holder of the standard view this context shows (StoreExporter): its view is {@link #getStandardView()}. */
	public final class ViewHolder {
		public StandardView7 getView() {
			return getStandardView();
		}
	}

	public ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	/** The session view that shows this context: the nearest enclosing {@link ViewContextSource} that hands it on; null where none does. */
	public com.quarelia.pub.SessionView getOwner() {
		for (Component c = getParent(); c != null; c = c.getParent()) {
			if (c instanceof com.quarelia.pub.SessionView && c instanceof ViewContextSource && ((ViewContextSource) c).getViewContext() == this) {
				return (com.quarelia.pub.SessionView) c;
			}
		}
		return null;
	}

	/** The rows that the view shows for debugging (the tile menu's debug item); none until set. */
	public DataTable2 debugRows;

	/** Whether the x axis of the chart shows a numeric column of the table. */
	public boolean hasNumericAxis() {
		final ChartLayout layout = viewState.chartLayout;
		final DataTable2 table = getTable();
		if (layout == null || table == null)
			return false;
		final int column = table.indexOf(layout.getXName());
		final Class<?> type = column < 0 ? null : table.getColumnType(column);
		return type != null && Number.class.isAssignableFrom(type);
	}

	/** The share of the view that its overlay takes: its split ratio. */
	public double getOverlayWeight() {
		return splitRatio;
	}

	/** Whether the view has debugging information to show. */
	public boolean isDebugVisible() {
		return getDebugInfo() != null;
	}

	/** The view painted for the standard view (see {@link #createStatus}); made at the first call. */
	private ScaledView content;

	/** The view painted for the standard view with the colour settings, as {@link #createStatus} makes it; null where it makes none. */
	public ScaledView getContent() {
		if (content == null)
			content = createStatus(getStandardView(), settings);
		return content;
	}

	/** The highlights that the view shows (see {@link #addHighlight(SelectionHandler)}). */
	private final List<SelectionHandler> highlights = new ArrayList<SelectionHandler>();

	public void addHighlight(final SelectionHandler highlight) {
		highlights.add(highlight);
		repaint();
	}

	public void removeHighlight(final SelectionHandler highlight) {
		highlights.remove(highlight);
		repaint();
	}

	/** Takes an item posted to the view: a menu joins the view's popup menu. */
	public void post(final Object item) {
		if (!(item instanceof javax.swing.JMenuItem))
			return;
		javax.swing.JPopupMenu popup = getComponentPopupMenu();
		if (popup == null) {
			popup = new javax.swing.JPopupMenu();
			setComponentPopupMenu(popup);
		}
		popup.add((javax.swing.JMenuItem) item);
	}

	/** Takes a highlight that no longer follows the selection: the view drops it. */
	public void post(final SelectionHandler highlight) {
		removeHighlight(highlight);
	}

	/** The status view of a view of the panes, or null where the view shows none. */
	protected ScaledView createStatus(final StandardView7 view, final ColorTarget target) {
		return null;
	}

	// identity and settings

	public ViewKey getKey() {
		return key;
	}

	public void setKey(final ViewKey key) {
		this.key = key;
	}

	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}

	public void setLayoutInfo(final LayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	/** The name of the item filter whose entries the view hides (see {@link #matcher}); null for none. */
	public String getFilterKey() {
		return filterKey;
	}

	/** The key of the view's state, under which its options are kept: the view's key. */
	public ViewKey getViewState() {
		return key;
	}

	/** The key that the view's column choices are scoped to. */
	public Key2 getFilter() {
		return scope;
	}

	public void setFilter(final Key2 scope) {
		this.scope = scope;
	}

	/** Where the view's overlay configurations are kept: under the view's key (as StandardViewMenu4 stores them). */
	public ConfigScope getConfigScope() {
		return new ConfigScope(getKey());
	}

	/** The key the view's overlay configurations are kept under (that of {@link #getConfigScope()}). */
	public Key2 getOverlaySettings() {
		return getConfigScope().getKey();
	}

	/** The layout of the table's rows on the view, placed by the two columns (x, y). */
	public ChartLayout createLayout(final DataTable2 table, final int xColumn, final int yColumn) {
		return new ChartLayout(new RenderKey(table, xColumn, yColumn, null, false, -1, false, false, false));
	}

	public FieldOption2 getFieldOption() {
		return fieldOption;
	}

	public void setFieldOption(final FieldOption2 fieldOption) {
		this.fieldOption = fieldOption;
	}

	public StandardView getDefaults() {
		return defaults;
	}

	/** The tag of the view within its table's defaults: its layout key (see {@link StandardViews3#flags}). */
	public com.quarelia.ViewTag getViewTag() {
		return new com.quarelia.ViewTag(getLayoutInfo());
	}

	/** The debug text of the view: its key, its layout and the key its column choices are scoped to (ViewActionListener2 shows it). */
	public String getDebugInfo() {
		return "key=" + key + ", layout=" + layoutInfo + ", filter=" + scope;
	}

	public void setDefaults(final StandardView defaults) {
		this.defaults = defaults;
	}

	/** The table whose listeners the view's menu entries join. */
	public DataTable2 getRoot() {
		return getTable();
	}

	/** The data table of the view's document: the table the view shows (see {@link #getTable()}). */
	public DataTable2 getDocument() {
		return getTable();
	}

	/** The table the view works in: its alternative context where it has one. */
	public DataTable2 getContextTable() {
		return getAltContext();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
	}

	public boolean isFeatureEnabled() {
		return featureEnabled;
	}

	public void setFeatureEnabled(final boolean featureEnabled) {
		this.featureEnabled = featureEnabled;
	}

	protected boolean isVisibleOnStart() {
		return visibleOnStart;
	}

	public void setVisibleOnStart(final boolean visibleOnStart) {
		this.visibleOnStart = visibleOnStart;
	}

	protected boolean isAutoSizing() {
		return true;
	}

	public boolean isResizable() {
		return false;
	}

	protected boolean isFramed() {
		return true;
	}

	// colours

	public ColorTarget getColorTarget() {
		return settings;
	}

	/** The view's colour target as its editors reach it (PointEditDialog). */
	public ColorTargetProvider getColorTargetProvider() {
		return new ColorTargetProvider(this);
	}

	/** The source of new colour targets for the view (StoreExporter): see {@link ColorTargetProvider#createTarget()}. */
	public ColorTargetProvider getTargetModel() {
		return getColorTargetProvider();
	}

	public void setColorTarget(final ColorTarget colorTarget) {
		this.settings = colorTarget;
	}

	/** Takes a colour target as the view's and shows it. */
	public void applyTarget(final ColorTarget target) {
		this.settings = target;
		refresh();
	}

	/**
	 * Takes a colour target as the view's and shows it (DeferredApplyRunnable, once the view is laid out); with
	 * checkOverride, a target the view already holds is kept.
	 */
	public void apply(final ColorTarget target, final boolean checkOverride) {
		if (checkOverride && this.settings != null) return;
		applyTarget(target);
	}

	public void applySettings(final ColorTarget target) {
		applyTarget(target);
	}

	/** Called by the effect sliders when they have changed an effect of the target. */
	public void effectChanged(final ColorTarget target) {
		applyTarget(target);
	}

	/** Called by the colour pickers when they have changed a colour of the target. */
	public void notifyChanged(final ColorTarget target) {
		applyTarget(target);
	}

	public void refresh(final ColorTarget target) {
		applyTarget(target);
	}

	// style and selection

	public void setStyle(final NamedSymbol shape) {
		this.style = shape;
		repaint();
	}

	public NamedSymbol getStyle() {
		return style;
	}

	/** Selects a symbol of the view's symbol buttons. */
	public void select(final NamedSymbol symbol) {
		setSelectedSymbol(symbol);
	}

	public NamedSymbol getSelectedSymbol() {
		return selectedSymbol;
	}

	public void setSelectedSymbol(final NamedSymbol selectedSymbol) {
		this.selectedSymbol = selectedSymbol;
		repaint();
	}

	/** The handler of the view's points, which holds their selection. */
	public PointHandler getPointHandler() {
		return pointHandler;
	}

	public void setPointHandler(final PointHandler pointHandler) {
		this.pointHandler = pointHandler;
	}

	public PointHandler getSelection() {
		return pointHandler;
	}

	public Area getSelectionArea() {
		return selectionArea;
	}

	public void setSelectionArea(final Area area) {
		this.selectionArea = area;
		repaint();
	}

	public OrFilter2 getSelectionFilter() {
		return selectionFilter;
	}

	public void setSelectionFilter(final OrFilter2 filter) {
		this.selectionFilter = filter;
		refresh();
	}

	public boolean isInteracting() {
		return interacting;
	}

	public void setInteracting(final boolean interacting) {
		this.interacting = interacting;
	}

	// updates

	public TaskNode getTask() {
		return task;
	}

	public void setTask(final TaskNode task) {
		this.task = task;
	}

	/** The edits typed in the view that wait to be taken (its text entry). */
	public EditController getEditController() {
		if (editor == null) {
			editor = new EditController(this);
		}
		return editor;
	}

	/** Takes the text entered in the view as its label. */
	public void submit(final String text) {
		this.labelText = text;
		refresh();
	}

	public void refresh() {
		invalidateLayout();
		repaint();
	}

	/** Marks the view's layout as stale (where {@code needed}), so that its next paint lays it out anew. */
	public void setRefreshNeeded(final boolean needed) {
		if (needed) {
			invalidateLayout();
		}
	}

	public void update() {
		refresh();
	}

	/** As {@link #update()}, from a background task that runs under the given progress node (NotifyTask). */
	public void update(final com.quarelia.util.TaskNode progress) {
		update();
	}

	protected void onEvent(final ChangeEvent2 event) {
		onUpdate(event);
	}

	public void onUpdate(final ChangeEvent2 event) {
		refresh();
	}

	public void onUpdate(final RenderHints hints) {
		refresh();
	}

	public void setPreferences(final TaskNode node) {
		updateState(false, false, node);
	}

	/** Takes the task the view shows; reset starts it from its initial state, relayout lays it out anew. */
	protected void updateState(final boolean reset, final boolean relayout, final TaskNode node) {
		this.task = node;
		if (reset) resetState();
		if (relayout) invalidateLayout();
		this.message = null;
		repaint();
	}

	/** Shows a message in place of the chart. */
	protected void showMessage(final String message, final String detail, final boolean error) {
		this.message = message;
		this.messageDetail = detail;
		this.messageError = error;
		repaint();
	}

	public String getMessage() {
		return message;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public boolean isMessageError() {
		return messageError;
	}

	// bounds

	/** Moves the visible part of the data by dx, dy in data units. */
	public void pan(final float dx, final float dy) {
		final Rectangle2D.Float visible = getVisibleBounds();
		setVisibleBounds(new Rectangle2D.Float(visible.x + dx, visible.y + dy, visible.width, visible.height));
	}

	public void translate(final float dx, final float dy) {
		pan(dx, dy);
	}

	public Rectangle2D.Float getContentBounds() {
		return getDataBounds();
	}

	public Rectangle2D.Float adjustBounds(final Rectangle2D.Float value, final Insets margin) {
		return trackBounds(value, margin);
	}
}
