package com.quarelia.dm._legacy;

/**
 * The editor type of the feature service step ({@link ServiceType}'s third type, as BufferOptionsPanel is XyChartType's);
 * the tree names it only as that type.
 */
public class ServiceRequest {
}
