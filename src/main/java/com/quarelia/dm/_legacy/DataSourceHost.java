package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The context that hosts a source's settings panel: the panel's owner callback, which lays the panel out again when
 * the panel changes its parts.
 */
public interface DataSourceHost extends Callback4 {

	void relayout();
}
