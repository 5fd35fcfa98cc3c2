/*
 * Defers sizing a ChartView until the task runs: the constructor captures a renderer, a size and
 * two offsets, and doExecute hands them to the renderer's initialize call. Construction also
 * touches AzaleaTask's shared array and installs a one-element Bean array there when Bean has no
 * registry instance.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.util.Task2;
import com.quarelia.util.WrappedException;

import java.awt.Dimension;
import java.awt.Rectangle;

class SizedRenderTask extends Task2 {
	
	private final ChartView renderer;
	private final java.awt.Dimension size;
	private final float offsetX;
	private final float offsetY;
	private static final String title;
	
	// the title is stored encoded and decoded once when the class is loaded
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char)(chars[index] ^ (7 ^ keyMask(index)));
			index++;
		} while (index < chars.length);
		title = new String(chars).intern();
	}
	
	private static int keyMask (int index) {
		switch (index % 7) {
			case 0:
				return 70;
			case 1:
				return 38;
			case 2:
				return 94;
			case 3:
				return 102;
			case 4:
				return 54;
			case 5:
				return 116;
			default:
				return 120;
		}
	}
	
	public SizedRenderTask (ChartView renderer,
			final java.awt.Dimension size, float offsetX, float offsetY) {
		super(title);
		AzaleaTask.getSharedArray();
		
		this.renderer = renderer;
		this.size = size;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Installs the fallback array only when the registry is absent.
		if (Bean.getRegistryInstance() == null) {
			AzaleaTask.setSharedArray(new Bean[1]);
		}
	}

	@Override
	protected final void doExecute () throws WrappedException {
		// The rectangle sits at the origin with the stored size, so 300x200 gives (0,0,300,200).
		renderer.initialize(
			new Rectangle(size),
			offsetX,
			offsetY
		);
	}
}
