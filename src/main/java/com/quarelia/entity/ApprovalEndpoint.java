/*
 * Serves an admin API call that switches the server-wide approval setting held in ServerOptions
 * and answers with the stored result. The static block fills the string table before INSTANCE is
 * built, because the constructor takes its registration name from that table. A request enters
 * through handle, which hands the cast bean to approve and returns its response unchanged.
 * isAllowed limits the call to callers with global server admin permission, and approve only
 * writes the setting while the feature flag is on.
 */
package com.quarelia.entity;

import com.quarelia.ClauseNode;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

public class ApprovalEndpoint extends AbstractApiHandler {
  public static final ApprovalEndpoint INSTANCE;
  private static final String NAME;
  private static final String[] STRINGS;

  static {
    // Reads the packed data as length-prefixed chunks: the first length is the initial chunk
    // value, and after each chunk the next char gives the following chunk's length, so each
    // decoded chunk fills the next slot.
    final String[] strings = new String[2];
    int count = 0;
    final String data = "";
    final int length = data.length();
    char chunk = '\u0013';
    int pos = -1;
    if (data.length() != 0) while(true) {
      pos++;
      strings[count++] = decode(data.substring(pos, pos + chunk).toCharArray());
      pos += chunk;
      if(pos < length) {
        chunk = data.charAt(pos);
      } else {
        break;
      }
    }
    STRINGS = strings;
    NAME = STRINGS[0];
    // Created last because the constructor reads STRINGS[1], which must already be assigned.
    INSTANCE = new ApprovalEndpoint();
  }

  /**
   * XORs every char in place with 20 XOR a mask that repeats every seven positions, then interns
   * the result; e.g. index 8 takes the case-1 mask 7, so that char is XORed with 19. The do-while
   * touches index 0 before testing the length, so the array must be non-empty.
   */
  private static String decode(final char[] chars) {
    int index = 0;
    do {
      final int mask;
      switch(index % 7) {
        case 0: mask = 125; break;
        case 1: mask = 7; break;
        case 2: mask = 103; break;
        case 3: mask = 38; break;
        case 4: mask = 108; break;
        case 5: mask = 106; break;
        default: mask = 126; break;
      }
      chars[index] = (char)(chars[index] ^ (20 ^ mask));
      index++;
    } while(index < chars.length);
    return new String(chars).intern();
  }

  private ApprovalEndpoint() {super(STRINGS[1], ToggleApisApprovedRequest.class);}

  @Override protected ReflectiveBean handle(final ServerContext parent, final ApiContext access, final HttpRequest2 request, final ReflectiveBean bean, final SecurityContext security)
      throws Exception {
    ClauseNode.getTag();

    final ToggleApisApprovedResponse resp = approve(parent, access, request, (ToggleApisApprovedRequest)bean, security);

    // Both branches return the same response; the clause tag is only reset when there is no bean
    // registry instance.
    if(Bean.getRegistryInstance() != null) {
      return resp;
    } else {
      ClauseNode.setTag("");
      return resp;
    }
  }

  @Override protected boolean isAllowed(final FolderPermissions2 permissions) {return permissions.canAdminServerGlobal();}

  protected ToggleApisApprovedResponse approve(final ServerContext parent, final ApiContext access, final HttpRequest2 request, final ToggleApisApprovedRequest req, final SecurityContext security)     throws Exception {
    final String TAG = ClauseNode.getTag();

    // With the flag off the stored setting is left as it was and the response reports that
    // existing value.
    if(FeatureFlags.isEnabled()) { // approval can only be changed while the feature is enabled
      final ServerOptions options = ServerOptions.INSTANCE;
      // a missing request clears the approval
      options.setApproved(req != null && req.approved);
    }

    final ToggleApisApprovedResponse response = new ToggleApisApprovedResponse();
    // Reads back from ServerOptions instead of echoing the request, so a request for true while
    // the flag is off still returns whatever was stored.
    response.approved = ServerOptions.INSTANCE.isApproved();

    // TAG was read when approve began; a null tag replaces the Bean flags with a new three-slot
    // array.
    if(TAG == null) {
      Bean.setFlags(new String[3]);
    }
    return response;
  }
}
