/*
 * A task that lays out one chart element inside a clip rectangle, tells it it has been updated,
 * and, when a visible index set is given, applies that set to the element's stroke style. When the
 * clip is null it only prints a message and returns. Otherwise it begins an update on the
 * element's context and holds the layer lock for the whole layout, releasing it in the finally
 * block on every exit path.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Errors;
import com.quarelia.util.IntSet;
import com.quarelia.util.Task2;
import com.quarelia.util.WrappedException;

import java.awt.Rectangle;

class ChildUpdateTask extends Task2 {
	private final ChartHit target;
	private final Rectangle clip;
	/**
	 * May be null, in which case the stroke style is left untouched.
	 */
	private final IntSet visibleRange;
	private static final String[] strings;

	// decodes the packed message strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0017';
		int offset = -1;
		if (packedLength == 0) strings = decoded; else
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 29;
					break;
				}
				chars[index] = (char) (chars[index] ^ (79 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			strings = decoded;
			break;
		}
	}

	public ChildUpdateTask(ChartHit target,Rectangle clip,IntSet visibleRange) {
		super(strings[1]);
		this.clip=clip;
		this.target=target;
		this.visibleRange=visibleRange;
	}

	@Override
	protected final void doExecute() throws WrappedException {
		if (clip==null) {
			System.err.println(strings[0]);
			return;
		}
		
		target.context.beginUpdate();
		// The lock covers layout, onUpdate and applyVisible together, and finally releases it on
		// normal return, on a swallowed WrappedException and on a rethrown RuntimeException.
		target.context.lockLayers();
		try {
			target.layoutIn(clip);
			target.onUpdate();
			if (visibleRange!=null) {
				target.strokeStyle.applyVisible(visibleRange);
			}
		} catch (WrappedException e) {
			// A WrappedException ends the task quietly, without rethrowing, after the finally
			// block has unlocked the layers.
			return;
		} catch (RuntimeException e) {
			Errors.enforceNoStall();
			throw e;
		} finally {
			target.context.unlockLayers();
		}
	}
}
