package com.quarelia;

public interface ItemFilter4 {

	boolean accept(Context2 context, int key);

}
