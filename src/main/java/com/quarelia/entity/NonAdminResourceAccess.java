/*
 * Builds the resource list for non-administrative projects from server settings. Its static helper
 * also supplies the starting list for the administrative variant. The root resource comes first
 * when application logs are allowed, and configured allowed paths follow only when enabled. A
 * shared runtime counter is read before the list is built and incremented afterwards when no
 * current bean exists.
 */
package com.quarelia.entity;

import com.quarelia.ReadWriteListCache;
import com.quarelia.RuntimeCounter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Files2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Lists the resources that are accessible to non-administrative projects. */
public class NonAdminResourceAccess extends ReadWriteListCache<ServerSettings4> {

    /** Singleton instance of the list. */
    public static ReadWriteListCache INSTANCE = new NonAdminResourceAccess();

    private NonAdminResourceAccess() {
    }

    @Override
    protected List<Resource> computeEntries(
            ServerSettings4 settings, Resource rootResource) {
        return getNonAdminResources(settings, rootResource);
    }

    /** Gets the basic list of all resources accessible to non-admin projects. */
    static List<Resource> getNonAdminResources(ServerSettings4 settings,
            Resource rootResource) {
        WhitelistedResourceAccess nonAdminWhitelistedResources =
            settings.projectWhitelistResourcesAccessCriteria.nonAdministrativeProjectsWhitelistResources;
        int flag = RuntimeCounter.get();

        // A fresh list on every call, so callers may extend it.
        List<Resource> resources = new ArrayList<>();
        if (nonAdminWhitelistedResources.allowAccessToApplicationLogs) {
            resources.add(rootResource);
        }
        if (!nonAdminWhitelistedResources.enableAllowedResources) {
            // This early return also leaves the counter unchanged.
            return resources;
        }
        // Add the configured allowed resources
        resources.addAll(nonAdminWhitelistedResources.allowedResources.stream()
                .map((pathMap) -> Files2.fromPath(pathMap.pathToResource))
                .collect(Collectors.toCollection(ArrayList::new)));
        if (com.quarelia.bean.Bean.getCurrent() == null) {
            flag++;
            // Stores the value read at the start plus one; for example, a counter read as 3 is
            // stored as 4.
            RuntimeCounter.set(flag);
        }
        return resources;
    }

}
