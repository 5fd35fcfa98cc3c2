/*
 * Paints the tiles of a tiled hierarchy view by reusing this text label component as a stamp: each
 * method sets its text, font and size, then paints it at a translated origin. paintCell fills and
 * borders a tile and reserves padding, a selection margin and a bottom title strip. At the visible
 * depth it passes object-backed tiles to a TileObjectView through createTileRenderer, and
 * otherwise paints the tile's title. paintSelection places a label box beside a selected tile and
 * paints shadows, a glow border and the label; paintLabel draws large outlined titles for
 * collapsed levels one to three. Text, font and size are shared component state, so each method
 * sets them again before measuring with getPreferredSize.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.TextLabel2;
import com.quarelia.WrappedText;
import com.quarelia.ComponentUtil;
import com.quarelia.RenderHints2;
import com.quarelia.FontManager;

import com.quarelia.util.Canvas;
import com.quarelia.util.ColorPalette;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ComponentInputTool;
import com.quarelia.util.DrawRegion;
import com.quarelia.util.MathUtil;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ThemeColor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * Extends the label so that its own preferred-size measurement and paint routine can be reused to
 * lay out and draw tile text.
 */
public class StandardTileRenderer extends TextLabel2 {

	/**
	 * Shade used by paintLabel for depth-1 titles; deeper titles use black.
	 */
	private static final Color highlightColor = new Color(0xFF9900);

	/**
	 * Base point size for paintLabel titles, and the floor below which layoutTextOutline stops
	 * shrinking the font.
	 */
	private static final float fontSize = 20;

	/**
	 * Measured in paintLabel against the available width to decide whether a title is drawn at
	 * all.
	 */
	private static final String sampleText = decode("");

	// Decodes a string stored in scrambled form
	private static String decode(String s) {
		// Each character is XORed with 31 combined with a key chosen by its position modulo 7, so
		// applying the method twice gives back the input.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 41;
					break;
				case 4:
					key = 124;
					break;
				case 5:
					key = 27;
					break;
				default:
					key = 61;
					break;
			}
			cs[i] = (char) (cs[i] ^ (31 ^ key));
		}
		// The result is interned, so equal results share one String instance.
		return new String(cs).intern();
	}
        
        /**
         * Transparent with wrapping off, so getPreferredSize measures a single line that the paint
         * methods use as the label height.
         */
        public StandardTileRenderer() {
                setOpaque(false);
                setWrapping(false);
                setFont(FontManager.deriveStyledFont(Font.PLAIN, 1.0f));
                setFractionalMetrics(true);
        }

        /**
         * Passing null graphics makes paintCell create its own graphics from cellRule, then
         * dispose them and request a repaint of the cell.
         */
        public void paintCell(TileView tview, TileNode cellRule, StandardView node) {
                paintCell(tview, cellRule, node, null, true, true);
        }
	
        public void paintCell(TileView tview, TileNode cellRule, StandardView node, Graphics2D g, boolean background, boolean foreground) {
                // A nonzero zoom state turns on the shortcuts used during zoom animation: text is
                // cleared, titles are kept even when cramped, and shadows are cut to one layer.
                boolean paintingForZoomingEffects = TileView.getZoomState() != 0;
                
		// Paint the cell

		Rectangle b = node.constrainBounds((Rectangle) null);

		// Don't draw cells which are zero width or height
		if ((b == null) || (b.width < 1) || (b.height < 1)) {
			return;
		}

		// Check this cell is visible
		if (cellRule != null) {
			// Cells entirely outside the cellRule's clip are skipped before any graphics are
			// created.
			Rectangle c = cellRule.clip(b);
			if (c.isEmpty()) {
				return;
			}
		}

		Object bo = node.getUserObject();

		// The view's scheme color is the default, and a color set on the node overrides it.
		Color origBaseColor = tview.colorOf(node);
		Color colorFromNode = node.getColor();

		Color baseColor = origBaseColor;
		if (colorFromNode != null) {
			baseColor = colorFromNode;
		}

		boolean drawBorder = true;
		boolean showsColors = tview.hasColorScheme() && tview.isColorSchemeVisible();
		// When a color scheme exists but is hidden, both colors fall back to the node's own color,
		// so scheme colors never show.
		if (tview.hasColorScheme() && (!showsColors)) {
			baseColor = colorFromNode;
                        origBaseColor = colorFromNode;
		}

		// Default border shades darken the base color in two steps; leftColor is darker than
		// topColor and is also used as the text color.
		Color topColor = ColorUtil.interpolate(baseColor, Color.BLACK, 0.3f);
		Color leftColor = ColorUtil.interpolate(topColor, Color.BLACK, 0.3f);

		// Object-backed tiles get a border only while scheme colors are shown.
		if (bo != null) {
			if (showsColors) drawBorder = true;
			else drawBorder = false;
		}

		if (drawBorder) {
			// Ensure this is not the last level
			if ((tview.getVisibleDepth() < node.getDepth()) && (tview.allowsDepth(node.getDepth()))) {
				drawBorder = false;
				if (node.getDepth() >= 2) {
					if (tview.allowsDepth(node.getDepth())) {
						if (tview.allowsDepth(node.getDepth() - 1)) {
							drawBorder = true;
						}
					}
				}
			}
		}

		// While zooming, graphics are always taken from cellRule, even if the caller passed some
		// in.
		boolean ownGraphics = (g == null);
		if ((ownGraphics) || (paintingForZoomingEffects)) {
			g = cellRule.createGraphics();
			if (g == null) {
				return;
			}
		}

		if ((drawBorder) || (bo == null)) {

			// Nodes above the visible depth use brightened shades instead of the darkened ones.
			if (node.getDepth() < tview.getVisibleDepth()) {
				topColor = ColorUtil.shiftBrightness(baseColor, 70);
				leftColor = ColorUtil.shiftBrightness(baseColor, 120);
			}

			boolean borderOnTop = true;
			if (bo == null) {
				// A depth-1 node shown with three visible levels gets lighter shades and no top or
				// left highlight.
				if ((node.getDepth() == 1) && (tview.getVisibleDepth() == 3)) {
					topColor = ColorUtil.shiftBrightness(baseColor, 70);
					leftColor = ColorUtil.shadeLight(baseColor, 0.2f);
					borderOnTop = false;
				}

				// Fill the background
				if (background) {
					g.setColor(baseColor);
					g.fillRect(b.x, b.y, b.width, b.height);
				}
			}

			// Border width
			int b1 = 1;

			if (background) {
				if (drawBorder) {
					// Draw right and bottom edge borders
					if ((b.width > 1) && (b.height > 1)) {
						g.setColor(topColor);

						// Right
						g.drawLine(b.x + b.width - b1, b.y, b.x + b.width - b1, b.y + b.height - 1 - b1);
						// Bottom
						g.drawLine(b.x, b.y + b.height - b1, b.x + b.width - b1, b.y + b.height - b1);
					}

					// The top-left highlight blends toward white as the area grows: area 9 gives
					// 0, area 159 gives 0.15, and areas of 309 or more cap at 0.3.
					int a = b.width * b.height;
					if ((borderOnTop) && (a >= 9)) {
						float interp = 0.3f * Math.min(a - 9, 300) / 300f;
						g.setColor(ColorUtil.interpolate(baseColor, Color.white, interp));
						// The top edge stops one pixel short and the left edge starts one pixel
						// down, so they do not overlap the right and bottom borders.
						g.drawLine(b.x, b.y, b.x + b.width - b1 - b1, b.y);
						g.drawLine(b.x, b.y + b1, b.x, b.y + b.height - b1 - b1);
					}
				}

                }

		}

		// o accumulates the total inset (padding plus selection margin) that is passed to the
		// object renderer.
		int o = 0;
		Rectangle b2 = shrinkRect(b, tview.getCellPadding(), false, false);
		o += tview.getCellPadding();
		int groupSep = 1;

		if (node.getDepth() == tview.getVisibleDepth()) {
			double selectionScale = tview.getSelectionScale();
			if (selectionScale > 0) {
				// The selection margin scales with the smaller side: for b2 of 100x60 and scale
				// 0.1 it is 12, giving groupSep 3. shrinkRect edits b2 in place, which is already
				// a copy.
				double selectionSize = 2 * Math.min(b2.width, b2.height) * selectionScale;
				b2 = shrinkRect(b2, (int)selectionSize, false, true);

				groupSep = Math.max(1, (int)selectionSize / 4);
				o += (int)selectionSize;
			}
		}

		boolean drawDiagonalSep = false;
		if ((node.getDepth() == tview.getVisibleDepth() - 1) && (origBaseColor != null)) {
			drawDiagonalSep = true;
		}

		String title = node.getLabel();
		WrappedText flow = null;
		// Titles are laid out only for nodes at the visible depth, and only in content areas over
		// 10 pixels on each side.
		boolean drawTitle = tview.isShowingTitles() && (node.getDepth() == tview.getVisibleDepth());
		if (drawTitle) {
			if (title != null) {
				if ((b2.width > 10) && (b2.height > 10)) {

					Rectangle titleB = new Rectangle(b2);

					// Restrict to the bottom part of the cell
					titleB.height *= 0.4;
					titleB.y += b2.height - titleB.height;

					// The layout is anchored at the bottom-centre point of the content rectangle.
					TextFlowLayout tf = new TextFlowLayout(titleB, new Point(b2.x + b2.width / 2, b2.y + b2.height), true, 3, FontManager.getDefaultFont());
					flow = tf.layoutText(title);

					if (flow.hasLayouts()) {
						flow.ellipsize();
						Rectangle fb = flow.getBounds();

						// Only show title if it fits in
						int emptySpace = b2.height - 1 - fb.height;
						// For content height 50 and a title 20 high, emptySpace is 29 and sep =
						// min(groupSep, 6) with a floor of 1. The content height is then reduced
						// by sep plus 20, leaving room below for the title. With less than 5
						// pixels spare the title is dropped, except while zooming.
						if ((emptySpace >= 5) || paintingForZoomingEffects) {
							int sep = Math.min(groupSep, (emptySpace + 1) / 5);
							sep = Math.max(sep, 1);
							b2.height -= sep + fb.height;
						}
						else {
							flow = null;
						}
					} else {
						flow = null;
					}
				}
			}
		}

		// Measure the node's title text
		if ((node != null) && (!StringUtil.isEmpty(node.getTitle()))) {
			// Text is set here only to measure the line height in sz; during zoom it is cleared,
			// so sz reflects empty text.
			setText(node.getTitle());
			if (paintingForZoomingEffects) {
				setText("");
			}
		} else {
			setText("");
		}
		Dimension sz = getPreferredSize();

		boolean paintText = true;
		if (bo != null) {
			// Let the interaction region render the node's object

			if (node.getDepth() == tview.getVisibleDepth()) {
				paintText = false;
				if (background) {

					DrawRegion region = null;
					// The interaction region comes from the panel in panel mode and from the
					// editor otherwise.
					if (tview.isPanelMode()) {
						region = tview.panel.getInteraction();
					}
					else {
						region = tview.editor.getInteraction();
					}

					if (region != null) {
						Rectangle regionBounds = b;

						// The rectangle is copied before shrinking so the cell bounds b stay
						// unchanged for the later repaint.
						if ((showsColors) && (regionBounds.width > 2) && (regionBounds.height > 2)) {
							// Shrink to avoid overlapping the border edge of the tile
							regionBounds = new Rectangle(regionBounds);
							regionBounds.grow(-1, -1);
						}
                                                // The node's color is passed as the border color
                                                // only while scheme colors show, and the title flow
                                                // and inset o let the object view place the title
                                                // and content.
                                                createTileRenderer(region, bo, null, tview.editor, regionBounds, b2, true, origBaseColor, showsColors ? colorFromNode : null, 0.05f, 2, node, flow, tview.getModel().getStyle().count.getValue(), tview.getImageField(), o);

					}

					// After object rendering, text is painted over it only while zooming.
					paintText = paintingForZoomingEffects;
				}
			}
		}

		// Text needs room: with a 16-pixel line height the content must be over 24 wide and over
		// 18 high.
		if ((paintText) && (b2.width > sz.height * 1.5f) && (b2.height > sz.height + 2)) {

			boolean selected = (node.getDepth() == tview.getVisibleDepth());
			// Foreground passes paint labels of nodes above the visible depth and background
			// passes paint labels at it, so a background call followed by a foreground call paints
			// each label once.
			if (((foreground) && (!selected)) || 
					((background) && (selected))) {

				boolean bold = tview.allowsDepth(node.getDepth());

				// Use dark color of base borders
				setForeground(leftColor);

				setFont(FontManager.deriveStyledFont(bold ? Font.BOLD : Font.PLAIN, 1.0f));

				String lbl = null;
				// Non-selected TileViewNodes take a label built by the underlying tree node when
				// the model's remote-file option is on; otherwise the title is used.
				if ((!selected) && (node instanceof TileViewNode) && (tview.getModel() != null) && (tview.getModel().hasRemoteFile.isEnabled())) {
					lbl = ((FilterTreeNode)((TileViewNode)node).getNode()).buildLabelFor(tview.getModel());
				}
				if (lbl == null) {
					// Use standard label
					lbl = node.getTitle();
				}
				setText(lbl);

				// Nudge the label right and down at the second of three levels when the first is not expanded
				if ((node.getDepth() == 2) && (tview.getVisibleDepth() == 3) && (!tview.allowsDepth(1))) {
					// While zooming, the label is painted a second time at the normal offset as
					// well.
					paintOffset(g, b2.x + 3, b2.y + 1, b2.width - 2, sz.height);
					if (paintingForZoomingEffects) {
						paintOffset(g, b2.x + 1, b2.y, b2.width - 2, sz.height);
					}
				}
				else {
					paintOffset(g, b2.x + 1, b2.y, b2.width - 2, sz.height);
				}
			}
		}

		// Graphics created here are disposed, and the cell area is repainted so the drawing shows.
		if (ownGraphics) {
			g.dispose();

                        cellRule.repaint(b.x, b.y, b.width, b.height);
			
		}
	}

    /**
     * Shrinks by resolution pixels in total on each axis, clamped to leave at least 2. For a 10x8
     * rectangle and resolution 5, r is 5, r1 is 2 and r2 is 1, giving 5x3 at x+2, y+2, or x+3, y+3
     * when fromTopLeft. When originalB is true the rectangle is modified in place; otherwise a
     * copy is returned.
     */
    public static Rectangle shrinkRect(Rectangle b, int resolution, boolean fromTopLeft, boolean originalB) {
                Rectangle b2;
        if (resolution <= 0) {
            b2 = b;
                    if (!originalB) {
                                    b2 = new Rectangle(b);
            }
            return b2;
        }

                if (originalB) {
                        b2 = b;
                } else {
                        b2 = new Rectangle(b);
                }

                int r = Math.min(resolution, Math.min(b.width, b.height) - 2);
                int r1 = r / 2;
                int r2 = r % 2;
                b2.grow( -r1, -r1);
                b2.width -= r2;
                b2.height -= r2;

                if (fromTopLeft) {
                        b2.x += r2;
                        b2.y += r2;
                }

                return b2;
        }

	/**
	 * Sets the stamp size, paints at (x, y) by translating, and undoes the translation so the
	 * caller's origin is unchanged.
	 */
	private void paintOffset(Graphics g, int x, int y, int w, int h) {
		setSize(w, h);
		g.translate(x, y);
		paint(g);
		g.translate( -x, -y);
	}

	/**
	 * Returns the rectangle covering the selection, its label box and the shadow margin, so
	 * callers can use it as a repaint area. With null graphics it only computes that rectangle.
	 */
	public Rectangle paintSelection(TileView view, Graphics2D g, StandardView o, float selectionOpacity, ThemeColor palette, boolean shadows) {
		boolean paintingForZoomingEffects = TileView.getZoomState() != 0;

		if (palette == null) {
			return null;
		}

		Rectangle selectionB = o.constrainBounds((Rectangle) null);

		int h = 1;

		Rectangle containerB = ComponentUtil.getVisibleBounds(view);

		setText(o.getLabel());

		// The box is extended one pixel up and left with the right and bottom edges unchanged,
		// then the blur grows it one pixel on every side.
		Rectangle b = new Rectangle(selectionB.x - h, selectionB.y - h, selectionB.width + h, selectionB.height + h);

                int blur = 1;
                b.grow(blur, blur);

		Rectangle texRect = null;

		Rectangle ovalR = new Rectangle(selectionB.x, selectionB.y, selectionB.width, selectionB.height);
		setFont(getFont().deriveFont(Font.BOLD, FontManager.scaleSize(1f)));

		if ((o != null) && (!StringUtil.isEmpty(o.getTitle()))) {
			// When the node has a title, the label shows the node's description; it is cleared
			// while zooming.
			setText(o.getDescription());
			if (paintingForZoomingEffects) {
				setText("");
			}
		} else {
			setText("");
		}
		Dimension sz = getPreferredSize();


                int w = 2;

                int dispHeight = sz.height;
                // The label box starts directly above the selection, 2 pixels to its left, and is
                // as wide as the text plus 1.
                Rectangle dispRect = new Rectangle(selectionB.x - 2, selectionB.y - dispHeight, sz.width + 1, dispHeight);
                int topSpace = selectionB.y - containerB.y;
                int leftSpace = selectionB.x - containerB.x;
                int rightSpace = containerB.x + containerB.width - (selectionB.x + selectionB.width);
                // When there is too little room above, the box moves beside the selection on the
                // side with more space; while zooming, the left choice is replaced by the right.
                if (topSpace < dispHeight) {
                    // Display at the side with more room
                    if (leftSpace > rightSpace) {
                        dispRect.x = selectionB.x - dispRect.width;
                        if (paintingForZoomingEffects) dispRect.x = selectionB.x + selectionB.width;
                    }
                    else {
                        dispRect.x = selectionB.x + selectionB.width;
                    }
                }

                // Make sure adjusted position stays within container
                dispRect.width = Math.min(dispRect.width, containerB.width - w);
                dispRect.height = Math.min(dispRect.height, containerB.height - w);
                dispRect.x = Math.min(dispRect.x, containerB.x + containerB.width - dispRect.width - 1);
                dispRect.y = Math.min(dispRect.y, containerB.y + containerB.height - dispRect.height - 1);
                dispRect.x = Math.max(dispRect.x, containerB.x);
                dispRect.y = Math.max(dispRect.y, containerB.y);

                Rectangle.union(ovalR, dispRect, ovalR);

                // Always between 9 and 12: width plus height of 2000 gives 10, and small
                // selections give 9.
                int shadowGrowth = Math.max(9, Math.min((selectionB.width + selectionB.height) / 200, 12));

                ovalR.grow(w + shadowGrowth, w + shadowGrowth);


		if (g == null) {
			return ovalR;
		}

		Composite orig = g.getComposite();

                // The label slides from inside the selection at animation 0 to its full place at
                // 1. For yShift 20 and animation 0.5, it moves down 10 and loses 10 of its height.
                float animation = MathUtil.scale( selectionOpacity , 2, 0.5f);

                // Slide the label out of the selection as the animation progresses
                int xShift = selectionB.x - dispRect.x;
                // xShiftR is how far the box reaches past the selection's right edge; only the
                // width shrinks on that side.
                int xShiftR = dispRect.x + dispRect.width - selectionB.x - selectionB.width;
                int yShift = selectionB.y - dispRect.y;
                if (yShift > 0) {
                    int shift = (int)(yShift * (1f - animation));
                    dispRect.y += shift;
                    dispRect.height -= shift;
                }
                if (xShift > 0) {
                    int shift = (int)(xShift * (1f - animation));
                    dispRect.x += shift;
                    dispRect.width -= shift;
                }
                if (xShiftR > 0) {
                    dispRect.width -= (int)(xShiftR * (1f - animation));
                }

                // Paint shadows
                if (shadows) {
                    g.setColor(Color.black);
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f * selectionOpacity));

                    int maxLayers = 6;
                    for (int i = 0; i < maxLayers; i++) {
                            Area area1 = new Area(createShadowShape(b, selectionOpacity, i, shadowGrowth));
                            Area cutter = new Area(b);
                            if (dispRect != null) {
                                area1.add(new Area(createShadowShape(dispRect, selectionOpacity, i, shadowGrowth)));
                                cutter.add(new Area(dispRect));
                            }
                            // Make composite
                            area1.subtract(cutter);
                            g.fill(area1);
                            if (paintingForZoomingEffects) {
                                    break;
                            }
                    }

                }


                // Paint selection glow border

		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selectionOpacity);
		g.setComposite(composite);

		Color solidEdge = palette.getDefaultColor();
                Stroke origStroke = g.getStroke();
                g.setColor(solidEdge);
                g.setStroke(new BasicStroke(2.0f));
                // A 2-pixel outline in the palette's default color forms the glow border.
                g.drawRect(b.x + 1, b.y + 1, b.width - 1, b.height - 1);
                g.setColor(Color.black);

                // A thin black outline is drawn around the union of the grown selection box and
                // the label box, using the original stroke.
                java.awt.geom.Area area = new Area();
		Rectangle is = new Rectangle(b);

                is.grow(1, 1);

		area.add(new Area(is));
                if (dispRect != null) {
                    Rectangle tempD = new Rectangle(dispRect);
                    tempD.grow(1, 1);
                    tempD.height -= 1;
                    tempD.width -= 1;
                    area.add(new Area(tempD));
                }

                g.setStroke(origStroke);
                g.draw(area);

                // Cut out fill from target border
                if (dispRect != null) {
                    // Only the part of the label box outside the selection is filled solid, so the
                    // tile stays visible under the label.
                    Area icondD = new Area(dispRect);
                    icondD.subtract(new Area(b));
                    g.setColor(solidEdge);
                    g.fill(icondD);

                    // The label box moves up one pixel and the selection box shrinks from the top
                    // left, so the overlap test ignores the border row.
                    dispRect.y--;
                    b.x++;
                    b.y++;
                    b.width--;
                    b.height--;

			Rectangle intersection = b.intersection(dispRect);
			if (!intersection.isEmpty()) {
				// Overlap fades the fill: a 100x20 overlap on a 100x100 selection gives 0.8, and
				// full cover falls to the 0.3 floor.
				float opacity = (float)(intersection.width * intersection.height) / (b.width * b.height);
				opacity = Math.min(Math.max(1f - opacity, 0.3f), 1f);

				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selectionOpacity * opacity));
				g.fill(intersection);
			}

	                g.setComposite(composite);
                    // The text color is chosen to contrast with the label fill.
                    setForeground(ColorUtil.textColorFor(solidEdge));

                    RenderHints2.applyHints(g, true, false, false);
                    paintOffset(g, dispRect.x, dispRect.y, dispRect.width, dispRect.height);
		}

		// The composite is restored here; the stroke was restored before the outline was drawn.
		g.setComposite(orig);
                return ovalR;
        }

        /**
         * The shadow reaches maxShadow = h*alpha down and right. For h 10 and alpha 1 the shape is
         * 13 wider and 10 taller, starts 3 to the left, and has corner 10. Each layer i insets by
         * i pixels and rounds 0.3 less.
         */
        private Shape createShadowShape(Rectangle r, float alpha, int i, int h) {
                int maxShadow = (int)(h * alpha);
                int corner = maxShadow;
                float sz = corner / 3;
                return new RoundRectangle2D.Float(r.x - sz + i, r.y + i, r.width + maxShadow + sz - i * 2,
                        r.height + maxShadow - i * 2, corner - i * 0.3f, corner - i * 0.3f);
        }

	public void paintLabel(TileView view, Canvas canvas, StandardView temp) {
		boolean paintingForZoomingEffects = TileView.getZoomState() != 0;

		// Nodes without bounds or deeper than level 5 are skipped before any graphics are created.
		Rectangle bo = temp.constrainBounds((Rectangle) null);

		if (bo == null) {
			return;
		}

		int nestDepth = temp.getDepth();

		if (nestDepth > 5) {
			return;
		}

		Graphics2D g = canvas.createGraphics();
		if (g == null) {
			return;
		}

		float globalAlpha = 1f;
		if ((nestDepth > 1)) {
			globalAlpha = 0.4f;
		}
		// DST_OVER paints beneath existing pixels, so labels sit behind tile content; nested
		// levels use 0.4 alpha.
		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.DST_OVER, globalAlpha);
		g.setComposite(composite);

		// Top-level labels use the highlight color
		Color shade = Color.black;
		if (nestDepth == 1) {
			shade = highlightColor;
		}

		ThemeColor palette = ColorPalette.fromColor(shade);

		// Collapsed levels 1 to 3 get a 3-pixel frame, which is filled solid when either side is 6
		// or less.
		boolean paintShaded = (!view.allowsDepth(nestDepth)) && (nestDepth > 0) && (nestDepth <= 3);

		float shadeProp = 0.46666667f;

		if (paintShaded) {
			Rectangle is = new Rectangle(bo);

			Area area = new Area(is);
			if ((is.width > 6) && (is.height > 6)) {
				is.grow( -3, -3);
				Area g2 = new Area(is);
				area.subtract(g2);
			}

			g.setColor(palette.colorFor(shadeProp));
			g.fill(area);
		}

		if (nestDepth > 1) {
			composite = AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.6f);
			g.setComposite(composite);
		}

		String title = temp.getTitle();
		// Titles are drawn only for collapsed, active levels 1 to 3 with non-blank text.
		if ((!view.allowsDepth(nestDepth)) && (temp.isActive()) && (title != null) && (title.trim().length() > 0)) {

			if ((nestDepth >= 1) && (nestDepth <= 3)) {

				Font f = FontManager.deriveStyledFont(Font.BOLD, fontSize);
				FontMetrics fm = g.getFontMetrics(f);

				int pad = 3;
				// For a 206-wide box, bw is 200 and sampleW is 200 - (6 + 10) = 184.
				float bw = bo.width - pad * 2;
				FontRenderContext context = RenderHints2.createFontRenderContext(true, false);
				float sampleW = bw;
				if (bw > 30) {
					sampleW = bw - (6f + bw / 20f);
				}

				GlyphVector gv = f.createGlyphVector(context, title);
				Shape shape = gv.getOutline();
				Rectangle sb = shape.getBounds();

				float bh1 = bo.height;
				// Scales the font so the text fills about a quarter of the box. With size 20,
				// sampleW 184, height 100, text width 92 and line height 25, the square root of
				// 4600/2300 gives 28.3. The result is clamped to 20..100, then halved at depth 2
				// or cut to 30 percent deeper down, with a floor of 12.
				float scaleFac = f.getSize2D() * (float)Math.sqrt((sampleW * bh1) * 0.25f / (sb.width * fm.getHeight()));
				scaleFac = Math.min(100, scaleFac);
				scaleFac = Math.max(scaleFac, 20);
				if (nestDepth == 2) {
					scaleFac *= 0.5f;
				}
				if (nestDepth > 2) {
					scaleFac *= 0.3f;
				}
				scaleFac = Math.max(scaleFac, 12);

				f = f.deriveFont(scaleFac);

				fm = g.getFontMetrics(f);
				// The title is drawn only if one line fits the box height and the sample fits the
				// width; zooming skips both checks.
				if ((!(fm.getHeight() >= bh1) || paintingForZoomingEffects)
						&& (!(fm.stringWidth(sampleText) > sampleW) || paintingForZoomingEffects)) {

					gv = f.createGlyphVector(context, title);
					shape = gv.getOutline();

					sb = shape.getBounds();

					// Text too wide for one line is wrapped when at least two lines fit in the
					// height.
					if ((sb.width > sampleW) && (fm.getHeight() <= bh1 / 2)) {
						shape = layoutTextOutline(title, g, f, context, sampleW, bh1);
						sb = shape.getBounds();
					}

					float tx = 0, ty = 0;

					g.clipRect(bo.x, bo.y, bo.width, bo.height);

					// Depth 1 is centred, at least 3 pixels from the left; depth 2 sits top left;
					// deeper levels, and depth 1 while zooming, sit bottom right, each with a
					// 3-pixel inset.
					if ((nestDepth == 1) && (!paintingForZoomingEffects)) {
						tx = bo.x + Math.max(3, (bo.width - sb.width) / 2 - sb.x);
						ty = bo.y + ((bo.height - sb.height) / 2) - sb.y;
					}
					else if (nestDepth == 2) {
						tx = bo.x + 3 - sb.x;
						ty = bo.y + 3 - sb.y;
						if (paintingForZoomingEffects) {
							tx = bo.x + bo.width - 3 - sb.x - sb.width;
							ty = bo.y + bo.height - 3 - sb.y - sb.height;
						}
					}
					else {
						tx = bo.x + bo.width - 3 - sb.x - sb.width;
						ty = bo.y + bo.height - 3 - sb.y - sb.height;
					}

					// The outline stroke grows with the font: 36 gives 3, and 24 or below gives 2.
					float textStrokeSize = Math.max(2f, scaleFac / 12f);
                                        (new ShapeOverlayPainter(this, shade, textStrokeSize, tx, ty, shape)).paint( g, new Rectangle(bo.x, bo.y, bo.width, bo.height));
				}
			}
		}

		g.dispose();

                // The repaint adds a 5-pixel margin so outline strokes past the bounds are
                // refreshed.
                canvas.repaint(bo.x - 5, bo.y - 5, bo.width + 10, bo.height + 10);
	}

	private Shape layoutTextOutline(String text, Graphics g, Font font, FontRenderContext frc, float w, float h) {

		FontMetrics metrics = g.getFontMetrics(font);
		// A layout state of 0 limits the outline to its first line.
		int layoutState = TileView.getLayoutState();

		float y = 0;
		// Set up the paragraph
		AttributedString paragraph = new AttributedString(text);
		paragraph.addAttribute(TextAttribute.FONT, font);
		AttributedCharacterIterator paragraphI = paragraph.getIterator();

		Area textShape = null;

		boolean firstAttempt = true;
		LineBreakMeasurer measurer = new LineBreakMeasurer(paragraphI, frc);
		while (measurer.getPosition() < text.length()) {

			TextLayout textLayout = null;
			if (firstAttempt) {
				firstAttempt = false;
				// The first line needs a whole word to fit. If none does, the font shrinks by 10
				// percent per retry down to fontSize (40, 36, 32.4 and so on), and at that floor
				// words may be broken.
				textLayout = measurer.nextLayout(w, Integer.MAX_VALUE, true);
				if (textLayout == null) {
					// No whole word fits on the first line: retry with a smaller font
                                        float curFontSize = font.getSize2D();
                                        if (curFontSize > fontSize) {
                                                float newFontSize = Math.max(fontSize, curFontSize * 0.9f);
						Font newFont = font.deriveFont(newFontSize);
						return layoutTextOutline(text, g, newFont, frc, w, h);
                                        }

				}
			}

			if (textLayout == null) {
				textLayout = measurer.nextLayout(w, Integer.MAX_VALUE, false);
			}
			if (textLayout == null) {
				break;
			}

			Shape shape = textLayout.getOutline(null);
			// Each line is centred in width w and placed y below the first line's baseline.
			AffineTransform at = AffineTransform.getTranslateInstance((w - shape.getBounds().width) / 2, y);
			shape = at.createTransformedShape(shape);

			Area textLayoutArea = new Area(shape);
			if (textShape == null) {
				textShape = textLayoutArea;
				if (layoutState == 0) {
					textShape.add(textLayoutArea);
				}
			}
			else {
				textShape.add(textLayoutArea);
			}

			y += metrics.getHeight();
			// Lines stop when the next one would pass height h; empty text yields null.
			if (y + metrics.getHeight() > h) {
				break;
			}

			if (layoutState == 0) {
				break;
			}
		}

		return textShape;
	}


        public static ScaledImageView createTileRenderer(DrawRegion region, Object obj, Object other, ComponentInputTool editor, Rectangle bounds, Rectangle contentBounds, boolean scaleToFit, Color blendColor, Color borderColor, float padding, float maxScale, StandardView node, WrappedText flow, Color accentColor, String imageField, int inset) {

                // Returns null when the region does not intersect the bounds; otherwise all
                // arguments go straight to a new TileObjectView.
                if (!region.intersects( bounds)) {
			return null;
		}

		return new TileObjectView( obj, other, editor, region, bounds, contentBounds, scaleToFit, blendColor, borderColor, padding, maxScale, node, flow, accentColor, imageField, inset);
	}

}
