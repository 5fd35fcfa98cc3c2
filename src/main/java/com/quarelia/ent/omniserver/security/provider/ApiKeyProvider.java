package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.AnonymousIdentity;
import com.quarelia.ApiKeyIdentity2;
import com.quarelia.bean.Bean;
import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.apikey.ApiKeyAuthenticator;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public class ApiKeyProvider extends AuthProvider<ApiKeyAuthResult> {
  private final static String prefix;
  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    decode("", '\u0007', 69, decoded, 0);
    strings = decoded;
    prefix = strings[0];
  }

  // packed text holds length-prefixed chunks, each masked with the key and a 7-step XOR table
  private static int decode(String packed, int firstLength, int key, String[] out, int count) {
    if (packed.isEmpty()) return count;
    int[] table = {71, 115, 44, 59, 48, 42, 34};
    int start = 0;
    int length = firstLength;
    while (true) {
      char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ table[index % 7]));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      start += length;
      if (start >= packed.length())
        return count;
      length = packed.charAt(start);
      start++;
    }
  }

  public ApiKeyProvider(ProviderContext provider) {
    super(provider);
  }

  @Override
  public ApiKeyAuthResult authenticate(SecurityRequest request) {
    Bean[] beans = ApiKey.getBeans();
    ApiKey key = extractKey(request);

    // no key in the request
    if (key == null)
      return anonymous(request);

    ApiKeyAuthResult result = new ApiKeyAuthResult(this, key, new ApiKeyIdentity2());
    if (Bean.getRegistryInstance() == null) ApiKey.setBeans(new Bean[2]);
    return result;
  }

  private ApiKey extractKey(SecurityRequest request) {
    String apiKey = stripPrefix(request.context, request.user.getAuthorizationHeader());

    return apiKey == null ? null : new ApiKey(apiKey);
  }

  static String stripPrefix(AbstractEndpoint context, String header) {
    if (context instanceof AbstractEndpoint == false)
      return null;

    if (!context.allowsApiKeys())
      return null;

    if (header == null)
      return null;

    // must have approved prefix
    if (!header.regionMatches(true, 0, strings[1], 0, strings[0].length()))
      return null;

    String key = header.substring(prefix.length()).trim();
    if (key.isEmpty())
      return null;

    return key;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public ApiKeyAuthResult anonymous(SecurityRequest request) {
    return new ApiKeyAuthResult(this, null, AnonymousIdentity.INSTANCE);
  }

  @Override
  public boolean supports(Mechanism mechanism) {
    return mechanism instanceof ApiKeyMechanism;
  }

  @Override
  public FolderAuthenticator createFolderAuth(Mechanism mech) {
    if (mech instanceof ApiKeyMechanism)
      return new ApiKeyAuthenticator(provider, (ApiKeyMechanism) mech);
    else
      return null;
  }

  @Override
  public HttpResponse2 respond(SecurityRequest request, HttpRequest2 originRequest, boolean authenticated) {
    return unauthorized(request.server, null);
  }
}
