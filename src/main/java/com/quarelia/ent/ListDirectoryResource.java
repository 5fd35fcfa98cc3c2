/*
 * Lists a folder for the caller. GET requests receive a JSON DirectoryListingResponse and other
 * methods receive an HTML page. The constructor fixes whether children are included, and both the
 * fallback choice and the listing call read that flag later. open builds a ServerContext from the
 * inherited session, options, hidden flag and filter, then rejects an ignored root folder before
 * building either response. Responses are never cached.
 */
package com.quarelia.ent;

import com.quarelia.entity.BaseResource;
import com.quarelia.entity.Permission2;
import com.quarelia.entity.RuntimeMarker;
import com.quarelia.entity.ResourceDescription;
import com.quarelia.entity.RequiresPermission;
import com.quarelia.entity.Exported;
import com.quarelia.ProjectFiles;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResponseException;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.entity.DirectoryListingResponse;
import com.quarelia.entity.ServerContext;
import com.quarelia.entity.TemplateFolderPermissionChecker;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * List the contents of a folder.
 * <p>
 * If <code>GET</code>, the response is a {@link DirectoryListingResponse}; otherwise an HTML
 * directory listing page is returned.
 */
@ResourceDescription("list directory")
@RequiresPermission(Permission2.LIST_DIRECTORY)
@RuntimeMarker
@Exported
public class ListDirectoryResource extends BaseResource {

  /**
   * This is true only when the caller asked for children and canRecurse() allowed it.
   */
  private final boolean includeChildren;
  /**
   * May be null, in which case getResource returns null as well.
   */
  private final Resource folder;

    /**
     * @param nullableFolderOrMissing
     *          Folder to list or <code>null</code>.
     * @param includeChildren
     *          Whether the listing includes the children, if recursion is allowed.
     * @param context
     *            The context from which to take most of the initial state.
     */
    public ListDirectoryResource(HttpRequest2 request, Resource nullableFolderOrMissing, boolean includeChildren, RequestContext context) {
        super(request, context);
        this.folder = nullableFolderOrMissing;
        // For example, a request for children when canRecurse() is false stores false, which then
        // makes getFallbackResource return the default folder.
        this.includeChildren = canRecurse() && includeChildren;
    }

    @Override
    public Resource getResource() throws IOException {
        return this.folder;
    }

    @Override
    protected Resource getFallbackResource() {
        // When children are included there is no fallback folder; otherwise the default folder is
        // used.
        return this.includeChildren ? null : defaultFolder();
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override protected HttpResponse2 open() throws IOException, FileNotFoundException, ResponseException {
        if (!peerName.path.endsWith("")) {
            return peerName.redirectToRoot();
        }
        // The listing must exist before the ignored-file check, because that check reads its
        // rootFolder.
        final ServerContext ctx = listFolder();

        // An ignored root folder fails the whole request, and the request path is escaped before
        // it goes into the error message.
        if (ProjectFiles.isIgnoredFile(ctx.rootFolder)) {
            throw new ResponseException(context.messages.format(errorPrefix +
                    TextUtils.escape(peerName.path)));
        }

        if (peerName.isGet()) {
            // Build the response.
            final DirectoryListingResponse listingResponse = DirectoryListingResponse.success(
                TemplateFolderPermissionChecker.listDirectory(ctx, true), null, null);

            // The listing is serialized with the typeFilterA binder against the incoming request.
            return RestApi.respond(JsonBinder.typeFilterA, peerName, listingResponse);
        } else {
            // Build the response.
            final HttpResponse2 webpage = LevelComparator.render(ctx, null,
                    context.getExtraFolders());

            return webpage;
        }
    }

    private static final String errorPrefix;

    /**
     * This reads includeChildren, so it depends on the constructor having already combined the
     * request flag with canRecurse().
     */
    private ServerContext listFolder() throws IOException, ResponseException {
        return context.listDirectory(peerName, session,
            getOptions(), includeChildren,
            includeHidden, filter);
    }

    // Decodes the string constant.
    static {
        final char[] chars = "".toCharArray();
          final int[] c = {
                  94, 16, 91, 60, 11, 66, 6
              };
              int i1 = 0;
              // The guard stops the do-while from indexing into an empty array, and the key mixes
              // the constant 119 with a repeating seven-entry mask.
              if (chars.length > 0) do {
                    chars[i1] = (char) (chars[i1] ^ (119 ^ c[i1 % 7]));
                    i1++;
              } while (i1 < chars.length);

              errorPrefix = new String(chars).intern();
    }

}
