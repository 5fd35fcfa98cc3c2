package com.quarelia.util.res;

/**
 * A reference to a resource: the location that names it (a path, URL or resource, as given) and the resource found
 * there. {@link ResourceLoader2#lookup(ResourceRef, Object)} looks up a location relative to the resource of a parent
 * reference.
 */
public final class ResourceRef {

    private final Object location;
    private final Resource target;

    ResourceRef(final Object location, final Resource target) {
        this.location = location;
        this.target = target;
    }

    /** The location as it was given. */
    public Object getLocation() {
        return location;
    }

    /** The location as text, as {@link ResourceLoader2#load(Object)} takes it; null where there is none. */
    public String getSource() {
        return location == null ? null : location.toString();
    }

    /** The resource found at the location. */
    public Resource getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return String.valueOf(location);
    }
}
