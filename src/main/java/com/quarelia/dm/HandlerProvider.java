package com.quarelia.dm;

import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.Validator;

import java.util.List;

/**
 * A block type whose results are shown through view-tab handlers.
 */
public interface HandlerProvider<T extends TaskMarker> {

	List<Validator<T>> handlers();
}
