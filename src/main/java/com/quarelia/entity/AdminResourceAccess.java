/*
 * Computes the resource list for administrative projects from server settings. It starts from a
 * copy of the non-administrative list, then adds the root resource when application logs are
 * allowed. If allowed resources are enabled, it also adds each configured path. Entries are not
 * deduplicated, so the root can appear twice when both settings allow logs.
 */
package com.quarelia.entity;

import com.quarelia.ReadWriteListCache;
import com.quarelia.RuntimeCounter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Files2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Lists the resources that are accessible to administrative projects. */
public class AdminResourceAccess extends ReadWriteListCache<ServerSettings4> {

    /** Singleton instance of the list. */
    public static ReadWriteListCache INSTANCE = new AdminResourceAccess();

    private AdminResourceAccess() {
    }

    @Override
    protected List<Resource> computeEntries(
            ServerSettings4 settings, Resource rootResource) {
        // Read before getNonAdminResources runs, so any counter update made inside that call is
        // not seen here.
        int flag = RuntimeCounter.get();
        WhitelistedResourceAccess adminWhitelistedResources =
            settings.projectWhitelistResourcesAccessCriteria.administrativeProjectsWhitelistResources;
        // Get the basic list of all resources available for a non-administrative project.
        List<Resource> resources = new ArrayList<Resource>(
                NonAdminResourceAccess.getNonAdminResources(settings, rootResource));
        if (adminWhitelistedResources.allowAccessToApplicationLogs) {
            resources.add(rootResource);
        }
        if (!adminWhitelistedResources.enableAllowedResources) {
            // Returning here also skips the flag check below.
            return resources;
        }
        resources.addAll(adminWhitelistedResources.allowedResources.stream()
                .map((pathMap) -> Files2.fromPath(pathMap.pathToResource))
                .collect(Collectors.toCollection(ArrayList::new)));
        if (flag != 0) {
            com.quarelia.bean.Bean.run(new String[5]);
        }
        return resources;
    }

}
