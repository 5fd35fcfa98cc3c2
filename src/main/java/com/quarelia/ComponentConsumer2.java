package com.quarelia;

import java.awt.Component;

/**
 * Callable operation on any Component.
 */
public interface ComponentConsumer2<C extends Component> {

	/**
	 * Accepts the specified component.
	 */
	void accept(C component);
	
}
