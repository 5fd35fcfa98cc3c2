/*
 * An interface that adds nothing of its own to TaskMarker, which it extends.
 */
package com.quarelia;

import com.quarelia.datamodel.TaskMarker;

public interface ChartOptionsBase extends TaskMarker
{
}
