/*
 * Shows a non-editable diagram whose two draggable endpoints sit in view coordinates over a model
 * document. The constructor takes the endpoints from the graph's data and fixes the document
 * bounds. Those bounds, the preferred size and rendering all derive from the content's model
 * bounds, the overlay extent and the endpoint positions. Mouse tools registered in initComponents
 * drive hitTest, then dragEndpoint or moveEndpoint. Each of these ends with repaintView, which
 * posts a view-state change instead of painting directly.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Renderer;
import com.quarelia.SelectorSet;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.standardviews.common.BaseMenuItem;
import com.quarelia.standardviews.common.ShapeUnion;
import com.quarelia.standardviews.common.ToolController;
import com.quarelia.standardviews.common.ZoomTool2;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class DiagramView extends ViewPanel {
	
	private final ViewPanel parent;
	/**
	 * Window size supplied by the caller; getPreferredSize scales it by 0.85.
	 */
	private final Dimension size;

	DiagramLayout layout;
	ColorTarget graph;
	Endpoints endpoints;
	CircleHoverTool viewListener;
	ZoomTool2 mouseTool;		protected Minimap minimap;
	
	
	/**
	 * Square of the hit radius in view pixels (13 squared), compared with squared distances so no
	 * square root is needed.
	 */
	private static final double hitRadiusSq = 169.0;
	
	
	DiagramView(ViewPanel parent, DataTable2 context, Dimension size, ColorTarget graph) {

		this.parent = parent;
		CustomViewEditViewDocs.setEnabled(false);
		
		this.size = size;
		this.graph = graph;
		// The graph's data must be an Endpoints instance, otherwise this cast throws
		// ClassCastException.
		this.endpoints = (Endpoints)graph.getData();
		DialogRegistry.register(this, parent.getHost(), context, null);
		
		setAutoFit(false);
		// Auto-fit is off, so the bounds are fixed here; if content is still null at this point,
		// the superclass bounds are used.
		setDocumentBounds(getDocumentBounds());

	}
	@Override
	public boolean isDocumentBounded() {
		return true;
	}

	@Override public Rectangle2D.Float getDocumentBounds() {
		if( content==null) return super.getDocumentBounds();
		Rectangle2D.Float bds = content.getModelBounds();
		Rectangle2D.Float r1 = overlay.getExtent();
		if( r1!=null )
			Rectangle2D.union(bds, r1, bds);
		
		// Envelope (min/max) of the endpoints
		float minX = Math.min( endpoints.p1xDoc, endpoints.p2xDoc );
		float maxX = Math.max( endpoints.p1xDoc, endpoints.p2xDoc );
		float minY = Math.min( endpoints.p1yDoc, endpoints.p2yDoc );
		float maxY = Math.max( endpoints.p1yDoc, endpoints.p2yDoc );
		Rectangle2D.Float r2 = new Rectangle2D.Float( minX, minY, maxX-minX, maxY-minY );
		if( r2!=null )
			Rectangle2D.union(bds, r2, bds);
		
		// Expand
		bds.x -= bds.width * 0.05f;
		bds.width += bds.width * 0.10f;
		bds.y -= bds.height * 0.05f;
		bds.height += bds.height * 0.10f;
		return bds;
	}
	@Override
	public int getDepth() {
		return 0;
	}
	@Override
	protected void initComponents(ToolController tc) {
		viewListener = new CircleHoverTool(this);
		mouseTool = new ZoomTool2(this);
		
		tc.addTool(viewListener);
		tc.addTool(mouseTool);

	}
	@Override
	protected void attachViewListener() {
		getToolController().setToolEnabled(viewListener, true);
	}	
	@Override
	protected BaseMenuItem createNavigator() {
		return new DocumentMenuItem(this, this);
	}
	@Override
	protected ShapeUnion createViewport() {
		return new ShapeUnion(this);
	}	
	@Override
	protected void applyChange(ChangeEvent2 se) {
		super.applyChange(se);
		// After the superclass applies the change, the overlay is made visible at 40% alpha.
		overlay.setAlpha(0.4f);
		overlay.setActive(true);
	}
	@Override
	public boolean isEditable() {
		return false;
	}	

	@Override
	protected ColorTarget getGraph() {
		return graph;
	}


	private static final String lookupKey;

	// Decode the stored key
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 18;
				break;
			case 4:
				mask = 33;
				break;
			case 5:
				mask = 28;
				break;
			default:
				mask = 118;
				break;
			}
			// Each character is XORed with a mask picked by its index modulo 7, combined with a
			// fixed constant.
			chars[i] = (char) (chars[i] ^ (43 ^ mask));
			i++;
		} while (i < chars.length);
		lookupKey = new String(chars).intern();
	}

	@Override
	protected void renderContent(TaskNode root) {
		boolean allow = OptionPanel2.getKeys()!=null;
		// Without a document only the message is shown
		if( parent.getDocument()==null ) {
			// When OptionPanel2.getKeys() is non-null, the tree is still rendered under the
			// message.
			showMessage(lookupKey, null, false);
			if( !allow )
				return;
		}
			
		renderTree(false, false, root);
	}
	@Override
	protected Renderer createRenderer(StandardView7 view, ColorTarget root) {
		return super.createRenderer(view, root);
	}
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	@Override
	public Dimension getPreferredSize() {
		Dimension r = super.getPreferredSize();
		if( content==null ) return r;
		// Start from a fixed fraction of the given size,
		// keeping the aspect ratio of the model bounds
		Rectangle2D.Float bds = content.getModelBounds();
		if( bds.isEmpty() ) return r;
		float aspect = bds.width/bds.height;
		// For example, a 1000x800 size gives a 850x680 box before fitAspect adjusts it to the
		// model's aspect ratio.
		Rectangle2D.Float dim = new Rectangle2D.Float( 0, 0, size.width*0.85f, size.height*0.85f );
		fitAspect(dim, aspect);
		// Never smaller than the superclass's preferred size
		r.width = Math.max(r.width, (int)dim.width);
		r.height = Math.max(r.height, (int)dim.height);
		return r;
	}
	@Override
	protected void initMinimap() {
		super.initMinimap();
		// The minimap is created only once, but addLayer runs on every call.
		if(minimap==null) {
			minimap = new Minimap(this);
		}
		addLayer(minimap);
		
	}
	// 1 or 2 for the nearer endpoint within the hit radius, else -1
	public int hitTest(Point p) {
		// Both endpoints are converted to view coordinates so they can be compared against the
		// mouse point in pixels.
		Point2D.Float p1m = Geometry2.modelToView(endpoints.getPoint1());
		Point2D.Float p2m = Geometry2.modelToView(endpoints.getPoint2());
		double dist1 = p1m.distanceSq(p);
		double dist2 = p2m.distanceSq(p);
		if( dist1>hitRadiusSq && dist2>hitRadiusSq ) return -1;
		// A point 10 pixels from point 1 (distance squared 100, which is at most 169) picks 1 if
		// point 2 is farther away; equal distances pick 2.
		return (dist1<dist2) ? 1 : 2;
	}
	
	public void dragEndpoint(int which, Point p) {
		// When OptionPanel2.getKeys() is non-null, point 2 follows point 1 to the same model
		// position.
		boolean both = OptionPanel2.getKeys()!=null;
		Point2D.Float pm = Geometry2.viewToModel(p);
		if( which==1 ) {
			endpoints.dragPoint1(pm);
			if( both )
				endpoints.dragPoint2(pm);
		} else {
			endpoints.dragPoint2(pm);
		}
		repaintView();
	}
	public void moveEndpoint(int which, Point2D.Float pm) {
		boolean both = OptionPanel2.getKeys()!=null;
		if( which==1 ) {
			endpoints.movePoint1(pm);
			if( both )
				endpoints.movePoint2(pm);
		} else {
			endpoints.movePoint2(pm);
		}
		repaintView();
	}
	public void repaintView() {
		// Repainting is requested through a change event with the VIEW_STATE selector on the view
		// model.
		postChange(ChangeEvent2.create(getViewContext().getModel(), new SelectorSet(StandardViews3.VIEW_STATE)));
	}	
	
	@Override
	protected Component getFocusComponent() {
		// While this view is not showing, focus requests go to the parent panel.
		return isShowing() ? this : parent;
	}
}
