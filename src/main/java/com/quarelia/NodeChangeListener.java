package com.quarelia;

/**
 * A listener which is called back when a node has changed in some way.
 *
 */
public interface NodeChangeListener
{
	/**
	 * Called back when a node has changed. 
	 * 
	 * @param node the node which has changed.
	 */
	void onChange(AbstractVisualNode node);
}
