package com.quarelia;

/** An owner that lays itself out again when its component is moved or resized (see {@link OwnerResizeAdapter}). */
public interface Resizable {

	void onResize();
}
