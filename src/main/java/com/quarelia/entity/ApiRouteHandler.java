/*
 * Routes API requests: load first checks project access, then answers 403 for workflow-AI paths
 * when hosted, and otherwise passes the request, report, root resource and project permissions to
 * a DmRequestResolver. Static helpers map paths under the MCP and tools prefixes onto the
 * workflow-AI prefix beneath the data-model API prefix, keeping only remainders that
 * WorkflowPaths.isValid accepts.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.ProjectPermissions;
import com.quarelia.RequestBundle;
import com.quarelia.datamodel.DmRequestResolver;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Tags;

public class ApiRouteHandler extends AbstractRequestHandler {

  private static final String[] stringTable;

  static {
    String[] table = new String[6];
    int count = decodeSegment("", 5, 35, table, 0);
    // The second call starts at the index the first one returned, so both segments fill the table
    // without gaps.
    decodeSegment("", 52, 101, table, count);
    stringTable = table;
  }

  static final String dmApiPrefix = "" + ApiEndpoints.DM_API.urlPath;
  /**
   * This reads stringTable, so the static block above must run first; Java runs static
   * initializers in textual order.
   */
  private static final String workflowAiPrefix = dmApiPrefix + stringTable[2];
  private static final String ninjaMcpPrefix = "" + ApiEndpoints.NINJA_MCP_API.urlPath;
  private static final String ninjaToolsPrefix = "" + ApiEndpoints.NINJA_TOOLS_API.urlPath;

  public ApiRouteHandler(ItemSync context) {
    super(context);
  }

  /**
   * The MCP prefix is tried before the tools prefix; a path under neither, or whose mapped
   * remainder fails validation, yields null.
   */
  static String resolveApiPath(String path) {
    if (path == null) {
      return null;
    }
    String mcp = stripPrefix(path, ninjaMcpPrefix);
    if (mcp != null) {
      return toWorkflowUrl(stringTable[5] + mcp);
    }
    String tools = stripPrefix(path, ninjaToolsPrefix);
    if (tools != null) {
      return toWorkflowUrl(stringTable[0] + tools);
    }
    return null;
  }

  @Tags("workflowAi")
  private static String toWorkflowUrl(String candidate) {
    String checked = "" + candidate;
    if (!com.quarelia.datamodel.WorkflowPaths.isValid(checked)) {
      return null;
    }
    return workflowAiPrefix + checked;
  }

  /**
   * The prefix must end at a boundary: with prefix "/a", "/a/x" gives "/x", "/a" gives "", and
   * "/ab" gives null because 'b' is not one of the separator characters.
   */
  private static String stripPrefix(String path, String prefix) {
    if (!path.startsWith(prefix)) {
      return null;
    }
    if (path.length() == prefix.length()) {
      return "";
    }
    char next = path.charAt(prefix.length());
    if (next != '/' && next != '?' && next != ';' && next != '#') {
      return null;
    }
    return path.substring(prefix.length());
  }

  @Tags("workflowAi")
  public static boolean isWorkflowAiPath(String path) {
    if (path == null) {
      return false;
    }
    String resolved = resolveApiPath(path);
    // When no mapping applies, the raw path is checked, so a path already under the workflow-AI
    // prefix is still recognised.
    String candidate = resolved != null ? resolved : path;
    if (!candidate.startsWith(workflowAiPrefix)) {
      return false;
    }
    return com.quarelia.datamodel.WorkflowPaths.isValid(candidate.substring(workflowAiPrefix.length()));
  }

  static String toDmPath(String path) {
    if (path == null) {
      return null;
    }
    String checked = path.startsWith("") ? path : "" + path;
    return dmApiPrefix + checked;
  }

  @Override
  public HttpResponse2 load(HttpRequest2 request) {
    // Check project access for all API routes
    HttpResponse2 denied = checkProjectAccess(request.getRoot());
    // A non-null response means access was refused, and it is returned before any routing happens.
    if (denied != null) {
      return denied;
    }

    // The request path gets the data-model prefix first, so the workflow check sees the full API
    // path.
    String wfPath = toDmPath(request.path);
    if (isWorkflowAiPath(wfPath) && HostingUtil.isHosted()) {
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, stringTable[3], false);
    }

    ProjectPermissions projectContext = createProjectContext();
    RequestBundle bundle = new RequestBundle(request, context.report, context.config.getRootResource(), projectContext);
    return new DmRequestResolver().resolve(bundle);
  }

  private HttpResponse2 forbidden() {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, stringTable[1], false);
  }

  private HttpResponse2 checkProjectAccess(HttpRequest2 request) {
    // Classic desktop mode is refused before any permission flags are read.
    if (FeatureGuard.isClassicDesktop()) {
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, stringTable[4], false);
    }
    // Access needs at least one of the editor and viewer-or-editor flags.
    if (!createProjectContext().projectEditor && !createProjectContext().projectViewerOrEditor) {
      return forbidden();
    }
    return null;
  }

  /** Decodes length-prefixed, XOR-masked entries from data into out, starting at index; returns the next index. */
  private static int decodeSegment(String data, int firstLength, int key, String[] out, int index) {
    int length = firstLength;
    int pos = 0;
    if (data.isEmpty()) return index;
    while (true) {
      // The first entry's length comes from firstLength; each later entry's length is the
      // character just before it.
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // Each character is XORed with the key and a mask that repeats every seven positions.
        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
      }
      out[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 53;
      case 1:
        return 99;
      case 2:
        return 90;
      case 3:
        return 113;
      case 4:
        return 69;
      case 5:
        return 24;
      default:
        return 41;
    }
  }
}
