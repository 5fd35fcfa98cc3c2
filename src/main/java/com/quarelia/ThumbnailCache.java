package com.quarelia;

import com.quarelia.pub.MinorWindow;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailCache {
	
	DocumentViewPanel windowManager;
	
	private Map<Integer, ViewConfig> windowImages = new HashMap<>();	//Map <windowId, image>
	private Map<Integer, ViewConfig> lockedImages = new HashMap<>();
	private Map<Integer, ViewConfig> savedImages = new HashMap<>();

	public ThumbnailCache(DocumentViewPanel view) {
		windowManager = view;
	}
	
	public void saveImage(int id, ViewConfig pref) {
		savedImages.put(id, pref);
	}
	public void clearSavedImages() {
		savedImages.clear();
	}
	
	public void clearAll() {
		windowImages.clear();
		lockedImages.clear();
		savedImages.clear();
	}
	
	/** Drops the cached images of the windows; locked and saved images stay. */
	public void clear() {
		windowImages.clear();
	}

	/** The windows' images are out of date: they are dropped until they are cached again. */
	public void invalidate() {
		clear();
	}

	/** Caches the images of the open windows again (see {@link #cacheOpenWindows()}). */
	public void rebuild() {
		cacheOpenWindows();
	}
	
	public void clearLockedImages() {
		lockedImages.clear();
	}
	
	public ViewConfig getImage(int id) {
		ViewConfig image = null;
		final int mode = DocumentViewPanel.getDisplayMode();
		for (final MinorWindow window : windowManager.getWindowHost().getWindows()) {
			if (window != null && window.getInfo().id == id) {	
				WindowPrefsTransferHandler handler = new WindowPrefsTransferHandler(window);
				return handler.getSelection();
			}
			// A mode of 0 only looks at the first window
			if (mode == 0) {
				break;
			}
		}
		//Image not found in open windows, look in cache
		image = lockedImages.get(id);
		if (image==null) {
			image =  windowImages.get(id);
		}
		return image;
	}
	
	public void cacheOpenWindows() {
		final int mode = DocumentViewPanel.getDisplayMode();
		for (final MinorWindow window : windowManager.getWindowHost().getWindows()) {
			if (window != null ) {
				ViewConfig pref = new WindowPrefsTransferHandler(window).getSelection();
				windowImages.put(window.getInfo().id, pref);
			}
			// A mode of 0 only looks at the first window
			if (mode == 0) {
				break;
			}
		}
	}
	
	//Save the window's config as locked image. Will override existing locked image with this windowId
	public void lockImage(int windowId) {
		if (windowId == -1) {
			return;
		}
		//Extract pref of the given window
		MinorWindow minorWindow = windowManager.getWindowHost().getWindow(windowId);
		if (minorWindow != null) {
			ViewConfig pref = new WindowPrefsTransferHandler(minorWindow).getSelection();
			lockedImages.put(windowId, pref);	
		}
	}
	
	public void applyImageToWindow(int windowId, int imageId) {
		if (windowId == -1) {
			return;
		}
		//Locked images take precedence over cached window images
		ViewConfig pref = lockedImages.get(imageId);
		if (pref==null) {
			pref = windowImages.get(imageId);
		}
		if (pref!=null) {
			MinorWindow window =  windowManager.getWindowHost().getWindow(windowId);
			if (window != null) {
				WindowPrefsTransferHandler handler = new WindowPrefsTransferHandler(window);
				boolean confirm = false;
				boolean transferPosition = false;
				boolean transferSize = false;
				handler.importData(pref, confirm, transferPosition, transferSize);	
			}	
		}
	}
	
	public boolean applySavedImage(int windowId, int imageId) {
		if (windowId == -1) {
			return false;
		}
		ViewConfig pref = savedImages.get(imageId);
		if (pref==null) {
			return false;
		}
		MinorWindow minorWindow = windowManager.getWindowHost().getWindow(windowId);
		if (minorWindow != null) {
			WindowPrefsTransferHandler handler = new WindowPrefsTransferHandler(minorWindow);
			boolean confirm = false;
			boolean transferPosition = false;
			boolean transferSize = false;
			handler.importData(pref, confirm, transferPosition, transferSize);	
		}
		return true;
	}
}
