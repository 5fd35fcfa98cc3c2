package com.quarelia;

/**
 * Content that is told which {@link TableScrollPane} shows it, when the pane is made around it (for example to fit
 * itself to the pane's viewport).
 */
public interface ViewportAware
{
	void attach( TableScrollPane pane );
}
