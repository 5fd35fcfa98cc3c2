/*
 * Maps the server's integration settings to and from an admin-editable options bean.
 * readFromContext copies the stored IntegrationConfig2 into the issuer, signing-secret,
 * integration-list and MCP fields. writeToContext builds a new IntegrationConfig2 from those
 * fields, and stores null when it matches a default config or the full-scheduler feature is
 * unavailable. The static converters work in pairs: toIntegration and toPublicIntegration
 * translate each listed definition, and toMcpOptions and fromMcpOptions turn the single public
 * integration's client ids and redirect URIs into per-client rows and back. A string table decoded
 * when the class loads supplies the filter field names, default values and error messages these
 * converters use.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.AppException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Groups the REST documentation: the first ApiInfo lists the issuer and signing-secret parameters
 * with Cardinality.TWO, and the other two attach the integrations list and mcpOptions under their
 * own paths.
 */
@RestApiSpec({
    @ApiInfo({
            @RestApiTypeDoc(params = @RestMethodOptions(
                    value = "omniscopeResourceServerIssuer",
                    cardinality = Cardinality.TWO)),
            @RestApiTypeDoc(params = @RestMethodOptions(
                    value = "omniscopeResourceServerStateSigningSecret",
                    cardinality = Cardinality.TWO)),
    }),
    @ApiInfo(
            path = "Integrations",
            title = "Third-party services, such as Zapier, that act for a user through Omniscope's APIs.",
            value = @RestApiTypeDoc(summary = "integrations")
    ),
    @ApiInfo(
            path = "MCP",
            title = "Which AI agents, such as Claude Code, Codex, claude.ai and ChatGPT, may sign in to this server's MCP endpoints with the user's own login.",
            value = @RestApiTypeDoc(summary = "mcpOptions")
    ),
})
@TypeInfo(value = "IntegrationCategoryItemOptions", group = "WelcomeApp")
public class IntegrationCategoryOptions extends AdminCategoryItem<IntegrationCategoryOptions> {

    // Copied as is between this bean and IntegrationConfig2 in both directions; this class does
    // not validate or trim it.
    @ColumnSpec(
            label = "Omniscope resource server issuer (iss)",
            hint = "Identifier Omniscope writes into its OAuth state tokens so callbacks can be tied to this instance.",
            help = "Omniscope stamps this value into the `iss` claim of the JWT it sends as the OAuth `state` parameter.\n\nDuring the callback we verify that the issuer matches this Omniscope deployment, so choose something stable and unique per environment (URL, hostname, URN, etc.).\n\nExamples:\n• https://myserver.com\n• urn:omniscope:prod:customer-a\n\nChanging it will invalidate any in-flight OAuth logins."
    )
    public String omniscopeResourceServerIssuer;


    // Makes the same round trip as the issuer, and takes part in isEqualTo, isEqualToFiltered and
    // hashCode like every other field.
    @ColumnSpec(
            label = "Omniscope resource server state signing secret",
            type = FieldType2.PASSWORD,
            hint = "Secret Omniscope uses to sign its OAuth state JWTs.",
            help = "Generate this HS256 signing key once per Omniscope deployment (share across clustered nodes) and keep it private.\n\n    openssl rand -base64 32\n\nRequirements:\n• At least 32 characters (>= 32 bytes)\n• Store securely; never share with Auth0 or integrations\n• Rotating it will invalidate active OAuth flows."
    )
    @FieldTagOne
    public String omniscopeResourceServerStateSigningSecret;

    // On read, each stored definition becomes a row via toIntegration. On write, each row is
    // converted back by toPublicIntegration after its integrationId is checked against the public
    // ids and made unique if needed.
    @ColumnSpec(
            label = "Add integration",
            visible = false,
            buttonLabel = "Add integration",
            style = ListEditorStyle.EXPANDABLE,
            sortable = false,
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    public ArrayList<IntegrationConfig> integrations;

    // Shown only when mcpLicensed is true. readFromContext replaces it only when a public
    // integration is stored; otherwise the empty instance from the constructor stays.
    @ColumnSpec(
            label = "MCP integration",
            visible = true,
            condition = @RestParameter(name = "mcpLicensed", matchMode = ConditionOperator.IS_TRUE),
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    public McpIntegrationOptions mcpOptions;

    // Set from FeatureGuard.canUseExtension() on read and used as the editor condition.
    // writeToContext does not read this field; it asks the guard again.
    @ApiHidden
    public boolean mcpLicensed;

    // A freshly built bean has an empty list and empty MCP options rather than nulls, so
    // readFromContext's early return still leaves usable values.
    public IntegrationCategoryOptions() {
        this.integrations = new ArrayList<>();
        this.mcpOptions = new McpIntegrationOptions();
    }

    @Override
    public void readFromContext(RefreshOwner context) {
        // When the full scheduler is unavailable, the bean is left as constructed, and the editor
        // shows empty values instead of the stored configuration.
        if (!FeatureGuard.isFullSchedulerAvailable()) {
            return;
        }
        IntegrationConfig2 config = context.serverConfig.integrationConfig;
        // A missing stored config is read as a default IntegrationConfig2, so the fields take its
        // defaults instead of failing on null.
        if (config == null) {
            config = new IntegrationConfig2();
        }
        this.omniscopeResourceServerIssuer = config.omniscopeResourceServerIssuer;
        this.omniscopeResourceServerStateSigningSecret = config.omniscopeResourceServerStateSigningSecret;
        this.mcpLicensed = FeatureGuard.canUseExtension();
        this.integrations = config.integrations.stream()
                .map(IntegrationCategoryOptions::toIntegration)
                .collect(Collectors.toCollection(ArrayList::new));

        // Only the first public integration is mapped into mcpOptions; any further stored ones do
        // not appear in the editor.
        if (!config.publicIntegrations.isEmpty()) {
            this.mcpOptions = toMcpOptions(config.publicIntegrations.get(0));
        }
    }

    @Override
    public void writeToContext(RefreshOwner context) throws AppException {
        // Without the full scheduler, saving drops the stored integration configuration completely
        // rather than leaving it untouched.
        if (!FeatureGuard.isFullSchedulerAvailable()) {
            context.serverConfig.integrationConfig = null;
            return;
        }
        // Uses a case-insensitive order, so ids that differ only in case clash. For example, a
        // public id "mcp" forces a listed integration with id "MCP" to be renamed.
        Set<String> publicIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        IntegrationConfig2 updatedConfig = new IntegrationConfig2();
        updatedConfig.omniscopeResourceServerIssuer = omniscopeResourceServerIssuer;
        updatedConfig.omniscopeResourceServerStateSigningSecret = omniscopeResourceServerStateSigningSecret;

        // Consolidate all public-client configurations into a single MCP public integration.
        IntegrationDefinition mcpConfig = fromMcpOptions(mcpOptions);
        // fromMcpOptions has already run, so its duplicate-row AppException is thrown even when
        // its result is discarded here. With the extension, the edited MCP integration replaces
        // the public list. Without it, the previously stored public integrations are carried over
        // unchanged, so an unlicensed save keeps them.
        if (FeatureGuard.canUseExtension()) {
            if (mcpConfig != null) {
                updatedConfig.publicIntegrations.add(mcpConfig);
            }
        } else {
            IntegrationConfig2 existing = context.serverConfig.integrationConfig;
            if (existing != null) {
                updatedConfig.publicIntegrations.addAll(existing.publicIntegrations);
            }
        }

        // Keep IDs unique
        for (IntegrationDefinition pub : updatedConfig.publicIntegrations) {
            // Public ids are reserved before any listed id is checked, so on a clash the listed
            // integration is the one renamed.
            if (pub != null) {
                publicIds.add(pub.integrationId);
            }
        }

        integrations.forEach(config -> {
            // add returns false when the id clashes with a public id or with an earlier row.
            // makeUnique then rewrites the id on the row object itself, so this bean also holds
            // the renamed id afterwards. Rows with a null id skip the check.
            if (config.integrationId != null && !publicIds.add(config.integrationId)) {
                config.integrationId = TextUtil.makeUnique(config.integrationId, publicIds);
            }
            // Every row is converted, whatever its state, and list order is kept.
            updatedConfig.integrations.add(toPublicIntegration(config));
        });

        // When isEmpty reports the new config as matching a freshly constructed
        // IntegrationConfig2, null is stored instead of an empty object.
        if (updatedConfig.isEmpty((Object) new IntegrationConfig2())) {
            context.serverConfig.integrationConfig = null;
            return;
        }

        context.serverConfig.integrationConfig = updatedConfig;
    }


    // Copies the stored definition onto a new IntegrationConfig through BeanUtils3.copyFields with
    // no field filter, so every field the two types share reaches the editor row before scopes are
    // overwritten.
    static IntegrationConfig toIntegration(IntegrationDefinition definition) {
        IntegrationConfig integrationConfig = new IntegrationConfig();
        BeanUtils3.copyFields((Bean) definition, (Bean) integrationConfig, (FieldFilter) null);

        // allowed scopes are always reset to the defaults
        integrationConfig.allowedScopes = IntegrationDefinition.defaultScopes();
        return integrationConfig;
    }

    // Copies only the five fields named in the string table. It then forces the client type to
    // CONFIDENTIAL and the scopes to the defaults, so any other values on the row never reach the
    // stored definition.
    static IntegrationDefinition toPublicIntegration(IntegrationConfig integrationConfig) {
        IntegrationDefinition definition = new IntegrationDefinition();
        BeanUtils3.copyFields(integrationConfig, definition, FieldFilter.including(IntegrationDefinition.class,
                new String[] {decodedStrings[0], decodedStrings[2], decodedStrings[3], decodedStrings[7], decodedStrings[5]}));
        definition.clientType = ClientType.CONFIDENTIAL;
        definition.allowedScopes = IntegrationDefinition.defaultScopes();
        return definition;
    }

    // Rebuilds editor rows from a stored public integration in three passes. Known settings are
    // recognised by any of their client ids. Unknown client ids become OTHER rows paired with a
    // callback. Leftover redirects become OTHER rows with no client id.
    static McpIntegrationOptions toMcpOptions(IntegrationDefinition pub) {
        McpIntegrationOptions options = new McpIntegrationOptions();
        options.integrationId = pub.integrationId;
        options.displayName = pub.displayName;

        // Insertion-ordered sets keep the stored order and drop duplicates; copyOrEmpty treats a
        // null list as empty.
        Set<String> remainingClientIds = new LinkedHashSet<>(copyOrEmpty(pub.allowedClientIds));
        Set<String> remainingRedirects = new LinkedHashSet<>(copyOrEmpty(pub.additionalRedirectUris));
        // The main redirectUri joins the pool so it is consumed or shown like the additional ones,
        // unless the native check below removes it.
        if (pub.redirectUri != null) {
            remainingRedirects.add(pub.redirectUri);
        }
        remainingRedirects.removeIf(IntegrationCategoryOptions::isNativeRedirect);

        // Builds a reverse index from every client id to the setting that lists it. OTHER is left
        // out, so it is never matched by id. If two settings listed the same id, the later one in
        // values() order would win.
        Map<String, ConfigurableSetting> clientMap = new HashMap<>();
        for (ConfigurableSetting client : ConfigurableSetting.values()) {
            if (client == ConfigurableSetting.OTHER) {
                continue;
            }
            for (String clientId : client.clientIds) {
                clientMap.put(clientId, client);
            }
        }

        Set<ConfigurableSetting> seenConfigured = new LinkedHashSet<>();
        // Loops over a copy because removeAll below changes remainingClientIds. Already-seen
        // settings are skipped, so a setting stored under both of its ids A and B yields one row,
        // not two.
        for (String clientId : new ArrayList<>(remainingClientIds)) {
            ConfigurableSetting client = clientMap.get(clientId);
            if (client == null || !seenConfigured.add(client)) {
                continue;
            }
            // The row always shows the setting's first client id and first redirect, whichever id
            // was stored, and null when the setting lists none.
            String primaryClientId = client.clientIds.isEmpty() ? null : client.clientIds.get(0);
            String callbackUrl = client.redirectUris.isEmpty() ? null : client.redirectUris.get(0);
            options.allowedClients.add(new McpAllowedClientRuntime(client, primaryClientId, callbackUrl));

            // All ids and redirects the setting owns are used up, so the later passes do not turn
            // them into OTHER rows.
            remainingClientIds.removeAll(client.clientIds);
            remainingRedirects.removeAll(client.redirectUris);
        }

        List<String> remainingGlobalRedirects = new ArrayList<>(remainingRedirects);
        Map<String, String> clientRedirectMap = new HashMap<>();
        if (pub.clientRedirectUris != null) {
            // For each per-client entry, the first redirect that is not native becomes that
            // client's callback. putIfAbsent keeps the first entry when a client id appears twice.
            for (IntegrationClientRedirectsConfig e : pub.clientRedirectUris) {
                if (e == null || e.clientId == null || e.redirectUris == null) {
                    continue;
                }
                for (String redirect : e.redirectUris) {
                    if (!isNativeRedirect(redirect)) {
                        clientRedirectMap.putIfAbsent(e.clientId, redirect);
                        break;
                    }
                }
            }
            // Redirects claimed by a client leave the global pool, so they are not shown again as
            // rows of their own.
            remainingGlobalRedirects.removeAll(clientRedirectMap.values());
        }

        for (String clientId : remainingClientIds) {
            String callbackUrl = null;

            // Once clientRedirectUris is present, a client without a mapping gets a null callback
            // instead of borrowing from the pool. Without it, callbacks are handed out in order:
            // with ids X and Y and redirects r1, r2 and r3, X gets r1, Y gets r2, and r3 becomes a
            // row of its own below.
            if (pub.clientRedirectUris != null) {
                // 1. Prefer clientRedirectUris mapping
                callbackUrl = clientRedirectMap.get(clientId);
            } else if (!remainingGlobalRedirects.isEmpty()) {
                // 2. Fallback: use remaining callback to avoid duplicates
                callbackUrl = remainingGlobalRedirects.remove(0);
            }

            options.allowedClients.add(new McpAllowedClientRuntime(ConfigurableSetting.OTHER, clientId, callbackUrl));
        }

        // Any redirect still unclaimed becomes an OTHER row with no client id.
        for (String redirect : remainingGlobalRedirects) {
            options.allowedClients.add(new McpAllowedClientRuntime(ConfigurableSetting.OTHER, null, redirect));
        }

        return options;
    }

    // Reverses toMcpOptions by collecting the client ids and redirects of enabled rows into
    // ordered sets, plus per-client redirect entries. Duplicate rows are rejected before the
    // enabled check, so a disabled duplicate still fails.
    static IntegrationDefinition fromMcpOptions(McpIntegrationOptions options) throws AppException {
        Set<String> clientIds = new LinkedHashSet<>();
        Set<String> redirects = new LinkedHashSet<>();
        ArrayList<IntegrationClientRedirectsConfig> clientRedirectUris = new ArrayList<>();

        Set<ConfigurableSetting> configuredClients = new HashSet<>();
        Set<String> otherClientIds = new HashSet<>();
        if (options.allowedClients != null) {
            for (McpAllowedClientRuntime e : options.allowedClients) {
                if (e == null || e.client == null) {
                    continue;
                }
                if (e.client == ConfigurableSetting.OTHER) {
                    // OTHER rows must be unique by trimmed client id, and rows with a blank id are
                    // exempt. Any other setting may appear only once. Either clash throws
                    // AppException.
                    if (!TextUtil.isBlank(e.clientId) && !otherClientIds.add(e.clientId.trim())) {
                        throw new AppException(decodedStrings[9]);
                    }
                } else if (!configuredClients.add(e.client)) {
                    throw new AppException(decodedStrings[8]);
                }
                // Disabled rows pass validation but add nothing to the result.
                if (!e.enabled) {
                    continue;
                }
                // This also runs for OTHER, adding whatever ids and redirects that setting itself
                // lists.
                clientIds.addAll(e.client.clientIds);
                redirects.addAll(e.client.redirectUris);

                // Each id of the setting gets its own entry with a separate copy of the setting's
                // redirect list; toMcpOptions later reads its callbacks from these entries.
                for (String cId : e.client.clientIds) {
                    clientRedirectUris.add(new IntegrationClientRedirectsConfig(cId, new ArrayList<>(e.client.redirectUris)));
                }

                if (e.client != ConfigurableSetting.OTHER) {
                    continue;
                }
                // A blank callback counts as absent, and others are trimmed. The callback joins
                // the global redirects even without a client id, and toMcpOptions reads that back
                // as a standalone redirect row.
                String callbackUrl = TextUtil.isBlank(e.callbackUrl) ? null : e.callbackUrl.trim();
                if (callbackUrl != null) {
                    redirects.add(callbackUrl);
                }

                // A row's client id gets its own entry, with an empty redirect list when the row
                // has no callback.
                if (!TextUtil.isBlank(e.clientId)) {
                    clientIds.add(e.clientId.trim());
                    ArrayList<String> callbackUrls = new ArrayList<>();
                    if (callbackUrl != null) {
                        callbackUrls.add(callbackUrl);
                    }
                    clientRedirectUris.add(new IntegrationClientRedirectsConfig(e.clientId.trim(), callbackUrls));
                }
            }
        }

        // With no id and no enabled rows contributing ids or redirects, the result is null, and
        // writeToContext adds no public integration.
        if (options.integrationId == null && clientIds.isEmpty() && redirects.isEmpty()) {
            return null;
        }

        IntegrationDefinition integration = new IntegrationDefinition();
        // enabled follows hasEnabledClient on the options rather than the rows collected above.
        integration.enabled = options.hasEnabledClient();
        // A blank id falls back to a fixed id from the string table, so a saved public integration
        // always has an id.
        integration.integrationId = TextUtil.isBlank(options.integrationId) ? decodedStrings[4] : options.integrationId;
        integration.displayName = options.displayName;
        integration.clientType = ClientType.PUBLIC;
        // The client type, redirect location and redirectUri are fixed; the edited redirects go
        // only to additionalRedirectUris and clientRedirectUris.
        integration.redirectUriLocation = RedirectUriLocation.GLOBAL;

        integration.redirectUri = decodedStrings[6];
        integration.allowedClientIds = new ArrayList<>(clientIds);
        integration.additionalRedirectUris = new ArrayList<>(redirects);
        integration.clientRedirectUris = clientRedirectUris;
        integration.allowedScopes = IntegrationDefinition.defaultScopes();
        return integration;
    }

    // True when RedirectMatcher accepts the redirect for a public client against a fixed table
    // entry. toMcpOptions hides such redirects from the editor rows.
    private static boolean isNativeRedirect(String redirectUri) {
        return RedirectMatcher.matches(ClientType.PUBLIC, decodedStrings[1], redirectUri);
    }

    // Always returns a new list, so callers can change it without affecting the source.
    private static ArrayList<String> copyOrEmpty(List<String> values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }
    // Filled once by the static block below and only read after that; the meaning of each index is
    // fixed by its uses above.
    private static final String[] decodedStrings;

    // Decodes the string table: two blocks of length-prefixed chunks, each XOR-ed with its own key
    static {
        // Has ten slots filled in order as chunks decode; count is the next free slot.
        String[] strings = new String[10];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is preset. Each later chunk's length is the character just
        // after the previous chunk.
        char chunkLength = '\n';
        int position = -1;
        int key = 122;
        boolean firstBlock = true;
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index modulo 7 and is XOR-ed with the
                // block key, so equal characters at different offsets decode differently.
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern() makes equal decoded strings share one instance.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the character at this position is the next chunk's length, and
            // the position++ at the top of the loop steps past it.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first block runs out, the second is set up with its own preset length and
            // key; when the second runs out, decoding stops.
            if (!firstBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '7';
            position = -1;
            key = 98;
            firstBlock = false;
        }
        decodedStrings = strings;
    }

    /* (non-Javadoc)
     * @see com.quarelia.entity.AdminCategoryItem#isEqualToFiltered(com.quarelia.bean.Bean, com.quarelia.bean.NullResultPolicy)
     */
    @MethodAnnotation()
    @Override
    public boolean isEqualToFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        // A false from the superclass ends the check before the cast below.
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        }
        final IntegrationCategoryOptions _that = (IntegrationCategoryOptions)obj;
        // The same instance or two nulls match; otherwise both values must be non-null and equal.
        if (this.omniscopeResourceServerIssuer != _that.omniscopeResourceServerIssuer && (this.omniscopeResourceServerIssuer == null || _that.omniscopeResourceServerIssuer == null || !this.omniscopeResourceServerIssuer.equals(_that.omniscopeResourceServerIssuer))) {
            return false;
        }
        if (this.omniscopeResourceServerStateSigningSecret != _that.omniscopeResourceServerStateSigningSecret && (this.omniscopeResourceServerStateSigningSecret == null || _that.omniscopeResourceServerStateSigningSecret == null || !this.omniscopeResourceServerStateSigningSecret.equals(_that.omniscopeResourceServerStateSigningSecret))) {
            return false;
        }
        // The lists must also have the same runtime class before their elements are compared under
        // the filter.
        if (this.integrations != _that.integrations && (this.integrations == null || _that.integrations == null || !this.integrations.getClass().equals(_that.integrations.getClass()) || !BeanUtils3.listsEqualFiltered(this.integrations, _that.integrations, filterForNested))) {
            return false;
        }
        // The nested options are compared through BeanUtils3 with the same filter.
        if (this.mcpOptions != _that.mcpOptions && (this.mcpOptions == null || _that.mcpOptions == null || !BeanUtils3.fieldEquals(this.mcpOptions, _that.mcpOptions, filterForNested))) {
            return false;
        }
        return this.mcpLicensed == _that.mcpLicensed;
    }

    /* (non-Javadoc)
     * @see com.quarelia.entity.AdminCategoryItem#isEqualTo(com.quarelia.bean.Bean)
     */
    @MethodAnnotation()
    @Override
    public boolean isEqualTo(final Bean obj) {
        // Checks the same fields in the same order as isEqualToFiltered, but the list and nested
        // options use their unfiltered comparisons.
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final IntegrationCategoryOptions _that = (IntegrationCategoryOptions)obj;
        if (this.omniscopeResourceServerIssuer != _that.omniscopeResourceServerIssuer && (this.omniscopeResourceServerIssuer == null || _that.omniscopeResourceServerIssuer == null || !this.omniscopeResourceServerIssuer.equals(_that.omniscopeResourceServerIssuer))) {
            return false;
        }
        if (this.omniscopeResourceServerStateSigningSecret != _that.omniscopeResourceServerStateSigningSecret && (this.omniscopeResourceServerStateSigningSecret == null || _that.omniscopeResourceServerStateSigningSecret == null || !this.omniscopeResourceServerStateSigningSecret.equals(_that.omniscopeResourceServerStateSigningSecret))) {
            return false;
        }
        if (this.integrations != _that.integrations && (this.integrations == null || _that.integrations == null || !this.integrations.getClass().equals(_that.integrations.getClass()) || !BeanUtils3.listsEqual(this.integrations, _that.integrations))) {
            return false;
        }
        if (this.mcpOptions != _that.mcpOptions && (this.mcpOptions == null || _that.mcpOptions == null || !this.mcpOptions.isEqualTo(_that.mcpOptions))) {
            return false;
        }
        return this.mcpLicensed == _that.mcpLicensed;
    }

    /* (non-Javadoc)
     * @see com.quarelia.entity.AdminCategoryItem#hashCode()
     */
    @MethodAnnotation()
    @Override
    public int hashCode() {
        // Mixes the fields that isEqualTo compares, in the same order, with the multiplier 31. The
        // boolean contributes 1231 or 1237, the values Boolean.hashCode uses.
        int _hash = super.hashCode();
        _hash = 31 * _hash + (this.omniscopeResourceServerIssuer == null ? 0 : this.omniscopeResourceServerIssuer.hashCode());
        _hash = 31 * _hash + (this.omniscopeResourceServerStateSigningSecret == null ? 0 : this.omniscopeResourceServerStateSigningSecret.hashCode());
        _hash = 31 * _hash + (this.integrations == null ? 0 : this.integrations.hashCode());
        _hash = 31 * _hash + (this.mcpOptions == null ? 0 : this.mcpOptions.hashCode());
        return 31 * _hash + (this.mcpLicensed ? 1231 : 1237);
    }


    // Strings are shared with the source. The list is rebuilt by ListCopier.copyList and the
    // nested options by their own copy constructor, and null values stay null.
    public IntegrationCategoryOptions(final IntegrationCategoryOptions copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.omniscopeResourceServerIssuer = copyFrom.omniscopeResourceServerIssuer;
        this.omniscopeResourceServerStateSigningSecret = copyFrom.omniscopeResourceServerStateSigningSecret;
        this.integrations = copyFrom.integrations == null ? null : ListCopier.copyList(copyFrom.integrations);
        this.mcpOptions = copyFrom.mcpOptions == null ? null : new McpIntegrationOptions(copyFrom.mcpOptions, null);
        this.mcpLicensed = copyFrom.mcpLicensed;
    }

    /* (non-Javadoc)
     * @see com.quarelia.entity.AdminCategoryItem#copyFieldsFrom(com.quarelia.entity.AdminCategoryItem)
     */
    @MethodAnnotation()
    protected void copyFieldsFrom(final IntegrationCategoryOptions copyFrom) {
        // Handles the fields the same way as the copy constructor, but on an existing instance
        // after the superclass fields are copied.
        super.copyFieldsFrom(copyFrom);
        this.omniscopeResourceServerIssuer = copyFrom.omniscopeResourceServerIssuer;
        this.omniscopeResourceServerStateSigningSecret = copyFrom.omniscopeResourceServerStateSigningSecret;
        this.integrations = copyFrom.integrations == null ? null : ListCopier.copyList(copyFrom.integrations);
        this.mcpOptions = copyFrom.mcpOptions == null ? null : new McpIntegrationOptions(copyFrom.mcpOptions, null);
        this.mcpLicensed = copyFrom.mcpLicensed;
    }

    /* (non-Javadoc)
     * @see com.quarelia.entity.AdminCategoryItem#copy()
     */
    @MethodAnnotation()
    @Override
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return (Bean)new IntegrationCategoryOptions(this, null);
    }

}
