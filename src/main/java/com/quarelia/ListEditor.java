/*
 * The public constructor makes the shared Page state, its canvas and the first graphics. create()
 * makes further graphics that share the same Page but each have their own copy of the drawing
 * state. Every Graphics2D call is passed to that delegate, so the drawing lands on the canvas,
 * scaled by RESOLUTION and shifted so the corner of bounds is pixel 0,0. addLink turns a
 * user-space rectangle into PDF coordinates, whose y axis grows upward. Draw and add links first,
 * then dispose the root graphics, then close the content stream.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDJpeg;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectImage;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

/**
 * The graphics with which components are printed onto a PDF page. What is drawn goes onto a transparent page
 * image at {@link #RESOLUTION} times the page's size; when the graphics are disposed the image is drawn onto the
 * page's content stream (as JPEG where images are to be compressed, else lossless) and the links added with
 * {@link #addLink} become link annotations of the page. {@link #create()} hands out graphics on the same page.
 */
public class ListEditor extends Graphics2D {

	/** Image pixels per PDF unit. */
	static final int RESOLUTION = 2;

	private static String[] keys;

	/** The state that all graphics created for the same page share. */
	private static final class Page {
		final PDDocument document;
		final PDPage page;
		final PDPageContentStream contentStream;
		/**
		 * The page height in PDF units; subtracting from it flips y, because PDF places its origin
		 * at the bottom left and the canvas at the top left.
		 */
		final int height;
		/**
		 * The part of the page these graphics cover, in PDF units; the canvas covers just this
		 * area.
		 */
		final Rectangle bounds;
		final boolean compressImages;
		final BufferedImage canvas;
		/**
		 * Held here until the root graphics are disposed, then added to the page in one step.
		 */
		final List<PDAnnotation> links = new ArrayList<PDAnnotation>();
		/**
		 * Kept in the Page, so every graphics made by create() reads and sets the same flag.
		 */
		boolean printing;
		/**
		 * Set by the first root dispose, so the image and links are written at most once.
		 */
		boolean written;

		Page(PDDocument document, PDPage page, PDPageContentStream contentStream, int height, Rectangle bounds, boolean compressImages) {
			this.document = document;
			this.page = page;
			this.contentStream = contentStream;
			this.height = height;
			this.bounds = bounds;
			this.compressImages = compressImages;
			// Math.max(1, ...) keeps the size above zero, since BufferedImage rejects a zero width
			// or height; bounds of 300 by 200 give a 600 by 400 image. An ARGB image starts fully
			// transparent, so only drawn pixels cover the page.
			this.canvas = new BufferedImage(Math.max(1, bounds.width * RESOLUTION), Math.max(1, bounds.height * RESOLUTION), BufferedImage.TYPE_INT_ARGB);
		}
	}

	private final Page target;
	/**
	 * The graphics that all drawing and state calls are passed to; it is scaled and shifted, so
	 * user coordinates are page units.
	 */
	private final Graphics2D g;
	/**
	 * True only for the graphics made by the public constructor; only it writes the page in
	 * dispose.
	 */
	private final boolean root;
	private boolean buffered;
	/**
	 * The clip saved when a group starts, put back by endGroup.
	 */
	private Shape groupClip;

	public ListEditor(PDDocument document, PDPage page, PDPageContentStream contentStream, int height, Rectangle bounds, Font font, boolean compressImages) {
		this.target = new Page(document, page, contentStream, height, bounds, compressImages);
		this.g = target.canvas.createGraphics();
		this.root = true;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Scaling before translating means a user x of 60 with bounds.x 50 lands at pixel (60 -
		// 50) * 2 = 20; reversing the order would scale the offset too.
		g.scale(RESOLUTION, RESOLUTION);
		g.translate(-bounds.x, -bounds.y);
		// Set after the transform, so the clip is in user space and keeps drawing inside bounds.
		g.setClip(bounds);
		// Components that draw without first setting a colour draw in black.
		g.setColor(Color.black);
		if (font != null)
			g.setFont(font);
	}

	/**
	 * For create(): the new graphics share the Page but are not root, so disposing them writes
	 * nothing.
	 */
	private ListEditor(Page target, Graphics2D g) {
		this.target = target;
		this.g = g;
		this.root = false;
	}

	public static String[] getKeys() {
		return keys;
	}

	/** The content stream of the page, which the caller closes after {@link #dispose()}. */
	public PDPageContentStream getContentStream() {
		return target.contentStream;
	}

	/** Marks the time in which components print themselves onto this page. */
	public void setPrinting(boolean printing) {
		target.printing = printing;
	}

	public boolean isPrinting() {
		return target.printing;
	}

	/** Starts (true) or leaves (false) a group of drawing that {@link #setClipRect} bounds. */
	public void setBuffered(boolean buffered) {
		// Only the change from false to true saves the clip, so a second setBuffered(true) keeps
		// the clip saved by the first.
		if (buffered && !this.buffered)
			groupClip = g.getClip();
		this.buffered = buffered;
	}

	/** Bounds the drawing of the current group to the given rectangle. */
	public void setClipRect(Rectangle2D rect) {
		// clip intersects with the current clip, so a group can only narrow its drawing area,
		// never widen it.
		g.clip(rect);
	}

	/** Ends the current group: the clip from before the group applies again. */
	public void endGroup() {
		// The clip is restored only when a group was started; otherwise the current clip stays as
		// it is.
		if (buffered)
			g.setClip(groupClip);
		groupClip = null;
	}

	/** Makes the given rectangle (in the current user space) a link to the given address on the page. */
	public void addLink(String link, int x, int y, int width, int height) {
		// Mapping through the current transform gives the rectangle in canvas pixels; taking its
		// bounds also covers a rotated or sheared rectangle.
		Rectangle2D device = g.getTransform().createTransformedShape(new Rectangle(x, y, width, height)).getBounds2D();
		PDRectangle area = new PDRectangle();
		// Pixels are divided by RESOLUTION and shifted back by bounds. With bounds at 50,100, page
		// height 800 and pixels x 20 to 60, y 40 to 80, the area runs x 60 to 80 and y 660 to 680.
		// The y ends swap because PDF y grows upward.
		area.setLowerLeftX((float) (device.getMinX() / RESOLUTION + target.bounds.x));
		area.setUpperRightX((float) (device.getMaxX() / RESOLUTION + target.bounds.x));
		area.setLowerLeftY((float) (target.height - target.bounds.y - device.getMaxY() / RESOLUTION));
		area.setUpperRightY((float) (target.height - target.bounds.y - device.getMinY() / RESOLUTION));
		PDActionURI action = new PDActionURI();
		action.setURI(link);
		PDBorderStyleDictionary border = new PDBorderStyleDictionary();
		// Width 0 keeps the link area invisible on the page.
		border.setWidth(0);
		PDAnnotationLink annotation = new PDAnnotationLink();
		annotation.setAction(action);
		annotation.setBorderStyle(border);
		annotation.setRectangle(area);
		target.links.add(annotation);
	}

	/**
	 * Draws a line of text laid out from the given characters at x, y. Rotated text (rotatedBounds given) is drawn
	 * by the caller itself.
	 */
	public void drawLayout(AttributedCharacterIterator text, float x, float y, Rectangle rotatedBounds) {
		// Nothing is drawn for rotated text; the caller draws it.
		if (rotatedBounds != null)
			return;
		// The layout draws through this object, so its glyphs pass through the same delegate and
		// transform.
		new TextLayout(text, getFontRenderContext()).draw(this, x, y);
	}

	/** Draws the page image onto the page and adds the links; only the graphics the page was opened with do so. */
	@Override
	public void dispose() {
		// Each graphics, root or not, releases its own delegate.
		g.dispose();
		if (!root || target.written)
			return;
		// Set before the write, so a failed write is not tried again on a later dispose.
		target.written = true;
		try {
			PDXObjectImage image = target.compressImages ? new PDJpeg(target.document, target.canvas) : new PDPixelMap(target.document, target.canvas);
			// The PDF y of the image's lower edge is height - bounds.y - bounds.height (800 - 100
			// - 200 = 500). The image is drawn at the size of bounds, so its RESOLUTION times as
			// many pixels are packed into it.
			target.contentStream.drawXObject(image, target.bounds.x, target.height - target.bounds.y - target.bounds.height, target.bounds.width, target.bounds.height);
			if (!target.links.isEmpty())
				target.page.getAnnotations().addAll(target.links);
		} catch (IOException e) {
			// dispose cannot throw a checked exception, so the PDF write error is wrapped.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Graphics create() {
		// The copy of the delegate starts with this graphics' transform, clip, colour and font,
		// and then changes apart from it.
		return new ListEditor(target, (Graphics2D) g.create());
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return new HeadlessGraphicsConfiguration(this);
	}

	/**
	 * This and every later override just pass the call to the delegate.
	 */
	@Override
	public void draw(Shape s) {
		g.draw(s);
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return g.drawImage(img, xform, obs);
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		g.drawImage(img, op, x, y);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		g.drawRenderedImage(img, xform);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		g.drawRenderableImage(img, xform);
	}

	@Override
	public void drawString(String str, int x, int y) {
		g.drawString(str, x, y);
	}

	@Override
	public void drawString(String str, float x, float y) {
		g.drawString(str, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		g.drawString(iterator, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		g.drawString(iterator, x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
		g.drawGlyphVector(glyphs, x, y);
	}

	@Override
	public void fill(Shape s) {
		g.fill(s);
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		return g.hit(rect, s, onStroke);
	}

	@Override
	public void setComposite(Composite comp) {
		g.setComposite(comp);
	}

	@Override
	public void setPaint(Paint paint) {
		g.setPaint(paint);
	}

	@Override
	public void setStroke(Stroke s) {
		g.setStroke(s);
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		g.setRenderingHint(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return g.getRenderingHint(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		g.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		g.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return g.getRenderingHints();
	}

	@Override
	public void translate(int x, int y) {
		g.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		g.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		g.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		g.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		g.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		g.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		g.transform(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		// This replaces the whole transform, including the RESOLUTION scale and the shift to
		// bounds; a caller should pass a transform based on getTransform().
		g.setTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		// The transform returned includes the RESOLUTION scale and bounds shift, which addLink
		// relies on to map back to page units.
		return g.getTransform();
	}

	@Override
	public Paint getPaint() {
		return g.getPaint();
	}

	@Override
	public Composite getComposite() {
		return g.getComposite();
	}

	@Override
	public void setBackground(Color color) {
		g.setBackground(color);
	}

	@Override
	public Color getBackground() {
		return g.getBackground();
	}

	@Override
	public Stroke getStroke() {
		return g.getStroke();
	}

	@Override
	public void clip(Shape s) {
		g.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return g.getFontRenderContext();
	}

	@Override
	public Color getColor() {
		return g.getColor();
	}

	@Override
	public void setColor(Color c) {
		g.setColor(c);
	}

	@Override
	public void setPaintMode() {
		g.setPaintMode();
	}

	@Override
	public void setXORMode(Color c1) {
		g.setXORMode(c1);
	}

	@Override
	public Font getFont() {
		return g.getFont();
	}

	@Override
	public void setFont(Font font) {
		g.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return g.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		return g.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return g.getClip();
	}

	@Override
	public void setClip(Shape clip) {
		// This replaces the clip set from bounds in the constructor; drawing outside the canvas is
		// dropped anyway.
		g.setClip(clip);
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		// The area and the distances are in user units, but what is copied is canvas pixels that
		// have already been drawn.
		g.copyArea(x, y, width, height, dx, dy);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		g.clearRect(x, y, width, height);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		g.drawOval(x, y, width, height);
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		g.fillOval(x, y, width, height);
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolyline(xPoints, yPoints, nPoints);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.fillPolygon(xPoints, yPoints, nPoints);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return g.drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, x, y, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}
}
