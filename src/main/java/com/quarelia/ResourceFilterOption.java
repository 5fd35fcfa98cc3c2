/*
 * Resource matcher that takes its matching and its candidate list from a ReadWriteListCache, while
 * its default resource, required flag and active flag are fixed when it is constructed.
 * Exclusivity is not stored in the object; it is read from PlatformSettings on every call.
 */
package com.quarelia;

import java.util.List;

@SettingsDependency(value = PlatformSettings.class, strict = false)
public class ResourceFilterOption implements ResultMatcher {

    private final ReadWriteListCache checker;
    private final boolean required;
    private final com.quarelia.util.res.Resource resource;
    public final boolean active;

    public ResourceFilterOption(final ReadWriteListCache checker, final boolean required, final com.quarelia.util.res.Resource resource, final boolean active) {
        super();
        this.checker = checker;
        this.required = required;
        this.resource = resource;
        this.active = active;
    }

    @Override
    public boolean matches(final com.quarelia.util.res.Resource resource) {
        // Passes this option together with the resource, so the cache decides the match.
        return checker.canAccess(this, resource);
    }

    @Override
    public boolean isExclusive() {
        // The result can change between calls because it reflects the current global restriction.
        return PlatformSettings.instance.isRestricted();
    }

    @Override
    public com.quarelia.util.res.Resource defaultValue() {
        return resource;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public List<com.quarelia.util.res.Resource> getCandidates() {
        return checker.getEntries();
    }

}
