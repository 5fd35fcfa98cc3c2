package com.quarelia.standardviews;

import com.quarelia.ItemInfo;
import com.quarelia.LoadContext;
import com.quarelia.entity.ResourceOptions;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Locates resources under a path prefix.
 */
public abstract class ResourceLocator {
    
    /**
     * The path prefix by which this locator's resources are identified.
     */
    public final String path;
    private static int marker;

    static {
        if (checkMarker() == 0) {
            setMarker(124);
        }
    }
    
    protected ResourceLocator(String $path) { path = $path; }
    
    /**
     * Strips this locator's path from the request and loads the resource.
     *
     * @return the resource, or null if the request is not for this locator
     */
    public final HttpResponse2 findResource(ItemInfo schema, LoadContext subroot, HttpRequest2 request, ResourceOptions constraints) {
        HttpRequest2 subrequest = request.stripPrefix("/"+path);
        if (subrequest == null) return null;
        if (subrequest.path.equals("")) {
            // The locator's root itself was requested.
            return request.redirectToRoot();
        }

        return loadResource(schema, subroot, subrequest, constraints);
    }
    
    /**
     * Loads a resource for a request whose path has this locator's prefix stripped.
     */
    protected abstract HttpResponse2 loadResource(ItemInfo schema, LoadContext subroot, HttpRequest2 subrequest, ResourceOptions constraints);

    public static void setMarker(int value) { marker = value; }

    public static int getMarker() { return marker; }

    /** Marker slot of the code (ResourceActionHandler): 0 on the plain path, where its loops run through all items. */
    private static int seed;

    public static int getSeed() { return seed; }

    public static int defaultSeed() { return seed; }

    public static void setSeed(int value) { seed = value; }

    public static int checkMarker() {
        if (getMarker() == 0) return 36;
        return 0;
    }
}
