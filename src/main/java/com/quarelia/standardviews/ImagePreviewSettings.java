package com.quarelia.standardviews;

import com.quarelia.ClickHandler;

/**
 * How an {@link ImagePreviewPanel} shows its image: fitted to the panel, or with the margins given here cropped off.
 * The clicks on the preview come to it ({@link MouseClickAdapter}).
 */
public class ImagePreviewSettings extends ClickHandler {

	/** Whether the whole image is fitted to the panel; otherwise the crop margins are cut off first. */
	public boolean fitToSize = true;

	private int cropLeft;
	private int cropTop;
	private int cropRight;
	private int cropBottom;

	public int getCropLeft() {
		return cropLeft;
	}

	public void setCropLeft(int cropLeft) {
		this.cropLeft = cropLeft;
	}

	public int getCropTop() {
		return cropTop;
	}

	public void setCropTop(int cropTop) {
		this.cropTop = cropTop;
	}

	public int getCropRight() {
		return cropRight;
	}

	public void setCropRight(int cropRight) {
		this.cropRight = cropRight;
	}

	public int getCropBottom() {
		return cropBottom;
	}

	public void setCropBottom(int cropBottom) {
		this.cropBottom = cropBottom;
	}
}
