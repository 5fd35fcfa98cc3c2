package com.quarelia.standardviews;

import com.quarelia.BasePanel2;
import com.quarelia.ColorStyle;
import com.quarelia.MarathonPreserveName;
import com.quarelia.MouseDispatcher;
import com.quarelia.ShapedHitTarget;
import com.quarelia.ShowingAwareTimer;
import com.quarelia.UiEventHelper;
import com.quarelia.UiTask;
import com.quarelia.ComponentUtil;
import com.quarelia.ViewSettings;
import com.quarelia.util.BaseTask2;
import com.quarelia.util.Canvas;
import com.quarelia.util.ComponentInputTool;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.LayoutResult;
import com.quarelia.util.Messages;
import com.quarelia.util.ResizableCanvas;
import com.quarelia.util.ThemeColor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

public class TileView extends BasePanel2 implements ShapedHitTarget, MarathonPreserveName {

   private static final String[] STRINGS;

   static {
      String[] strings = new String[7];
      int count = decodeStrings(strings, 0, "", '\u0014', 45);
      decodeStrings(strings, count, "", '\u0015', 78);
      STRINGS = strings;
   }

   private StandardView tile;

   // Runs before the field initializers
   {
      UiEventHelper.tagComponent(this, STRINGS[3]);
   }

   protected int depth = 1;

   /** How the view draws its tiles, as the view that fills it sets it (2 for the tiles of a data set's table); 0 by default. */
   protected int viewMode;

   int generation = 0;

   public final StandardTileRenderer cellRenderer = createRenderer();

   public final StandardTileRenderer overlayRenderer = createRenderer();

   protected StandardView hover = null;

   protected StandardView hoverParent = null;

   static private final int FADE_IN_MS = 300;
   
   static private final int FADE_HOLD_MS = 3000;
   
   static private final int FADE_OUT_MS = 1500;

   // loop-check flags: the tile layouts, nodes and breadcrumbs run their loops through while flag is non-zero; the spatial index reads flag2
   private static int flag = 1;

   private static int flag2;

   public static int getFlag() {
      return flag;
   }

   public static int getFlag2() {
      return flag2;
   }

   // loop-check state that the row tile layout reads (non-zero: run the loops through)
   private static int state = 1;

   public static int getState() {
      return state;
   }

   // loop-check state that the tiles' size estimate reads (0: run the loops through)
   private static int mode;

   public static int getMode() {
      return mode;
   }

   private Rectangle dirtyRect = null;

   protected volatile boolean refreshing = false;

   protected volatile boolean pendingRepaint = false;

   private volatile boolean interrupted = false;

   private volatile boolean needsCursorUpdate = false;

   public final TileViewLayer tileLayer = new TileViewLayer(this, STRINGS[0]);

   public final ComponentInputTool inputTool = new ComponentInputTool(this, STRINGS[5]);

   /** The input tool under the name the tile renderer reads it by: the region of its interaction is drawn over the tiles. */
   public final ComponentInputTool editor = inputTool;

   /** The refresh of the tile layer (its hover node cleared), as the refresh task runs it. */
   final TileStep<Boolean> model = new TileStep<Boolean>(tileLayer::refreshLayer, Boolean.TRUE);

   /** The overlay of the shown tile on the tile layer, as the refresh task lays it again. */
   final TileStep<StandardView> overlay = new TileStep<StandardView>(tileLayer::setOverlay, null);

   public final ResizableCanvas resizableCanvas = new ResizableCanvas(this, STRINGS[6]);

   private long lastChange = Long.MIN_VALUE;

   protected Point dragStart = null;

   protected Point dragEnd = null;

   private boolean paintEnabled = true;

   /** Set once the view is disposed: the hover timer's last tick then does nothing. */
   boolean disposed;
   private final UiTask refreshTask = new TileRefreshListener(this);

   private final ShowingAwareTimer timer = new ShowingAwareTimer(0.7f, 20, false, refreshTask, this, false);

   private boolean dataReady = true;

   MouseEvent pendingMouse = null;

   private final MouseInputListener mouseHandler = new MouseHandler2(this);

   protected boolean skipFade = false;

   int mouseX;

   int mouseY;

   private Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

   private Cursor defaultCursor = null;

   protected String title = null;

   public TileView(StandardView tile) {
      this();
      setTile(tile);
   }

   public TileView() {
      MouseDispatcher.addMouseListener(this, (MouseListener) mouseHandler);
      MouseDispatcher.addMouseMotionListener(this, (MouseMotionListener) mouseHandler);

      // Set up mode and background on tileLayer
      //
      tileLayer.setMode(1);
      tileLayer.setBackground(Color.white);

      // Set up parameters on inputTool
      //
      inputTool.setLevel(3);
      inputTool.setEnabled(false);

      // Set up parameters on overlay
      //
      resizableCanvas.setLevel(3);
      resizableCanvas.setEnabled(false);
   }

   public StandardTileRenderer createRenderer() {
      return new StandardTileRenderer();
   }

   /** The number of levels of tiles shown, as {@link #setDepth} sets it. */
   public int getVisibleDepth() {
      return depth;
   }

   public void setDepth(int depth) {
      if (this.depth == depth)
         return;
      this.depth = depth;
      refreshHover();
   }

   public boolean hasSecondaryLayer() {
      return false;
   }

   /** Whether a tile is shown over the tile layer. */
   public boolean hasOverlay() {
      return overlay.value != null;
   }

   public boolean isOverlayShown() {
      return false;
   }

   public boolean isLabelShown() {
      return false;
   }

   public void dispose() {
      disposed = true;
      clear();
   }

   public void clear() {
      setTile(null);
      tileLayer.reset();
      inputTool.clear();
      resizableCanvas.clear();
      timer.stop();
   }

   final void updateHover() {
      if (hover == null) {
         timer.stop();
         return;
      }

      long t = System.currentTimeMillis() - lastChange;

      // Determine whether repaint is required.
      //
      boolean repaint = (t <= FADE_IN_MS || t <= FADE_IN_MS + FADE_HOLD_MS || t <= FADE_IN_MS + FADE_HOLD_MS + FADE_OUT_MS);

      if (!repaint)
         timer.stop();

      if (repaint) {
         if (dirtyRect != null) {
            if (!dataReady) {
               // Repaint until the fade-in has completed
               //
               repaint(dirtyRect);
               if (t < FADE_IN_MS)
                  return;
               dataReady = true;
            } else {
               if (t >= FADE_IN_MS + FADE_HOLD_MS)
                  repaint(dirtyRect);
            }
         }
      } else {
         setHover(null, null);
      }
   }

   /**
    * Sets the tile displayed in this view.
    */
   public void setTile(StandardView tile) {
      if (this.tile == tile)
         return;

      this.tile = tile;
      overlay.value = tile;

      // Reset state
      //
      hover = null;
      dirtyRect = null;
      tileLayer.clearOverlay();
      inputTool.clear();
      resizableCanvas.clear();

      if (this.tile != null) {
         tileLayer.setOverlay(this.tile);
         revalidate();
         repaint();
      }
   }

   public StandardView getTile() {
      return tile;
   }

   public void flushMouse() {
      if (pendingMouse == null)
         return;

      try {
         dispatchMouse(pendingMouse);
      } finally {
         pendingMouse = null;
      }
   }

   private void dispatchMouse(MouseEvent e) {
      updatePointer(e);

      if (hover != null)
         onHoverChanged(e, hover, hoverParent);
   }

   protected void updatePointer(MouseEvent e) {
      mouseX = e.getX();
      mouseY = e.getY();
      refreshHover();
   }

   protected void refreshHover() {
      setHover(getTileAt(mouseX, mouseY), getTileAtMax(mouseX, mouseY));
   }

   protected void onMousePressed(MouseEvent e) {
      dragStart = e.getPoint();
   }

   protected void onMouseDragged(MouseEvent e) {
      dragEnd = e.getPoint();
   }

   protected void onMouseReleased(MouseEvent e) {
      dragEnd = null;
      dragStart = null;
   }

   protected Rectangle getDragRect() {
      if (dragStart == null || dragEnd == null)
         return null;
      int x1 = dragStart.x;
      int y1 = dragStart.y;
      int lenX = dragEnd.x - x1;
      int lenY = dragEnd.y - y1;
      if (lenX < 0) {
         lenX = -lenX;
         x1 -= lenX;
      }
      if (lenY < 0) {
         lenY = -lenY;
         y1 -= lenY;
      }
      if (lenX == 0)
         lenX = 1;
      if (lenY == 0)
         lenY = 1;
      Rectangle r = new Rectangle(x1, y1, lenX, lenY);
      return r;
   }

   /**
    * Collapses the root (unbranched) part of the display tree, beginning from top.
    * 
    * @return <code>null</code> when layout has not been performed yet.
    */
   public StandardView getRootTile() {
      if (tile == null || !tile.isLaidOut())
         return null;
      StandardView result = tile;
      while (true) {
         if (result.getStyle() == null)
            break;

         StandardView[] cs = result.getChildViews(getFilter() != null ? getFilter().isShowAll() : false, getFilter() != null ? getFilter().isShowEmpty() : false);
         if (cs == null || cs.length != 1)
            break;
         result = cs[0];
      }
      return result;
   }

   public StandardView getTileAt(int x, int y) {
      return findTileAt(x, y, depth);
   }

   public StandardView getTileAtMax(int x, int y) {
      return findTileAt(x, y, Integer.MAX_VALUE);
   }

   private StandardView findTileAt(int x, int y, int maxd) {
      if (tile == null || !tile.containsPoint(x, y))
         return null;
      StandardView root = getRootTile();
      StandardView parent = root;
      int count = 0;
      while (true) {
         if (count >= maxd)
            break;
         StandardView child = parent.getViewAt(x, y);
         if (child == null)
            break;
         parent = child;
         count++;
      }
      if (parent == root || parent == tile) {
         if (parent.isActive())
            return null;
      }
      return parent;
   }

   public void setHover(StandardView tile, StandardView parent) {
      long t = System.currentTimeMillis();
      if (hover != null) {
         if (tile == hover) {
            if (t - lastChange > FADE_IN_MS) {
               lastChange = t - FADE_IN_MS;
            }
            return;
         }
      }

      dataReady = false;
      lastChange = t;

      hover = tile;
      hoverParent = parent;
      onHoverUpdated(hover, hoverParent);
   }

   public StandardView getHover() {
      return hover;
   }

   protected void onHoverChanged(MouseEvent e, StandardView tile, StandardView parent) {
   }

   /** Called by the mouse handler on a click on <tt>tile</tt>; <tt>parent</tt> is the deepest tile there. */
   protected void onMouseClick(MouseEvent e, StandardView tile, StandardView parent) {
   }

   /** Called by the mouse handler when the mouse moves onto another tile (or none). */
   public void onTileEntered(StandardView tile) {
   }

   protected void onHoverUpdated(StandardView tile, StandardView parent) {
      if (tile != null) {
         timer.start();
         NodeDataModel model = tile.getDataModel();
         if (model != null)
            model.refresh();
      }

      Rectangle r1 = dirtyRect;
      Rectangle r2 = null;
      dirtyRect = null;

      if (tile != null) {
         r2 = paintTileCell(null, tile, ColorStyle.highlightStyle);
      }

      if (r1 != null)
         repaint(r1);
      if (r2 != null)
         repaint(r2);

      updateCursor(tile);
   }

   @Override
   public void doLayout() {
      hover = null;
      dirtyRect = null;
      updateCursor(null);
      super.doLayout();
   }

   public final void refreshAsync() {
      BaseTask2.cancelAll();
      pendingRepaint = false;
      repaint();
      final int gen = generation;
      EdtUtil.invokeLater2(new Runnable() {
         public void run() {
            if (generation == gen) {
               beginUpdate();
            }
         }
      });
   }

   public void repaintTiles() {
      pendingRepaint = false;
      repaint();
   }

   public void cancelPending() {
      interrupted = true;
      flushMouse();
   }

   public void updateCursor(StandardView tile) {
      if (refreshing) {
         setCursor(waitCursor);
      } else {
         setCursor(defaultCursor);
      }
      needsCursorUpdate = false;
   }

   protected void beginRefresh() {
      generation++;
      hover = null;
      interrupted = false;
      refreshing = true;
      pendingRepaint = true;
      dirtyRect = null;
      tileLayer.refreshLayer(false);
      long t0 = System.currentTimeMillis();
      tileLayer.schedule(100);
      if (hasSecondaryLayer()) {
         long t1 = t0 + 100;
         long t2 = System.currentTimeMillis();
         long dt = t1 - t2;
         if (dt > 0)
            inputTool.setDelay((int) dt);
      }
   }

   protected void beginUpdate() {
      generation++;
      hover = null;
      dirtyRect = null;
      tileLayer.refreshLayer(true);
      long t0 = System.currentTimeMillis();
      tileLayer.schedule(100);
      if (hasSecondaryLayer()) {
         long t1 = t0 + 100;
         long t2 = System.currentTimeMillis();
         long dt = t1 - t2;
         if (dt > 0)
            inputTool.setDelay((int) dt);
      }
   }

   protected Shape getClipShape() {
      return null;
   }

   @Override
   public void paintComponent(Graphics g) {
      paintTiles(g, getSize(), ComponentUtil.getBounds(this));
   }

   /**
    * Performs the actual rendering
    * 
    * @param g
    * @param size
    *           the local size to use for layout
    * @param bounds
    *           the screen location and size to use for rendering
    */
   public void paintTiles(Graphics g, Dimension size, Rectangle bounds) {
      if (getBounds().isEmpty())
         return;

      // Save composite and clip
      Composite savedComposite = ((Graphics2D) g).getComposite();
      Shape savedClip = g.getClip();

      // Create images if necessary.
      //
      Rectangle dummyRect = null;
      LayoutResult layoutResult = tileLayer.checkLayout(size, bounds);
      resizableCanvas.checkLayout(size, bounds);

      if (hasSecondaryLayer())
         inputTool.checkLayout(size, bounds);

      // Refresh the layer contexts
      //
      tileLayer.context.refresh();
      if (hasSecondaryLayer())
         inputTool.context.refresh();

      if (layoutResult == LayoutResult.LAYOUT_AND_VISRECT_INVALID) {
         beginRefresh();
      }
      if (layoutResult == LayoutResult.VISRECT_INVALID) {
         if (!interrupted) {
            beginRefresh();
         } else
            beginUpdate();
      }

      if (needsCursorUpdate)
         updateCursor(hover);

      if (hover != null)
         dummyRect = hover.constrainBounds(null);

      tileLayer.paint(g, size, bounds);
      if (hasSecondaryLayer()) {
         inputTool.paint(g, size, bounds);
      }

      paintHover((Graphics2D) g);

      Shape clipShape = getClipShape();
      if (paintEnabled && isShadowEnabled()) {
         if (dummyRect != null) {
            float alpha = 1.0f;
            if (!this.skipFade) {
               long t = System.currentTimeMillis() - lastChange;
               if (t < FADE_IN_MS) {
                  alpha = Math.min(t / (float) FADE_IN_MS, 1);
               }
               if (t > FADE_IN_MS + FADE_HOLD_MS) {
                  alpha = 1 - Math.min((t - FADE_IN_MS - FADE_HOLD_MS) / (float) FADE_OUT_MS, 1);
               }
            }

            // Clip to the hover cell, overlay the canvas layer faded, then mask out the cell.
            //
            ((Graphics2D) g).clip(dummyRect);
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f * (1 - alpha)));
            resizableCanvas.paint(g, size, bounds);
            Area a1 = new Area(savedClip);
            Area a2 = new Area(dummyRect);
            a1.subtract(a2);
            if (clipShape != null) {
               Area a3 = new Area(clipShape);
               a1.subtract(a3);
            }
            g.setClip(a1);
         } else if (clipShape != null) {
            Area a1 = new Area(savedClip);
            Area a2 = new Area(clipShape);
            a1.subtract(a2);
            g.setClip(a1);
         }

         ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));
         resizableCanvas.paint(g, size, bounds);
      }
      ((Graphics2D) g).setComposite(savedComposite);
      g.setClip(savedClip);

      paintOverlay((Graphics2D) g);

      // Restore composite
      ((Graphics2D) g).setComposite(savedComposite);
      if (hover != null)
         dirtyRect = paintTileCell((Graphics2D) g, hover, ColorStyle.highlightStyle);
   }

   protected boolean isShadowEnabled() {
      return true;
   }

   protected void paintOverlay(Graphics2D g) {
   }

   protected void paintHover(Graphics2D g) {
      paintTree(g, getTile());
   }

   private void paintTree(Graphics2D g, StandardView root) {
      if (root == null)
         return;
      Rectangle r = root.constrainBounds(null);
      if (r == null)
         return;
      if (root.getStyle() == null && pendingRepaint)
         return;
      Rectangle clip = g.getClipBounds();
      if (clip != null && !clip.intersects(r))
         return;

      if (r.width < 10 && r.height < 10)
         return;

      if (shouldDrawCell(root))
         cellRenderer.paintCell(this, null, root, g, false, true);

      if (root.getDepth() == getMaxDepth() - 1)
         return;

      StandardView[] vs = root.getChildViews(getFilter() != null ? getFilter().isShowAll() : false, getFilter() != null ? getFilter().isShowEmpty() : false);
      for (StandardView v : vs) {
         paintTree(g, v);
      }
   }

   private Rectangle paintTileCell(Graphics2D g, StandardView tile, ThemeColor c) {
      Rectangle rect = tile.constrainBounds(null);
      if (rect == null || rect.width < 1 || rect.height < 1)
         return null;

      float alpha = 1;

      if (g != null) {
         long t = System.currentTimeMillis() - lastChange;
         if (t < FADE_IN_MS) {
            alpha = t / (float) FADE_IN_MS;
         }
         if (t > FADE_IN_MS + FADE_HOLD_MS) {
            alpha = 1 - Math.min((t - FADE_IN_MS - FADE_HOLD_MS) / (float) FADE_OUT_MS, 1);
         }
      }

      boolean toggle = ViewSettings.isRight(getFilter().getModel());
      rect = cellRenderer.paintSelection(this, g, tile, alpha, c, toggle);
      return rect;
   }

   public void notifyRepaint(TileNode node, final StandardView tile) {
      BaseTask2.cancelAll();

      if (shouldDrawCell(tile)) {
         overlayRenderer.paintCell(this, node, tile, null, true, false);
      }

      if (tile == this.tile) {
         if (!tile.isShowing())
            return;
      }

      if (shouldDrawLabel(tile)) {
         Canvas c = resizableCanvas.getImage();
         overlayRenderer.paintLabel(this, c, tile);
      }
   }

   /** How the view draws its tiles (see {@link #viewMode}). */
   public int getRenderMode() {
      return viewMode;
   }

   public DataSetPanel getFilter() {
      return null;
   }

   /** Whether a tile is of the first kind (a data set's view marks those at depth 1); none by default. */
   protected boolean isTypeOne(StandardView view) {
      return false;
   }

   /** Whether a tile is of the second kind (a data set's view marks those at depth 2); none by default. */
   protected boolean isTypeTwo(StandardView view) {
      return false;
   }

   /** Whether a click on a tile may take the user to the tile's own table; not for a plain tile view. */
   protected boolean isNavigable() {
      return false;
   }

   /** Whether the view shows as empty (a data set's view with nothing of its own set); not by default. */
   protected boolean showsEmptyView() {
      return false;
   }

   /** The panel whose options (show all, show empty) the view's tile nodes lay out their children with (as {@link #getFilter()}). */
   public DataSetPanel getProps() {
      return getFilter();
   }

   /** The data set panel whose table the view paints: the one it filters by (none for a plain tile view). */
   public DataSetPanel getContext() {
      return getFilter();
   }

   /** The view whose tiles this view shows (the cell renderer reads its colour and count options): the data set panel; none for a plain tile view. */
   public DataSetPanel getModel() {
      return getFilter();
   }

   /**
    * Whether the children of a tile at the given depth are laid out inside a frame with a header
    * line: where the panel shows headers, for each group above the visible depth.
    */
   public boolean shouldIndent(int depth) {
      DataSetPanel panel = getFilter();
      return panel != null && panel.isShowHeader() && depth < getVisibleDepth();
   }

   protected boolean shouldDrawLabel(StandardView tile) {
      return !tile.isShowing();
   }

   protected boolean shouldDrawCell(StandardView tile) {
      return tile.isShowing();
   }

   public void visitTile(TileNode node, StandardView tile) {
      if (tile == this.tile) {
         refreshing = false;
         needsCursorUpdate = true;
         return;
      }

      Rectangle r = tile.constrainBounds(null);
      if (r != null)
         node.addRegion(r);
   }

   public AbstractTileLayout createLayout(TileNode tree, StandardView tile, StandardView[] children, Rectangle bounds) {
      boolean react = false;
      float scale = 0;
      float zoom = 0;

      beforeLayout();

      for (int i = 0; i < children.length; i++) {
         StandardView child = children[i];
         float childscale = child.getScale();
         float childzoom = child.getZoom();
         if (i == 0) {
            scale = childscale;
            zoom = childzoom;
            continue;
         }
         if (scale != childscale) {
            return new SquarifiedTileLayout(getFilter(), tree, tile, children, bounds, getRatioLimit());
         }
         if (zoom != childzoom)
            react = true;
      }
      if (isGridLayout()) {
         return new GridTileLayout(getFilter(), tree, tile, children, bounds, getRatioLimit());
      }
      if (isMosaicMode() && title != null) {
         try {
            return new TileActionNamed(getFilter(), tree, tile, children, bounds, title, getRatioLimit());
         } catch (Exception e) {
            // falls back to the slice layout
         }
      }
      boolean stored = useStoredSize();
      return new RowTileLayout(getFilter(), tree, tile, children, bounds, react && stored, getRatioLimit());
   }

   protected float getRatioLimit() {
      return 0;
   }

   protected void beforeLayout() {
   }

   protected boolean useStoredSize() {
      return true;
   }

   protected boolean isMosaicMode() {
      return false;
   }

   @Override
   public boolean isHit() {
      if (hover == null)
         return true;
      if (!dataReady)
         return false;
      return System.currentTimeMillis() - lastChange <= FADE_IN_MS + FADE_HOLD_MS;
   }

   @Override
   public Shape getShape() {
      return null;
   }

   public Color colorOf(StandardView tile) {
      if (isSmall(tile))
         return null;
      return Color.white;
   }

   public boolean isSmall(StandardView tile) {
      Rectangle bounds = tile.constrainBounds(null);
      Dimension size = getSize();
      if (size.width == 0 || size.height == 0)
         return false;
      float r = 0.8f;
      return (bounds.width < r * size.width && bounds.height < r * size.height);
   }

   public int getMaxDepth() {
      return Integer.MAX_VALUE;
   }

   public boolean allowsDepth(int depth) {
      return false;
   }

   public double getScale() {
      return 0;
   }

   public int getZoom() {
      return 0;
   }

   public boolean isGridLayout() {
      return false;
   }

   public boolean isFixedLayout() {
      return false;
   }

   // --- how the cells are painted (the cell renderer reads these)

   /** Whether the tiles are coloured by a colour scheme, and whether the scheme's colours are shown; off until set. */
   private boolean colorScheme;
   private boolean colorSchemeVisible = true;

   /** The gap in pixels between a tile's edge and its content. */
   private int cellPadding;

   /** The share of a tile's size that the frame of a tile at the visible depth takes; 0 for none. */
   private double selectionScale;

   /** Whether the tiles at the visible depth show their titles. */
   private boolean showingTitles = true;
   private boolean decorated;

   /** The field whose values name the images that the tiles at the visible depth show; none until set. */
   private String imageField;

   /**
    * The input tool of the panel that shows the view's content in panel mode, through which the tiles at the visible
    * depth are drawn instead of through the view's own {@link #editor}; none until set.
    */
   public ComponentInputTool panel;

   public boolean hasColorScheme() {
      return colorScheme;
   }

   public void setColorScheme(boolean colorScheme) {
      this.colorScheme = colorScheme;
      repaint();
   }

   public boolean isColorSchemeVisible() {
      return colorSchemeVisible;
   }

   public void setColorSchemeVisible(boolean colorSchemeVisible) {
      this.colorSchemeVisible = colorSchemeVisible;
      repaint();
   }

   public int getCellPadding() {
      return cellPadding;
   }

   public void setCellPadding(int cellPadding) {
      this.cellPadding = cellPadding;
      repaint();
   }

   public double getSelectionScale() {
      return selectionScale;
   }

   public void setSelectionScale(double selectionScale) {
      this.selectionScale = selectionScale;
      repaint();
   }

   /** Whether the tiles are drawn with their decorations (the data set panel asks, see isTileDecorated); off until set. */
   public boolean isDecorated() {
      return decorated;
   }

   public void setDecorated(boolean decorated) {
      this.decorated = decorated;
      repaint();
   }

   public boolean isShowingTitles() {
      return showingTitles;
   }

   public void setShowingTitles(boolean showingTitles) {
      this.showingTitles = showingTitles;
      repaint();
   }

   public String getImageField() {
      return imageField;
   }

   public void setImageField(String imageField) {
      this.imageField = imageField;
      repaint();
   }

   /** Whether the view's content is drawn through its panel's input tool (see {@link #panel}). */
   public boolean isPanelMode() {
      return panel != null;
   }

   public String getLabel() {
      return null;
   }

   public BufferedImage snapshot(Component parent) {
      return renderImage(parent, getSize(), ComponentUtil.getBounds(this));
   }

   public BufferedImage snapshot() {
      return renderSnapshot(getSize(), ComponentUtil.getBounds(this));
   }

   protected BufferedImage renderImage(Component parent, Dimension size, Rectangle bounds) {
      BufferedImage result = ImageUtilities.createImage(STRINGS[2], bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = result.createGraphics();
      g.translate(-bounds.x, -bounds.y);

      // First pass
      paintTiles(g, size, bounds);

      FileDialogs.runDialog(parent, Messages.get(STRINGS[1]), new TileRepainter(TileView.this), true);

      // Second pass
      paintTiles(g, size, bounds);

      g.dispose();
      return result;
   }

   protected BufferedImage renderSnapshot(Dimension size, Rectangle bounds) {
      BufferedImage result = ImageUtilities.createImage(STRINGS[4], bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = result.createGraphics();
      g.translate(-bounds.x, -bounds.y);

      // First pass
      paintTiles(g, size, bounds);

      // Second pass
      tileLayer.context.setOverlay(tileLayer.layerOverlay);
      if (hasSecondaryLayer())
         inputTool.context.setOverlay(inputTool.layerOverlay);
      paintTiles(g, size, bounds);

      g.dispose();
      return result;
   }

   public void setPaintEnabled(boolean enabled) {
      this.paintEnabled = enabled;
   }

   public boolean isReady() {
      if (pendingRepaint) {
         return false;
      }

      if (!tileLayer.layerOverlay.isComplete())
         return false;

      if (hasSecondaryLayer() && !inputTool.layerOverlay.isComplete())
         return false;

      return true;
   }

   /**
    * Decodes packed strings into <code>out</code>, starting at <code>count</code>. Every string
    * after the first is preceded by its length.
    * 
    * @return the number of strings in <code>out</code> afterwards
    */
   private static int decodeStrings(String[] out, int count, String packed, int firstLength, int key) {
      if (packed.isEmpty()) return count;
      int pos = 0;
      int length = firstLength;
      while (true) {
         char[] chars = packed.substring(pos, pos + length).toCharArray();
         int i = 0;
         do {
            chars[i] = (char) (chars[i] ^ (key ^ xorMask(i % 7)));
            i++;
         } while (i < chars.length);
         out[count++] = new String(chars).intern();
         pos += length;
         if (pos >= packed.length())
            return count;
         length = packed.charAt(pos);
         pos++;
      }
   }

   private static int xorMask(int index) {
      switch (index) {
      case 0:
         return 10;
      case 1:
         return 93;
      case 2:
         return 81;
      case 3:
         return 120;
      case 4:
         return 80;
      case 5:
         return 59;
      default:
         return 93;
      }
   }

}
