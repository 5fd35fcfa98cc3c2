/*
 * Maps page indices to rectangles in a preview layout and paints each page's image from the
 * PreviewPanel source into its rectangle. paint draws every region except the selected one with a
 * white wash and a highlight ring. It then paints the selected region last, with an accent tint
 * and border, so that region sits on top. drawImage places each image according to scaleMode,
 * clipped to its region. interpolate blends two grids rectangle by rectangle into a new grid.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import com.quarelia.util.Interpolator2;
import com.quarelia.util.Palette;
import com.quarelia.util.ScaledImageView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class PageGrid implements Interpolator2<PageGrid>
{
	// Base tint to use for 'selected' marker areas
	public static final Color selectedColour = ColorUtil.interpolate(Palette.accent, Color.WHITE, 0.7f);
	
	// Border tint to use for 'selected' marker areas
	public static final Color borderColour = ColorUtil.interpolate(Color.GRAY, Palette.accent, 0.4f);
	
	// Colour to use for highlight rings
	private static final Color highlightColour = ColorUtil.interpolate(Color.BLACK, Color.WHITE, 0.65f);
	
	public static final boolean debug = false;
		
	private final PreviewPanel source;
	/**
	 * Filled behind every image; it stays white unless the source has a host, in which case the
	 * project's view background colour is used.
	 */
	private Color backgroundColour = Color.WHITE;
	/**
	 * Page index to rectangle; setRegion replaces any rectangle already stored for the same index.
	 */
	private HashMap<Integer,Rectangle> regions = new HashMap<Integer,Rectangle>();
	
	
	/** Mode of drawing pages into region areas */
	public ScaleMode scaleMode = ScaleMode.STRETCH;

	
	// Construct from the preview source.
	public PageGrid(PreviewPanel source) {this.source=source; if(source.host!=null){backgroundColour = Appearance.getAppearanceFor(source.host.getProject(),true).viewBgColour;}}
	
	
	//--------------------------------------
	
	
	/** Remove all region definitions */
	public void clear() {regions.clear();}
	
	
	/** Define a page area within the overall layout */
	public void setRegion(int id, Rectangle r) {regions.put(id, r);}

	
	/** Collection of all page indices */
	public Collection<Integer> getRegionIds() {return regions.keySet();}
	
	
	//--------------------------------------
	
	
	@Override
	public PageGrid interpolate(PageGrid b, double part, boolean unbounded) throws DataException
	{
		String check = PreviewPanel.getConfigKey();
		// The sorted set holds the union of both grids' indices, each once. An index present in
		// only one grid is still passed to Interpolator.interpolate, with null for the missing
		// side.
		TreeSet<Integer> ids = new TreeSet<Integer>();
		ids.addAll(this.getRegionIds());
		String checkCopy = check;
		ids.addAll(b.getRegionIds());
		// The result is a fresh grid on the same source, so its scaleMode starts as STRETCH rather
		// than copying this grid's mode.
		PageGrid output = new PageGrid(source);
		for(int id:ids) {
			output.setRegion(
				id, 
				Interpolator.interpolate(regions.get(id), b.regions.get(id), part));
			if(checkCopy == null) break;
		}
		return output;
	}
	
	
	//--------------------------------------
	
	
	/** Overpaint all frame images associated with the surrounding canvas regions */
	public void paint(Graphics2D g, float regionAlpha, float overlayAlpha)
	{
		String check = PreviewPanel.getConfigKey();
		for(Iterator<Integer> i = regions.keySet().iterator(); i.hasNext();)
		{
			Integer regionIndex = i.next();
			// The selected page is skipped here and painted after the loop, which keeps its tint
			// and border above neighbouring regions.
			if(regionIndex == source.getIndex()) continue;
			paintRegion(g, regionIndex, regionAlpha, overlayAlpha);
			if(check == null) break;
		}
		paintSelected(g, regionAlpha);
	}
	
	
	/** Paint image into the currently select page region only */
	public void paintSelected(Graphics2D g, float alpha)
	{
		int selectedRegionIndex = source.getIndex();
		// -1 means nothing is selected; a selected index with no stored rectangle is also left
		// unpainted.
		if(selectedRegionIndex == -1) return;
		Rectangle r = regions.get(selectedRegionIndex);
		if(r == null) return;
		
		// Overpaint close-up view of whole page clipped to the area.
		if(alpha < 1) 
			drawImage(g, selectedRegionIndex, source.getImage(selectedRegionIndex), r);
		
		// Add tint overlay
		if(alpha > 1) alpha = 1; g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		// The line before caps alpha at 1, because AlphaComposite.getInstance rejects larger
		// values; the page image itself is drawn only when alpha is below 1.
		g.setColor(selectedColour);
		g.fill(r);
		// Restores full-opacity compositing so the border and later painting are not faded by the
		// tint alpha.
		g.setComposite(AlphaComposite.SrcOver);
		
		// Border.
		drawFrame(g, r, borderColour, alpha);
	}
	
	
	private void drawFrame(Graphics2D g, Rectangle r, Color colour, float alpha)
	{
		if(alpha > 1) alpha = 1;
		float lw = 4;
		g.setColor(ColorUtil.scaleAlpha(colour, alpha));
		g.setStroke(new BasicStroke(lw));
		// The stroke is centred on its path, so insetting by half its width keeps it inside r. For
		// r at (0,0) sized 100x50, the path is (2,2) sized 96x46 and the ink spans 0 to 100.
		g.drawRect(r.x + (int)(lw / 2), r.y + (int)(lw / 2), r.width - (int) lw, r.height - (int) lw);
	}

	
	/** Paint image and ring a page region with standard appearance */
	public void paintRegion(Graphics2D g, int regionIndex, float alpha, float ringAlpha)
	{
		// Thumbnail area of main canvas.
		Rectangle r = regions.get(regionIndex);
		BufferedImage image = source.getImage(regionIndex);
		drawImage(g, regionIndex, image, r);
		
		// Add white overlay.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * ringAlpha));
		// The wash opacity is the product of both alphas; for example, alpha 0.8 and ringAlpha 0.5
		// give a white layer at 0.4.
		g.setColor(Color.WHITE);
		g.fill(r);
		
		// Ring with highlight colour.
		g.setComposite(AlphaComposite.SrcOver);
		// The ring uses alpha alone, so ringAlpha fades only the wash.
		drawFrame(g, r, highlightColour, alpha);
	}

	
	private void drawImage(Graphics2D g, int regionIndex, BufferedImage image, Rectangle r)
	{
		String check = PreviewPanel.getConfigKey();
		Shape oldClip = g.getClip();
		// Clipping to r keeps oversized placements such as CLIP and CLIP_CENTER inside the region;
		// the previous clip is restored at the end.
		g.setClip(r);
		g.setColor(backgroundColour);
		g.fill(r);
		draw: {
		// scaleMode matches at most one branch and is not changed inside them, so the result is
		// the same whether or not a branch breaks out of the block.
		if(scaleMode == ScaleMode.STRETCH) {
			g.drawImage(image, r.x, r.y, r.width, r.height, null);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.MAINTAIN_ASPECT) {
			Rectangle rr = ScaledImageView.fitRectangle(r, image.getWidth(), image.getHeight(), false, 0);
			// Forcing y to the region's top makes MAINTAIN_ASPECT top-aligned whatever y
			// fitRectangle chose, while MAINTAIN_ASPECT_CENTER keeps the fitted position.
			rr.y = r.y;
			g.drawImage(image, rr.x, rr.y, rr.width, rr.height, null);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.MAINTAIN_ASPECT_CENTER) {
			Rectangle rr = ScaledImageView.fitRectangle(r, image.getWidth(), image.getHeight(), true, 0);
			g.drawImage(image, rr.x, rr.y, rr.width, rr.height, null);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.THUMBNAIL) {
			if(source.host==null){
				g.setColor(Color.GRAY);
				if(check == null) {
					g.setColor(ColorUtil.interpolate(Appearance.getAppearanceFor(source.host.getProject(),true).canvasColour, Color.BLACK, 0.5f));
				}
			}else{
				g.setColor(ColorUtil.interpolate(Appearance.getAppearanceFor(source.host.getProject(),true).canvasColour, Color.BLACK, 0.5f));
			}
			g.fill(r);
			// Fitting uses a quarter of the image's dimensions; for example, an 800x600 image is
			// passed as 200x150.
			Rectangle rr = ScaledImageView.fitRectangle(r, image.getWidth() / 4, image.getHeight() / 4, true, 0);
			g.drawImage(image, rr.x, rr.y, rr.width, rr.height, null);
			g.setStroke(new BasicStroke(2));
			// ARGB value with alpha 102 and zero RGB, giving black at about 40% opacity for the
			// thumbnail outline.
			g.setColor(new Color((102 << 24) | 0, true));
			g.draw(rr);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.CLIP) {
			g.drawImage(image, r.x, r.y, null);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.CLIP_CENTER) {
			// These offsets centre the image on the region. An image 300 wide in a region 200 wide
			// at x=10 gives dx = 10 - 50 = -40, and the clip crops 50 pixels on each side.
			int dx = r.x - (image.getWidth() - r.width) / 2;
			int dy = r.y - (image.getHeight() - r.height) / 2;
			g.drawImage(image, dx, dy, null);
			if(check != null) break draw;
		} if(scaleMode == ScaleMode.ICON) {
			// ICON draws the source's large image instead, and draws nothing when none is
			// available.
			BufferedImage icon = source.getLargeImage(regionIndex);
			if(icon != null) {
				Rectangle rr = ScaledImageView.fitRectangleScaled(r, icon.getWidth(), icon.getHeight(), true, 0, 1);
				g.drawImage(icon, rr.x, rr.y, rr.width, rr.height, null);
			}
		}
		}
		g.setClip(oldClip);
	}
	
	
	@Override
	public String toString() {
		String check = PreviewPanel.getConfigKey();
		String s = "";
		for(Iterator<Integer> i = regions.keySet().iterator(); i.hasNext(); ) {
			int id = i.next();
			// Each region adds a line of index, colon and rectangle, in HashMap iteration order;
			// an empty grid yields an empty string.
			s += "\n" + id + ":" + regions.get(id).toString();
			if(check == null) break;
		}
		return s;
	}
	
	
}
