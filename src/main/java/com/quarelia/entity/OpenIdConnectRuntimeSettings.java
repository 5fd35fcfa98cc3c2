package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.omniserver.security.provider.oidc.AbstractHandler2;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcUrls;
import com.quarelia.ent.omniserver.security.provider.oidc.ProviderUnavailableException;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

import java.net.URI;
import java.util.ArrayList;

@RestApiSpec(@ApiInfo({
    @RestApiTypeDoc(params=@RestMethodOptions(value="enabled", readOnly=true)),
    @RestApiTypeDoc(params=@RestMethodOptions(value="providers", readOnly=true)),
    @RestApiTypeDoc(params=@RestMethodOptions(value="redirectToProviderForLoginAutomatically", readOnly=true))
}))
@TypeInfo(value="OpenIDConnectSettingsRuntime", group="WelcomeApp")
public class OpenIdConnectRuntimeSettings extends ReflectiveBean implements PersistentStore<OpenIDConnectSettings> {
  @ColumnSpec(label = "Set configuration for OpenID Connect", description = "Tick to configure OpenID Connect provider(s); inherited by subfolders. To enable social logins, you must configure these settings in a folder, parent folder or the root folder, and must also configure one or more Groups with an *OpenID Connect* authentication mechanism. If unticked, settings will inherit from the enclosing folder.")
  public boolean enabled;
  
  @FieldTagThree
  @FieldMarkerF
  @ApiHidden
  public ArrayList<OpenIDConnectProviderContainer> providers;
  
  @ColumnSpec(label = "Automatically redirect to provider for login", description = "Tick to automatically redirect the user to the provider for login instead of prompting user to click on button in the application. NOTE: This only takes affect if there is only a single provider defined.")
  public boolean redirectToProviderForLoginAutomatically;

  private static final String[] TEXTS;

  static {
    // Each source holds length-prefixed chunks, each XOR-masked with the source's key
    String[] decoded = new String[8];
    int count = 0;
    String[] sources = { "", "" };
    char[] firstChunkLengths = { '\u0007', '}' };
    int[] keys = { 123, 76 };
    int[] mask = { 125, 67, 16, 100, 57, 107, 12 };
    for (int source = 0; source < sources.length; source++) {
      String encoded = sources[source];
      int chunkLength = firstChunkLengths[source];
      int pos = -1;
      if (encoded.length() != 0) while (true) {
        pos++;
        char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
        int index = 0;
        do {
          chars[index] = (char) (chars[index] ^ (keys[source] ^ mask[index % 7]));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos >= encoded.length()) {
          break;
        }
        chunkLength = encoded.charAt(pos);
      }
    }
    TEXTS = decoded;
  }
    
  public OpenIdConnectRuntimeSettings() {
    this.providers = new ArrayList<OpenIDConnectProviderContainer>();
  }
  
  @Override
  public void readFromPersistence(OpenIDConnectSettings saved, RefreshOwner refreshOwner) {
    this.enabled = saved == null ? false : saved.enabled;
    this.redirectToProviderForLoginAutomatically = saved == null ? false : saved.redirectToProviderForLoginAutomatically;
    this.providers = new ArrayList<OpenIDConnectProviderContainer>();
    if (saved != null) {
      for (final OpenIDConnectProvider provider : saved.providers) {
        OpenIDConnectProviderRuntime runtime = ProviderRuntimeFactory.create(refreshOwner, provider);
        loadProvider(runtime, provider, refreshOwner.serverConfig.networkingConfig);
        OpenIDConnectProviderContainer container = new OpenIDConnectProviderContainer();
        container.provider = runtime;
        this.providers.add(container);
      }
    }
  }
  
  private void loadProvider(OpenIDConnectProviderRuntime runtime, OpenIDConnectProvider provider, ServerNetworkingConfig networkingConfig) {
    String type = provider.getType();
    URI auth = null; 
    URI userInfo = null;
    try {
      auth = OidcUrls.authUrl(networkingConfig);
      userInfo = OidcUrls.userInfoUrl(networkingConfig);
    } catch (final AbstractHandler2 e) {
      logException(e);
    }

    if (auth == null) {
      assert userInfo == null;
      runtime.instructions = buildInstructions(type, runtime.isAvailable());
      runtime.instructionsWarning = buildWarning(networkingConfig);
    }
    else {
      assert networkingConfig != null;
      runtime.instructions = buildInstructionsWithUri(type, auth.toString(), userInfo.toString(), runtime.isAvailable());
    }
  }



  private void logException(final AbstractHandler2 e) {
    if (e instanceof ProviderUnavailableException) {
      ErrorReporter2.report(e);
    }
  }

  private String buildInstructions(String type, boolean isAvailable) {
    String instructions = Messages.format(TEXTS[3], type, TEXTS[0]);

    if (isAvailable) {
      instructions += Messages.format(TEXTS[6], new Object[]{TEXTS[7]});
    }
    return instructions;
  }
  
  private String buildInstructionsWithUri(String type, String auth, String userInfo, boolean isAvailable) {
    String instructions;

    if (isAvailable) {
      instructions = Messages.format(TEXTS[1], auth, userInfo, type);
    } else {
      instructions = Messages.format(TEXTS[5], auth, type);
    }

    return instructions;
  }
  
  private String buildWarning(ServerNetworkingConfig config) {
    String defaultHostname = config.getDefaultAddress().getHostname();
    if (TextUtils.hasText(defaultHostname)) {
      return Messages.format(TEXTS[2], new Object[]{defaultHostname});
    }
    else {
      return Messages.format(TEXTS[4], new Object[]{defaultHostname});
    }
  }
  
  @Override
  public OpenIDConnectSettings load(RefreshOwner refreshOwner) {
    if (this.providers.isEmpty() && !this.enabled) {
      return null;
    } else {
      OpenIDConnectSettings saved = new OpenIDConnectSettings();
      saved.enabled = this.enabled;
      saved.redirectToProviderForLoginAutomatically = this.redirectToProviderForLoginAutomatically;
      for (final OpenIDConnectProviderContainer container : this.providers) {
        OpenIDConnectProvider provider = container.provider.load(refreshOwner);
        saved.providers.add(provider);
      }
      return saved;
    }
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToFiltered(Bean bean_in, NullResultPolicy filterForNested) {
    final OpenIdConnectRuntimeSettings bean = (OpenIdConnectRuntimeSettings) bean_in;
    if (this.enabled != bean.enabled) return false;
    if (this.providers != bean.providers) {
      if (this.providers==null || bean.providers==null) return false;
      if (this.providers.getClass() != bean.providers.getClass()) return false;
      if (!BeanUtils3.getField(this.providers, bean.providers, filterForNested)) return false;
    }
    if (this.redirectToProviderForLoginAutomatically != bean.redirectToProviderForLoginAutomatically) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean bean_in) {
    final OpenIdConnectRuntimeSettings bean = (OpenIdConnectRuntimeSettings) bean_in;
    if (this.enabled != bean.enabled) return false;
    if (this.providers != bean.providers) {
      if (this.providers==null || bean.providers==null) return false;
      if (this.providers.getClass() != bean.providers.getClass()) return false;
      if (!BeanUtils3.getField(this.providers, bean.providers)) return false;
    }
    if (this.redirectToProviderForLoginAutomatically != bean.redirectToProviderForLoginAutomatically) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (this.enabled?1231:1237);
    result = prime * result + (this.providers==null ? 0 : this.providers.hashCode());
    result = prime * result + (this.redirectToProviderForLoginAutomatically?1231:1237);
    return result;
  }

  /**
   * Copy all non-derived fields from another bean to this one.  (Copy constructor)
   */
  public OpenIdConnectRuntimeSettings(OpenIdConnectRuntimeSettings copyFrom, ArgumentHolder marker) {
    super();

    this.enabled    = copyFrom.enabled;
    this.providers  = (copyFrom.providers==null  ? null  : ListCopier.copy(copyFrom.providers));
    this.redirectToProviderForLoginAutomatically = copyFrom.redirectToProviderForLoginAutomatically;
  }

  @MethodAnnotation
  protected void copyFrom(OpenIdConnectRuntimeSettings copyFrom) {
    this.enabled    = copyFrom.enabled;
    this.providers  = (copyFrom.providers==null  ? null  : ListCopier.copy(copyFrom.providers));
    this.redirectToProviderForLoginAutomatically = copyFrom.redirectToProviderForLoginAutomatically;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new OpenIdConnectRuntimeSettings(this, null);
  }

}
