/*
 * Shows an image produced by a shared cache session for a resource at the current scale, and
 * repaints the component area it covers when that session reports a value or an error. updateCache
 * picks the session matching an ImageStyle and moves this object's listener onto it. The listener
 * is attached only when autoRefresh is set, is added in setBounds and is removed in clearBounds.
 * Callbacks that arrive off the event dispatch thread are re-posted there before any repaint.
 */
package com.quarelia.util;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Matcher2;
import com.quarelia.util.res.Resource;

public class ImageCacheComponent extends ComponentImage implements ResultListener<ImageRecord, ImageStyle> {

	private final boolean autoRefresh; // initialised in constructor

	public ImageCacheComponent(final Resource source_, final JComponent component_, final boolean refresh_) {
		super(component_);
		final int noise = ComponentImage.computeState();
		final int poke = noise + 1;
		source = source_;
		autoRefresh = refresh_;
		updateCache();
		if (Bean.getRegistryInstance() == null) {
			ComponentImage.setState(poke);
		}
	}

	@Override
	public boolean isEnabled() {
		return autoRefresh;
	}

	private final Resource source;
	private Session2<ImageRecord, ImageStyle> cache;

	private void updateCache() {
		// The old style is read first so the new one can be compared with it and an unchanged
		// session is kept without detaching and reattaching the listener.
		final ImageStyle oldStyle = (cache == null) ? null : cache.getHashed();
		if (source == null) {
			return;
		}
		final ImageStyle newStyle = (source == null) ? null : new ImageStyle(source, scale);
		if (com.quarelia.bean.BeanUtils3.equalBeans((Matcher2) oldStyle, (Matcher2) newStyle)) {
			return;
		}
		if (cache != null) {
			removeListener();
		}
		// Sessions come from the shared CacheSupport.instance, keyed by the style, so components
		// with equal styles may share one session.
		cache = (newStyle == null) ? null : CacheSupport.instance.getSession(newStyle);
		if (cache != null) {
			addListener();
			// Clearing a stored error lets getImage, whose getError check then passes, add the
			// listener again while it waits for a value.
			if (cache.getError() != null) {
				cache.clearError();
			}
		}
	}

	private void removeListener() {
		if (!autoRefresh) {
			return;
		}
		if (cache == null) {
			return;
		}
		cache.removeListener(this);
		AdaptiveSizeTuner.scheduleAdjust();
	}

	private void addListener() {
		if (!autoRefresh) {
			return;
		}
		if (cache == null) {
			return;
		}
		// A session in CACHED_IN_MEMORY state is not listened to; its image is read directly
		// through getCurrent.
		if (cache.getState() == CacheState.CACHED_IN_MEMORY) {
			return;
		}
		cache.addListener(this);
	}

	@Override
	public void onDone(final Session2<ImageRecord, ImageStyle> session) {
	    //null implementation
	}

	@Override
	public void onValue(final Session2<ImageRecord, ImageStyle> session, final ImageRecord value) {
		repaintIfShowing();
	}

	@Override
	public void onError(final Session2<ImageRecord, ImageStyle> session, final ContextualException error) {
		repaintIfShowing();
	}

	final void repaintIfShowing() {
		// Callbacks from other threads are posted as a CallbackRunner task, so component and
		// bounds are only read on the event dispatch thread.
		if (!EventQueue.isDispatchThread()) {
			final CallbackRunner task = new CallbackRunner(this);
			EdtUtil.invokeLater2(task);
			return;
		}
		if ((component == null) || !component.isShowing()) {
			return;
		}
		if (bounds == null) {
			return;
		}
		final int margin = 0;
		// The float bounds are rounded outward so partly covered pixels repaint too: x 10.4 and
		// width 5.2 give x1 10 and x2 ceil(15.6) = 16, a width of 6.
		final int width = (int)Math.floor(bounds.x) - margin;
		final int x1 = width;
		final int x2 = (int)Math.ceil(bounds.x + bounds.width) + margin;
		final int width1 = (int)Math.floor(bounds.y) - margin;
		final int y1 = width1;
		final int y2 = (int)Math.ceil(bounds.y + bounds.height) + margin;
		component.repaint(x1, y1, x2 - x1, y2 - y1);
	}

	@Override
	public BufferedImage getImage(final boolean inContext) {
		if (cache == null) {
			return null;
		}
		if (inContext) {
			try {
				// When inContext is set, the record is read through acquire, and a
				// ContextualException gives null instead of propagating.
				final ImageRecord record = cache.acquire(null, false);
				return record.image;
			} catch (final ContextualException e) {
				return null;
			}
		}
		// Otherwise getCurrent is used; with no record yet and no error, the listener is added so
		// a later onValue triggers a repaint.
		final ImageRecord record = cache.getCurrent();
		if (record == null) {
			if (cache.getError() == null) { // no errors
				addListener();
			}
			return null;
		}
		return record.image;
	}

	@Override
	public boolean isBusy() {
		if (super.isBusy()) {
			return true;
		}
		if (cache != null) {
			final CacheState state = cache.getState();
			// A production error counts as busy too, as well as whatever the superclass reports.
			if (state == CacheState.PRODUCTION_ERROR) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFocusable() {
		if (!super.isFocusable()) {
			return false;
		}
		// Focusable when an image is ready, when there is no cache at all, or after a production
		// error; false while the session is empty or loading.
		if (getImage(false) != null) {
			return true;
		}
		if (cache == null) {
			return true;
		}
		if (cache.getState() == CacheState.PRODUCTION_ERROR) {
			return true;
		}
		return false;
	}

	@Override
	public String getText() {
		if (cache == null) {
			// Gives messages[0] without a cache, null for the EMPTY, IN_PRODUCTION and
			// CACHED_IN_MEMORY states, the error text after a production error, and messages[1]
			// for any other state.
			return Messages.translate(messages[0]);
		}
		final CacheState state = cache.getState();
		if (state == CacheState.EMPTY) {
			return null;
		}
		if (state == CacheState.IN_PRODUCTION) {
			return null;
		}
		if (state == CacheState.PRODUCTION_ERROR) {
			return ErrorInfo.toMessage(cache.getError());
		}
		if (state == CacheState.CACHED_IN_MEMORY) {
			return null;
		}
		return Messages.translate(messages[1]);
	}

	@Override
	public void clearBounds() {
		super.clearBounds();
		// The listener follows the bounds: it is dropped here and added back in setBounds once
		// bounds are set.
		removeListener();
	}

	@Override
	public void setBounds(final Rectangle2D.Float bounds_) {
		super.setBounds(bounds_);
		if (bounds != null) {
			addListener();
		}
	}

	@Override
	protected void refresh() {
		updateCache();
	}

	static boolean proxyWarningShown = false;

	/**
	 * <p>Lets derivative classes cancel any default painting behaviour.
	 * @return true if default activity is to be inhibited, false to allow default activity after operation.
	 */
	@Override
	public boolean paintImage(final Graphics2D g, final boolean inContext, final boolean activate) {
		if (super.paintImage(g, inContext, activate)) {
			return true;
		}
		// A session error caused by a ResourceException with the 407 proxy-authentication code
		// queues a RepaintTask on the event thread.
		if (!proxyWarningShown) {
			if (cache != null) {
				final ContextualException error = cache.getError();
				if (error != null) {
					final Throwable cause = error.getCause();
					if (cause instanceof ResourceException) {
						final ResourceException re = (ResourceException) cause;
						if (re.code == HttpStatus2.CODE_407_PROXY_AUTH_REQD.code) {
							EdtUtil.invokeLater2(new RepaintTask(this));
						}
					}
				}
			}
		}
		// Returning false lets default painting go on after this method.
		return false;
	}

	private final static String messages[];

	static {
		// Decodes the messages.
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		int partLength = '\b';
		int pos = -1;
		while (!encoded.isEmpty()) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0: mask = 15; break;
					case 1: mask = 108; break;
					case 2: mask = 30; break;
					case 3: mask = 11; break;
					case 4: mask = 1; break;
					case 5: mask = 110; break;
					default: mask = 110; break;
				}
				chars[j] = (char)(chars[j] ^ (43 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= encodedLength) {
				break;
			}
			partLength = encoded.charAt(pos);
		}
		messages = decoded;
	}
}
