package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Renderer;
import com.quarelia.standardviews.common.BaseMenuItem;
import com.quarelia.standardviews.common.ShapeUnion;
import com.quarelia.standardviews.common.ToolController;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A view of the panes that shows a document within a host (DiagramView): the hooks its views fill in (their tools,
 * navigator, viewport, rendering and minimap) and the bounds of the document they lay it out in.
 * (com.quarelia.ViewPanel is the panel of an action target, pub.ViewPanel a plain panel.)
 */
public class ViewPanel extends ViewContext2 implements ViewContextSource {

	/** The content of a view: the model it paints, in its own units. */
	public interface Content {
		Rectangle2D.Float getModelBounds();
	}

	/** The overlay of a view: what it draws over its content, dimmed by its alpha while active. */
	public static class Overlay {
		private Rectangle2D.Float extent;
		private float alpha = 1f;
		private boolean active;

		/** The part of the document the overlay covers (a copy); null while it covers none. */
		public Rectangle2D.Float getExtent() {
			return extent == null ? null : (Rectangle2D.Float) extent.clone();
		}

		public void setExtent(Rectangle2D.Float extent) {
			this.extent = extent;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}

		public float getAlpha() {
			return alpha;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public boolean isActive() {
			return active;
		}
	}

	/** The content the view shows; none until one is set. */
	protected Content content;
	protected final Overlay overlay = new Overlay();

	private boolean autoFit = true;
	private Rectangle2D.Float documentBounds;
	private BaseMenuItem navigator;
	private final List<Object> layers = new ArrayList<Object>();

	public void setContent(Content content) {
		this.content = content;
		repaint();
	}

	@Override
	public ViewContext2 getViewContext() {
		return this;
	}

	/** The component that hosts the view. */
	public Container getHost() {
		return getParent();
	}

	/** Whether the view fits the document into its size as it changes. */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	/** Whether the view keeps to the bounds of its document. */
	public boolean isDocumentBounded() {
		return false;
	}

	/** The bounds of the document (a copy), as set; else the bounds of the view's data. */
	public Rectangle2D.Float getDocumentBounds() {
		return documentBounds != null ? (Rectangle2D.Float) documentBounds.clone() : getContentBounds();
	}

	public void setDocumentBounds(Rectangle2D.Float bounds) {
		this.documentBounds = bounds;
		revalidate();
		repaint();
	}

	/** How many views of this kind the view is nested in. */
	public int getDepth() {
		int depth = 0;
		for (Container c = getParent(); c != null; c = c.getParent()) {
			if (c instanceof ViewPanel)
				depth++;
		}
		return depth;
	}

	@Override
	protected void initialize(final ToolController toolController) {
		super.initialize(toolController);
		initComponents(toolController);
		attachViewListener();
	}

	/** Adds the view's tools to its tool controller. */
	protected void initComponents(ToolController tc) {
	}

	/** Turns on the tool that follows the mouse over the view, once the tools are added. */
	protected void attachViewListener() {
	}

	/** The menu of the view's tools, made at the first call. */
	public BaseMenuItem getNavigator() {
		if (navigator == null)
			navigator = createNavigator();
		return navigator;
	}

	protected BaseMenuItem createNavigator() {
		return new BaseMenuItem(this);
	}

	@Override
	protected ShapeUnion createLayout() {
		return createViewport();
	}

	protected ShapeUnion createViewport() {
		return super.createLayout();
	}

	@Override
	public void handle(final ChangeEvent2 changeEvent) {
		applyChange(changeEvent);
	}

	/** Takes a change of the view's table. */
	protected void applyChange(ChangeEvent2 changeEvent) {
		super.handle(changeEvent);
	}

	/** The colour target of the view's graph: its colour settings. */
	protected ColorTarget getGraph() {
		return getColorTarget();
	}

	@Override
	public void update(final TaskNode progress) {
		renderContent(progress);
	}

	/** Shows the view's task: renders it anew. */
	protected void renderContent(TaskNode root) {
		renderTree(false, false, root);
	}

	/** Renders the task, from its initial state where reset is set, laid out anew where relayout is set. */
	protected void renderTree(boolean reset, boolean relayout, TaskNode root) {
		updateState(reset, relayout, root);
	}

	/** The zoom the standard view is drawn at: its natural size. */
	protected Renderer createRenderer(StandardView7 view, ColorTarget root) {
		return Renderer.DEFAULT;
	}

	/** Narrows the rectangle, about its centre, to the aspect ratio (width over height). */
	protected static void fitAspect(Rectangle2D.Float r, float aspect) {
		if (r.width / r.height > aspect) {
			float width = r.height * aspect;
			r.x += (r.width - width) / 2;
			r.width = width;
		} else {
			float height = r.width / aspect;
			r.y += (r.height - height) / 2;
			r.height = height;
		}
	}

	@Override
	protected void build() {
		super.build();
		initMinimap();
	}

	/** Adds the view's minimap layer, where it has one. */
	protected void initMinimap() {
	}

	/** Adds a layer drawn over the view. */
	protected void addLayer(Object layer) {
		if (!layers.contains(layer))
			layers.add(layer);
		repaint();
	}

	public List<Object> getLayers() {
		return layers;
	}

	/** The component that takes the focus for the view. */
	protected Component getFocusComponent() {
		return this;
	}

	/** Hands a change on to the listeners of the view's table. */
	public void postChange(ChangeEvent2 changeEvent) {
		final DataTable2 model = getModel();
		if (model != null)
			model.fireChange(changeEvent);
	}
}
