package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Palette;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * The view of one block on a {@link FlowPanel}: a body that holds the block's
 * content and a column for the connectors that link it to the blocks it
 * reads from. Its location and size are kept in the block, scaled by the
 * panel's zoom.
 */
public class ConnectorNode extends JPanel {

	public static final Color defaultColor = NodeComponent.defaultColor;

	public static final Color errorColor = Palette.errorColor;

	public static final Color ERROR_COLOR = Palette.ERROR_COLOR;

	public static final Color SUCCESS_COLOR = Palette.inDevelopmentColor;

	public static final Color LINK_COLOR = Palette.LINK_COLOR;

	public static final Color BORDER_COLOR = Palette.BORDER;

	final FlowPanel flowPanel;

	final ModelNode node;

	/** The marker that the node's data table model reads while it works: unset (null) in normal use. */
	private static String currentKey;

	static String currentKey() {
		return currentKey;
	}

	/** Holds the block's own content. */
	final JPanel body = new JPanel(new BorderLayout());

	/** Holds the connectors of the block's inputs. */
	final PortPanel<PortConnection> connectorColumn = new PortPanel<PortConnection>(this);

	/** Holds the connector of the block's output, that its links start at. */
	final PortPanel<PortHit> outputPanel = new PortPanel<PortHit>(this);

	private final PortHit outputPort = new PortHit(this);

	/** The block's settings or views below the body; its edges resize the view (see {@link SelectionMouseListener}). */
	ResizablePanel resizeFrame;

	/** The block's title row: its buttons and the status of its data. */
	DatasetRowPanel header;

	/** The block's details view, or null while it has none. */
	private DetailsView detailsView;

	public DetailsView getDetailsView() {
		return detailsView;
	}

	public void setDetailsView(DetailsView detailsView) {
		this.detailsView = detailsView;
	}

	/** What the block's context menu may offer for it. */
	public final NodeCapabilities capabilities = new NodeCapabilities();

	/** The panel below the body: the resize frame and the output connector (see {@link #getView()}). */
	View view;

	/** The title bar above the body: the icon that shows the state of the block's data. */
	final TitleBar titleBar = new TitleBar();

	/** The preview of the block's data in its settings panel. */
	PreviewPane previewPane;

	/** Handles the buttons of the title row. */
	final RowActionHandler actionHandler = new RowActionHandler(this);

	/** The icons of the block's data that its panel ({@link ConnectorNodePanel}) holds. */
	private final NodeIcons icons = new NodeIcons();

	NodeIcons icons() {
		return icons;
	}

	/** The data of the block, as its connector hands it on. */
	DatasetValue dataset() {
		return new DatasetValue(node);
	}

	private boolean selected = false;

	private boolean dragged = false;

	private boolean active = true;

	private boolean detached = false;

	private Rectangle dragBounds = null;

	/** The timer that scrolls the node into view step by step (ScrollAnimationListener), the view it scrolls, the
	 * part of the node to show (null: the whole node) and the distance left after the last step. */
	javax.swing.Timer scrollTimer;
	javax.swing.JComponent scrollView;
	Rectangle focusRegion;
	double lastDistanceSq;

	private double scale = 1.0;

	private float expansion = 0.0f;

	private final NodeController controller = new NodeController(this);

	/** What the name editor of the node's block (SessionButton) passes the keys that end an edit to. */
	final NameKeyHandler handler = new NameKeyHandler(this);

	/** The names of the blocks of the node's model, by which the block's name editor checks and renames the block. */
	BlockNames names() {
		return new BlockNames(node);
	}

	/** The node that the view follows (the same as {@link #node}), as the model's listener reads it ({@link ModelEventHandler}). */
	final ModelNode model;

	/** The panel of the block's content (the same as {@link #body}). */
	final JPanel contentPanel = body;

	/** The tree of blocks that feed the block: its input connectors. */
	final NodeTreePanel treePanel = new NodeTreePanel(this);

	/** The header of the view: its title row. */
	final NodeHeaderPanel headerPanel = new NodeHeaderPanel(this);

	/** The buttons of the title row and the preview that they show. */
	final NodeToolbar toolbar = new NodeToolbar(this);

	/** While set, a rebuild of the model leaves the view as it is. */
	boolean suspended;

	ConnectorNode(FlowPanel flowPanel, ModelNode node) {
		this.flowPanel = flowPanel;
		this.node = node;
		this.model = node;
	}

	/** Shows what the buttons of the title row can do now. */
	void updateActions() {
		header.updateButtons();
	}

	/** Lays the view out again from its block: its input connectors, place and size. */
	void rebuildView() {
		updatePorts();
		placeFromBlock();
		revalidate();
		repaint();
	}

	/** Lays out the body, the resize frame and the connector column and places the view where its block says. */
	void initView() {
		setLayout(new BorderLayout());
		setOpaque(false);
		add(connectorColumn, BorderLayout.NORTH);
		add(body, BorderLayout.CENTER);
		body.add(titleBar, BorderLayout.NORTH);
		resizeFrame = new ResizablePanel(this);
		previewPane = new PreviewPane(resizeFrame.controller);
		header = new DatasetRowPanel(this);
		final View bottom = new View(new BorderLayout());
		bottom.setOpaque(false);
		view = bottom;
		bottom.add(resizeFrame, BorderLayout.CENTER);
		bottom.add(outputPanel, BorderLayout.SOUTH);
		add(bottom, BorderLayout.SOUTH);
		outputPanel.setItems(java.util.Collections.singletonList(outputPort));
		updatePorts();
		scale = flowPanel.getScale();
		expansion = getBlock().expanded ? 1.0f : 0.0f;
		placeFromBlock();
	}

	private void placeFromBlock() {
		final BlockBase block = getBlock();
		final Dimension pref = getPreferredSize();
		int w = pref.width;
		int h = pref.height;
		if (block.userDefinedSize && block.width >= 0 && block.height >= 0) {
			w = (int) Math.round(block.width * scale);
			h = (int) Math.round(block.height * scale);
		}
		setBounds((int) Math.round(block.x * scale), (int) Math.round(block.y * scale), w, h);
	}

	public ModelNode getNode() {
		return node;
	}

	public BlockBase getBlock() {
		return node.getState();
	}

	public BlockBase getState() {
		return node.getState();
	}

	public FlowPanel getFlowPanel() {
		return flowPanel;
	}

	public Component getCanvas() {
		return flowPanel;
	}

	public JPanel getBodyPanel() {
		return body;
	}

	public JPanel getContentPanel() {
		return body;
	}

	/** The block's box at the top of the view (its body, below the input connectors), that drops are placed against. */
	public JPanel getHeader() {
		return body;
	}

	/** The bounds of {@link #getHeader()} in this view's coordinates. */
	public Rectangle getHeaderBounds() {
		return body.getBounds();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			repaint();
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		repaint();
	}

	public boolean isDragging() {
		return dragged;
	}

	public void markDragged() {
		dragged = true;
	}

	public void setDragBounds(Rectangle bounds) {
		dragBounds = bounds;
		if (bounds == null) {
			dragged = false;
		}
	}

	public boolean isConfiguring() {
		return node.isConfiguring();
	}

	public boolean isAutoSize() {
		return !getBlock().userDefinedSize;
	}

	public float getExpansion() {
		return expansion;
	}

	public Point getPosition() {
		return getLocation();
	}

	public int getContentWidth() {
		return getPreferredSize().width;
	}

	public int getContentHeight() {
		return getPreferredSize().height;
	}

	public int getBlockWidth() {
		return getWidth() > 0 ? getWidth() : getContentWidth();
	}

	public int getBlockHeight() {
		return getHeight() > 0 ? getHeight() : getContentHeight();
	}

	/** The area of the panel that the view covers. */
	public Rectangle getHitArea() {
		return getBounds();
	}

	/** The bounds the block holds, in the panel's scale. */
	public Rectangle getOriginalBounds() {
		if (dragBounds != null) {
			return new Rectangle(dragBounds);
		}
		final BlockBase block = getBlock();
		if (block.width < 0 || block.height < 0) {
			return getBounds();
		}
		return new Rectangle((int) Math.round(block.x * scale), (int) Math.round(block.y * scale),
				(int) Math.round(block.width * scale), (int) Math.round(block.height * scale));
	}

	/** Moves the view; with store, the block keeps the new position. */
	public void moveTo(int x, int y, boolean store) {
		setLocation(x, y);
		if (store) {
			final BlockBase block = getBlock();
			block.x = (float) (x / scale);
			block.y = (float) (y / scale);
		}
		flowPanel.repaint();
	}

	/** Moves and sizes the view; with store, the block keeps the new bounds, user-defined where asked. */
	public void resizeTo(int x, int y, int width, int height, boolean userDefined, boolean store) {
		setBounds(x, y, width, height);
		if (store) {
			final BlockBase block = getBlock();
			block.x = (float) (x / scale);
			block.y = (float) (y / scale);
			block.width = (float) (width / scale);
			block.height = (float) (height / scale);
			block.userDefinedSize = userDefined;
		}
		revalidate();
		flowPanel.repaint();
	}

	/** The zoom of the panel that the view is placed at. */
	/** The settings of the panel that the view's row reads (its output mode): the preferences of the flow's view. */
	public ErrorValue getPortSettings() {
		return flowPanel.getController().getPreferences();
	}

	/** The scale of the view, which the buttons of its title row follow. */
	public java.util.function.DoubleSupplier getScaleSource() {
		return this::getScale;
	}

	public double getScale() {
		return scale;
	}

	/** Re-places the view at the panel's new zoom. */
	public void applyScale(double newScale) {
		if (newScale != scale) {
			scale = newScale;
			placeFromBlock();
			revalidate();
		}
	}

	public void updateLayout() {
		expansion = getBlock().expanded ? 1.0f : 0.0f;
		updatePorts();
		connectorColumn.setVisible(getBlock().getInputCount() > 0);
	}

	/** Shows one input connector for each input of the block. */
	void updatePorts() {
		final int count = Math.max(getBlock().getInputCount(), node.getInputs().length);
		if (connectorColumn.getItems().size() == count) {
			return;
		}
		final java.util.List<PortConnection> ports = new java.util.ArrayList<PortConnection>(count);
		for (int i = 0; i < count; i++) {
			ports.add(new PortConnection(this, i));
		}
		connectorColumn.setItems(ports);
	}

	/** The connector of the block's input at {@code index}, or null where the block has no such input. */
	public PortConnection getInputConnector(int index) {
		final java.util.List<PortConnection> ports = connectorColumn.getItems();
		return index >= 0 && index < ports.size() ? ports.get(index) : null;
	}

	/** The row of the input connectors. */
	public PortPanel<PortConnection> getInputPanel() {
		return connectorColumn;
	}

	/** The row of the input connectors, where the links into the block end (see {@link PortPanel#findInputTarget}). */
	public PortPanel<PortConnection> getLinkLayer() {
		return connectorColumn;
	}

	/** The row of the output connector. */
	public PortPanel<PortHit> getOutputPanel() {
		return outputPanel;
	}

	/** The output connector, that the links to the blocks reading from this one start at. */
	public PortHit getNodeComponent() {
		return outputPort;
	}

	/** The output connector, whose colour tells the state of the block's data (see {@link NodeComponent#chooseColor}). */
	public PortHit getKind() {
		return outputPort;
	}

	/**
	 * The output connector at {@code p}, in the panel's coordinates; with
	 * {@code fine} only on the triangle itself, else also near it.
	 */
	public PortHit findPortAt(Point p, boolean fine) {
		return outputPanel.findComponentAt(p, fine);
	}

	/** The row of the input connectors at the top of the view, whose free input takes a link dropped on the block. */
	public PortPanel<PortConnection> getTitlePanel() {
		return connectorColumn;
	}

	/**
	 * The input connector at {@code p}, in the panel's coordinates; with
	 * {@code fine} only on the triangle itself, else also near it.
	 */
	public PortConnection findHandleAt(Point p, boolean fine) {
		return connectorColumn.findComponentAt(p, fine);
	}

	/** The panel below the body, that shows the block's settings or data and its output connector. */
	public View getView() {
		return view;
	}

	/** The panel below the body that shows the block's settings and data (see {@link ResizablePanel}). */
	public AbstractConfigPanel getPainter() {
		return resizeFrame.controller;
	}

	/** The block's title row, that handles its buttons. */
	public DatasetRowPanel getHandler() {
		return header;
	}

	/** Opens the block's settings: the node is marked as being configured and its view is expanded. */
	public void configure() {
		node.setConfiguring(true);
		flowPanel.getBlocks().expandNode(this, false);
	}

	/** Takes the view off the model it showed. */
	public void detach(ModelManager manager) {
		if (node.manager == manager) {
			detached = true;
			setSelected(false);
			dragBounds = null;
		}
	}

	public void refresh() {
		node.refresh();
		repaint();
	}

	public void recalculate() {
		node.recalculate();
	}

	public NodeController getController() {
		return controller;
	}

	/** The controller of the block's data, as the row of the block shows it. */
	public NodeController getConnector() {
		return controller;
	}

	/** Runs the block with the settings it was given since its last run. */
	public void apply() {
		node.recalculate();
		repaint();
	}

	public void update() {
		node.update();
		updateLayout();
		repaint();
	}

	public boolean isMaximised() {
		return getBlock().maximised;
	}

	/** Whether the view's settings fill its whole width: while it is shown over the whole panel. */
	public boolean isFullWidth() {
		return isMaximised();
	}

	/** Shows the block's settings, where the field that its error names is. */
	public void focusError() {
		configure();
	}

	/** The controller of the block's data, for its settings panel. */
	public NodeController getDataSource() {
		return controller;
	}

	/** The host of the workspace whose model the block belongs to: its publisher and its table. */
	public WorkspaceHost getContext() {
		return node.getModelManager().context;
	}

	/** The colour of the block's body, which the panels inside it take as their background. */
	public Color getColor() {
		return getFillColor();
	}

	public Color getFillColor() {
		return body.getBackground();
	}

	public Color getBorderColor() {
		return selected ? Palette.selectionColor : BORDER_COLOR;
	}

	public Color getOutlineColor() {
		return selected ? Palette.selectionColor : Palette.outlineColor;
	}

	/** The bounds of the body, in this view's coordinates. */
	public Rectangle getImageBounds() {
		return body.getBounds();
	}

	/** Brings the view to the front of the panel. */
	public void onClicked() {
		if (getParent() == flowPanel) {
			flowPanel.setComponentZOrder(this, 0);
			flowPanel.repaint();
		}
	}

	public void applyStyle(ChangeEvent2 event) {
		updateLayout();
		revalidate();
		repaint();
	}

	/** Whether the view still shows a node of the model on its panel. */
	public boolean isConnected() {
		return !detached && getParent() != null;
	}

	public Resource getSource() {
		return node.getSource();
	}

	public Component getBlockComponent() {
		return body;
	}

	/** The regional settings of the model, used to show its dates and tables. */
	public FormatSettings getDisplayLocale() {
		return node.getModelManager().getEnvironmentState();
	}

	public boolean isLoading() {
		return node.getStatus() == NodeStatus.NO_DATA_LOADING;
	}

	public boolean isDatasetLoaded() {
		return node.getValue() != null;
	}

	/** The component whose cursor shows what a press on the view would do. */
	public Component getRootComponent() {
		return this;
	}

	/** How far the view is collapsed: 0 when expanded, 1 when collapsed. */
	public float getCollapsedFraction() {
		return 1.0f - expansion;
	}

	/** Whether the view takes no mouse input: while it is inactive or no longer shows its node. */
	public boolean isInteractionBlocked() {
		return !active || detached;
	}

	/** Whether the document the view shows is read only: its blocks are then neither resized nor edited. */
	public boolean isLocked() {
		final com.quarelia.pub.EditorFactory project = flowPanel.model.getProject();
		return project != null && project.isLocked();
	}

	/** How strongly the view is highlighted: 1 while it is selected and its panel highlights the selection, else 0. */
	public float getHighlightAmount() {
		return selected && flowPanel.getBlocks().isHighlighting() ? 1.0f : 0.0f;
	}

	/** The area of the highlight, in this view's coordinates. */
	public Rectangle getHighlightBounds() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	/** The update options of the node's block, which the schedule dialog edits (ShowScheduleOptionsListener). */
	public UpdateDialog getOptions() {
		return new UpdateDialog(this);
	}
}
