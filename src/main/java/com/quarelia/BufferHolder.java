/*
 * Abstract base holding one static int array that every subclass shares through a plain setter and
 * getter; each subclass must name the attribute whose values it buffers.
 */
package com.quarelia;

public abstract class BufferHolder<BEAN extends com.quarelia.bean.restapi.ReflectiveBean> {

	private static int sharedBuffer[];
	
	static {
		int buffer[] = BufferHolder.getSharedBuffer();
		if (buffer != null) {
			BufferHolder.setSharedBuffer(new int[5]);
		}
	}
	
	public static void setSharedBuffer(int[] sharedBuffer) {
		BufferHolder.sharedBuffer = sharedBuffer;
	}
	
	public static int[] getSharedBuffer() {
		return BufferHolder.sharedBuffer;
	}

	/** The setting whose values the function buffers. */
	public abstract AbstractAttribute getSource();

    
}
