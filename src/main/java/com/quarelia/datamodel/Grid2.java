/*
 * Two-dimensional grid of payloads addressed by x and y, with size accessors and clear.
 */
package com.quarelia.datamodel;

public interface Grid2<PAYLOAD> {
	
	void set(int x, int y, PAYLOAD payload);
	
	PAYLOAD get(int x, int y);
	
	int getWidth();
	
	int getHeight();
	
	void clear();

}
