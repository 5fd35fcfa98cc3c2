/*
 * Serves an admin API call that lists dashboards grouped by DashboardType and can first install
 * the dashboards of one type. handleRequest checks that the bean is an AdminDashboardRequest, runs
 * an install when installDashboardType is set, and then passes the resulting DashboardStatus to
 * buildSections. buildSections walks the types, opens each type's folder through the API context's
 * directory options, and adds the listed files to that type's section. It also links admin
 * dashboard report files straight to their page. The filled DashboardOptions are serialized as the
 * JSON response, carrying an error message whenever the install did not succeed.
 */
package com.quarelia.entity;

import static com.quarelia.entity.DashboardType.ADMIN_DASHBOARDS;
import static com.quarelia.entity.FileType.IOX;
import static com.quarelia.entity.FolderPermissions2.allowAll;
import static com.quarelia.entity.AppType.REPORT_APP;
import static com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST;
import static com.quarelia.util.TextUtil.encodeForUrl;

import com.quarelia.Output2;
import com.quarelia.ItemRegistry3;
import com.quarelia.ProductRegistry;
import com.quarelia.QueryLookup;
import com.quarelia.ShareVisibility;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.datamodel.Block;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorMode;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.util.List;
import java.util.stream.Collectors;

public class DashboardsEndpoint extends AbstractEndpoint2 {
  public static final DashboardsEndpoint INSTANCE;
  private static final String USAGE;
  private static final String[] STRINGS;

  static {
    // Decodes two packed blocks into one table: the first uses key 89 and a first chunk length of
    // 10, then the data switches to the second block with key 29 and a first chunk length of 19.
    // lastBlock makes the loop stop at the end of the second block.
    final String[] strings = new String[4];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunk = '\n';
    int pos = -1;
    int key = 89;
    boolean lastBlock = false;
    if (data.length() != 0) while(true) {
      pos++;
      strings[count++] = decode(data.substring(pos, pos + chunk).toCharArray(), key);
      pos += chunk;
      if(pos < length) {
        chunk = data.charAt(pos);
      } else if(!lastBlock) {
        // the second block is decoded with its own key
        data = "";
        length = data.length();
        chunk = '\u0013';
        pos = -1;
        key = 29;
        lastBlock = true;
      } else {
        break;
      }
    }
    STRINGS = strings;
    USAGE = STRINGS[0];
    INSTANCE = new DashboardsEndpoint();
  }

  /**
   * Same per-char scheme as a repeating XOR: each char is XORed with the given key XOR a mask
   * chosen by index modulo 7; e.g. with key 89 at index 0 the mask is 91, giving 89 ^ 91 = 2.
   */
  private static String decode(final char[] chars, final int key) {
    int index = 0;
    do {
      final int mask;
      switch(index % 7) {
        case 0: mask = 91; break;
        case 1: mask = 77; break;
        case 2: mask = 90; break;
        case 3: mask = 35; break;
        case 4: mask = 32; break;
        case 5: mask = 63; break;
        default: mask = 49; break;
      }
      chars[index] = (char)(chars[index] ^ (key ^ mask));
      index++;
    } while(index < chars.length);
    return new String(chars).intern();
  }

  private DashboardsEndpoint() {super(STRINGS[1], ReflectiveBean.class);}

  /**
   * Rejected requests get a 400 whose body is STRINGS[2], the same text used for invalid install
   * requests.
   */
  @Override protected HttpResponse2 rejectRequest(final ServerContext parent, final ApiContext access, final HttpRequest2 request, final SecurityContext security) {return HttpResponse2.textWithFlag(CODE_400_BAD_REQUEST, STRINGS[2], false);}

  @Override protected boolean isAllowed(final FolderPermissions2 permissions) {return permissions.canAdminServerGlobal();}

  @Override protected HttpResponse2 handleRequest(final ServerContext parent, final ApiContext access, final HttpRequest2 request, final ReflectiveBean bean, final SecurityContext security)
      throws Exception {
    final int ERROR_MODE = ErrorMode.getMode();
    // A bean of any other type gets a 400 response directly rather than an exception.
    if(!(bean instanceof AdminDashboardRequest)) {return HttpResponse2.textWithFlag(CODE_400_BAD_REQUEST, STRINGS[3], false);}
    final AdminDashboardRequest req = (AdminDashboardRequest)bean;
    if(req.installDashboardType != null) {
      // check type in request matches type in installDashboardType - if not, treat as invalid request
      if(req.dashboardType != null && req.installDashboardType != req.dashboardType) {throw new ApiException2(CODE_400_BAD_REQUEST, STRINGS[2]);}
      // install the requested dashboard type
      final Comparisons2 comparisons = req.installDashboardType.getComparisons();
      // A type without Comparisons cannot be installed, so the request is treated as invalid.
      if(comparisons == null) {throw new ApiException2(CODE_400_BAD_REQUEST, STRINGS[2]);}
      final DashboardStatus status = comparisons.install(parent, req.installMissingFilesOnly);
      final HttpResponse2 resp = buildSections(parent, status, request, req, access, security);
      // Both branches return the same response; without a bean registry instance the error mode is
      // also raised by one from the value read at entry.
      if(Bean.getRegistryInstance() != null) {
        return resp;
      } else {
        ErrorMode.setMode(ERROR_MODE + 1);
        return resp;
      }
    } else {
      // A plain listing has no install step, so it always reports SUCCESS and no error message.
      return buildSections(parent, DashboardStatus.SUCCESS, request, req, access, security);
    }
  }

  private HttpResponse2 buildSections(final ServerContext parent, final DashboardStatus status, final HttpRequest2 request, final AdminDashboardRequest req, final ApiContext access, final SecurityContext security)
      throws Exception {
    final Resource root = parent.getRootFolder();
    // Read once here; a value of 0 caps the listing at one file in a single section.
    final int ERROR_MODE = ErrorMode.getMode();
    final DashboardOptions opt = new DashboardOptions();
    // Types are visited in declaration order; a dashboardType filter skips all others.
    for(final DashboardType type : DashboardType.values()) {
      // Leaving this labeled block only ends the current type's work, so the check after it still
      // runs.
      current: {
        if(req.dashboardType != null && type != req.dashboardType) {break current;}
        // The section is added before the folder checks, so a type whose folder is missing or
        // absent still appears with an empty list.
        final AdminDashboardSection section = type.buildSection(parent);
        opt.sections.add(section);
        final Resource folder = type.resolveFolder(parent, root);
        if(folder == null) {break current;}
        if(!folder.exists()) {break current;}
        final com.quarelia.entity.ServerContext child = access.options.openDirectory(request, security, folder, false, allowAll(), null);
        final ListDirectoryAppModel model = new ListDirectoryAppModel();
        TemplateFolderPermissionChecker.populate(model, child);
        for(final FileListItem m : model.items) {
          if(m.fileType == IOX && type == ADMIN_DASHBOARDS) {
            // link report files of the admin dashboards straight to their page when exactly one page is not private
            final Resource item = folder.child(m.displayName + ProductRegistry.legacy.suffix);
            final DiskQuotaDependency projectKey = new DiskQuotaDependency(item);
            // Keeps only page names whose block is found in the workflow and whose content is not
            // shared as private; names with no matching block are dropped.
            final List<String> dashboardPages = ItemRegistry3.registry.getItem(projectKey).collectBlocks(project -> project.getBlockNames().filter(name -> {
              final Block block = QueryLookup.findBlockByName(project.workflow, name).orElse(null);
              if(block == null) {return false;}
              final Output2 dashboard = (Output2)block.getContent();
              return dashboard.sharingSettings.visibility != ShareVisibility.PRIVATE;
            }).collect(Collectors.toList()));
            // With one public page, e.g. page A, the link becomes the file path followed by the
            // report app path and the URL-encoded page name; with zero or several the path stays
            // as listed.
            if(dashboardPages.size() == 1) {
              m.pathEncodedForUrl = m.pathEncodedForUrl + REPORT_APP.urlPath + "" + encodeForUrl(dashboardPages.get(0)) + "";
            }
          }
          section.dashboards.add(m);
          if(ERROR_MODE == 0) {break;}
        }
      }
      // Runs for skipped types as well, so with mode 0 only the first DashboardType value is ever
      // considered.
      if(ERROR_MODE == 0) {break;}
    }
    opt.errorMsg = null;
    // Only a failed install fills errorMsg, using the status's own description.
    if(status != DashboardStatus.SUCCESS) {opt.errorMsg = status.describe(parent);}
    return RestApi.respond(JsonBinder.typeFilterA, request, opt);
  }
}
