/*
 * Works out who the user of a SecurityRequest is and which folder and report permissions they get,
 * returning an AuthResult or throwing a ResponseException that carries a login, forbidden or
 * redirect response. The main path runs through authenticate: it filters the folder's groups,
 * collects the providers those groups enable, builds one ProviderState per provider, and then
 * tries every group mechanism in order. The first mechanism that succeeds sets the permissions;
 * otherwise the request falls back to anonymous permissions or is challenged. Each successful path
 * calls the pre-authentication hook, then the post-authentication hook, then
 * recordAuthenticatedUser, in that order. authenticateWithProvider and authenticateWithFunction
 * are shorter entry points for OpenID Connect only and for the local provider only.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.security.folder.MechanismAuthenticator;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.ApiKeyProvider;
import com.quarelia.ent.omniserver.security.provider.AuthProvider;
import com.quarelia.ent.omniserver.security.provider.LoginMode;
import com.quarelia.ent.omniserver.security.provider.LocalProvider;
import com.quarelia.ent.omniserver.security.provider.LoginRequest;
import com.quarelia.entity.TypeAnnotationInfo;
import com.quarelia.ent.omniserver.security.provider.ProviderState;
import com.quarelia.ent.omniserver.security.provider.SessionState;
import com.quarelia.ent.omniserver.security.provider.oidc.OpenIDConnect;
import com.quarelia.ent.omniserver.security.provider.oidc.OpenIDConnectProviderResult;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.security.provider.spnego.SpnegoProvider;
import com.quarelia.ent.omniserver.security.provider.spnego.SpnegoSession;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;
import com.quarelia.entity.LoginResponses;
import com.quarelia.entity.ResourceLocator;
import com.quarelia.entity.AdminAccess;
import com.quarelia.entity.ToggleHandler;
import com.quarelia.entity.ResourceSet;
import com.quarelia.entity.ModelHelper;
import com.quarelia.entity.FolderConfig2;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ResponseException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FeatureGuard;
import com.quarelia.ReportUserPermissions;
import com.quarelia.Identity;
import com.quarelia.AuthMeta;
import com.quarelia.AnonymousIdentity;
import com.quarelia.UnauthorizedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public class LoginAuthenticator
{

    /**
     * Filled once by the static initializer below and read by index: 0 and 1 are the forbidden
     * message texts, 2 is the warning prefix in collectMechanisms, and 3 is the query parameter
     * that selects the local provider.
     */
    private static final String[] strings;

    static
    {
        // Decodes the string table.
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = 'R';
        int position = -1;
        int key = 105;
        boolean lastBlock = false;
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 119;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (!lastBlock) {
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = ',';
                position = -1;
                key = 7;
                lastBlock = true;
            } else {
                break;
            }
        }
        // Four slots are allocated; any slot the loop does not reach stays null.
        strings = decoded;
    }

    // Authenticates through OpenID Connect when configured, otherwise falls
    // back to the given anonymous permissions.
    public static AuthResult authenticateWithProvider(SecurityRequest securityRequest, FolderPermissions2 anonymousPermissions, ReportUserPermissions anonymousReportUserPermissions, boolean enabled) throws ResponseException
    {
        // Profile and identity stay anonymous unless OpenID Connect is configured and its checks
        // pass.
        AuthMeta profile = null;
        Identity identity = AnonymousIdentity.INSTANCE;
        // Only check for OpenID Connect
        OpenIDConnect auth = openIdMechanism(securityRequest);
        if (auth != null) {
            OpenIDConnectProviderResult result;
            try {
                result = auth.createState(securityRequest);
            } catch (ResponseException e) {
                // When the provider cannot build its state, the ResponseException is swallowed and
                // the caller still gets an anonymous result.
                return AuthResult.create(anonymousPermissions, anonymousReportUserPermissions, profile, identity, enabled, securityRequest.allowUpload, securityRequest.allowsUploadInsideFolder(), securityRequest.getOidcUserId(), securityRequest.getFolderRef(), securityRequest.getAccessResolver(), !securityRequest.canWrite());
            }

            // The pre-authentication hook runs first, with autoLogin false, so an interactive user
            // can be sent to the provider's login response before the result is used.
            checkMechanismAccess(securityRequest, auth, result, false);

            // The three-argument overload runs the post-authentication hook and then
            // requireLoginProvider, so a pending LoginMode still ends in forbidden even after
            // OpenID Connect succeeds.
            checkMechanismAccess(securityRequest, auth, result);
            recordAuthenticatedUser(securityRequest, result);

            profile = result.profile;
            identity = result.identity;
        }
        return AuthResult.create(anonymousPermissions, anonymousReportUserPermissions, profile, identity, enabled, securityRequest.allowUpload, securityRequest.allowsUploadInsideFolder(), securityRequest.getOidcUserId(), securityRequest.getFolderRef(), securityRequest.getAccessResolver(), !securityRequest.canWrite());
    }

    /**
     * Authenticates with the local provider alone; the caller's function maps the authenticated
     * principal to report permissions, and a null mapping means the login is refused.
     */
    public static AuthResult authenticateWithFunction(SecurityRequest request, FolderPermissions2 folderPermissions, Function<Identity, ReportUserPermissions> reportUserPermissionsFunction) throws ResponseException
    {
        FolderPermissions2 permissions = folderPermissions;
        LocalProvider auth = new LocalProvider(request.request);

        LoginRequest providerResult = auth.authenticate(request);

        checkMechanismAccess(request, auth, providerResult, false);

        // A missing principal skips the function entirely and counts as a refusal, exactly like
        // the function returning null.
        ReportUserPermissions reportUserPermissions = providerResult.principal == null ? null : reportUserPermissionsFunction.apply(providerResult.principal);
        if (reportUserPermissions == null) {
            // Interactive users get the provider's login response, with autoLogin false; other
            // clients get UnauthorizedException.
            if (request.user.isInteractive()) {
                throw new ResponseException(auth.respond(request, request.user.getRequest(), false));
            } else {
                throw new UnauthorizedException();
            }
        }
        checkMechanismAccess(request, auth, providerResult);
        recordAuthenticatedUser(request, providerResult);
        return AuthResult.create(permissions, reportUserPermissions, providerResult.profile, providerResult.identity, request.allowsPerReportAuthentication(), request.allowUpload, request.allowsUploadInsideFolder(), request.getOidcUserId(), request.getFolderRef(), request.getAccessResolver(), !request.canWrite());
    }

    /**
     * Full flow: administrative checks, group filtering, provider collection, provider choice,
     * state creation, pre-authentication, then the group mechanisms. If none of these yields a
     * result, the request gets anonymous access, a redirect or a challenge.
     */
    public static AuthResult authenticate(SecurityRequest securityRequest) throws ResponseException
    {
        FolderConfig2 config = securityRequest.getSessionBean();

        if (config.isAdministrativeFolder) {
            try {
                // For administrative folders, a security scope that matches the provider's base
                // URL is refused outright. An IOException during this check is only logged, and
                // the admin access check still runs.
                if (securityRequest.getSecurityScope().matches(securityRequest.provider.getBaseUrl())) {
                    throw new ResponseException(AccessControl.checkForbidden(securityRequest, securityRequest.server.forbidden(Messages.get(strings[1]),
                            Messages.get(strings[0]))));
                }
            } catch (IOException e) {
                ErrorLogger.reportException(e);
            }
            runAdminCheck(securityRequest);
        }

        // permitted decides two things later on: whether anonymous access is an option, and how
        // each group is judged.
        final boolean permitted = AccessControl.isUserPermitted(config, securityRequest.context);

        // Keep only the groups that apply to this request.
        List<Group> groups = new ArrayList<>(config.groups);
        // A copy is filtered so the order of config.groups is kept and the configuration itself is
        // not changed; the groups' order later decides which group wins.
        groups.removeIf(group -> !AccessControl.checkGroupPermission(securityRequest, permitted, group));

        // Safety check
        if (!permitted && groups.isEmpty()) {
            // The request can continue only if the user is permitted or at least one group
            // applies; otherwise a login response or forbidden is thrown.
            throw createLoginException(securityRequest);
        }

        // Collect enabled mechanisms.
        List<AuthProvider> providers =
                collectMechanisms(securityRequest, config, groups);

        // ... and make sure there is _something_ we can use.
        if (providers.isEmpty()) {
            // If none are enabled, fall back to the anonymous permissions
            // when the user is permitted.
            return resolveLogin(securityRequest, config, permitted);
        }

        // All next steps require one provider, normally the first one.
        AuthProvider provider = providers.get(0);

        // With OpenID Connect first and the local provider second, use the
        // local provider when the request parameters carry strings[3].
        boolean autoLogin = false;
        // Example: providers are [OpenIDConnect, LocalProvider, ApiKeyProvider], and the user is
        // interactive with strings[3] in the query, so the local provider is chosen. Without that
        // parameter, OpenID Connect stays chosen and autoLogin becomes true.
        if (providers.size() >= 2
                && provider instanceof OpenIDConnect
                && providers.get(1) instanceof LocalProvider) {
            if (securityRequest.user.isInteractive()
                    && securityRequest.user.getRequest().queryParams.containsKey(strings[3])) {
                provider = providers.get(1);
            } else {
                autoLogin = true;
            }
        }


        // State is built for every collected provider, not only the chosen one, because
        // tryMechanisms may authenticate through any of them.
        Map<AuthProvider, ProviderState> state = createStateMap(securityRequest, providers);

        checkMechanismAccess(securityRequest, provider, state.get(provider), autoLogin);

        // Scan through the specific mechanisms for each group but ONLY the
        // mechanisms that are enabled.
        Map<String, String> authProfile = new HashMap<>();
        // The consumer collects the profile values that mechanisms report into authProfile, and
        // that same map is passed on as the anonymous profile. Values therefore gathered from
        // mechanisms that failed can still reach the result.
        AuthResult result = tryMechanisms(securityRequest, config, groups, providers, state, authProfile, outs -> authProfile.putAll(outs));
        if (result != null) {
            findRedirectTarget(securityRequest, provider, state);
            return result;
        }

        // No mechanism succeeded; a permitted user is let in with anonymous folder permissions, as
        // long as LoginMode.LOGIN does not apply to them.
        if (permitted
                && !LoginMode.LOGIN.appliesTo(securityRequest.user)) {
            findRedirectTarget(securityRequest, provider, state);
            return resultForMechanism(securityRequest, provider, state.get(provider), config, authProfile);
        }

        // Before the challenge, a redirect to a private target may be thrown instead; users under
        // LoginMode.LOGIN skip it.
        if (!LoginMode.LOGIN.appliesTo(securityRequest.user)) {
            checkRedirect(securityRequest, provider, state);
        }

        // createRedirectException always throws itself, so this throw only satisfies the compiler.
        throw createRedirectException(securityRequest, provider, autoLogin);
    }

    /**
     * Returns silently when the context forbids redirects, when there is no target, or when the
     * target already lies within the request's rights. Otherwise it throws a 307 redirect.
     */
    private static void checkRedirect(SecurityRequest request, AuthProvider provider, Map<AuthProvider, ProviderState> state) throws ResponseException
    {
        if (!request.context.allowsRedirect()) {
            return;
        }
        Resource privateRedirectTarget = findRedirectTarget(request, provider, state);
        if (privateRedirectTarget == null) {
            return;
        }
        if (request.rights.isWithin(privateRedirectTarget)) {
            return;
        }
        // The location is the target's path relative to the root resource, with a leading slash;
        // if relativePath gives reports/x, the location is /reports/x.
        String redirectPath = "/" + ResourceLoader2.relativePath(request.provider.getRootResource(), privateRedirectTarget);
        HttpResponse2 redirectResponse = HttpResponse2.withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, "" + redirectPath);
        throw new ResponseException(redirectResponse);
    }

    /**
     * Returns null unless the extension feature is available, the request has a folder reference
     * with root resources, and the rights cover its base resources. Only then does it resolve a
     * target for the chosen provider's identity.
     */
    private static Resource findRedirectTarget(SecurityRequest request, AuthProvider provider, Map<AuthProvider, ProviderState> state)
    {
        if (!FeatureGuard.canUseExtension()) {
            return null;
        }
        ResourceSet key = request.getFolderRef();
        if (key == null) {
            return null;
        }
        if (key.rootResources == null) {
            return null;
        }
        if (!request.rights.isWithin(key.baseResources)) {
            return null;
        }
        // state.get(provider) must hold an entry, so the provider has to be one of those passed to
        // createStateMap.
        return FolderResolver.INSTANCE.resolve(request.provider, state.get(provider).identity, request.user, key.rootResources);
    }

    private static void runAdminCheck(SecurityRequest securityRequest) throws ResponseException
    {
        // Only for administrative folders
        ModelHelper.checkAccess(securityRequest.provider,
                securityRequest.user.getRequest(),
                new TypeAnnotationInfo(AdminAccess.class),
                securityRequest.provider.getConfiguration().getAccessMode());
    }

    /**
     * Throws the provider-forbidden response for the first LoginMode found that applies to the
     * user; when none applies it returns normally.
     */
    private static void requireLoginProvider(SecurityRequest securityRequest) throws ResponseException
    {
        Optional<LoginMode> requiredChallenge = Stream.of(LoginMode.values())
                .filter(challenge -> challenge.appliesTo(securityRequest.user))
                .findAny();
        if (requiredChallenge.isPresent()) {
            throw AccessControl.throwProviderForbidden(securityRequest, requiredChallenge.get());
        }
    }

    /**
     * Builds the list in a fixed order: OpenID Connect, local, API key, SPNEGO. Each provider is
     * added only if some remaining group has a mechanism it supports. The first entry becomes the
     * default provider in authenticate.
     */
    private static List<AuthProvider> collectMechanisms(SecurityRequest request, FolderConfig2 config, List<Group> groups)
    {
        List<AuthProvider> result = new ArrayList<>();

        OpenIDConnect openId = openIdMechanism(request);
        if (openId != null && isMechanismEnabled(groups, openId)) {
            result.add(openId);
        }

        LocalProvider auth = new LocalProvider(request.request);
        if (isMechanismEnabled(groups, auth)) {
            result.add(auth);
        }

        // Fall back to OpenID Connect when nothing else matched so far.
        if (openId != null && result.isEmpty()) {
            result.add(openId);
        }

        ApiKeyProvider apiKeyProvider = new ApiKeyProvider(request.request);
        if (isMechanismEnabled(groups, apiKeyProvider)) {
            result.add(apiKeyProvider);
        }

        final SpnegoSettings propertyBag = request.request.getConfiguration().spnegoSettings;
        // SPNEGO is considered only when the configuration carries SPNEGO settings.
        if (propertyBag != null) {
            SpnegoProvider spnego = new SpnegoProvider(request.request, propertyBag);
            if (isMechanismEnabled(groups, spnego)) {
                result.add(spnego);
            }
        }

        // Groups remain but no provider supports any of their mechanisms; only a warning is
        // logged, and authenticate then falls back to resolveLogin.
        if (result.isEmpty() && !groups.isEmpty()) {
            ErrorReport.warn((Object) (strings[2] + groups));
        }
        return result;
    }

    /**
     * Returns null for restricted requests and for folders without OpenID Connect settings or
     * without configured OpenID Connect providers.
     */
    public static OpenIDConnect openIdMechanism(SecurityRequest request)
    {
        if (request.restricted) {
            return null;
        }

        OpenIDConnectSettings settings = request.getSessionBean().openIDConnectSettings;
        return newOpenIdMechanism(request.request, settings);
    }

    private static OpenIDConnect newOpenIdMechanism(ProviderContext context, OpenIDConnectSettings settings)
    {
        if (settings == null || settings.providers.isEmpty()) {
            return null;
        }
        return new OpenIDConnect(context, settings);
    }

    private static boolean isMechanismEnabled(List<Group> groups, AuthProvider mechanism)
    {
        // True when at least one mechanism in any of the groups is supported by the provider; with
        // no groups it is false.
        return groups.stream().flatMap(g -> g.mechanisms.stream()).anyMatch(mechanism::supports);
    }

    /**
     * The redirect argument is the permitted flag from authenticate: true yields anonymous access,
     * and false throws a login response or forbidden. requireLoginProvider is checked first in
     * both cases.
     */
    private static AuthResult resolveLogin(SecurityRequest request, FolderConfig2 config, boolean redirect) throws ResponseException
    {
        requireLoginProvider(request);


        if (redirect) {
            return anonymousResult(request, config);
        }

        throw createLoginException(request);
    }

    /**
     * Never returns normally: it throws the login response when one exists for the request, and
     * forbidden otherwise.
     */
    private static ResponseException createLoginException(SecurityRequest request) throws ResponseException
    {
        HttpResponse2 loginResponse = LoginResponses.forRequest(request);
        if (loginResponse != null) {
            throw new ResponseException(loginResponse);
        }
        throw AccessControl.throwForbidden(request);
    }

    private static Map<AuthProvider, ProviderState> createStateMap(SecurityRequest request, List<AuthProvider> providers) throws ResponseException
    {
        Map<AuthProvider, ProviderState> state = new HashMap<>();
        for (AuthProvider mechanism : providers) {
            ProviderState mechanismState = mechanism.createState(request);
            state.put(mechanism, mechanismState);
        }
        return state;
    }

    /**
     * Pre-authentication hook, used only for interactive users; a non-null response from the
     * provider ends the request with that response.
     */
    private static void checkMechanismAccess(SecurityRequest request, AuthProvider provider, ProviderState state, boolean autoLogin) throws ResponseException
    {
        if (request.user.isInteractive()) {
            HttpResponse2 loginResponse = provider.preAuthenticate(request, state, request.user.getRequest(), autoLogin);
            if (loginResponse != null) {
                throw new ResponseException(loginResponse);
            }
        }
    }

    /**
     * Walks the groups in order, and the mechanisms within each group in order. The first
     * mechanism whose provider state is authenticated and whose authenticator accepts the request
     * decides the group. Returns null when none does.
     */
    private static AuthResult tryMechanisms(SecurityRequest request, FolderConfig2 config, List<Group> validGroups, List<AuthProvider> providers, Map<AuthProvider, ProviderState> state, Map<String, String> anonymousProfile, Consumer<Map<String, String>> profileConsumer) throws ResponseException
    {
        Group group;
        ProviderState authResponse;
        // Each mechanism maps to the first collected provider that supports it. If no collected
        // provider supports it, for example a SPNEGO mechanism without SPNEGO settings,
        // IllegalStateException is thrown.
        Function<Mechanism, AuthProvider> check2provider = mechanism -> providers.stream().filter(provider -> provider.supports(mechanism)).findFirst().orElseThrow(IllegalStateException::new);

        for (Iterator<Group> iterator = validGroups.iterator(); iterator.hasNext();) {
            group = iterator.next();
            for (Mechanism mechanism : group.mechanisms) {
                AuthProvider provider = check2provider.apply(mechanism);

                MechanismAuthenticator auth = provider.createFolderAuth(mechanism);
                assert auth != null;
                authResponse = state.get(provider);
                // isAuthenticated is checked first, so the mechanism's authenticator and the
                // profile consumer run only for authenticated states.
                if (authResponse.isAuthenticated()
                        && auth.authenticate(request, authResponse, profileConsumer)) {
                    return resultForGroup(request, provider, authResponse, config, group, anonymousProfile, mechanism);
                }
            }
        }
        return null;
    }

    /**
     * Uses the folder's anonymous permissions with AnonymousIdentity and no profile.
     */
    private static AuthResult anonymousResult(SecurityRequest request, FolderConfig2 config)
    {
        FolderPermissions2 anonymousPermissions = config.anonymous;
        ReportUserPermissions anonymousReportUserPermissions = ReportUserPermissionsProvider.resolve(request, anonymousPermissions);

        return AuthResult.create(anonymousPermissions
                , anonymousReportUserPermissions
                , null
                , AnonymousIdentity.INSTANCE
                , request.allowsPerReportAuthentication()
                , request.allowUpload
                , request.allowsUploadInsideFolder()
                , request.getOidcUserId()
                , request.getFolderRef()
                , request.getAccessResolver()
                , !request.canWrite()
        );
    }

    private static AuthResult resultForMechanism(SecurityRequest request, AuthProvider provider, ProviderState state, FolderConfig2 config, Map<String, String> anonymousProfile) throws ResponseException
    {
        // An authenticated state from a disabled provider is swapped for the provider's anonymous
        // state. This keeps the permissions anonymous and stops a disabled provider from supplying
        // the identity.
        if (state.isAuthenticated() && !provider.isEnabled()) {
            assert !LoginMode.LOGIN.appliesTo(request.user);
            state = provider.anonymous(request);
        }

        FolderPermissions2 anonymousPermissions = config.anonymous;
        // No group name or mechanism is passed, so logAuthentication records no mechanism type for
        // this path.
        return resultForBuild(request, provider, state, anonymousPermissions, ReportUserPermissionsProvider.resolve(request, anonymousPermissions), null, anonymousProfile, null);
    }

    private static AuthResult resultForGroup(SecurityRequest request, AuthProvider provider, ProviderState mechanismResult, FolderConfig2 config, Group group, Map<String, String> anonymousProfile, Mechanism mechanism)
            throws ResponseException
    {
        // Permissions come from the winning group, and report permissions are resolved from those.
        FolderPermissions2 permissions = ResourceLocator.permissionsFor(config, group);
        ReportUserPermissions reportUserPermissions = ReportUserPermissionsProvider.resolve(request, permissions);
        return resultForBuild(request, provider, mechanismResult, permissions, reportUserPermissions, group.name, anonymousProfile, mechanism);
    }

    /**
     * Shared final step for successful results: post-authentication hook and login-mode check,
     * listener record, audit log, and then the AuthResult with the group and mechanism details.
     */
    private static AuthResult resultForBuild(SecurityRequest request, AuthProvider provider, ProviderState mechanismResult, FolderPermissions2 permissions, ReportUserPermissions reportUserPermissions, String groupName, Map<String, String> anonymousProfile, Mechanism mechanism)
            throws ResponseException
    {
        checkMechanismAccess(request, provider, mechanismResult);

        recordAuthenticatedUser(request, mechanismResult);

        logAuthentication(request, mechanismResult, groupName, mechanism);

        // Apart from session and SPNEGO states, a profile is expected.
        assert mechanismResult instanceof SessionState
                || mechanismResult.profile != null
                || mechanismResult instanceof SpnegoSession;
        return AuthResult.create(permissions
                , reportUserPermissions
                , mechanismResult.profile
                , mechanismResult.identity
                , groupName
                , request.getSecurityScope()
                , mechanism
                , request.allowsPerReportAuthentication()
                , anonymousProfile
                , request.allowUpload
                , request.allowsUploadInsideFolder()
                , request.getOidcUserId()
                , request.getFolderRef()
                , request.getAccessResolver()
                , !request.canWrite()
        );
    }

    /**
     * Post-authentication hook for interactive users. requireLoginProvider runs for every request,
     * so a pending LoginMode turns even a successful login into forbidden.
     */
    private static void checkMechanismAccess(SecurityRequest request, AuthProvider provider, ProviderState mechanismResult) throws ResponseException
    {
        if (request.user.isInteractive()) {
            HttpResponse2 loginResponse = provider.postAuthenticate(request, mechanismResult, request.user.getRequest());
            if (loginResponse != null) {
                throw new ResponseException(loginResponse);
            }
        }
        requireLoginProvider(request);
    }

    /**
     * The listener receives the identity's display name, and nothing happens when the listener or
     * the identity is null.
     */
    private static void recordAuthenticatedUser(SecurityRequest request, ProviderState mechanismResult)
    {
        if (request.userListener != null) {
            if (mechanismResult.identity != null) {
                request.userListener.record(mechanismResult.identity.getDisplayName());
            }
        }
    }

    private static void logAuthentication(SecurityRequest request, ProviderState mechanismResult, String groupName, Mechanism mechanism)
    {
        // Screen for auth logging, no identity.
        if (!request.allowUpload || mechanismResult.identity == null || !mechanismResult.isAuthenticated()) {
            return;
        }
        // Requests that cannot manage are also skipped.
        if (!request.canManage()) {
            return;
        }
        // The toggle description is included only for viewer-role requests; a missing token is
        // described as an empty string.
        LoginAudit.INSTANCE.log(
                mechanismResult.identity,
                (mechanism != null) ? BeanUtils3.typeName(mechanism.getClass()) : null,
                request.getSecurityScope(),
                request.rights,
                request.hasViewerRole() ? ToggleHandler.describe(request.token.orElse("")) : null);
    }

    /**
     * Always throws: interactive users get the provider's login response, passed through the
     * forbidden check and wrapped, while other clients get UnauthorizedException.
     */
    private static ResponseException createRedirectException(SecurityRequest request, AuthProvider provider, boolean autoLogin) throws ResponseException
    {
        if (request.user.isInteractive()) {
            HttpResponse2 loginResponse = LoginResponses.wrap(request, AccessControl.checkForbidden(request, provider.respond(request, request.user.getRequest(), autoLogin)));
            throw new ResponseException(loginResponse);
        }
        throw new UnauthorizedException();
    }
}
