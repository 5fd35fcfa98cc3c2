/*
 * Filter whose event handler ignores every event.
 */
package com.quarelia;

class NoOpFilter extends SessionFilter
{
	@Override
	public void onEvent(ChangeEvent2 event) { }
}
