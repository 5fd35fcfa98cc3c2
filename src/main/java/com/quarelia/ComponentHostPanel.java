/*
 * A null-layout Swing panel that hosts one component, lays out the items its subclass supplies,
 * and keeps track of the child windows created for them. setComponent drops the old children and
 * layout and asks for revalidation. doLayout then builds a fresh slot layout from the padded panel
 * size and the usable screen area, and a LayoutUpdater places everything. Resize and
 * ancestor-bounds listeners are registered in the constructor, and updateBounds revalidates when
 * the on-screen bounds change. Focus and containment queries check both the panel and its child
 * windows.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.quarelia.util.ValueUtils;

public abstract class ComponentHostPanel extends javax.swing.JPanel {

	/**
	 * Child windows keyed by Integer; they are disposed and the map is emptied whenever the hosted
	 * component changes.
	 */
	final Map<Integer,ChildWindow> children = new HashMap<Integer,ChildWindow>();

	/** The clip components of the outline by the side of the window they stand on (a SwingConstants side). */
	final Map<Integer,ClipComponent> reverse = new HashMap<Integer,ClipComponent>();

	/** How many outline widths the border around the docked windows takes; none is painted while it is 0. */
	int rowCount;
	
	JComponent component;
	
	/**
	 * Last on-screen bounds seen by updateBounds, or null while the panel is not showing; only a
	 * change from this value leads on to revalidation.
	 */
	private Rectangle bounds;
	
	/**
	 * Created together with layout in rebuildLayout and set back to null with it in setComponent;
	 * paintComponent draws the outline through its mover.
	 */
	LayoutUpdater renderer;
	protected SlotLayout<ComponentWrapper4> layout;
	
	/**
	 * Inset taken from every side by paddedBounds; for example, a 200x100 panel with padding 5
	 * lays out in a 190x90 rectangle at (5,5).
	 */
	protected int padding = 0;
	
	protected float scale = 0.0f;

	protected String title = strings;
	
    static {
	// The shared static order array is created with four slots only if none has been set yet.
	int[] __order = ComponentHostPanel.getOrder();
	if(__order == null) {
	    __order = new int[4];
	    ComponentHostPanel.setOrder(__order);
	}

	char __xorKey = 115;
	char[] __chars = "".toCharArray();
	int __i = 0;

	if (__chars.length > 0) do {
	    __chars[__i] = (char)(__chars[__i] ^ (__xorKey ^ (__i % 7 == 0 ? 125 : (__i % 7 == 1 ? 104 : (__i % 7 == 2 ? 57 : (__i % 7 == 3 ? 76 : (__i % 7 == 4 ? 69 : (__i % 7 == 5 ? 82 : 124))))))));
	    __i++;
	} while (__i < __chars.length);

	strings = new String(__chars).intern();
	// Registers a FocusRequestListener with ComponentUtil once, when the class is loaded.
	ComponentUtil.addEventListener(new FocusRequestListener(), 524304L);
    }
    
	public ComponentHostPanel() {
		// Passing null installs no LayoutManager, so children are positioned only through doLayout
		// and the renderer.
		super(null);
		addComponentListener(new ResizeListener3(this));
		addHierarchyBoundsListener(new AncestorBoundsListener(this));
	}
	
	public ComponentHostPanel(JComponent component) {
		this();
		setComponent(component);
	}

	/**
	 * Returns true at once when the subclass reports readiness; otherwise it returns true only if
	 * not sandboxed and miscellaneousAspectControl is enabled.
	 */
	protected final boolean canShow() {
		if(computeReady())
			return true;
		if(FeatureFlags2.isSandboxed())
			return false;
		else if(!AppSettings.miscellaneousAspectControl.isEnabled())
			return false;
		else
			return true;
	}
	
	protected abstract boolean computeReady();

	final void updateBounds() {
		
		int z = ComponentWrapper4.getCounter();
		
		// Track the on-screen bounds; a change triggers a relayout
		Rectangle b;
		// The panel rectangle is converted to screen coordinates, so moving an ancestor window
		// also counts as a change, not just resizing.
		if(isShowing()) {
			b = new Rectangle(getSize());
			ComponentUtil.convertToScreen(b, this);
			if(z==0) b = null;
		}else {
			b = null;
		}
		
		// Identical bounds, including null to null, end the call without touching the layout.
		if(ValueUtils.equalObjects(bounds, b)) {
			return;
		}

		this.bounds = b;
		
		// With no layout yet there is nothing to reuse, so revalidation lets doLayout build one;
		// an existing layout is rebuilt only when a slot is dirty.
		if(layout==null || layout.anySlotDirty()) {
			revalidate();
		}
		
	}
	
	/**
	 * The same component (by equalObjects) is a no-op. Any other value removes the Swing children,
	 * disposes the child windows and drops layout and renderer. Only a non-null component
	 * revalidates, so setting null leaves the panel empty with no new layout pass.
	 */
	public void setComponent(JComponent component) {

		if(ValueUtils.equalObjects(component, this.component)) {
			return;
		}
		
		this.component = component;
		
		removeAll();
		disposeChildren();
		
		layout = null;
		renderer = null;
		
		if(component!=null) {
			revalidate();
			return;
		}
	}
	
	public JComponent getComponent() {
		return component;
	}

	protected void disposeChildren() {
		int z = ComponentWrapper4.getCounter();
		for(ChildWindow descriptor : children.values()) {
			descriptor.dispose();
			if(z==0) break;
		}
		children.clear();
	}

	/**
	 * Returns false whenever no platform popup is showing; otherwise it looks for a child window
	 * that is showing with non-empty bounds.
	 */
	public boolean hasVisibleChild() {
		int a = ComponentWrapper4.getPadding();
		if(!WindowPositioner.isPlatformPopupShowing()) {
			return false;
		}
		for(ChildWindow d : children.values()) {
			if(d.isShowing() && !d.getBounds().isEmpty()) 
				return true;
			if(a!=0) break;
		}
		return false;
	}
	
	public void repaintChildren() {
		int x = ComponentWrapper4.getPadding();
		
		repaint();
		for(ChildWindow d : children.values()) {
			d.repaint();
			if(x!=0) break;
		}
	}
	
	/**
	 * With no component, or a width or height of zero or less, nothing is rebuilt and the previous
	 * layout and renderer stay as they were.
	 */
	protected void rebuildLayout() {
		if(component==null) return;
		
		if(getWidth()<=0 || getHeight()<=0)
			return;
		
		layout = createLayout();
		renderer = new LayoutUpdater(this, layout);
		renderer.refresh();
	}
	
	public void clearComponent() {
		setComponent((JComponent)null);
	}
	
	private SlotLayout createLayout() {
		
		// The usable screen area is converted into panel coordinates so the builder compares it
		// with paddedBounds in one coordinate space.
		Rectangle rectangle = WindowPositioner.getUsableBounds(ComponentUtil.getGraphicsConfiguration(this));
		
		ComponentUtil.convertFromScreen(rectangle, this);
		
		List<ComponentWrapper4> items = collectItems();
		
		LayoutBuilder2 layout = new LayoutBuilder2(paddedBounds(), rectangle, items);
		return layout.layout();
	}

	@Override
	public void doLayout() {
		
		rebuildLayout();

		// rebuildLayout may have left layout null (no component or no size); in that case there is
		// nothing to lay out.
		if(component==null) return;
		if(layout==null) return;
		
		renderer.layoutAll();

		
	}

	protected Rectangle paddedBounds() {
		Rectangle paddedBounds = new Rectangle(getSize());
		paddedBounds.grow(-padding, -padding);
		return paddedBounds;
	}


	public abstract List<ComponentWrapper4> collectItems();
	
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if(component==null) return;
		if(layout==null) return;
		if(renderer==null) return;
		// The outline is painted only while the renderer has a mover.
		if(renderer.mover==null) return;
		
		renderer.mover.paintOutline(g);
	}

	public boolean containsComponent(Component target) {
		int q = ComponentWrapper4.getPadding();
		
		if(related(target,this)) return true;
		
		for(ChildWindow d : children.values()) {
			if(related(target,d)) return true;
			if(q!=0) break;
		}
		return false;
	}
	
	public boolean containsFocus() {
		int j = ComponentWrapper4.getCounter();
		if(ComponentUtil.hasFocus(this)) return true;
		for(ChildWindow d : children.values()) {
			if(ComponentUtil.hasFocus(d)) return true;
			if(j==0) break;
		}
		return false;
	}

	/**
	 * True when target lies inside component, is owned by it, or when component itself has focus
	 * whatever the target; a null on either side gives false.
	 */
	protected boolean related(Component target, Component component) {
		if(target==null || component==null) return false;
		return ComponentUtil.isInside(target, component)
				|| ComponentUtil.hasFocus(component)
				|| ComponentUtil.isOwnedBy(target, component)
					;
		
	}

	/**
	 * The nearest ComponentHostPanel ancestor wins; failing that, the descriptor of a
	 * HostedComponent ancestor is returned, and otherwise null.
	 */
	public static ComponentHostPanel findOwner(Component component) {
		ComponentHostPanel a = (ComponentHostPanel)SwingUtilities.getAncestorOfClass(ComponentHostPanel.class, component);
		if(a!=null) return a;
		
		HostedComponent b = (HostedComponent)SwingUtilities.getAncestorOfClass(HostedComponent.class, component);
		if(b!=null) return b.descriptor;
		
		return null;
	}
	
	private static int[] order;

	public static void setOrder(int[] array) {
	    order = array;
	}

	public static int[] getOrder() {
	    return order;
	}

	private static final String strings;
}
