package com.quarelia;

import com.quarelia.bean.SerializerOptions;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;

/**
 * Converts legacy flat OpenAI config ({@link OmniscopeServerGlobalConfig} keys
 * prefixed {@code _legacy_}, or the folder-settings bundle) into the structured
 * {@link AiSettings2} hierarchy.
 *
 * <p>Additive-only: a legacy value never overwrites something the structured
 * config (or an earlier legacy source) already provided. A legacy API key /
 * endpoint is applied only when its target provider field is still empty, and a
 * legacy model is added only when the target provider still has no models yet.
 *
 * <p>All legacy values are mapped onto the known providers:
 * <ul>
 *   <li>cloud (openAiApiKey/openAiModel) -> {@link OpenAiProvider}
 *   <li>Azure (azureOpenAi*) -> {@link AzureOpenAiProviderSettings}
 *   <li>local  (localOpenAiLikeEndpoint/Model) -> {@link CustomAiProviderSettings}
 * </ul>
 */
public class LegacyAiSettingsMigrator {

    // Names given to newly created providers
    private static final String[] providerNames;

    static {
        // Decode the obfuscated name table
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\u0006';
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 9;
                        break;
                    case 4:
                        key = 47;
                        break;
                    case 5:
                        key = 125;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (98 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        providerNames = decoded;
    }

    private final AiSettings2 settings;
    private OpenAiProvider openAiProvider = null;
    private AzureOpenAiProviderSettings azureProvider = null;
    private CustomAiProviderSettings localProvider = null;

    private LegacyAiSettingsMigrator() {
        this.settings = new AiSettings2();
        this.settings.markAllSpecified();
    }

    private LegacyAiSettingsMigrator(AiSettings2 settings) {
        this.settings = settings;
        this.openAiProvider = settings.providers.stream()
                .filter(p -> p instanceof OpenAiProvider)
                .map(p -> (OpenAiProvider) p)
                .findFirst()
                .orElse(null);
        this.azureProvider = settings.providers.stream()
                .filter(p -> p instanceof AzureOpenAiProviderSettings)
                .map(p -> (AzureOpenAiProviderSettings) p)
                .findFirst()
                .orElse(null);
        this.localProvider = settings.providers.stream()
                .filter(p -> p instanceof CustomAiProviderSettings)
                .map(p -> (CustomAiProviderSettings) p)
                .findFirst()
                .orElse(null);
    }

    private void ensureOpenAiProvider() {
        if (openAiProvider == null) {
            openAiProvider = new OpenAiProvider();
            openAiProvider.name = providerNames[0];
            settings.providers.add(openAiProvider);
        }
    }

    private void ensureAzureProvider() {
        if (azureProvider == null) {
            azureProvider = new AzureOpenAiProviderSettings();
            azureProvider.name = providerNames[1];
            settings.providers.add(azureProvider);
        }
    }

    private void ensureLocalProvider() {
        if (localProvider == null) {
            localProvider = new CustomAiProviderSettings();
            localProvider.name = providerNames[2];
            settings.providers.add(localProvider);
        }
    }

    private void setOpenAiApiKey(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureOpenAiProvider();
        if (openAiProvider.apiKey == null)
            openAiProvider.apiKey = value.trim();
    }

    private void addOpenAiModel(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureOpenAiProvider();
        if (openAiProvider.models.isEmpty())
            openAiProvider.models.add(value.trim());
    }

    private void setAzureApiKey(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureAzureProvider();
        if (azureProvider.apiKey == null)
            azureProvider.apiKey = value.trim();
    }

    private void setAzureEndpoint(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureAzureProvider();
        if (azureProvider.azureOpenAiEndpoint == null)
            azureProvider.azureOpenAiEndpoint = value.trim();
    }

    private void addAzureModel(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureAzureProvider();
        if (azureProvider.models.isEmpty())
            azureProvider.models.add(value.trim());
    }

    private void setLocalBaseUrl(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureLocalProvider();
        if (localProvider.baseUrl == null)
            localProvider.baseUrl = value.trim();
    }

    private void addLocalModel(String value) {
        if (com.quarelia.util.TextUtil.isBlank(value))
            return;
        ensureLocalProvider();
        if (localProvider.models.isEmpty())
            localProvider.models.add(value.trim());
    }

    private void migrateLegacyConfig(OmniscopeServerGlobalConfig g) {
        if (g == null)
            return;

        // Each legacy field is cleared once it has been migrated.
        setOpenAiApiKey(g._legacy_openAiApiKey);
        g._legacy_openAiApiKey = null;

        addOpenAiModel(g._legacy_openAiModel);
        g._legacy_openAiModel = null;

        setAzureApiKey(g._legacy_azureOpenAiApiKey);
        g._legacy_azureOpenAiApiKey = null;

        setAzureEndpoint(g._legacy_azureOpenAiEndpoint);
        g._legacy_azureOpenAiEndpoint = null;

        addAzureModel(g._legacy_azureOpenAiModel);
        g._legacy_azureOpenAiModel = null;

        setLocalBaseUrl(g._legacy_localOpenAiLikeEndpoint);
        g._legacy_localOpenAiLikeEndpoint = null;

        addLocalModel(g._legacy_localOpenAiLikeModel);
        g._legacy_localOpenAiLikeModel = null;
    }

    private void applySeed(FolderOpenAiSettings s) {
        if (s == null)
            return;

        setOpenAiApiKey(s.openAiApiKey);
        addOpenAiModel(s.openAiModel);

        setAzureApiKey(s.azureOpenAiApiKey);
        setAzureEndpoint(s.azureOpenAiEndpoint);
        addAzureModel(s.azureOpenAiModel);

        setLocalBaseUrl(s.localOpenAiLikeEndpoint);
        addLocalModel(s.localOpenAiLikeModel);
    }

    /**
     * Builds the initial AiSettings2 for a bundle's {@link FolderOpenAiSettings}.
     */
    public static AiSettings2 seedFromBundle(FolderOpenAiSettings bundleAi) {
        LegacyAiSettingsMigrator m = new LegacyAiSettingsMigrator();
        m.applySeed(bundleAi);
        return m.settings;
    }

    /**
     * Migrates the legacy global-config OpenAI fields of a config document into
     * its default folder AI settings. Additive-only: a legacy value never
     * replaces one already present in the structured config.
     */
    public static void migrateContainer(SerializerOptions options, OmniscopeServerConfigContainer container) {
        AiSettings2 ai = container.omniWebServerConfig.defaultFolderConfig.aiSettings;

        LegacyAiSettingsMigrator m = new LegacyAiSettingsMigrator(ai);
        m.migrateLegacyConfig(container.globalConfig);

		discardSettings(ai);
    }


	private static void discardSettings(AiSettings2 ai) {

	}
}
