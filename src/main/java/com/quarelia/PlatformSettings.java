package com.quarelia;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.util.AppException;
import com.quarelia.util.ServiceException;

@Compatibility(value = {ResultMatcher.class, BlockEntry.class, ConnectionSpec.class}, strict = false)
public abstract class PlatformSettings {
  /**
   * Compile flag to indicate whether platform hooks should be invoked.
   */
  public static final boolean ENABLED = false;

  // The live instance
  public static PlatformSettings instance;

  public abstract boolean isLocalCopyUpdatable();

  public abstract boolean isSwitchboardEnabled();

  public abstract com.quarelia.util.res.Resource getServerUrl(boolean useWebSocket);

  public abstract com.quarelia.util.res.Resource getBaseUrl();

  public abstract boolean isForceEnabled();

  public abstract ResultMatcher getPreferencesMatcher(BlockEntry service);

  public abstract com.quarelia.util.res.Resource getLibraryLocation();

  /** The resource that a resource filter starts from. */
  public abstract com.quarelia.util.res.Resource getDefaultResource();

  public abstract com.quarelia.util.res.Resource getTitleSuffixLocation();

  public abstract boolean hidesUserConnections();

  public abstract boolean isSharingEnabled();

  public abstract boolean isSecureMode();

  public abstract boolean isNetworkEnabled();

  public abstract boolean isManagedInstall();

  public abstract void onExit(BiConsumer<String, Boolean> callback);

  public abstract ModeConfig getModel(ClientContext coreFacade, String type, boolean async) throws WrapperException, LoadException3;

  public abstract boolean supports(BlockEntry item);

  public abstract boolean isMarketplaceEnabled();

  public abstract boolean isLicenseManaged();

  public abstract String download(String protocol, String url, String format, boolean throttled, boolean useCache, boolean isUrl, Map<String, String> proxySettings, Map<String, String> requestHeaders) throws AppException;

  public abstract boolean isTrialRequestEnabled();

  public abstract boolean isOfflineMode();

  public abstract int getDefaultPort();

  public abstract int getPluginServerIndex();

  public abstract boolean isEmbeddedMode();

  /** Whether the platform's hooks are on. */
  public abstract boolean isEnabled();

  /** Whether resource filters only admit what they name. */
  public abstract boolean isRestricted();

  /** Whether a required resource filter may be passed over. */
  public abstract boolean isOverrideEnabled();

  public abstract boolean allowsInstanceProfile();

  public abstract boolean isStrict();

  public abstract boolean isVerbose();

  public abstract boolean isSandboxed();

  public abstract boolean isFileSizeLimited();

  public abstract int getMaxFileSizeMb();

  /** The folder below which the platform keeps its resources. */
  public abstract com.quarelia.util.res.Resource getRoot();

  /** The folder below which the platform keeps its resources (as {@link #getRoot()}). */
  public com.quarelia.util.res.Resource rootResource() {
    return getRoot();
  }

  /** Whether the platform shows the extended user interface (the blocks that only it offers). */
  public abstract boolean isExtendedUi();

  /** Whether the platform runs automated workflows. */
  public abstract boolean isAutomationAvailable();

  public abstract com.quarelia.util.res.Resource currentResource();

  public abstract com.quarelia.util.res.Resource resourceFor(boolean war);

  public abstract com.quarelia.util.res.Resource getTemplate();

  /** Hands each setting's key to the callback, with whether it uses localhost. */
  public abstract void forEachSetting(BiConsumer<String, Boolean> callback);

  public boolean isServiceDisabled() {
    return false;
  }

  public boolean suppressRestartDialog() {
    return true;
  }

  public void enrichConnection(ConnectionSpec sourceSpec) {
    // Default does nothing
  }

  /**
   * Fetches an OAuth2 access token from the token endpoint (a form POST): with grant_type=client_credentials
   * for the standard flow, the client's id and secret as a basic Authorization header and/or as body
   * parameters, and the extra headers and parameters. Static, so it also runs where no platform is loaded.
   */
  public static String fetchClientCredentialsToken(String tokenEndpointUrl, String clientId, String clientSecret, boolean useClientCredentialsFlow, boolean addBasicAuthHeader, boolean addClientIdAndSecretParams, Map<String, String> headers, Map<String, String> params) throws ServiceException {
    HttpPost post = new HttpPost(tokenEndpointUrl);
    List<NameValuePair> form = new ArrayList<>();
    if (useClientCredentialsFlow) {
      form.add(new BasicNameValuePair("grant_type", "client_credentials"));
    }
    if (addClientIdAndSecretParams) {
      form.add(new BasicNameValuePair("client_id", clientId));
      form.add(new BasicNameValuePair("client_secret", clientSecret));
    }
    for (Map.Entry<String, String> param : params.entrySet()) {
      form.add(new BasicNameValuePair(param.getKey(), param.getValue()));
    }
    if (addBasicAuthHeader) {
      String credentials = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
      post.setHeader("Authorization", "Basic " + credentials);
    }
    for (Map.Entry<String, String> header : headers.entrySet()) {
      post.setHeader(header.getKey(), header.getValue());
    }
    post.setHeader("Accept", "application/json");
    post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
    try (CloseableHttpClient client = HttpClients.createSystem();
        CloseableHttpResponse response = client.execute(post)) {
      String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
      int status = response.getStatusLine().getStatusCode();
      if (status / 100 != 2) {
        throw new ServiceException(tokenEndpointUrl + ": " + status + " " + body);
      }
      JsonNode token = new ObjectMapper().readTree(body).get("access_token");
      if (token == null || token.isNull()) {
        throw new ServiceException(tokenEndpointUrl + ": no access_token in " + body);
      }
      return token.asText();
    }
    catch (java.io.IOException ex) {
      throw new ServiceException(tokenEndpointUrl + ": " + ex, ex);
    }
  }
}
