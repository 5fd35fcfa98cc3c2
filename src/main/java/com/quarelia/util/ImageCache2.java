/*
 * Keeps ImageCanvas objects in two maps under one lock and derives scaled images from them.
 * strongRefs holds images directly, and lruRefs holds them through SoftRefCache references. fetch
 * goes through create, which looks up the key in both maps, builds and registers a canvas when it
 * is missing, and copies display size and tint from the ResourceCache entry. getScaled tries
 * quickScale, then scaleInto, then filtered bytes kept in the cache entry. It then applies
 * power-of-two downsampling and repeated halving. ensureLoaded guards doLoad with the canvas busy
 * flag.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageCache2 {

	/**
	 * Every read and write of lruRefs and strongRefs after construction happens inside this lock.
	 */
	private final Object lock = new Object();
	/**
	 * Values are Reference wrappers from wrap(); unwrap() yields null for a cleared one, and such
	 * entries are skipped by listAll.
	 */
	private final LinkedHashMap lruRefs;
	/**
	 * moveToStrong and demote shift a key between this map and lruRefs.
	 */
	private final HashMap strongRefs;

	//================================

	public ImageCache2() {
		this.lruRefs = new LruCache(this, DataView.INITIAL_CAPACITY, 0.75f, true);
		this.strongRefs = new HashMap(500, 0.75f);
	}

	public boolean isValid(ImageCanvas fi) {
		return fi.valid;
	}

	public void setValid(ImageCanvas fi, boolean valid) {
		fi.valid = valid;
	}

	public boolean isStale(ImageCanvas fi) {
		return false;
	}

	protected boolean isBusy(ImageCanvas fi) {
		return fi.busy;
	}

	/**
	 * A canvas already marked busy returns at once. busy stays true after success, after
	 * SkipException and after other exceptions. It is reset only for WrappedException and
	 * InterruptedException, so only those failures allow a later retry.
	 */
	public void ensureLoaded(ImageCanvas fi) {
		if (fi.busy) {
			return;
		}

		// Marking before doLoad makes a nested call during the load return at the check above.
		markBusy(fi);
		try {
			doLoad(fi);
		} catch (WrappedException e) {
			fi.busy = false;
			throw e;
		} catch (InterruptedException e) {
			fi.busy = false;
			throw new RuntimeException(e);
		} catch (SkipException e) {
			//skip
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads nothing here; subclasses override it, and throwing SkipException ends the load quietly
	 * with busy still set.
	 */
	protected void doLoad(ImageCanvas fi) throws Exception {
		// do nothing
	}

	public void markBusy(ImageCanvas fi) {
		fi.busy = true;
	}

	//================================

	public Color getTint(ImageCanvas fi) {
		return null;
	}

	public void setTint(ImageCanvas fi, Color color) {
		// do nothing
	}

	public Color getOverlay(ImageCanvas fi) {
		return null;
	}

	public void applyTint(ImageCanvas fi, Color color) {
		if (fi.getCache() != null) {
			CachedEntry ce = fi.getCache().findEntry(fi.getResource());
			if (ce != null) {
				int c = -1;	//reset
				if (color != null) {
					// The mask drops alpha, so stored values fall in 0..0xFFFFFF. For example,
					// opaque red 0xFFFF0000 becomes 0xFF0000, and -1 can never clash with a real
					// colour.
					c = color.getRGB() & 0xffffff;
				}
				ce.setTint(c);
			}
		}
	}

	//================================

	public ImageCanvas fetch(
			final Object source,
			final GraphicsConfiguration gc) {
		return fetch(source, gc, null);
	}

	/**
	 * Finds the given image in the cache, creating it if necessary.
	 * Uses the shared ResourceCache when no cache is given.
	 */
	public ImageCanvas fetch(
			final Object source,
			final GraphicsConfiguration gc,
			final ResourceCache cache) {
		// create skips the cache-entry step when this is still null.
		final ResourceCache fallbackCache = cache != null ? cache : ResourceCache.getInstance();
		return create(source, gc, fallbackCache);
	}

	//================================

	/**
	 * Reads the image dimensions from the source's meta-data, if possible,
	 * and resizes the image to them.
	 */
	void loadSize(ImageCanvas fi) {
		// InterruptedIOException is a subclass of IOException, so its catch must come first. It
		// escapes as WrappedException, while other read failures leave the size unchanged.
		final Object src = fi.getSource(false);
		try {
			final Dimension s = ImageUtilities.getImageDimensions(src);
			if (s != null) {
				resizeTo(fi, s.width, s.height);
			}
		} catch (InterruptedIOException e) {
			throw new WrappedException(e);
		} catch (IOException e) {
			//ignore
		}
	}

	//================================

	//returns non-null only if an already-filtered copy in the resource cache can be used
	public AbstractImage findCachedScaled(final ImageCanvas mainImage, final int maxWidth, final int maxHeight) {
		if (ResourceCache.getInstance() == null) {
			return null;
		}
		final Resource r = mainImage.getResource();
		final CachedEntry ce = ResourceCache.getInstance().findEntry(r);
		if (ce == null) {
			return null;
		}

		final Dimension actualSize = ce.getSize();
		if (actualSize == null) {
			return null;
		}

		// Local resources skip these checks and use the cached copy whenever it has a size.
		if (r != null && (r.isRemote() || r.isArchived())) {

			//only worth using the cached copy if it is significantly smaller than the displayed one

			Dimension displaySize = ce.getDisplaySize();
			if (displaySize == null) {
				displaySize = mainImage.getSize();
			}
			if (displaySize == null) {
				return null;
			}

			final int requested = maxWidth * maxHeight;
			final int displayedActual = displaySize.width * displaySize.height;
			final int particularActual = actualSize.width * actualSize.height;

			// A copy at least as large in area as the request gives no saving.
			if (particularActual >= requested) {
				return null;
			}

			// The copy must not exceed a tenth of the displayed area. With a 1000x800 display the
			// limit is 80000, so for a 400x400 request a 300x300 copy (90000) is rejected while
			// 150x150 (22500) is used.
			if (particularActual > displayedActual / 10) {
				return null;
			}

		}

		//return an image wrapping the already-filtered bytes
		return downsample(
				new WrappedPicture(
						mainImage,
						actualSize.width,
						actualSize.height,
						ce.getData()),
				maxWidth,
				maxHeight);
	}

	//================================

	public AbstractImage getScaled(final ImageCanvas fi, final int maxWidth, final int maxHeight) {
		if (fi.isLoaded()) {

		}

		// A non-null quick-scale result from the root image wins outright.
		AbstractImage out = scaleQuick(fi, maxWidth, maxHeight);
		if (out != null) {
			return out;
		}

		AbstractImage closest = scaleInto(fi, maxWidth, maxHeight, null);
		if (closest == null) {
			closest = fi;
		}

		if (!closest.isPlaceholder() && fi.getCache() != null) {

			final CachedEntry ce = fi.getCache().findEntry(fi.getResource());
			if (ce != null) {
				// Counts as loading only while the entry is both pending and ready.
				final boolean entryLoading = ce.isPending() && ce.isReady();

				if (fi.getSize() == null) {

				}
				Dimension filteredSize = ce.getSize();
				final Object filteredData = ce.getData();

				if (filteredData != null && ce.isRetained()) {
					final boolean tooSmall = filteredSize != null
							&& (filteredSize.width < maxWidth || filteredSize.height < maxHeight);
					// Filtered data is used when it covers the request, or, if too small, when the
					// entry is not loading. A null filtered size makes tooSmall false and falls
					// back to the entry's display size.
					if (!tooSmall || !entryLoading) {
						if (filteredSize == null) {
							filteredSize = ce.getDisplaySize();
						}
						if (filteredSize != null) {
							AbstractImage filteredBase = downsample(
									new WrappedPicture(fi, filteredSize.width, filteredSize.height, filteredData),
									maxWidth, maxHeight);
							// Keeps closest instead when its base is a loaded WrappedPicture no
							// larger than the filtered image in either dimension.
							if (closest.createBase() instanceof WrappedPicture && closest.isLoaded() && closest.getWidth() <= filteredBase.getWidth() && closest.getHeight() <= filteredBase.getHeight()) {
								return closest;
							}
							AbstractImage filtered = filteredBase;
							if (filteredBase.isLoaded()) {
								filtered = shrinkRepeatedly(filteredBase, maxWidth, maxHeight);
							}
							return filtered;
						}
					}
				}
			}
		}

		// When no smaller image was found, a loaded canvas is first cut down by a power of two.
		if (!closest.isPlaceholder() && closest == fi) {
			if (fi.isLoaded()) {
				closest = downsample(fi, maxWidth, maxHeight);
			}
		}

		if (closest.isLoaded()) {
			closest = shrinkRepeatedly(closest, maxWidth, maxHeight);
		}
		return closest;
	}

	/**
	 * Returns fi unchanged for a non-positive limit or an empty size.
	 */
	public AbstractImage downsample(final ImageTask fi, final int maxWidth, final int maxHeight) {
		if (maxWidth <= 0 || maxHeight <= 0) {
			return fi;
		}

		int factor = 1;//finds downsample level >= required level

		final Dimension size = fi.getSize();
		if (size.width > 0 && size.height > 0) {
			// Doubling stops once size/factor would drop below four times the request, so the
			// factor kept leaves size/factor at least twice the request. For 1600x1200 scaled to
			// 100x100, the factor goes 1 to 2 to 4, and the 1200 < 1600 test stops it there.
			while (size.width >= maxWidth * factor * 4
					&& size.height >= maxHeight * factor * 4) {
				factor *= 2;
			}
			if (factor <= 1) {
				return fi;
			} else {
				return new ScaledDownTile(fi, factor);
			}
		} else {
			return fi;
		}
	}

	protected AbstractImage shrinkRepeatedly(AbstractImage closest, final int maxWidth, final int maxHeight) {
		// Halving stops when half the area is under 50 pixels or half would fall below the
		// request. For 800x600 scaled to 150x100, it goes to 400x300 and then 200x150; 100x75 is
		// too narrow, so 200x150 is returned.
		while (true) {	//halve while the result still covers the requested size
			final int nw = closest.getWidth() / 2;
			final int nh = closest.getHeight() / 2;
			if (nw * nh < 50) {
				break;
			}
			if (nw < maxWidth || nh < maxHeight) {
				break;
			}
			closest = new PartialTile(closest, nw, nh);
		}
		return closest;
	}

	/**
	 * Applies the same single-step test as shrinkRepeatedly: whether one halving still covers the
	 * request.
	 */
	protected boolean isBigEnough(final AbstractImage closest, final int maxWidth, final int maxHeight) {
		final int nw = closest.getWidth() / 2;
		final int nh = closest.getHeight() / 2;
		if (nw * nh < 50) {
			return false;
		}
		if (nw < maxWidth || nh < maxHeight) {
			return false;
		}
		return true;
	}

	public boolean hasScaled(final ImageCanvas fi, final int maxWidth, final int maxHeight) {
		final AbstractImage out = scaleQuick(fi, maxWidth, maxHeight);
		if (out != null) {
			return !out.isPlaceholder();
		}

		AbstractImage closest = scaleInto(fi, maxWidth, maxHeight, null);
		if (closest == null) {
			closest = fi;
		}

		if (!closest.isPlaceholder()) {
			return true;
		}

		// A placeholder counts only if it is large enough that halving would still cover the
		// request.
		return isBigEnough(closest, maxWidth, maxHeight);
	}

	//================================

	public AbstractImage scaleTo(final ImageCanvas fi, final int maxWidth, final int maxHeight) {
		return fi.scaleTo(maxWidth, maxHeight);
	}

	public AbstractImage thumbnail(final ImageCanvas fi, final int maxWidth, final int maxHeight) {
		return fi.fastScale(maxWidth, maxHeight);
	}

	/** An image of the canvas at the given size, as {@link #resize} makes it (the fading image panels draw it). */
	public AbstractImage createImage(final ImageCanvas fi, final int width, final int height) {
		return resize(fi, width, height);
	}

	//returns an image of exactly the given size
	public AbstractImage resize(final ImageCanvas fi, final int w, final int h) {
		AbstractImage p = getScaled(fi, w, h);

		// getScaled may return a larger or smaller image, so a PartialTile forces the exact size.
		if (p.getWidth() != w || p.getHeight() != h) {
			p = new PartialTile(p, w, h);
		}
		return p;
	}

	public void resizeTo(final AbstractImage fi, final int w, final int h) {
		fi.updateSize(w, h);
	}

	public AbstractImage scaleQuick(final AbstractImage fi, final int w, final int h) {
		return fi.getRoot().quickScale(w, h);
	}

	public AbstractImage scaleInto(final AbstractImage fi, final int w, final int h, final Dimension resultSize) {
		return fi.getRoot().scaleInto(w, h, resultSize);
	}

	//================================


	/**
	 * Produce a list of all the image objects stored in the object cache.
	 */
	public List listAll() {

		final String debugName = CopyContext.getDebugName();

		synchronized (lock) {
			// Capacity is sized for both maps, although cleared references in lruRefs add nothing.
			final List out = new ArrayList(lruRefs.size() + strongRefs.size());

			final Iterator it = lruRefs.values().iterator();
			while (it.hasNext()) {
				final Object next = it.next();
				final ImageTask fi = unwrap(next);
				if (fi != null) {
					out.add(fi);
				}
				//with a debug name set, only the first referenced entry is listed
				if (debugName != null) {
					break;
				}
			}

			// Strong entries are always added in full, whatever the debug name.
			out.addAll(strongRefs.values());

			return out;
		}
	}

	private static ImageTask unwrap(Object next) {
		// A null value or a cleared reference gives null, and any other value is cast directly.
		if (next instanceof Reference) {
			next = ((Reference) next).get();
		}
		ImageTask fi;
		fi = (ImageTask) next;
		return fi;
	}

	private static Reference wrap(ImageTask fi) {
		return new SoftRefCache(fi);
	}

	public void clear() {
		// Strongly held images survive a clear.
		synchronized (lock) {
			lruRefs.clear();
		}
	}

	public int strongSize() {
		synchronized (lock) {
			return strongRefs.size();
		}
	}

	public int refSize() {
		synchronized (lock) {
			return lruRefs.size();
		}
	}

	void moveToStrong(ImageTask fi) {
		final String key = fi.getKey();

		synchronized (lock) {
			lruRefs.remove(key);
			strongRefs.put(key, fi);
		}
	}

	void demote(ImageTask fi) {
		final String key = fi.getKey();

		synchronized (lock) {
			strongRefs.remove(key);
			// A fresh soft reference is made on each demotion.
			lruRefs.put(key, wrap(fi));
		}
	}

	void addRef(ImageTask fi) {
		final String key = fi.getKey();

		synchronized (lock) {
			lruRefs.put(key, wrap(fi));
		}
	}

	//================================

	public void removeKey(final String key) {
		synchronized (lock) {
			lruRefs.remove(key);
		}
	}

	protected ImageCanvas create(
			final Object source,
			final GraphicsConfiguration gc,
			final ResourceCache cache) {

		// Image sources resolve to their root image without touching either map.
		if (source instanceof AbstractImage) {
			return ((AbstractImage) source).getRootImage();
		}

		Resource keptResource = null;
		ImageCanvas fi;
		// Lookup and insertion share one lock block, so two threads cannot both create a canvas
		// for the same key.
		synchronized (lock) {
			fi = (ImageCanvas) lookup(source);
			if (fi == null) {
				//create a new image base
				fi = new ImageCanvas(this, source, gc, cache);
				addRef(fi);
				// Stays null when an existing canvas was found, so only new canvases look up their
				// own resource entry.
				keptResource = fi.getResource();
			}
		}

		if (cache != null) {
			final CachedEntry ce = cache.findEntry(keptResource);
			if (ce != null) {
				final Dimension entrySize = ce.getDisplaySize();
				final int tint = ce.getTint();
				synchronized (lock) {
					if (entrySize != null) {
						resizeTo(fi, entrySize.width, entrySize.height);
					}
					// Negative means no tint, matching the -1 that applyTint stores.
					if (tint >= 0) {
						fi.setTint(new Color(tint));
					}
				}
			}
		}

		return fi;
	}

	protected ImageTask lookup(final Object source) {
		final String key = ImageTask.keyOf(source);
		// Called from create while the lock is held, which is fine because synchronized is
		// reentrant. strongRefs is checked before lruRefs.
		synchronized (lock) {
			ImageTask result = (ImageTask) strongRefs.get(key);
			if (result == null) {
				final Object ref = lruRefs.get(key);
				result = unwrap(ref);
			}
			return result;
		}
	}

}
