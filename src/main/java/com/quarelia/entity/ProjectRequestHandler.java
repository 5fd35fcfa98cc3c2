package com.quarelia.entity;

import com.quarelia.Identity;
import com.quarelia.OpenIDConnectIdentity;
import com.quarelia.ProjectPermissions;
import com.quarelia.ResourceHub;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.security.provider.oidc.ClaimsFormatter;
import com.quarelia.util.CodedException;
import com.quarelia.DebugFlags3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ProjectRequestHandler extends AbstractRequestHandler {

  public static final String EMPTY_PATH = "";

  public ProjectRequestHandler(ItemSync context) {
    super(context);
  }

  @Override
  public HttpResponse2 load(HttpRequest2 request) throws CodedException {
    ProjectPermissions perm = createProjectContext();
    if (!perm.projectViewerOrEditor)
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[12], false);

    if (request.path.equals(EMPTY_PATH))
      return this.buildInfoPage(request);
    String[] segments = UrlUtil.splitPath(request.path);
    if (segments == null)
      return request.badRequest();
    String key = segments[0];
    HttpRequest2 subRequest = request.stripPrefix(key);

    if (key.equals(VIEW_ACTION)) {
      return ChangelogFormatter.buildReport(subRequest, context);
    }

    if (!context.getReportConfig().enableProjectHistory) {
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[6], false);
    }
    if (key.equals(HISTORY_ACTION))
      return ProjectRequestHandler.exportProjectData(subRequest, context);

    if (key.equals(strings[9]))
      return this.handleViewRequest(subRequest);

    if (!perm.projectEditor)
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[28], false);

    if (key.equals(EDIT_ACTION))
      return this.handleCopyRequest(subRequest, false);

    if (key.equals(DELETE_ACTION))
      return this.handleDeleteRequest(subRequest);

    if (!perm.saveCopy)
      return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[28], false);
    if (key.equals(SAVE_COPY_ACTION))
      return this.handleCopyRequest(subRequest, true);

    return request.badRequest();
  }

  private HttpResponse2 buildInfoPage(HttpRequest2 request) {
    Map<String, String> availableRequests = new LinkedHashMap<String, String>();
    availableRequests.put(strings[10], strings[16]);
    availableRequests.put(strings[37], strings[2]);
    availableRequests.put(strings[20], strings[24]);
    availableRequests.put(strings[15], strings[22]);
    availableRequests.put(strings[5], strings[1]);
    availableRequests.put(strings[27], strings[26]);
    availableRequests.put(strings[3], strings[17]);
    availableRequests.put(strings[8], strings[23]);
    availableRequests.put(strings[33], strings[21]);
    availableRequests.put(strings[29], strings[36]);

    if (!ResourceHub.isInitialized())
      availableRequests.remove(VIEW_ACTION);

    // Build links
    String fragment = availableRequests.entrySet().stream().map(x -> {
      String k = x.getKey();
      String v = x.getValue();
      String s = strings[11];
      if (!k.contains("")) {
        String linkTarget = k.substring(1);
        s += strings[4] + linkTarget + strings[32];
      }
      s += k.substring(1);
      s += "";
      if (!k.contains(""))
        s += strings[14];
      s += strings[0] + v + strings[30];
      return s;
    }).collect(Collectors.joining());

    String page = strings[7] + fragment + strings[34];

    return HttpResponse2.staticText(page);
  }

  static HttpResponse2 exportProjectData(HttpRequest2 subRequest, ItemSync context) {
    final int[] flags = ResourcePath.getFlags();
    if (!(subRequest.path.equals(EMPTY_PATH)))
      return subRequest.badRequest();

    ProjectHistory history = ChangesetFactory.getHistory(context.report.getProject());

    for (ProjectHistoryEntry entry : history.entries) {
      for (Identity auth : entry.authors) {
        if (auth instanceof OpenIDConnectIdentity) {
          ClaimsFormatter.validate((OpenIDConnectIdentity) auth);
        }
        if (flags == null)
          break;
      }
      if (flags == null)
        break;
    }

    String json = JsonBinder.anyForKeyA.toJsonWithFlag(history, DebugFlags3.isPrettyPrint());
    return HttpResponse2.xmlText(json);
  }

  private HttpResponse2 handleViewRequest(HttpRequest2 subRequest) {
    if (subRequest.path.equals(EMPTY_PATH)) {
      return ChangelogFormatter.buildPreviewUrls(subRequest, this.context);
    }
    String[] selection = UrlUtil.splitFirst(subRequest.path);
    if (selection == null)
      return subRequest.badRequest();
    String itemId = selection[0];
    String prefix = "" + itemId;
    HttpRequest2 snapshotRequest = subRequest.stripPrefix(prefix);
    return ConcurrencyLimits.process(this.context, itemId, snapshotRequest);
  }

  private HttpResponse2 handleCopyRequest(HttpRequest2 subRequest, boolean readMessage) {
    if (subRequest.path.equals(EMPTY_PATH)) {
      return ChangelogFormatter.buildUuidList(subRequest, context, readMessage);
    }
    String[] selection = UrlUtil.splitFirst(subRequest.path);
    if (selection == null)
      return subRequest.badRequest();

    String itemId = selection[0];
    if (!selection[1].equals(EMPTY_PATH))
      return subRequest.badRequest();

    if (!subRequest.isGet())
      return subRequest.badRequest();
    String message = null;
    if (readMessage) {

      // Read message
      if (subRequest.isTextBody())
        message = subRequest.getBodyText();
      if (message == null || message.length() == 0)
        message = context.config.getBaseUrl()
            + strings[31] + Messages.getString(strings[35])
            + "";
    }

    return ContentSaver.saveFile(this.context, itemId, subRequest, message);
  }

  private HttpResponse2 handleDeleteRequest(HttpRequest2 subRequest) {

    if (subRequest.path.equals(EMPTY_PATH)) {
      return ChangelogFormatter.buildUuidSummary(subRequest, this.context);
    }
    String[] selection = UrlUtil.splitFirst(subRequest.path);
    if (selection == null)
      return subRequest.badRequest();

    String snapshotId = selection[0];
    if (!selection[1].equals(EMPTY_PATH))
      return subRequest.badRequest();

    if (!subRequest.isGet())
      return subRequest.badRequest();

    return ProjectDeleter.delete(this.context, snapshotId, subRequest);
  }

  private static final String[] strings;
  static {
    // Each blob holds length-prefixed segments, each character masked by the blob key and its position
    int[] mask = {77, 70, 1, 73, 67, 90, 8};
    String[] decoded = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = '_';
    int pos = -1;
    int blobKey = 35;
    boolean lastBlob = false;
    if (blob.length() != 0) while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (blobKey ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob)
        break;
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0006';
      pos = -1;
      blobKey = 126;
      lastBlob = true;
    }
    strings = decoded;
  }

  static final String HISTORY_ACTION = strings[18];

  static final String VIEW_ACTION = strings[13];

  static final String EDIT_ACTION = strings[25];

  static final String SAVE_COPY_ACTION = strings[38];

  static final String DELETE_ACTION = strings[19];

}
