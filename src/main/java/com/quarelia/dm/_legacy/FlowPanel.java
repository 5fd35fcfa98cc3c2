package com.quarelia.dm._legacy;

import com.quarelia.Accessibility;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentUtil;
import com.quarelia.MarathonPreserveName;
import com.quarelia.MarathonTaggedContainer;
import com.quarelia.MouseDispatcher;
import com.quarelia.QueryMarker;
import com.quarelia.Refreshable3;
import com.quarelia.UiScale;
import com.quarelia.pub.ClickDispatcher;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.SwingLeakCleaner;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class FlowPanel extends JPanel implements MarathonTaggedContainer, MarathonPreserveName, Refreshable3, QueryMarker {

	private FlowPanelPopup overviewWindow = null;
	private ThumbnailOverview overview = null;
	private long timeLastPainted;
	private boolean paused = false;
	private double rememberedX = -1;
	private double rememberedY = -1;
	private BufferedImage background = null;
	int revision = 0;

	public static final int PREFERRED_SIZE = 4000000;
	public static final int MARGIN = 15;

	public final DataPanel model;
	/** The settings of the project that the flow shows. */
	public final FlowProject project = new FlowProject();
	private final NodeCanvas blocks;
	private final ChangeType selector;
	private final DragOverlaySupport overlays;
	private final FlowConnectorRenderer highlights;
	private final MouseHoverDispatcher interaction;
	private final SelectionMouseListener gestures;
	private ModelManager source;

	public FlowPanel(DataPanel model, ModelManager source) {
		com.quarelia.Accessibility.tagComponent(this, STRING_TABLE[0]);

		this.model = model;
		this.blocks = new NodeCanvas(this);
		this.selector = new ChangeType(this);
		this.overlays = new DragOverlaySupport(this);
		this.highlights = new FlowConnectorRenderer(this);
		this.gestures = new SelectionMouseListener(this); 
		this.interaction = new MouseHoverDispatcher(this);

		setLayout(null);

		setPreferredSize(new Dimension(PREFERRED_SIZE, PREFERRED_SIZE));

		setSource(source);

		setFocusable(true);
		MouseDispatcher.addInputListener(this, new FocusOnClickListener(this));
		
		com.quarelia.pub.ClickDispatcher.register(this);
	}

	@SuppressWarnings("unused")
	public Object getMarathonProperty_BlockCount() {
		return new Integer(blocks.size2());
	}

	@SuppressWarnings("unused")
	public Object getMarathonProperty_SelectedBlockCount() {
		return new Integer(blocks.size2());
	}

	public DocumentView getConfig() { 
		return model.context; 
	}

	public NodeCanvas getBlocks() { 
		return blocks; 
	}

	/** The model of the flow's items: the blocks that it shows and selects. */
	public NodeCanvas getModel() {
		return blocks;
	}

	/** The controller of the flow: the blocks that select, lay out and run its nodes. */
	public NodeCanvas getController() {
		return blocks;
	}

	public DragOverlaySupport getOverlays() { 
		return overlays; 
	}

	public FlowConnectorRenderer getHighlights() { 
		return highlights; 
	}

	public ChangeType getSelector() { 
		return selector; 
	}

	public ModelManager getSource() { 
		return source; 
	}

	public void setSource(ModelManager source) {
		this.source = source; 
		this.blocks.setDocument(source);
	}
	
	protected java.awt.Point convertToLocal(Component point) {
		return SwingUtilities.convertPoint(point, new Point(0,0), FlowPanel.this);
	}

	public void updateWindowIfShowing() {
		if (overviewWindow != null && overviewWindow.isShowing()) {
			repackWindow();
		}
	}
	
	
	@Override
	public void doLayout() {
		blocks.sizeToPreferred();
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		// We are being removed from view.
		SwingLeakCleaner.clearDragState();
	}
	
		
	public void release() {
		
		if (interaction != null) {
			interaction.dispose();
		}
		
		if (gestures != null) {
			gestures.unregister();
		}
		
		if (overviewWindow != null) {
			overviewWindow.dispose();
		}
		
		if (highlights != null) {
			highlights.stopAnimation();
		}
		
		if (overlays.getOverlay() != null) {
			overlays.getOverlay().dispose();
		}
		
		disposeTile();

		setSource((ModelManager)null);
	}

	public void toggleWindow() {
		String[] strings = getStrings();
		boolean show = getConfig().getDelegate().showOverview.getValue();
		if (show) {
			if (overviewWindow == null) {
				Window parent = SwingUtilities.getWindowAncestor(FlowPanel.this);
				overviewWindow = null;
				if (parent instanceof Frame) {
					overviewWindow = new FlowPanelPopup((Frame)parent, FlowPanel.this);
				} else {
					overviewWindow = new FlowPanelPopup((Dialog)parent, FlowPanel.this);
				}
			}
			overviewWindow.pack();
			overviewWindow.setVisible(true);
		} else {
			if (overviewWindow != null) {
				overviewWindow.setVisible(false);
			}
		}
	}

	protected ThumbnailOverview getCanvas() {
		if (overview == null) {
			overview = new ThumbnailOverview(this);
		}
		return overview; 
	}

	public void repackWindow() {
		if (overviewWindow != null && overviewWindow.isShowing()) {
			overviewWindow.pack();
			overview.revalidate();
		}
	}

	protected void scrollToRectangles(Rectangle... rectangles) {
		if (rectangles == null) return;
		revision++;
		Dimension part = ComponentUtil.getViewBounds(this).getSize();
		if (part.width>0 && part.height>0) {
			int gap;
			Rectangle total = null;
			for (Rectangle r : rectangles) {
				if (r != null) {
					if (total == null) {
						total = new Rectangle(r);
						// keep the starting area within the panel
						ShapeGeometry.clipTo(total, new Rectangle(getSize()));
						continue;
					}
					int excessW = part.width - total.width; 
					int excessH = part.height - total.height;
					if (excessW <= 0 && excessH <= 0) {
						break;
					}
					if (excessW > 0) {
						// share the spare width between the gaps on the left and the right
						int lh = total.x;
						int lb = r.x;
						int rh = total.x + total.width;
						int rb = r.x + r.width;
						int ge = Math.max(0, lh - lb) + Math.max(0, rb - rh);
						if (ge > 0) {
							int left;
							int right;
							if (ge > excessW) {
								left = (int)(Math.max(0, lh - lb) * (excessW/(float)ge));
								right = excessW - left;
							} else {
								left = Math.max(0, lh - lb);
								right = Math.max(0, rb - rh);
							}
							total.x -= left;
							total.width += left + right;
						}
					}
					if (excessH > 0) {
						// share the spare height between the gaps above and below
						int lh = total.y;
						int lb = r.y;
						int rh = total.y + total.height;
						int rb = r.y + r.height;
						int ge = Math.max(0, lh - lb) + Math.max(0, rb - rh);
						if (ge > 0) {
							int top;
							int bottom;
							if (ge > excessH) {
								top = (int)(Math.max(0, lh - lb) * (excessH/(float)ge));
								bottom = excessH - top;
							} else {
								top = Math.max(0, lh - lb);
								bottom = Math.max(0, rb - rh);
							}
							// Pad out
							total.y -= top;
							total.height += top + bottom;
						}
					}
				}
			}
			if (total == null) return;
			// Try and center things up
			gap = part.width - total.width;
			if (gap > 0) total.grow(gap/2, 0);
			gap = part.height - total.height;
			if (gap > 0) total.grow(0, gap/2);
			scrollRectToVisible(total);
		} else {
			// not sized yet: try again later
			int wasRevision = this.revision;
			EdtUtil.invokeLater(new DeferredScroll(this, wasRevision, rectangles));
		}
	}

	public Rectangle getSelectionBounds(boolean pad) {
		Rectangle totalBounds = blocks.getNodesBounds();
		if (totalBounds == null || totalBounds.isEmpty()) {
			totalBounds = new Rectangle(getWidth() / 2, getHeight() / 2, 1, 1);
		}
		if (pad) {
			totalBounds.grow(10, 10);
		}
		ShapeGeometry.clipTo(totalBounds, new Rectangle(getSize()));
		if (totalBounds.isEmpty()) {
			totalBounds = new Rectangle(getWidth() / 2, getHeight() / 2, 1, 1);
		}
		return totalBounds;
	}

	@Override
	public void refresh3() {
		updateView();
	}
	
	public void updateView() {
		blocks.revalidateNodes();
		revalidate();
		repaint();
		double scaleMatch = getScale();

		if (rememberedX >= 0) {
			RepaintManager.currentManager(this).validateInvalidComponents();
			Rectangle view = ComponentUtil.getViewBounds(this);
			double dx = (rememberedX * scaleMatch) - (view.width / 2.0f);
			double dy = (rememberedY * scaleMatch) - (view.height / 2.0f);
			Rectangle nvr = new Rectangle((int)dx, (int)dy, view.width, view.height);
			scrollRectToVisible(nvr);
		}
	}

	public void suspendUpdates() {
		if (paused) return;
		paused = true;		
	}
	
	public void resumeUpdates() {
		paused = false;
	}

	private void saveCenter() {
		if (paused) return;
		Rectangle view = ComponentUtil.getViewBounds(this);
		double scaleMatch = getScale();
		rememberedX = view.getCenterX() / scaleMatch;
		rememberedY = view.getCenterY() / scaleMatch;
	}

	public double getScale() {
		return Math.max(0.1, UiScale.scaleFloat(getConfig().getDelegate().zoom.getValue()));
	}

	/** The zoom of the flow as the user set it, without the screen's UI scale (that {@link #getScale()} adds). */
	public float getZoom() {
		return getConfig().getDelegate().zoom.getValue();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D p =(Graphics2D)(g);
		super.paint(p);
		overlays.paintOverlay(p);
		p.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
		highlights.advanceAndPaint(p);
		p.setComposite(AlphaComposite.SrcOver);
		timeLastPainted = System.currentTimeMillis();
		
		saveCenter();
	}

	public long getElapsedSincePaint() {
		return System.currentTimeMillis() - timeLastPainted; 
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		String[] strings = getStrings();
		Rectangle extent = ComponentUtil.getViewBounds(this);

		if (getConfig().getDelegate().texturedBackground.getValue()) {
			TexturePaint tile = createBackgroundPaint();
			g2.setPaint(tile);
		} else {
			g2.setColor(getConfig().getDelegate().backgroundColor.getValue());
		}

		g2.fill(extent);

		if (model.context.getDelegate().showGrid.getValue()) {
			
			double spacing = getConfig().getDelegate().getGridSpacing();

			double x, y;

			g2.setColor(Color.GRAY);
			int inuse = extent.x + extent.width;
			for (x = extent.x - (extent.x % spacing);
				x <= inuse;
				x += spacing) {
				g2.drawLine((int)x, extent.y, (int)x, extent.y + extent.height);
			}
			inuse = extent.y + extent.height;
			for (y = extent.y - (extent.y % spacing);
				y <= inuse;
				y += spacing) {
				g2.drawLine(extent.x, (int)y, extent.x + extent.width, (int)y);
			}
		}

		blocks.paintNodeImages(g2);

		highlights.advanceAndPaint(g2);

		if (overview != null) {
			overview.repaint();
		}

	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	private TexturePaint createBackgroundPaint() {
		Rectangle grid = new Rectangle(0, 0, 4, 4);
		return new TexturePaint(getBackgroundTile(), grid);
	}
	
	public void disposeTile() {
		if (background !=null) {
			com.quarelia.util.ImageUtilities.releaseImage(STRING_TABLE[1], background);
		}
		background = null;
	}
	private BufferedImage getBackgroundTile() {
		if (background==null) {
			background = ImageUtilities.createManagedImage("", 4,4, getGraphicsConfiguration(), Transparency.OPAQUE);
			Graphics2D g = background.createGraphics();
			g.setColor(getConfig().getDelegate().backgroundColor.getValue());
			g.fillRect(0,0,4,4);
			g.setColor(getConfig().getDelegate().textureColor.getValue());
			g.fillRect(0,0,2,2);
			g.dispose();
		}
		return background; 
	}
	
	public Color getBackgroundColor() {
		Color top = getConfig().getDelegate().backgroundColor.getValue();
		if (getConfig().getDelegate().texturedBackground.getValue()) {
			Color bottom = getConfig().getDelegate().textureColor.getValue();
			return ColorUtil.interpolate(top, bottom, 4.0f);
		}
		return top;
	}

	public void setSelection(ChangeEvent2 hi) {
		blocks.applyStyle(hi);
	}

	private static String[] strings;
	public static void setStrings(String[] strings) {
		FlowPanel.strings = strings;
	}
	public static String[] getStrings() {
		return strings;
	}

	private static final String[] STRING_TABLE;

	// the string table is stored XOR-masked and decoded when the class loads
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setStrings(null);
		char segmentLength = '\u0006';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 27;
					break;
				}
				chars[j] = (char) (chars[j] ^ (11 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRING_TABLE = decoded;
	}

}
