/*
 * Opens a project for a user session from a resource and turns open failures into HTTP errors.
 * open wraps the resource in an ExternalFileReference, adds the session's blueprint if there is
 * one, and enforces the licence limit on open projects. It then loads the project through Projects
 * and checks that the result belongs to the same resource and revision. openProject is a separate
 * path that opens the file through ServiceHelper and maps security and lookup failures to 403 and
 * 404. Message text and template tokens come from STRINGS, which the static initializer fills.
 */
package com.quarelia.entity;

import com.quarelia.AccessDeniedException;
import com.quarelia.CancelledException;
import com.quarelia.ClientContext;
import com.quarelia.ItemInfo;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectSecurityException;
import com.quarelia.ProjectSecurityException2;
import com.quarelia.LoginRequiredException;
import com.quarelia.Project;
import com.quarelia.ProjectKey;
import com.quarelia.ProjectKeys;
import com.quarelia.ProjectLoadException;
import com.quarelia.ProjectRegistry;
import com.quarelia.ExternalFileReference;
import com.quarelia.UserSession;
import com.quarelia.ent.omniserver.security.ProjectAccess;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;
import com.quarelia.Logs;
import com.quarelia.util.PermissionException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.util.LicenseState;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Opens projects from resources, enforcing access and the open project limit.
 */
public class ProjectOpener {

    /**
     * Filled once when the class loads. Index 1 and indices 2 and 0 build error messages, index 3
     * names the limit template resource, and indices 4 and 5 are placeholders replaced inside that
     * template.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[6];
        // Each call returns the next free index, so the second call writes after the first one's
        // entries in the same six-slot array.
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
            // start marks the beginning of the current chunk. After a chunk is read, the character
            // at start holds the size of the next chunk, and reading goes on after it.
            char[] chars = packed.substring(start, start + size).toCharArray();
            int i = 0;
            do {
                // The key is combined with a mask entry chosen by the character's position, which
                // wraps every seven characters.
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

    public static Project open(UserSession session, Resource resource, OpenOptions options)
            throws HttpException {
        // A null resource fails at once, before any access lookup or open.
        if (resource == null) {
            throw new IllegalStateException();
        }
        String blueprint = ProjectAccess.blueprintFor(resource, session);
        ExternalFileReference source = new ExternalFileReference(resource, false);
        if (blueprint != null) {
            source.omniFileBlueprint.setDecodedValue(blueprint);
        }
        Project project;
        try {
            // The limit is checked before loading, so a request over the limit never loads the
            // project.
            checkOpenLimit(Projects.keyOf(source));
            project = Projects.open(source);
        } catch (LoginRequiredException e) {
            // Signed-in users get a denial response built from the requested mode and their name.
            // Anonymous users get AccessDeniedException instead.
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
        // The loaded project must come from the same resource that was asked for. Otherwise the
        // state is treated as inconsistent.
        if (!resource.equals(project.getResource())) {
            throw new IllegalStateException(STRINGS[1]);
        }
        // The opened project must match the version stored in the resource
        if (resource.getVersion(new String[]{ProjectKeys.VERSION.key}) != project.getRevision()) {
            // A revision mismatch is reported as 404, with the resource path placed between two
            // message parts.
            HttpStatus2 status = HttpStatus2.CODE_404_NOT_FOUND;
            String path = resource.getPath();
            throw new HttpException(status, STRINGS[2] + path + STRINGS[0]);
        }
        return project;
    }

    /**
     * Opens the project file for a request of a client of the server (SharingAccess reads a shared report's
     * settings from it): the item whose project the request reads; 403 where the file is protected, 404 where it
     * can't be found or read.
     */
    public static ItemInfo openProject(ClientContext client, Resource resource, ProjectSettings settings)
            throws HttpStatusException {
        try {
            return ServiceHelper.openFile(new ExternalFileReference(resource, false));
        } catch (ProjectSecurityException | ProjectSecurityException2 e) {
            throw new HttpStatusException(HttpStatus2.CODE_403_FORBIDDEN, e.getMessage());
        } catch (ProjectNotFoundException | CancelledException e) {
            throw new HttpStatusException(HttpStatus2.CODE_404_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * The limit comes from the licence state. A negative value means no limit.
     */
    private static void checkOpenLimit(ProjectKey key) throws HttpException {
        int maxProjectsAllowedToOpen = LicenseState.getInstance().maxProjectsAllowedToOpen;
        if (maxProjectsAllowedToOpen < 0) {
            return;
        }
        // A project that is already open does not count as a new one. With a limit of 3 and 3
        // projects open, reopening one of them passes, but a fourth key is refused.
        if (ProjectRegistry.INSTANCE.isOpen(key)) {
            return;
        }
        if (ProjectRegistry.INSTANCE.getOpenProjects().size() >= maxProjectsAllowedToOpen) {
            Resource template = ResourceLoader2.get(STRINGS[3]);
            try {
                // The HTML template has two placeholders, replaced with the server's serving root
                // URL and the support contact text. The response is thrown as an HttpException.
                HttpResponse2 response = HttpResponse2.htmlText(template.readText()
                        .replace(STRINGS[4], String.valueOf(OmniServer.getInstance().getServingRootUrl(false)))
                        .replace(STRINGS[5], SupportContact.describe(false, true)));
                throw new HttpException(response);
            } catch (IOException e) {
                Logs.logger.warn(e);
            }
        }
    }
}
