package com.quarelia.util.res;

/**
 * A resource read as text: {@link #getText()} answers what the resource holds (its contents, as
 * {@link Resource#getContents()}), where {@link Resource#getText()} names its path.
 */
public final class ResourceHelper {
    private final Resource resource;

    private ResourceHelper(final Resource resource) {
        this.resource = resource;
    }

    public static ResourceHelper wrap(final Resource resource) {
        return new ResourceHelper(resource);
    }

    public String getText() {
        return resource.getContents();
    }
}
