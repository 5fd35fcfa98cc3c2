/*
 * Updates a project file inside a working copy folder while keeping the project origin it had
 * before. The working copy comes from the request path, and getResource requires it to exist and
 * be a directory. open requires the OmniServer to be enabled and finds the project named in the
 * configuration. It loads the project and checks its fingerprint unless the JSON options say to
 * override. It then runs the transfer with the configured folder, reloads the project, writes back
 * the saved origin and returns the new fingerprint. Static ModelState flags and BeanState are read
 * and set along the way.
 */
package com.quarelia.ent;

import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.entity.PathMatchMode;
import com.quarelia.entity.ResolvedResource;
import com.quarelia.entity.BaseResource;
import com.quarelia.entity.Permission2;
import com.quarelia.entity.ResourceDescription;
import com.quarelia.entity.RequiresPermission;
import com.google.common.io.Files;
import com.quarelia.datamodel.ModelState;
import com.quarelia.LoggingSetup;
import com.quarelia.ConnectionContext;
import com.quarelia.ProjectOriginTracker;
import com.quarelia.AppException2;
import com.quarelia.WorkingCopyOperation;
import com.quarelia.ProjectTransfer;
import com.quarelia.OriginServerUpdateResponse;
import com.quarelia.OriginsServerUpdateOverride;
import com.quarelia.ProjectOrigin2;
import com.quarelia.FileExtensions;
import com.quarelia.ItemRegistry3;
import com.quarelia.IncludeOptions;
import com.quarelia.CancelledException;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResponseException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.logging.log4j.Logger;

/**
 * Updates a project in a working copy while keeping its project origin.
 */
@ResourceDescription("Origin update Working Copy")
@RequiresPermission(Permission2.PROJECT_PUBLISHER)
public class OriginUpdateWorkingCopyResource extends BaseResource implements
    WorkingCopyOperation {

    public static final Logger logger;

    private final ConfigReader omniserverResources;

    /**
     * Lookup table of constants that the rest of the class reads by index 0 through 11.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // The table has twelve slots, matching the highest index used, which is 11.
        final String[] table = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u001b';
        int key = 19;
        int pos = -1;
        boolean secondPart = false;
        final int[] masks = {94, 109, 121, 11, 88, 52, 110};
        // Each pass XORs the next partLength characters with the key and the seven-entry mask. The
        // character after a part gives the next length. After the first packed text it switches
        // once to a second text with a new key and starting length, then stops.
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0014';
            pos = -1;
            key = 92;
            secondPart = true;
        }
        strings = table;
        // The logger name comes from the table, so the table must be filled before this line runs.
        logger = LoggingSetup.getLogger(strings[9]);
    }

    public OriginUpdateWorkingCopyResource(HttpRequest2 request, RequestContext context, ConfigReader omniserverResources) {
        super(request, context);
        this.omniserverResources = omniserverResources;
    }

    @Override
    public Resource getResource() throws IOException, ResponseException {
        ModelState.getFlags();

        // 1. Retrieve the working copy folder.
        final Resource workingCopyFolder = getWorkingCopy();

        // 2. Check that the resource exists.
        {
            // The null test comes first, so exists() is never called on a null reference.
            final boolean folderExists = (workingCopyFolder != null && workingCopyFolder.exists());
            if (!folderExists) {
                throw new IllegalStateException();
            }
        }

        // A path that resolves to a plain file fails here instead of being listed as a folder.
        if (!workingCopyFolder.isDirectory()) {
            throw new IllegalStateException();
        }

        // This pairs with resolveWorkingCopy, which sets a BeanState state only when the model
        // flags were non-null.
        if (BeanState.getState() == null) {
            ModelState.setFlags(new int[3]);
        }

        return workingCopyFolder;
    }

    @Override
    protected Resource getFallbackResource() {
        return defaultFolder();
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, ResponseException {
        // Load the working copy.

        // Define the reference working copy and output folder.
        final Resource workingCopyFolder = getWorkingCopy();
        // The configured name loses its folder and last extension, and the legacy extension is
        // added. For example, "dir/report.v2.dat" becomes "report.v2" plus that extension.
        final String updateProjectName = Files.getNameWithoutExtension(omniserverResources.getString(strings[5])) + "" +
            FileExtensions.legacy.extension;
        if (!OmniServer.getInstance().isEnabled()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[8], false);
        }

        final Resource projectResource = workingCopyFolder.getChild(updateProjectName);
        // A missing project file returns 404 with the resource placed inside the message.
        if (!projectResource.exists()) {
            return HttpResponse2.withStatus(HttpStatus2.CODE_404_NOT_FOUND, strings[3] + projectResource + strings[7]);
        }

        // Create the project origins tracker.
        final ProjectOriginTracker originTracker = new ProjectOriginTracker();
        try {
            // This one view is reused for both registry loads, the transfer and the fingerprint,
            // so each step refers to the same project file.
            final DiskQuotaDependency projectView = new DiskQuotaDependency(projectResource);
            final ConnectionContext source;
            try {
                // Load the project into the memory.
                source = ItemRegistry3.instance.getItem(projectView);
            } catch (ProjectNotFoundException e) {
                // An unknown project maps to 404, while a cancelled load is logged and maps to
                // 500.
                return HttpResponse2.withStatus(HttpStatus2.CODE_404_NOT_FOUND, strings[4]);
            } catch (CancelledException e) {
                e.printStackTrace();
                return HttpResponse2.withStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[0]);
            }

            final OriginsServerUpdateOverride op;
            try {
                final String jsonOption = omniserverResources.getJson(strings[1]);
                // Options are parsed strictly, and a parse failure becomes a 400 response before
                // anything is changed.
                op = JsonBinder.plainStrictAlias.fromStringLogged(jsonOption, OriginsServerUpdateOverride.class, false);
            } catch (RestApiException ex) {
                ex.printStackTrace();
                return peerName.badRequest();
            }

            // Unless overridden, the project fingerprint must match the expected one.
            if (!op.override) {
                // For example, with override false and a stale expectedFingerprint the answer is
                // 409 and no transfer happens.
                if (!originTracker.isFingerprintCurrent(projectResource, projectView, op.expectedFingerprint)) {
                    return HttpResponse2.withStatus(HttpStatus2.CODE_409_CONFLICT, strings[10]);
                }
            }

            // The origin is read before the transfer so it can be restored on the reloaded project
            // afterwards.
            final ProjectOrigin2 revOrigin = source.read(project1 -> project1.projectOrigin);

            // Create the destination Resource.
            final Resource destinationProjectSourceFolder = omniserverResources.getResource(strings[11]);
            // A missing destination setting is rejected as a bad request before any transfer
            // starts.
            if (destinationProjectSourceFolder == null) {
                return peerName.badRequest();
            }

            ProjectTransfer.getInstance().transfer(projectResource, projectView, source,
                destinationProjectSourceFolder, IncludeOptions.defaults().build());

            final ConnectionContext destination;
            try {
                // The project loaded successfully earlier, so a failure to reload it now is
                // treated as an unexpected state rather than a client error.
                destination = ItemRegistry3.instance.getItem(projectView);
            } catch (CancelledException | ProjectNotFoundException e) {
                throw new IllegalStateException(e);
            }

            // The update callback replaces whatever origin the transferred project carries with
            // the one saved earlier.
            destination.update(project -> {
                // Restore the origin read before the transfer.
                project.projectOrigin = revOrigin;
            });

            // The fingerprint is recomputed after the transfer and the origin restore, so it
            // describes the updated file.
            final OriginServerUpdateResponse resp = OriginServerUpdateResponse
                .ofFingerprint(originTracker.computeFingerprint(projectResource, projectView));
            return HttpResponse2.xmlText(JsonBinder.plainStrictAlias.toJson(resp));
        } catch (AppException2 e) {
            // Application errors are converted, while I/O errors are logged and rethrown
            // unchanged.
            throw e.toApplicationException();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Gets the working copy folder of this request.
     *
     * @return A {@link Resource}.
     * @throws IOException
     *             Unexpected problem.
     * @throws ResponseException
     *             If the working copy path of the request is missing, redirected or invalid.
     */
    private Resource getWorkingCopy() throws IOException, ResponseException {
        return resolveWorkingCopy(peerName, context);
    }

    /**
     * Resolves the working copy resource for an origin-update request.
     */
    public static Resource resolveWorkingCopy(final HttpRequest2 request, final RequestContext context) throws ResponseException {
        // The flags read here decide whether BeanState is set at the end.
        final int[] flags = ModelState.getFlags();
        final String fullPath = request.path;
        if (fullPath == null) {
            // A request without a path is rejected before any resolution is tried.
            throw new ResponseException(request.badRequest()); // bad request;
        }

        Resource res;
        try {
            Resource outputResource;
            final ResolvedResource getBestResourceResult;
            getBestResourceResult = new ResolvedResource(context, fullPath,
                PathMatchMode.LAST_FOLDER_THAT_EXISTS, request, false);
            final boolean fileRedirected = getBestResourceResult.pathRedirected;
            if (fileRedirected) {
                // A redirected path is refused with 403 instead of being followed.
                throw new ResponseException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings[2]));
            }
            outputResource = getBestResourceResult.resource;
            res = outputResource;
        } catch (IOException e) {
            // Any I/O failure during resolution is reported to the client as 400.
            throw new ResponseException(HttpStatus2.CODE_400_BAD_REQUEST, strings[6]); // bad request
        }
        if (flags != null) {
            // A five-slot state array is set only when flags were present; otherwise BeanState is
            // left as it is.
            BeanState.setState(new String[5]);
        }
        return res;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
