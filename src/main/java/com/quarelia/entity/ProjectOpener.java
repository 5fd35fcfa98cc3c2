package com.quarelia.entity;

import com.quarelia.AccessDeniedException;
import com.quarelia.LoginRequiredException;
import com.quarelia.OpenProject;
import com.quarelia.ProjectKey;
import com.quarelia.ProjectKeys;
import com.quarelia.ProjectLoadException;
import com.quarelia.ProjectRegistry;
import com.quarelia.ProjectSource;
import com.quarelia.UserSession;
import com.quarelia.ent.omniserver.security.ProjectAccess;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Logs;
import com.quarelia.util.PermissionException;
import com.quarelia.util.Response;
import com.quarelia.dm._legacy.ServerAddress;
import com.quarelia.util.ServerLimits;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Opens projects from resources, enforcing access and the open project limit.
 */
public class ProjectOpener {

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[6];
        int count = unpack("", 5, 19, decoded, 0);
        unpack("", 29, 95, decoded, count);
        STRINGS = decoded;
    }

    /**
     * Unscrambles XOR-encoded chunks into {@code target}; every chunk after the first
     * is preceded by a character holding its length.
     */
    private static int unpack(String packed, int size, int key, String[] target, int index) {
        int[] mask = {33, 63, 86, 3, 56, 13, 54};
        int start = 0;
        if (packed.isEmpty()) return index;
        while (true) {
            char[] chars = packed.substring(start, start + size).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            start += size;
            if (start >= packed.length()) {
                return index;
            }
            size = packed.charAt(start);
            start++;
        }
    }

    public static OpenProject open(UserSession session, Resource resource, OpenOptions options)
            throws HttpException {
        if (resource == null) {
            throw new IllegalStateException();
        }
        String blueprint = ProjectAccess.blueprintFor(resource, session);
        ProjectSource source = new ProjectSource(resource, false);
        if (blueprint != null) {
            source.omniFileBlueprint.set(blueprint);
        }
        OpenProject project;
        try {
            checkOpenLimit(Projects.keyOf(source));
            project = Projects.open(source);
        } catch (LoginRequiredException e) {
            if (session.isAuthenticated()) {
                throw new HttpException(ProjectAccess.deniedResponse(resource, options.mode,
                        session.getName()));
            }
            throw new AccessDeniedException();
        } catch (ProjectLoadException e) {
            throw Projects.toHttpException(e);
        } catch (PermissionException e) {
            throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, e.getDisplayMessage());
        }
        if (!resource.equals(project.getResource())) {
            throw new IllegalStateException(STRINGS[1]);
        }
        // The opened project must match the version stored in the resource
        if (resource.getVersion(new String[]{ProjectKeys.VERSION.key}) != project.getModel().getState().getRevision()) {
            HttpStatus2 status = HttpStatus2.CODE_404_NOT_FOUND;
            String path = resource.getPath();
            throw new HttpException(status, STRINGS[2] + path + STRINGS[0]);
        }
        return project;
    }

    private static void checkOpenLimit(ProjectKey key) throws HttpException {
        int maxProjectsAllowedToOpen = ServerLimits.current().maxProjectsAllowedToOpen;
        if (maxProjectsAllowedToOpen < 0) {
            return;
        }
        if (ProjectRegistry.INSTANCE.isOpen(key)) {
            return;
        }
        if (ProjectRegistry.INSTANCE.getOpenProjects().size() >= maxProjectsAllowedToOpen) {
            Resource template = ResourceLookup.get(STRINGS[3]);
            try {
                Response response = Response.fromText(template.readText()
                        .replace(STRINGS[4], ServerAddress.get().toString())
                        .replace(STRINGS[5], SupportContact.describe(false, true)));
                throw new HttpException(response);
            } catch (IOException e) {
                Logs.warn(e);
            }
        }
    }
}
