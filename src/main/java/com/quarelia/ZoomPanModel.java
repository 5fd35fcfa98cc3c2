/*
 * Keeps the zoom and pan state of a scrollable view: content size, view size and origin, each in
 * content coordinates. Every mutator ends by clamping the content size between derived limits and
 * the origin into the range 0 to content minus view. It then calls fireViewChanged, which notifies
 * ModelChangeListener2 listeners and, unless detached, pushes the state into the optional
 * scrollbar models. Scrollbar edits come back through scrollListener into syncFromHorizontalScroll
 * or syncFromVerticalScroll, which rebuild the size and origin and run updateState. Limits derive
 * from minimumSize, maximumSize, baseSize, zoomFactor and keepAspect in recomputeLimits, so that
 * method must run before any clamp.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

import javax.swing.event.EventListenerList;

import com.quarelia.util.MutableDimension;

public class ZoomPanModel {
	
	protected transient ComponentEvent2 changeEvent = null;
	protected EventListenerList listenerList = new EventListenerList();
	
	/*
	 * Aspect ratio is kept fixed if keepAspect is true.
	 * If viewSize is not null, content size cannot go lower than viewSize.
	 * getScaleX/Y etc. relate contentSize to baseSize.
	 */

	//Active currently used parameters
	protected MutableDimension contentSize;
	/**
	 * Visible area size; null until set. Several getters return 100x100 while it is null.
	 */
	protected MutableDimension viewSize;
	protected Point2D.Double origin = new Point2D.Double(0, 0);	
	
	// User-settings of editable parameters
	protected MutableDimension baseSize;
	/**
	 * Effective limits computed by recomputeLimits. With keepAspect they are aspect-corrected
	 * copies; otherwise they are the very same objects as minimumSize and maximumSize.
	 */
	protected MutableDimension minContentSize;
	protected MutableDimension maxContentSize;
	protected MutableDimension minimumSize = new MutableDimension(1.0, 1.0);
	protected MutableDimension maximumSize = new MutableDimension((double) Integer.MAX_VALUE, (double) Integer.MAX_VALUE);

	protected boolean keepAspect;
	protected double aspectRatio;	
	protected double zoomFactor;
	/**
	 * In the non-aspect clamp, growMinLocked pins the largest width to the smallest allowed width,
	 * and growMaxLocked does the same for height.
	 */
	boolean growMinLocked = false;
	boolean growMaxLocked = false;
	
	// Optional scroll models, kept in sync with the origin and view size
	protected ScrollBarModel horizontalScroll;
	protected ScrollBarModel verticalScroll;
	private final QueryListener scrollListener = new ScrollBridge(this);
	/**
	 * Reentrancy guard for fireViewChanged: a change made by a listener while notification runs
	 * fires no second event.
	 */
	boolean firing = false;
	/**
	 * When true, scroll listeners are never attached or removed, and fireViewChanged never writes
	 * to the scrollbars.
	 */
	private final boolean detached;
	
	/**
	 * The order matters: base size and limits come first, and setBaseSize also makes contentSize
	 * the same object as the base size. Then the listeners go on, and a final clamp and fire runs.
	 */
	public ZoomPanModel(Dimension2D size, boolean keepAspect, ScrollBarModel horizontalScroller, ScrollBarModel verticalScroller, boolean detached) {
		this.horizontalScroll = horizontalScroller;
		this.verticalScroll = verticalScroller;
		this.detached = detached;
		setBaseSize(size, keepAspect);		
		attachScrollListeners();
		setContentSizeSilently(size);
	}
	
	public void setBaseSize(Dimension2D size, boolean keepAspect) {
		applyBaseSize(toSize(size), keepAspect);
	}
	/**
	 * Only the first call seeds contentSize, and it aliases the given object. Later calls keep the
	 * current content size and re-clamp it against the new limits.
	 */
	public void applyBaseSize(MutableDimension baseSize, boolean keepAspect) {
		this.baseSize = baseSize;
		this.keepAspect = keepAspect;
		
		if (contentSize == null) {
			this.contentSize = this.baseSize;
		}
		recomputeLimits();
	}
	
	public void setContentSize(Dimension2D size) {
		// Hands the size to applyViewSize with forceFire true.
		applyViewSize(toSize(size), true);
	}

	/**
	 * The keepAspect argument is passed on as forceFire; the aspect flag of the model is not
	 * changed here.
	 */
	public void setViewSize(Dimension2D size, boolean keepAspect) {
		applyViewSize(toSize(size), keepAspect);
	}
	
	/**
	 * The local firing shadows the field, so the reentrancy guard is untouched. Any change to
	 * view, content or origin is recorded, but an event goes out only when forceFire is true.
	 */
	public void applyViewSize(MutableDimension newView, boolean forceFire) {
		boolean firing = false;
		if (viewSize == null || !viewSize.equals(newView)) {
			this.viewSize = newView;
			firing = true;
		}
		
		MutableDimension fitted = clampSize(contentSize);
		if (!fitted.equals(contentSize)) {
			contentSize = fitted;
			firing = true;
		}
		Point2D.Double clampedOrigin = copyPoint(origin);
		// When content is smaller than view, the upper bound goes negative and the max with 0
		// wins. Example: content 150, view 200, x 30: min(-50, 30) is -50, so x becomes 0.
		clampedOrigin.x = Math.max(0d, Math.min(contentSize.width - this.viewSize.width, clampedOrigin.x));
		clampedOrigin.y = Math.max(0d, Math.min(contentSize.height - this.viewSize.height, clampedOrigin.y));
		if (!origin.equals(clampedOrigin)) {
			origin = clampedOrigin;
			firing = true;
		}
		if (firing) {
			if (forceFire) {
				fireViewChanged();
			}
		}
	}
	
	/**
	 * These comparisons read viewSize directly and throw NullPointerException while it is null.
	 */
	public boolean isContentNarrower() {
		return contentSize.width < viewSize.width;
	}

	public boolean isContentShorter() {
		return contentSize.height < viewSize.height;
	}

	public boolean isKeepAspect() {
		return keepAspect;
	}

	public double getAspectRatio() {
		return aspectRatio;
	}
	
	protected boolean isHorizontalScrollEnabled() {
		return horizontalScroll != null && horizontalScroll.isEnabled();
	}
	protected boolean isVerticalScrollEnabled() {
		return verticalScroll != null && verticalScroll.isEnabled();
	}
	
	public boolean isContentWider() {
		return contentSize.width > viewSize.width;
	}
	public boolean isContentTaller() {
		return contentSize.height > viewSize.height;
	}
	public Dimension getViewSize() {
		if (viewSize == null) {
			return new Dimension(100, 100);
		} else {
			return viewSize.toAwtDimension();
		}
	}

	/**
	 * toPoint and toSize may return the caller's own objects, and updateState adjusts the origin
	 * in place. A Point2D.Double passed here can therefore be changed and kept as the model's
	 * origin.
	 */
	public void setOriginAndSizes(Point2D origin, Dimension2D viewSize, Dimension2D contentSize, boolean forceFire) {
		updateState(toPoint(origin), toSize(viewSize), toSize(contentSize), forceFire);
	}
	
	public void syncHorizontalWith(ZoomPanModel other) {
		// Takes the horizontal origin, view width and content width from the other model, and
		// keeps the vertical ones.
		updateState(new Point2D.Double(other.origin.x, origin.y), new MutableDimension(other.viewSize.width, viewSize.height), new MutableDimension(other.contentSize.width, contentSize.height), true);
	}
	
	public void syncVerticalWith(ZoomPanModel other) {
		updateState(new Point2D.Double(origin.x, other.origin.y), new MutableDimension(viewSize.width, other.viewSize.height), new MutableDimension(contentSize.width, other.contentSize.height), true);
	}
	
	/**
	 * A null viewSize keeps the current one, or adopts contentSize if none is set yet. A null
	 * contentSize keeps the current one. The origin object is changed in place and may become
	 * this.origin.
	 */
	public void updateState(Point2D.Double origin, MutableDimension viewSize, MutableDimension contentSize, boolean forceFire) {
		ZoomPanViewport.checkNaNPoint(origin);
		
		boolean firing = false;
		if (viewSize == null) {
			if (this.viewSize == null) {
				this.viewSize = contentSize;
			}
			viewSize = this.viewSize;
		}
		
		if (contentSize == null) {
			contentSize = this.contentSize;
		}
		
		if (this.viewSize == null || !this.viewSize.equals(viewSize)) {
			this.viewSize = viewSize;
			firing = true;
		}

		// When the clamp changes the size, the view centre is scaled by the size ratio so the same
		// content stays in the middle. Example: width 1000 clamped to 500, view 200, origin x 300:
		// centre 400 becomes 200, so the new origin is 100.
		MutableDimension clamped = clampSize(contentSize);
		if (!clamped.equals(contentSize)) {
			//clamped to smaller, effectively zooming.
			Point2D.Double originCenter = new Point2D.Double(origin.x + viewSize.width / 2d, origin.y + viewSize.height / 2d);
			// Passing originCenter as both source and target is harmless, since each coordinate
			// reads only itself.
			Point2D.Double newCenter = rescalePoint(originCenter, originCenter, contentSize, clamped);
			origin.x = newCenter.x - viewSize.width / 2d;
			origin.y = newCenter.y - viewSize.height / 2d;
		}
		contentSize = clamped;
		if (!contentSize.equals(this.contentSize)) {
			this.contentSize = contentSize;
			firing = true;
		}
		origin.x = Math.max(0d, Math.min(this.contentSize.width - this.viewSize.width, origin.x));
		origin.y = Math.max(0d, Math.min(this.contentSize.height - this.viewSize.height, origin.y));
		if (origin.x != this.origin.x || origin.y != this.origin.y) {
			this.origin = origin;
			firing = true;
		}
		// forceFire sends an event even when nothing changed.
		if (firing || forceFire) {
			fireViewChanged();
		}

	}

    /**
     * Scales each coordinate by newSize/oldSize. A null ret gets a fresh copy of p; otherwise ret
     * is overwritten and returned.
     */
    private Point2D.Double rescalePoint(Point2D.Double p, Point2D.Double ret, MutableDimension oldSize, MutableDimension newSize) {
        if (ret == null)
            ret = copyPoint(p);

        ret.x = p.x * newSize.width / oldSize.width;
        ret.y = p.y * newSize.height / oldSize.height;

        return ret;
    }

	/**
	 * Returns the same object when it already is a MutableDimension, so the caller and the model
	 * may then share it.
	 */
	public static MutableDimension toSize(Dimension2D d) {

		if (d == null) {
			return null;
		} else if (d instanceof MutableDimension) {
			return (MutableDimension) d;
		} else {
			return new MutableDimension(d);
		}
	}
	
	
	public static Point2D.Double toPoint(Point2D p) {
		/*Policy
		 * input is immutable
		 * output can be mutable, immutable, new, old.
		 */
		if (p == null) {
			return null;
		} else {
			return p instanceof Point2D.Double ? (Point2D.Double) p : new Point2D.Double(p.getX(), p.getY());
		}
	}
	
	/**
	 * Always a new object, unlike toPoint.
	 */
	public static Point2D.Double copyPoint(Point2D p) {
		return new Point2D.Double(p.getX(), p.getY());
	}

	/**
	 * Clamps in place, so a Point2D.Double argument is itself changed and kept. Fires only when
	 * the clamped point differs from the current origin.
	 */
	public void setOrigin(Point2D origin) {
		Point2D.Double pt = toPoint(origin);
		pt.x = Math.max(0d, Math.min(contentSize.width - viewSize.width, pt.x));
		pt.y = Math.max(0d, Math.min(contentSize.height - viewSize.height, pt.y));		
		if (!pt.equals(this.origin)) {
			this.origin = pt;
			fireViewChanged();
		}
	}

	public void setContentSizeSilently(Dimension2D contentSize) {		
		applyContentSize(toSize(contentSize));
	}

	/**
	 * Despite setContentSizeSilently, this fires whenever the clamped size differs from the stored
	 * one.
	 */
	public void applyContentSize(MutableDimension contentSize) {
		MutableDimension clamped = clampSize(contentSize);
		if (!(clamped.equals(this.contentSize))) {
			this.contentSize = clamped;
			fireViewChanged();
		}
	}
	public Dimension getContentDimension() {
		if (contentSize == null) {
			return new Dimension(100, 100); //Ugly hack!
		} else {
			return contentSize.toAwtDimension();
		}
	}

	public Point2D.Double getOrigin() {
		return origin;
	}

	/**
	 * With keepAspect, the ratio is zoomFactor times base width over height. Example: zoomFactor 1
	 * and base 200x100 give ratio 2. minimumSize 1x1 then becomes 2x1, the wider of 1x0.5 and 2x1.
	 * maximumSize MxM becomes Mx(M/2), the narrower of Mx(M/2) and 2MxM.
	 */
	private void recomputeLimits() {

		if (keepAspect) {
			if (baseSize.getWidth() <= 0 || baseSize.getHeight() <= 0) {
				// A non-positive base dimension prints a message from strings and uses zoomFactor
				// alone as the ratio.
				System.err.println(strings[3]);
				aspectRatio = zoomFactor;
			} else {
				aspectRatio = zoomFactor * baseSize.width / baseSize.height;
			}

			minContentSize = sizeForAspect(minimumSize, aspectRatio, true);
			maxContentSize = sizeForAspect(maximumSize, aspectRatio, false);
		} else {
			minContentSize = minimumSize;
			maxContentSize = maximumSize;
		}
		applyContentSize(contentSize);
	}

	/**
	 * The values are copied into the existing minimumSize object, which minContentSize may share,
	 * and then limits and content size are recomputed.
	 */
	public void setMinimumSize(Dimension2D minimumSize) {
		this.minimumSize.width = minimumSize.getWidth();
		this.minimumSize.height = minimumSize.getHeight();
		recomputeLimits();
	}

	public void setMaximumSize(Dimension2D maximumSize) {
		this.maximumSize.width = maximumSize.getWidth();
		this.maximumSize.height = maximumSize.getHeight();
		recomputeLimits();
	}

	/**
	 * Stores the factor only; it changes aspectRatio and the limits at the next recomputeLimits
	 * call.
	 */
	public void setZoomFactor(float zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	/**
	 * Returns a copy, so callers cannot change the stored limit.
	 */
	public MutableDimension getMaxContentSize() {
		if (maxContentSize == null) {
			return new MutableDimension(100d, 100d); //Ugly hack!
		} else {
			return new MutableDimension(maxContentSize);
		}
	}
	/**
	 * Always returns a fresh object or one of the limit objects, never candidateSize itself.
	 */
	private MutableDimension clampSize(MutableDimension candidateSize) {

		MutableDimension medium = new MutableDimension(candidateSize);
		if (keepAspect) {
			//Ensure candidate aspect ratio
			medium = sizeForAspect(medium, aspectRatio, true);

			if (viewSize != null) {
				//Must not undercut viewSize
				MutableDimension impWas = sizeForAspect(viewSize, aspectRatio, false);
				if (!coversSize(medium, impWas)) { //If can't find a size that covers, then just stick to aspect ratio. 
					medium = impWas;
				}
			}
			//minConstraints/maxConstraints are dependent on aspect ratio
			//Apply candidate limits final
			if (!fitsWithin(medium, maxContentSize)) {
				medium = maxContentSize;
			}
			// The minimum is checked last, so when the limits conflict, the minimum wins over the
			// maximum.
			if (coversSize(medium, minContentSize)) {
				return medium;
			} else {
				return minContentSize;
			}
		}

		double minSizeX = minContentSize.width;
		double maxSizeX = maxContentSize.width;
		double minSizeY = minContentSize.height;
		double maxSizeY = maxContentSize.height;

		if (viewSize != null) {
			// Without aspect locking, the content can never be smaller than the view on either
			// axis.
			minSizeX = Math.max(viewSize.width, minSizeX);
			minSizeY = Math.max(viewSize.height, minSizeY);

			if (growMinLocked) {
				maxSizeX = minSizeX;
			}
			if (growMaxLocked) {
				maxSizeY = minSizeY;
			}
		}

		// The max is applied inside the min, so when minSize exceeds maxSize, the result is
		// maxSize. Example: min 300, max 250, width 100 gives 250.
		medium.width = Math.min(maxSizeX, Math.max(minSizeX, medium.width));
		medium.height = Math.min(maxSizeY, Math.max(minSizeY, medium.height));

		return medium;
	}

	/**
	 * Both tests are inclusive, so equal sizes both fit and cover.
	 */
	public static boolean fitsWithin(Dimension2D candidate, Dimension2D constraints) {
		return (candidate.getWidth() <= constraints.getWidth() && candidate.getHeight() <= constraints.getHeight());
	}

	public static boolean coversSize(Dimension2D candidate, Dimension2D test) {
		return candidate.getWidth() >= test.getWidth() && candidate.getHeight() >= test.getHeight();
	}

	/**
	 * Builds two sizes with the requested ratio, one keeping the width and one keeping the height.
	 * makeLarger picks the wider, which contains the other; otherwise it picks the narrower.
	 * Example: 300x100 at ratio 2 gives 300x150 and 200x100.
	 */
	public static MutableDimension sizeForAspect(Dimension2D candidateSize, double newAspect, boolean makeLarger) {
		MutableDimension widthBased = new MutableDimension(candidateSize.getWidth(), candidateSize.getWidth() / newAspect);
		MutableDimension heightBased = new MutableDimension(candidateSize.getHeight() * newAspect, candidateSize.getHeight());
		if (widthBased.width > heightBased.width) {
			return makeLarger ? widthBased : heightBased;
		} else {
			return makeLarger ? heightBased : widthBased;
		}
	}

	public void zoomAt(Point2D refPos, double newZoom) {
		zoomAtXY(refPos, newZoom, newZoom);
	}

	/**
	 * The zoom values are absolute scales against baseSize, because contentSize divided by scale
	 * is the base size. After clamping, the zoom is recomputed from the clamped size. The
	 * reference point keeps its offset within the view. Example: scale 1, zoom 2, origin 100, ref
	 * 150: offset 50, ref 300, new origin 250.
	 */
	public void zoomAtXY(Point2D refPos, double newZoomX, double newZoomY) {

		double scaleX = getScaleX();
		double scaleY = getScaleY();

		double newContentSizeX = newZoomX * contentSize.width / scaleX;  //Prima facie candidate
		double newContentSizeY = newZoomY * contentSize.height / scaleY;

		newContentSizeX = Math.max(minContentSize.width, Math.min(newContentSizeX, maxContentSize.width));
		newContentSizeY = Math.max(minContentSize.height, Math.min(newContentSizeY, maxContentSize.height));
		newZoomX = newContentSizeX * scaleX / contentSize.width; //zoom matching the clamped size
		newZoomY = newContentSizeY * scaleY / contentSize.height;

		Point2D.Double ref;
		if (refPos == null) {
			ref = new Point2D.Double(origin.x + viewSize.width / 2d, origin.y + viewSize.height / 2d);
		} else {
			ref = copyPoint(refPos);
		}

		Point2D.Double refCopy = copyPoint(ref);
		refCopy.x -= origin.x;
		refCopy.y -= origin.y;

		ref.x *= newZoomX / scaleX;
		ref.y *= newZoomY / scaleY;

		updateState(new Point2D.Double(ref.x - refCopy.x, ref.y - refCopy.y), viewSize, new MutableDimension(newContentSizeX, newContentSizeY), true);
	}

	public double getScaleX() {
		return contentSize.width / baseSize.width;
	}


	public double getScaleY() {
		return contentSize.height / baseSize.height;
	}

	public double getScale() {
		return keepAspect ? getScaleX() : (contentSize.width + contentSize.height) / (baseSize.width + baseSize.height);
	}

	/**
	 * Reads the scrollbar as fractions: the maximum is view over content and the value is origin
	 * over content. Example: view 200, maximum 0.25, value 0.5 give content 800 and origin 400.
	 * With keepAspect, the height follows, and the vertical origin is rescaled about the view
	 * centre.
	 */
	final void syncFromHorizontalScroll() {
		MutableDimension newSize = new MutableDimension(contentSize);

		Point2D.Double newOrigin = copyPoint(origin);
		double midY = newOrigin.y + viewSize.height / 2f; //reflect motion around exact centre
		double candidateWidth = newSize.width;
		newSize.width = viewSize.width / horizontalScroll.getMaximum();
		newOrigin.x = newSize.width * horizontalScroll.getValue();

		if (keepAspect) {
			newSize.height = newSize.width / aspectRatio;
			newOrigin.y = midY * (newSize.width / candidateWidth) - viewSize.height / 2d;
		}
		updateState(newOrigin, null, newSize, true);
	}

	final void syncFromVerticalScroll() {
		MutableDimension newSize = new MutableDimension(contentSize);

		Point2D.Double newOrigin = copyPoint(origin);
		double midX = newOrigin.x + viewSize.width / 2d; //reflect motion around exact centre
		double candidateHeight = newSize.height;
		newSize.height = viewSize.height / verticalScroll.getMaximum();
		newOrigin.y = newSize.height * verticalScroll.getValue();

		if (keepAspect) {
			newSize.width = newSize.height * aspectRatio;
			newOrigin.x = midX * (newSize.height / candidateHeight) - viewSize.width / 2d;
		}

		updateState(newOrigin, null, newSize, true);
	}

	/**
	 * The listeners are removed while values are written, so these writes are not delivered to
	 * scrollListener. A null viewSize is first seeded from the content size.
	 */
	private void syncToScrollbars() {
		detachScrollListeners();
		if (viewSize == null) {
			viewSize = new MutableDimension(contentSize);
		}

		if (isHorizontalScrollEnabled()) {
			horizontalScroll.setMaximum(viewSize.width / contentSize.width);
			horizontalScroll.setValue(origin.x / contentSize.width);
		}

		if (isVerticalScrollEnabled()) {
			verticalScroll.setMaximum(viewSize.height / contentSize.height);
			verticalScroll.setValue(origin.y / contentSize.height);
		}
		attachScrollListeners();
	}

	/**
	 * newZoomX multiplies the current size on both axes, so it is relative, unlike zoomAt. When
	 * not centred, the reference point's place in the view is moved halfway toward the centre.
	 * Example: a point at the right edge, fraction 1.0, ends at fraction 0.75. Returns the
	 * reference point in the new content coordinates, and fires only if updateState detects a
	 * change.
	 */
	public Point2D zoomKeepingPoint(Point2D refPos, double newZoomX, boolean centred) {
		newZoomX = clampZoom(newZoomX);

		Point2D.Double ref;
		if (refPos == null) {
			ref = new Point2D.Double(origin.x + viewSize.width / 2d, origin.y + viewSize.height / 2d);
		} else {
			ref = copyPoint(refPos);
		}

		double relOfOriginX = .5d;
		double relOfOriginY = .5d;

		if (!centred) {
			relOfOriginX = (ref.x - origin.x) / viewSize.width;
			relOfOriginY = (ref.y - origin.y) / viewSize.height;
			relOfOriginX = .5d + (relOfOriginX - .5d) / 2d;
			relOfOriginY = .5d + (relOfOriginY - .5d) / 2d;
		}

		ref.x *= newZoomX;
		ref.y *= newZoomX;

		MutableDimension newContentSize = new MutableDimension(contentSize);
		newContentSize.width *= newZoomX;
		newContentSize.height *= newZoomX;

		Point2D.Double ret = new Point2D.Double(ref.x, ref.y);
		ref.x -= viewSize.width * relOfOriginX;
		ref.y -= viewSize.height * relOfOriginY;
		updateState(new Point2D.Double(ref.x, ref.y), null, newContentSize, false);
		return ret;
	}

	/**
	 * Narrows the factor so both axes stay within the limits. Example: min 100 and max 1000 over
	 * content 400 allow factors from 0.25 to 2.5.
	 */
	private double clampZoom(double newZoomX) {
		double minZoomX = minContentSize.width / contentSize.width;
		double maxZoomX = maxContentSize.width / contentSize.width;
		double minZoomY = minContentSize.height / contentSize.height;
		double maxZoomY = maxContentSize.height / contentSize.height;

		double minZoomXY = Math.max(minZoomX, minZoomY);
		double maxZoomXY = Math.min(maxZoomX, maxZoomY);

		newZoomX = Math.min(Math.max(newZoomX, minZoomXY), maxZoomXY);
		return newZoomX;
	}

	@Override
	public String toString() {
		double scale = getScale();
		MutableDimension contentLocal = contentSize;
		Point2D.Double originLocal = origin;
		String viewText = viewSize.toString();
		return strings[2] + scale + strings[4] + contentLocal 
				+ strings[1] + originLocal + strings[0] + viewText;
	}
	
	/**
	 * Both methods look at each scrollbar's enabled state at the time of the call.
	 */
	private void attachScrollListeners() {
		if (detached) {
			return;
		}
		if (isHorizontalScrollEnabled()) {
			horizontalScroll.addRangeListener(scrollListener);
		}
		if (isVerticalScrollEnabled()) {
			verticalScroll.addRangeListener(scrollListener);
		}
	}
	private void detachScrollListeners() {
		if (detached) {
			return;
		}
		if (isHorizontalScrollEnabled()) {
			horizontalScroll.removeRangeListener(scrollListener);
		}
		if (isVerticalScrollEnabled()) {
			verticalScroll.removeRangeListener(scrollListener);
		}
	}
	
	public void addChangeListener(ModelChangeListener2 listener) {
		listenerList.add(ModelChangeListener2.class, listener);
	}

	public void removeChangeListener(ModelChangeListener2 l) {
		listenerList.remove(ModelChangeListener2.class, l);
	}

	/**
	 * Goes through the listener array in type-listener pairs from last to first, and shares one
	 * lazily created ComponentEvent2 across every event.
	 */
	protected void fireViewChanged() {
        if (firing) {
            return;
        } 
        firing = true;
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener2.class) {
				if (changeEvent == null) {
					changeEvent = new ComponentEvent2(this);
				}
				((ModelChangeListener2) listeners[i + 1]).handleChange(changeEvent);
			}
		}
        if (!detached) {
            syncToScrollbars();
        }
        firing = false;
	}
	private static final String[] strings;

	static {
		// Each block is a run of segments. The first segment's length comes from firstLengths, and
		// each later one is preceded by a char holding its length. Every char is XORed with the
		// block key combined with one of seven masks, chosen by position modulo 7. The results
		// fill strArray in order and are interned.
		String[] strArray = new String[5];
		int count = 0;
		// Two encoded blocks of length-prefixed segments, each block masked with its own key
		String[] blocks = { "", "" };
		int[] firstLengths = { '\r', 'h' };
		int[] keys = { 45, 28 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int dataLength = data.length();
			int segmentLength = firstLengths[block];
			int pos = 0;
			if (dataLength != 0) while (true) {
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 102;
						break;
					}
					chars[j] = (char) (chars[j] ^ (keys[block] ^ mask));
					j++;
				} while (j < chars.length);
				strArray[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= dataLength) {
					break;
				}
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		strings = strArray;
	}
	

}
