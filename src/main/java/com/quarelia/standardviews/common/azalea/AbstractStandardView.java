package com.quarelia.standardviews.common.azalea;

import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.EmbeddedPanel;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.CatalogProvider;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.DelegatingView;
import com.quarelia.pub.Refreshable;
import com.quarelia.pub.Marker;
import com.quarelia.pub.Activatable;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.DebugFlags3;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.ResultListener;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.Constants;
import com.quarelia.ChartType;
import com.quarelia.ChangeFilter;
import com.quarelia.UiScale;
import com.quarelia.EventHandler;
import com.quarelia.ComponentTweaks;
import com.quarelia.ViewKey;
import com.quarelia.Refreshable3;
import com.quarelia.ShapedHitTarget;
import com.quarelia.ComponentUtils;
import com.quarelia.NodeChangeEvent;
import com.quarelia.StringGridBagLayout;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.ViewSettings;
import com.quarelia.ComponentHolder5;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.pub.ThumbnailPainter;
import com.quarelia.standardviews.FooterScrollPaneLayout;
import com.quarelia.standardviews.common.AbstractStyledView;
import com.quarelia.standardviews.common.FooterScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.border.Border;

/**
 * Abstract base of the azalea views,
 * providing scrolling, rendering and event handling.
 */
public abstract class AbstractStandardView extends DelegatingView implements SessionView, Refreshable, ComponentHolder5, Togglable, Marker, Activatable, CatalogProvider, Refreshable3, ShapedHitTarget, ContentOwner {

	protected DataTable2 session;
	
	public ColorSettings painter;

    private AbstractBindingRegistry host;
	
	private boolean contentChanged = false;

	protected final ContentPane contentPane;
	
	protected final FooterScrollPane scrollPane;

    private SharedView currentState;
    
    protected ViewLayoutPane layeredPane;
    
    protected final JPanel rootPanel;
    
    public final DelayedVisibilityComponent overlay;
	
	public final MessageOverlay statusBar;

	private boolean active3;

    private final ScrollBarPolicyManager updater;
    
    final HoverPanel clipHelper;

	public final ChangeFilter selectionHandler;
	
	private final EventHandler changeHandler;
	
	private boolean rendering = false;
	
	protected ComponentController renderTask;

    private boolean resizing = false;
    
	private boolean enabled = true;

    private ViewKey settings;
    
    protected final ArrayList items;
    
    protected final ArrayList secondaryItems;

    public final AbstractStyledView colors;
	
	protected final ThumbnailPainter paintDelegate;
	
	/**
	 * Construct a new blank view.
	 */
	protected AbstractStandardView(boolean build) {
		super(null);
		
		// Panel to wrap scroll pane
		this.rootPanel = new JPanel(new StringGridBagLayout());
		
        this.updater = new ScrollBarPolicyManager();
		
		this.selectionHandler = new StreamProvider(this);

        this.changeHandler = new RefreshHandler(this);
		
        this.items = new ArrayList();
        this.secondaryItems = new ArrayList();

		// Init data members
		this.colors = new AzaleaRefreshListener(this);
		
		// Painter delegate
		this.paintDelegate = ThumbnailPainter.create(this);
		
		// Main area
		this.contentPane = new ContentPane(this);
		
		this.overlay = new DelayedVisibilityComponent(this.contentPane);
		this.statusBar = new MessageOverlay(this.contentPane);
		
		// Custom scroll pane with footers
		this.scrollPane = new ContentScrollPane(this, this.contentPane);
		this.scrollPane.setLayout(new FooterScrollPaneLayout());
		
		this.rootPanel.setOpaque(false);
		
        // Panel to provide clipping
        this.clipHelper = new HoverPanel(this);
		
		// Register mouse handler with the root panel
    	ComponentUtils.addMouseListener(this.rootPanel, this.contentPane.getMouseHandler());
    	
    	// Register mouse handler with the scroll pane
    	ComponentUtils.addMouseListener(this.scrollPane, this.contentPane.getMouseHandler());
    	
	       // Register scroll pane
        this.updater.addScrollPane(this.scrollPane);
        
        // Register togglable
        this.updater.addCheckable(this);
		
		// Build now if requested
		if (build) {
			rebuild();
		}
	}
	
	public HoverPanel getClipHelper() {
        return clipHelper;
    }
	
	protected final void rebuild() {
        this.rootPanel.removeAll();
        
        addScrollPane();
        
        this.rootPanel.repaint();
    }
	
	protected void addScrollPane() {
	    this.rootPanel.add(this.scrollPane, stringTable[1]);
	}

    public void setActive3(boolean active) {
		if(this.active3 == active){
			return;
		}
		
		this.active3 = active;
		this.updater.refresh();
	}
	
	@Override
	public boolean isEnabled5() {
	    return this.active3;
	}

    /**
     * Layout override; fill all with the layered pane.
     */ 
    @Override
    public final void doLayout() {
		if (this.layeredPane != null) {
			this.layeredPane.setBounds(0, 0, getWidth(), getHeight());
		}
    }

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	/**
	 * Create the renderer.
	 */
	protected abstract ColorSettings createPainter();
    
    /**
     * Get the current renderer properties.
     */
    public final SharedView getState() {
    	return this.currentState;
    }

    /**
     * Get the effective renderer properties, which
     * may be wrapped around the standard values.
     */
   public final SharedView getEffectiveState() {
    	if (this.currentState instanceof SharedViewWrapper) {
    		return ((SharedViewWrapper) this.currentState).wrapped;
    	} else {
    		return this.currentState;
    	}
    }
   
	@Override
	public AbstractBindingRegistry getController() {
		return this.host;
	}

	@Override
	public void dispose() {
		if (this.painter != null) {
			this.painter.dispose();
			this.painter = null;
		}
		if (this.host != null) {
			this.host.unregister(this);
		}
		
		if (this.selectionHandler != null) {
			this.selectionHandler.detach();
		}
		
		if (this.colors != null) {
			this.colors.unbind();
		}
		
		// Remove change updater
		if (this.session != null) {
			this.session.getContext().getSource().listeners.remove(this.changeHandler);
		}
		this.session = null;
		
		// Detach the content pane
		this.contentPane.update(null, false);
		
		// Flush tasks
		if (this.renderTask != null) {
			this.renderTask.dispose();
			this.renderTask = null;
		}
		
		// Clear fields
		this.host = null;
        this.settings = null;
        
		// Clear state and layered pane
        this.currentState = null;
        this.layeredPane = null;

		this.paintDelegate.clearImage();
		
		this.scrollPane.reset();
	}

	@Override
	public void attach(final ViewKey settings, final DataTable2 session, final AbstractBindingRegistry host,
	        final Component parent, final boolean standalone) {
		// Save model
        this.settings = settings;
		this.host = host;
		this.session = session;
		this.host.register(session, this);
		this.selectionHandler.attach(this);
		this.colors.bind(this);
        	
        // Listen to model
    	this.session.getContext().getSource().listeners.add(this.changeHandler);
    	
    	// Reset change tracking
        this.contentChanged = false;
        
        // Remove any old component
        removeAll();
        
        // Create layered pane
        this.layeredPane = createLayeredPane();
        add(this.layeredPane);
        
        this.painter = createPainter();
        
		// Get view attributes and properties
		refresh(true, false, true);
		
		// Start drawing, if ready
		initRenderTaskIfShowing();
		
	    // Collect selectable items
	    rebuildItems();

		// Fill image data
	    paintDelegate.setImageData();
	    
		ComponentTweaks.register(this);
	}
	
	private ViewLayoutPane createLayeredPane() {
        ViewLayoutPane layeredPane = new ViewLayoutPane(this, this.rootPanel, null);
        
        // Add overlays
    	layeredPane.add(this.overlay, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+1));
    	layeredPane.add(this.statusBar, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+2));
    
        return layeredPane;
    }
	
	final void initRenderTaskIfShowing() {
	    // Quit early
        if (getModel() == null) {
            return;
        }
        
        // Only if not rendering and data and model are all ready
        if (this.renderTask != null || this.rendering) {
            // Render task may already be active
            return;
        }

        // Only start if showing
        if (!isShowing()) {
            return;
        }
        
        // Require minimum scrollpane size
        if (this.scrollPane.getWidth() < 1 || this.scrollPane.getHeight() < 1) {
            return;
        }
        
        // Prevent recursion
        this.rendering = true;
        try {
            this.renderTask = createRenderTask();
        } finally {
            this.rendering = false;
        }
	}
	
	/**
	 * Is the view area present at the point given?
	 */
	@Override
	public boolean isHit() {
		return true;
	}
	
	@Override
	public Shape getShape() {
		return this.clipHelper.getShape();
	}
	
	/**
	 * Recompute the state and update the painter and layout as required.
	 */
	protected void refresh(final boolean update, final boolean force, final boolean conditional) {
        final SharedView oldState = this.currentState;
        this.currentState = computeState();
        
		boolean changed;
    	if (force) {
    		changed = true;
    	} else {
    		changed = !ValueUtils.equalObjects(oldState, this.currentState);
    	}
    	if (changed) {
    	    onStateChanged(oldState, this.currentState);
            this.painter.refresh();
    	}

		if (update) {
			// Rebuild
			rebuild();
		}
	}
	
	protected void onStateChanged(SharedView oldState, SharedView state) {
    }

	protected abstract SharedView computeState();
	
	protected abstract ComponentController createRenderTask();
	
	/**
	 * Return the attached model.
	 */
	@Override
	public DataTable2 getModel() {
		return this.session;
	}

	/**
	 * The table the view is attached to, null while it is detached (the same as {@link #getModel()}).
	 */
	public DataTable2 getContext() {
		return getModel();
	}
	
    /**
     * Fires a refresh whenever the model changes.
     */
    @Override
    public final void handle(final ChangeEvent2 changeEvent) {
        dispatchEvent(changeEvent, false);
    }

    /**
     * Refresh the model and update the view if needed.
     */
    protected final void dispatchEvent(final ChangeEvent2 evt, final boolean sync) {
        if (sync && !evt.isDirect()) {
            return;
        }
        
        // Clear selection request
        if (!sync && evt.getKind() == 16) {
            this.contentPane.clearSelection();
            return;
        }
        
        boolean repaint = this.getState().accepts(evt);
        boolean relayout = (!sync && evt.hasChangeOf(Constants.RELAYOUT_CHANGES, evt.getFlags()));
        if (!repaint && evt.isFor(getLayoutInfo())) {
            // Optionally update selections, then stop
            if (relayout) {
                processEvent(evt, false, false, true, false, false);
            }
            return;
        }
        
        // Flags requiring measure redrawing
        boolean measures = (evt.isDirect() || ChangeFilter.accepts(evt, getModel(), getLayoutInfo()));
        
        // Renderer updates
        if (ViewSettings.isRendererChange(evt)) {
        	// Scroll pane must be informed
        	this.scrollPane.updateRenderer();
        	
        	if (evt.isConsumed()) {
        		return;
        	}
        }
        
        if (!sync) {
            // Thumbnail updates
            if (this.paintDelegate.matchesChange(evt)) {
                if (evt.consumedBy(this)) {
                    return;
                }
            }
            
            // Repaint
            if (!measures && !sync) {
                if (repaint) {
                    measures = true;
                }
            }
        }
        
        // Selection updates
        if (evt.hasChange(Constants.SELECTION_CHANGE)) {
            this.rootPanel.repaint();
            if (evt.consumedBy(this)) {
                return;
            }
        }
        
        boolean myRepaint = needsRedraw(evt);
        
        // Layout any changes to range or contents
        relayout = relayout || myRepaint;
        
        // Render changes
        if (this.painter.accepts(evt)) {
            relayout = true;
        }
        
        // Update logic
        processEvent(evt, sync, measures, relayout, myRepaint,
                ViewSettings.requiresUpdate(evt) || Constants.affectsModel(evt, getModel(), getLayoutInfo())
                        || evt.hasChange(Constants.UPDATE_CHANGE));
        
        if (!sync) {
            if (evt.isRefresh()){
                this.contentPane.clearSelection();
            }
            
            if (evt.isRecalc()){
                this.contentPane.clearHover();
            }

            // Track changes
            this.contentChanged = true;
        }
    }
    
    private boolean needsRedraw(ChangeEvent2 evt){
        return evt.hasChange(Constants.REDRAW_CHANGE)
                || ViewSettings.isRangeChange(evt)
                || ViewSettings.isContentChange(evt)
                || Constants.isLayoutChange(evt, true)
                || evt.hasChange(FilterFlags.MATCH);
    }
	
	/**
	 * Apply an event with the computed update flags.
	 */
	protected abstract void processEvent(final ChangeEvent2 evt, final boolean sync, final boolean measures, final boolean relayout, final boolean repaint, final boolean update);

	protected void handleEventOrPropagate(final ChangeEvent2 evt, boolean force) {
		// Only when subsets are set, or when forced
	    if (getState().getProperty(ChartType.SUBSETS) != null || force) {
	        boolean sync = true;
	        if (force && ChangeFilter.accepts(evt, getModel(), getLayoutInfo()) && !evt.isDirect()) {
	            sync = false;
	        }
	        dispatchEvent(evt, sync);
	    }
	}
	
	   public void paintCheck() {
	        // Not while resizing
	        if (this.resizing) {
	            return;
	        }
	        
	        // Not without a model
	        if (getModel() == null) {
	            return;
	        }
	        
	        // Not without a current task
	        if (this.renderTask == null) {
	            return;
	        }
	        
	        // Continue if work remains
	        if (this.renderTask.hasMoreWork()) {
	            updateRenderTask(false, false, false, false, true);
	        }
	    }
    
    protected void updateRenderTask(boolean update, boolean leftOrTop, boolean refresh, boolean reset, boolean optional) {
        if (this.renderTask != null) {
            this.renderTask = this.renderTask.withOptions(update, leftOrTop, refresh, reset);
        }
        scheduleRepaint();
    }
	
	final void scheduleRepaint() {
	    if (!isReady2()) {
            return;
        }
        EdtUtil.invokeLater(new RefreshRunnable(this));
	}
	
    public void flushRender() {
        if (this.renderTask == null) {
            return;
        }
        this.renderTask.activate();
    }
    
	@Override
	public void setEnabled2(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		invalidateAndRefresh();
	}
    
    @Override
    public boolean isEnabled2() {
		return this.enabled;
	}
	
	/** Register a listener */
	@Override
	public void addListener(final ResultListener l){
		this.listenerList.add(ResultListener.class, l);
	}

	/** Unregister a listener */
	@Override
	public void removeListener(final ResultListener l){
		this.listenerList.remove(ResultListener.class, l);
	}

	/**
	 * Signal listeners with details of change.
	 * 
	 * @param size
	 *            whether the view size has changed
	 */
	public void fireChange(final boolean size, final boolean dirtyRepaint) {
        this.contentChanged = false;
	    // Check for any listeners
		ResultListener[] lArray = this.listenerList.getListeners(ResultListener.class);
		if(lArray.length==0){
			return;
		}
		
		// Make event
		NodeChangeEvent evt = null;
		evt = new NodeChangeEvent(this, size, !isReady2());
		evt.changed = dirtyRepaint;
        
        // Fire event
		for(ResultListener l : lArray) {
			l.onResult(evt);
		}
	}
	
	/**
	 * Has the content changed since listeners were last told?
	 */
	public boolean hasContentChanged() {
	    return this.contentChanged;
	}
	
	/**
	 * Update data. Rendering may happen in the background after.
	 */
	@Override
	public void refresh() {
		// Get content
		this.contentPane.update2();
	}
	
	/**
	 * Update data and repaint. Rendering will happen in the background after.
	 */
	public void invalidateAndRefresh() {
		if (!isReady2()) {
			return;
		}
		
		refresh();
		
		// Tell listeners
		fireChange(false, false);
	}
	
	@Override
	public AbstractCachedBitSet getRenderer() {
		return this.contentPane.getTree();
	}
	
	@Override
	public boolean isReady2() {
		return this.contentPane.isActive();
	}

	@Override
	public final ViewKey getLayoutInfo() {
		return this.settings;
	}
	
	@Override
	public final Catalog2 getOptions() {
		return Catalog2.forLayout(getLayoutInfo());
	}
	
	/**
	 * Returns the primary selectable items.
	 */
	@Override
	public List getItems() {
		return this.items;
	}
	
    @Override
    public List getSecondaryItems() {
        return this.secondaryItems;
    }
	
	@Override
	public void clearItems() {
		this.items.clear();
        this.secondaryItems.clear();
	}
	
	@Override
	public void rebuildItems() {
		this.items.clear();
        this.secondaryItems.clear();
		if (this.session == null) {
			return;
		}
        this.painter.addItems(items, secondaryItems);
	}
	
	public void setViewSize(Dimension preferredSize, boolean lineWrap, boolean frozen) {
	    if (this.contentPane.getPreferredSize().equals(preferredSize)) {
	    	if (this.contentPane.isSizeCurrent(lineWrap, frozen)) {
	    		return;
	    	}
	    }
        boolean r = this.resizing;
	    this.resizing = true;
	    try {
        	
        	// Set actual size for viewport size calculations
        	this.contentPane.setPreferredSize(preferredSize);
            
            // Apply size of panel
            this.contentPane.applySize(lineWrap, frozen);
            
        	this.contentPane.invalidate();
        	
        	// Invalidate old viewport
        	this.scrollPane.getViewport().invalidate();
        	
        	this.scrollPane.invalidate();
        	this.scrollPane.validate();
        
        	this.scrollPane.repaint();
	    } finally {
	        this.resizing = r;
	    }
	}
	
	public void revalidateContent() {
		this.contentPane.revalidate();
		this.contentPane.repaint();
	}

	public final void applyState(final SharedView state) {
		SharedView newState = state.copy();
		newState.prepare(getModel(), true);
		if (newState.isCompatibleWith(getState())) {
			newState.prepare(getModel(), false);
		}
		onStateUpdate(newState);
	}
	
	protected abstract void onStateUpdate(SharedView state);
	
	/**
	 * Background color of the view.
	 */
	public Color getBackgroundColor() {
		return this.colors.getBackgroundColor();
	}

	/**
	 * Foreground (i.e. text) color of the view.
	 */
	public Color getForegroundColor() {
		return this.colors.getForegroundColor();
	}

	/** The foreground colour, under the name the content pane and its overlays read it by. */
	@Override
	public Color getForegroundColour() {
		return getForegroundColor();
	}

	@Override
	public Color getTextColor() {
		return getForegroundColor();
	}

	/** The passes that the content pane paints: the view's overlays. */
	@Override
	public List<PaintPass> getDisplayLayers() {
		return getOverlays();
	}

	/** The view's layout changed: the render task starts if it waited for the view to be shown at a size. */
	@Override
	public void checkPendingUpdate() {
		initRenderTaskIfShowing();
	}
	
    /**
     * Painting is delegated to the thumbnail painter.
     * @param g
     */
    @Override
    public void paintComponent(final Graphics g) {
        this.paintDelegate.paint(g);
	}

	@Override
	public Collection getComponents2() {
		ArrayList a = new ArrayList();
		a.add(this.contentPane);
		a.add(this.rootPanel);
		a.add(this.scrollPane);
		a.add(this.scrollPane.getViewport());
		if (this.scrollPane.getRowHeader() != null) {
			a.add(this.scrollPane.getRowHeader());
			a.add(this.scrollPane.getRowHeader().getView());
		}
		if (this.scrollPane.getColumnHeader() != null) {
			a.add(this.scrollPane.getColumnHeader());
			a.add(this.scrollPane.getColumnHeader().getView());
		}
		if (this.scrollPane.getRowFooter() != null) {
			a.add(this.scrollPane.getRowFooter());
			a.add(this.scrollPane.getRowFooter().getView());
		}
		if (this.scrollPane.getColumnFooter() != null) {
			a.add(this.scrollPane.getColumnFooter());
			a.add(this.scrollPane.getColumnFooter().getView());
		}
		a.add(this.layeredPane);
		return a;
	}

	@Override
	public int getComponentCount2() {
		return (this.paintDelegate.hasImage() ? 2 : 3);
	}
	
	public final boolean isReady4() {
		return true;
	}
	
	public final boolean hasSelection() {
	    return getState().isSelectable();
	}

	public final boolean isSelectionActive() {
	    return hasSelection();
	}

	/** Whether the user may select in the view with the mouse (SelectionMouseHandler): as {@link #isSelectionActive()}. */
	public boolean isSelectionEnabled() {
	    return isSelectionActive();
	}

	/** The settings that govern how the view answers the mouse: its state. */
	public SharedView getConfiguration() {
	    return getState();
	}

	/** The view's options, such as what a click does: its state. */
	public SharedView getViewOptions() {
	    return getState();
	}

	/**
	 * Hands the selection made in the chart on to the view's listeners (SelectionMouseHandler, after a click):
	 * a change of the content, without a change of size.
	 */
	public void applySelection(final boolean resized, final boolean repaint) {
	    fireChange(resized, repaint);
	}

	public IntSet getScale() {
		int i = this.session.getSelection().getIndex();
		return (i < 0 ? IntSets.EMPTY : IntSets.ofSingleton(i));
	}
    
	/**
	 * Return the full available size available within this layered pane for a view.
	 *
	 * @return a dimension giving the width and height, in pixels
	 */
	public Dimension computeViewSize(boolean showX, boolean showY) {
		Dimension viewSize = scrollPane.getSize();
		
		Insets spI = scrollPane.getInsets();
		viewSize.width -= (spI.left+spI.right);
		viewSize.height -= (spI.top+spI.bottom);
		
		// Subtract space for header
		JViewport header = this.scrollPane.getColumnHeader();
		if (header != null && header.isVisible()) {
			viewSize.height -= Math.min(viewSize.height, header.getPreferredSize().height);
		}
		JViewport footer = this.scrollPane.getColumnFooter();
        if (footer != null && footer.isVisible()) {
            viewSize.height -= Math.min(viewSize.height, footer.getPreferredSize().height);
        }
		JViewport rowHeader = this.scrollPane.getRowHeader();
		if (rowHeader != null && rowHeader.isVisible()) {
		    viewSize.width -= Math.min(viewSize.width, rowHeader.getPreferredSize().width);
		}
		JViewport rowFooter = this.scrollPane.getRowFooter();
        if (rowFooter != null && rowFooter.isVisible()) {
            viewSize.width -= Math.min(viewSize.width, rowFooter.getPreferredSize().width);
        }
		// Adjust for any borders
		Border border = this.scrollPane.getViewportBorder();
		if (border != null) {
			Insets i = border.getBorderInsets(this.scrollPane);
			viewSize.width -= (i.left+i.right);
			viewSize.height -= (i.top+i.bottom);
		}
		
		// Adjust for any visible scrollbars
		if (showX) {
			JScrollBar hb = this.scrollPane.getHorizontalScrollBar();
			if (hb != null) {
			    int height = hb.getPreferredSize().height;
			    height = Math.min(height, viewSize.height);
			    height = Math.max(0, height);
				viewSize.height -= height;
			}
		}
		if (showY) {
			JScrollBar vb = this.scrollPane.getVerticalScrollBar();
			if (vb != null) {
			    int width = vb.getPreferredSize().width;
			    width = Math.min(width, viewSize.width);
			    width = Math.max(0, width);
				viewSize.width -= width;
			}
		}
		// Adjust when embedded
		if (EmbeddedPanel.isAllowedFor(this)) {
		    int h2 = EmbeddedPanel.getViewVersion();
    		MinorWindow minor = MinorWindow.forComponent(this);
    		if (minor != null) {
    	        Component prev = minor.getHost().getRoot().getComponent();
        		if (prev == null || !prev.isShowing()) {
        		    viewSize.height -= h2 + 4;
        		} else {
        		    int h = prev.getPreferredSize().height;

        		    // Report a mismatch in debug mode
                    if (DebugFlags3.isDebugEnabled() && UiScale.isUnscaled() && h != h2) {
                	  ErrorReporter2.reportText(stringTable[0] + h + stringTable[2] + h2);
                    }
        		}
    		}
		}
		
		// Enforce 1x1 minimum size
		viewSize.width = Math.max(viewSize.width, 1);
		viewSize.height = Math.max(viewSize.height, 1);
		
		return viewSize;
	}
    
    /**
     * Is the layout ready?
     */
    @Override
    public boolean isActive6() {
        // Continue any pending render work
        paintCheck();
        
        // Wait for repaint
        if (!this.contentPane.isReady()) {
            return false;
        }
        
        // Wait for overlay to fade
        if (!this.overlay.isFadingOut()) {
            return false;
        }
        
        // Wait a tenth of second
        if (System.currentTimeMillis() < (this.contentPane.getTimestamp() + 100)) {
            return false;
        }
        
        // Ready
        return true;
    }
    
    public ChartItemList getHoverTarget() {
        ChartHit h = this.contentPane.getHover();
        return (h == null ? null : h.context.chart);
    }

	public void onAfterLayout() {
    }
	
	public abstract List<PaintPass> getOverlays();

	@Override
	public void refresh3() {
		updateRenderTask(false, false, true, false, false);
	}
	
	public void showMessage(String msg) {
	    this.statusBar.setText(msg);
	}

	private static int[] keyTable;

	private static final String[] stringTable;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setKeyTable(new int[5]);
		int segmentLength = '0';
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			// Undo the rolling XOR applied to each segment
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 32;
						break;
					case 1:
						key = 16;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 33;
						break;
					case 4:
						key = 45;
						break;
					case 5:
						key = 56;
						break;
					default:
						key = 28;
						break;
				}
				chars[index] = (char) (chars[index] ^ (122 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			break;
		}
		stringTable = decoded;
	}

	public static void setKeyTable(int[] keyTable) {
		AbstractStandardView.keyTable = keyTable;
	}

	public static int[] getKeyTable() {
		return keyTable;
	}
}
