package com.quarelia.ent.omniserver.security;

import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.provider.LoginMode;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.LoginFailedResponse;
import com.quarelia.entity.FolderConfig2;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.util.ResponseException;
import com.quarelia.util.Permissions;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.HttpStatus2;

public class AccessControl {

  private static final String[] strings;

  // decodes the string table, stored in two segments with different keys
  static {
    final String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 'f';
    int key = 3;
    boolean lastSegment = false;
    int pos = -1;
    if (data.length() != 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        final int mask;
        switch (j % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 65;
            break;
          case 3:
            mask = 19;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 85;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastSegment) break;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0007';
      key = 1;
      lastSegment = true;
      pos = -1;
    }
    strings = decoded;
  }

/**
 * Builds the access-denied response for the request's endpoint, passes it through
 * {@link #checkForbidden} and throws the result.
 */
public static ResponseException throwForbidden(SecurityRequest request) throws ResponseException    {

  final ErrorHandler2 server = request.server;
  
	final HttpResponse2 resp = AccessControl.checkForbidden(request,
		server.forbidden(
			Messages.format(
				strings[1],
				new Object[]{"" + request.context.getName() + ""}
			), Messages.get(strings[3])
		)
	);
	
	throw new ResponseException(resp);

}



/**
 * Returns the given response, unless it is a 403 for the anonymous user whose rights
 * allow the request's provider; then a login-failed response is returned instead.
 */
public static HttpResponse2 checkForbidden(
  final SecurityRequest request,
	HttpResponse2 response
) throws ResponseException
{
	if (false) throw null;
	
	if (response.statusCode != HttpStatus2.CODE_403_FORBIDDEN) return response;
	
	if (!request.user.getUserName().equals("")) return response;
	
	if (false) throw null;
			
	if (!Permissions.allows(request.rights, request.provider.getName())) return response;

  return new LoginFailedResponse(request.provider.getName(), request.provider).toResponse();
}

public static boolean isUserPermitted(final FolderConfig2 folder,final AbstractEndpoint endpoint)
{
	final FolderPermissions2 perms = folder.anonymous;
	if (perms == null) return false;
	return isPermitted(endpoint,perms);
}

public static boolean isPermitted(final AbstractEndpoint endpoint,final FolderPermissions2 perms)
{
	assert perms != null;
	final Boolean b = endpoint.checkPermission(perms);
	if (b != null) return b.booleanValue();
	return false;
}

public static boolean isGroupPermitted(final Group group,final AbstractEndpoint endpoint,final boolean isAnyPermitted)
{
	if (group.permissions == null) return false;
	final Boolean b = endpoint.checkPermission(group.permissions);
	if (b != null) return b.booleanValue();
	return isAnyPermitted;
}

public static boolean checkGroupPermission(final SecurityRequest request,final boolean anon,final Group group)
{
	final boolean permitted = AccessControl.isGroupPermitted(group,request.context,anon);
	if (anon && !permitted) request.log.warn(strings[5] + group.name + strings[4] + request.getSecurityScope() + strings[0]);
	return permitted;
}

public static ResponseException throwProviderForbidden(
  final SecurityRequest request,
  final LoginMode provider
) throws ResponseException
{
	final ErrorHandler2 server = request.server;
	
	final HttpResponse2 resp = AccessControl.checkForbidden(request,server.forbiddenProvider(
		Messages.format(
			strings[2],
			new Object[]{"" + provider.value + ""}
		),
		Messages.get(strings[6])
	));
	throw new ResponseException(resp);

}


};
