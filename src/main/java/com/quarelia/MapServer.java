/*
 * Declares what a map server offers: its info, its layers fetched as lists of string-keyed maps
 * under a TaskNode, per-layer visibility and zoom options, and its server URL.
 */
package com.quarelia;

import java.util.List;
import java.util.Map;

public interface MapServer 
{
    /**
     * Shared key names, all strings.
     */
    public static final String NAME_KEY = "name";
    public static final String MAP_URL_KEY = "mapUrl";
    public static final String SERVER_URL_KEY = "serverUrl";
    public static final String MIN_ZOOM_KEY = "minZoomLevel";
    public static final String MAX_ZOOM_KEY = "maxZoomLevel";

    public MapServerInfo getInfo();

    public List<Map<String,Object>> fetchLayers(String filename, com.quarelia.util.TaskNode taskNode) throws com.quarelia.util.ServiceException, Exception;
    
    /**
     * The minimum and maximum zoom are passed as strings, not numbers.
     */
    public void setLayerOptions(String layerName, boolean visible, String minZoom, String maxZoom);

    public String getServerUrl() throws com.quarelia.util.ServiceException;

}
