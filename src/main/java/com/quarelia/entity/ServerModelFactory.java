/*
 * Builds an AdminAppModel for the admin or scheduler app: its services, category descriptions and
 * items, stored options, auth data, available app types, config hash and logo flags. buildModel
 * picks the app type from the navigation target and adds services only for the admin type. It then
 * walks the items of each enabled category and fails with RuntimeException on a repeated internal
 * id or sub-app URL. resolveDefaultNavigation then validates every collected descriptor and checks
 * the navigation target among them, and getConfigHash supplies the hash. Error and message keys
 * come from a static string table filled at class load.
 */
package com.quarelia.entity;

import com.quarelia.ent.SchedulerService;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.ManagedService;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.CodedException2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Licensing;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.res.Resource;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ServerModelFactory
{
    
	/**
	 * Table indexed by the error and message calls below, with 14 slots.
	 */
	private static final String[] strings;

	static
	{
		String[] decoded = new String[14];
		// The second call starts writing at the count returned by the first, so the two batches
		// fill consecutive slots.
		int count = decodeStrings( "", 3, 9, decoded, 0 );
		decodeStrings( "", 28, 17, decoded, count );
		strings = decoded;
	}

	// Decodes length-prefixed entries; the length of the first entry is passed in.
	private static int decodeStrings( String data, int firstLength, int key, String[] out, int index )
	{
		// Empty input adds no entries and returns the given index.
		if( data.isEmpty() ) return index;
		int length = firstLength;
		int pos = 0;
		while( true )
		{
			// The first entry has firstLength chars; each later entry is preceded by one char
			// whose value is its length.
			char[] chars = data.substring( pos, pos + length ).toCharArray();
			int i = 0;
			// The do-while touches chars[0] before testing, so a zero-length entry throws
			// ArrayIndexOutOfBoundsException.
			do
			{
				// Each char is XORed with key combined with a position mask, so applying the same
				// step again restores the input.
				chars[i] = (char) ( chars[i] ^ ( key ^ mask( i ) ) );
				i++;
			}
			while( i < chars.length );
			// Interning makes equal entries share one instance.
			out[index++] = new String( chars ).intern();
			pos += length;
			// Returns the next free index once the data is used up.
			if( pos >= data.length() )
				return index;
			length = data.charAt( pos );
			pos++;
		}
	}

	/**
	 * The mask depends only on the position modulo 7, so it repeats every seven chars.
	 */
	private static int mask( int i )
	{
		switch( i % 7 )
		{
			case 0:
				return 80;
			case 1:
				return 28;
			case 2:
				return 48;
			case 3:
				return 1;
			case 4:
				return 13;
			case 5:
				return 48;
			default:
				return 25;
		}
	}

    public static AdminAppModel buildModel( ServerSettings adminAppSettings, ModelItem navigateTo )
    {
        AdminAppModel m = new AdminAppModel();

        m.defaultNavigation = new NavigationTarget();

        if( navigateTo != null ) m.defaultNavigation.item = navigateTo;

        // This is true only when the target item is SCHEDULER; any other or absent target gives
        // the admin type.
        boolean isScheduler =
                m.defaultNavigation.item != null &&
                m.defaultNavigation.item == ModelItem.SCHEDULER;

        AppType type = isScheduler ? AppType.SCHEDULER : AppType.ADMIN;

        // Add local services
        if( type == AppType.ADMIN )
            adminAppSettings.entries.forEach( ( service ) -> addServices( adminAppSettings, service, m ) );

        // Add category descriptions if enabled
        for( SessionContext sc : SessionContext.values() )
            if( sc.isEnabled( adminAppSettings ) )
                m.categoryDescriptions.add( sc.describe( adminAppSettings ) );

        // Add enabled items
        Set<String> configuredInternalIds = new TreeSet<>( String.CASE_INSENSITIVE_ORDER ); // ensure no duplicates

        // Case-insensitive ordering makes URLs that differ only in letter case count as
        // duplicates.
        Set<String> configuredSubAppUrls = new TreeSet<>( String.CASE_INSENSITIVE_ORDER ); // ensure no duplicates

        // Built once and shared by every getStoredOptions call below.
        RefreshOwner forUseAtFileLoadTime = new RefreshOwner( adminAppSettings.location, adminAppSettings.getGlobalConfig(), adminAppSettings.getSchedulerConfig(), adminAppSettings.getSettings(), adminAppSettings.template, adminAppSettings.restContext );

        m.categoryDescriptions.forEach
        (
            ( categoryDescription ) ->
            {
                categoryDescription.items.forEach( ( modelItem ) ->
                {
                    // skip if item does not belong to this app type
                    if( type != modelItem.getAppType() 
                    		&& type != AppType.ADMIN )
                        return;

                    // A repeated id aborts the whole build before its descriptor is added.
                    if( !configuredInternalIds.add( modelItem.internalId ) )
                        throw new RuntimeException( strings[2] + modelItem.internalId );

                    SubAppDescriptor descr = modelItem.getDescriptor();

                    // An item without a handler may not have its sub-app URL served under the
                    // admin app.
                    if( modelItem.getHandler() == null && modelItem.getDescriptor().isSubAppUrlServedUnderAdminApp )
                        throw new RuntimeException( strings[11] + modelItem.internalId );

                    if( !configuredSubAppUrls.add( descr.subAppUrl ) )
                        throw new RuntimeException( strings[13] + modelItem.internalId + strings[9] + descr.subAppUrl );

                    // For the admin type every item reaches here, so scheduler items get
                    // descriptors too.
                    m.categoryItemDescriptions.add( descr );

                    // Stored options are read only when the item's type equals the app type; for
                    // example, under ADMIN a SCHEDULER item gets a descriptor but no stored
                    // options.
                    if( type != modelItem.getAppType() )
                        return;

                    AdminCategoryItem i = modelItem.getStoredOptions( forUseAtFileLoadTime );

                    // Items returning null options get no map entry.
                    if( i != null )
                        m.categoryItemStoredOptions.put( modelItem.internalId, i );
                } );
            }
        );

        m.isServerRestartNeeded = adminAppSettings.allowed;
        if( adminAppSettings.authProvider != null )
        {
            m.authMeta = adminAppSettings.authProvider.getAuthMeta();
            m.identity = adminAppSettings.authProvider.getIdentity();
        }

        // Add information about which types are available.
        for( AppType entry : AppType.values() )
        {
            boolean available = entry.isAvailable(
                    adminAppSettings.rootFolder,
                    adminAppSettings.handler,
                    adminAppSettings.location
            );
            // One entry is stored for each AppType value.
            m.isAppTypeAvailable.put( entry, available );
        }

        // Must follow the item loop, since it scans categoryItemDescriptions.
        resolveDefaultNavigation( m );

        m.currentServerModelHash = getConfigHash( type );

        // Branding and corner logos
        m.showQuareliaBrandingAndResources = adminAppSettings.showBranding;
        Resource secondaryDirectory = adminAppSettings.resolveSecondary();
        // Without a compliant licence the logo flags keep their default values.
        if( FeatureGuard.isCompliantLicense() )
        {
            m.hasConfiguredLargeCornerLogo = DragState.findLargeCornerLogo( secondaryDirectory, true, secondaryDirectory, true ) != null;
            m.hasConfiguredSmallCornerLogo = DragState.findSmallCornerLogo( secondaryDirectory, true, secondaryDirectory, true ) != null;
        }

        return m;
    }

    public static String getConfigHash( AppType type )
    {
        OmniscopeServerConfigContainer owner = ServerContext.getInstance().getConfig();

        // The scheduler app's hash covers only the scheduler config.
        if( type == AppType.SCHEDULER )
        {
            return owner.schedulerConfig.getHash();
        }

        // exclude the scheduler config from the hash
        owner.schedulerConfig = null;
        return owner.getHash();
    }

    private static void resolveDefaultNavigation( AdminAppModel m )
    {
        // A null target counts as found; otherwise it is found at the first descriptor whose type
        // matches it.
        boolean found = m.defaultNavigation.item == null;
        for( SubAppDescriptor d : m.categoryItemDescriptions )
        {
            if( !found )
                found = d.type == m.defaultNavigation.item;

            // Every descriptor is validated, including those after the match.
            try
            {
                d.validate();
            }
            catch( Exception ex )
            {
                // The error is reported before being rethrown, so it is logged even if a caller
                // handles the RuntimeException.
                ErrorReporter3.reportQuietly( ex );
                throw new RuntimeException( ex );
            }
        }

        if( !found )
            throw new RuntimeException( strings[12] + m.defaultNavigation.item );
    }

    private static void addServices( ServerSettings adminAppSettings, ManagedService service, AdminAppModel model )
    {
        // A null model makes this a no-op.
        if( model == null )
            return;

        // add scheduler
        if( service instanceof SchedulerService )
        {
            ServiceModel schedulerService = new ServiceModel();
            schedulerService.type = ServiceType.SCHEDULER;
            schedulerService.group = CategoryGroup.SCHEDULER;
            schedulerService.hideTitle = true;
            schedulerService.currentStatus = toStatus( service );
            // The service is still added; the message only explains the licence restriction.
            if( !FeatureGuard.canUseAnyScheduler() )
            {
                String reason = Messages.get( strings[8] );
                String seeAlso = Licensing.getSeeAlsoText();
                schedulerService.licenceRestrictedMsg = strings[3] + reason + " " + seeAlso;
            }

            model.services.add( schedulerService );
        }

        // add web server
        else if( service instanceof WebServerService )
        {
            ServiceModel webService = new ServiceModel();
            webService.type = ServiceType.WEB_APP;
            webService.group = CategoryGroup.WEB_SERVER;
            webService.currentStatus = toStatus( service );
            // The first link is the server's own address.
            webService.links.add( adminAppSettings.server.getAddress( true ).toLinkString() );
            webService.apisRequireHumanApproval = FeatureFlags.apisRequireHumanApproval();
            webService.apisApprovedThisSession = ServerOptions.apiApprovals.approvedThisSession();
            model.services.add( webService );

            ServiceModel externalWebService = new ServiceModel();
            externalWebService.type = ServiceType.WEB_EXTERNAL_SERVER;
            externalWebService.group = CategoryGroup.WEB_SERVER;
            if( !Licensing.getFeatures().canUseExternalWebServer )
            {
                String reason = Messages.get( strings[4] );
                String seeAlso = Licensing.getSeeAlsoText();
                externalWebService.licenceRestrictedMsg = strings[0] + reason + " " + seeAlso;
            }

            // When networking disables the web server, the status is STOPPED and server warnings
            // are not collected.
            if( !adminAppSettings.getGlobalConfig().networkingConfig.isWebServerEnabled() )
            {
                externalWebService.currentStatus = ServiceStatus.STOPPED;
            }
            else
            {
                // Enabled but without a started server means startup failed.
                if( adminAppSettings.server.getConnector().getStartedServer() != null )
                    externalWebService.currentStatus = ServiceStatus.RUNNING;
                else
                    externalWebService.currentStatus = ServiceStatus.FAILED;

                List< Throwable > messages = adminAppSettings.server.getWarnings();
                if( !messages.isEmpty() )
                {
                    externalWebService.warnings = messages.stream()
                    .map( err ->
                    {
                        if( err instanceof CodedException2 )
                        {
                            CodedException2 coded = (CodedException2) err;
                            // Equal code and subcode give the one-value message; for example, code
                            // 5 with subcode 5 formats only 5, while 5 with 7 formats both.
                            if( coded.getCode() == coded.getSubcode() )
                            {
                                return Messages.format( strings[5], coded.getCode() );
                            }
                            else
                            {
                                return Messages.format( strings[1], coded.getCode(), coded.getSubcode() );
                            }
                        }
                        else if( err instanceof UnknownHostException )
                        {
                            // An unknown host adds the exception message after the localized text.
                            return Messages.get( strings[6] ) + " " + err.getMessage();
                        }

                        return ErrorInfo.describe( err );
                    } )
                    .collect( Collectors.joining( " " ) );
                }
            }

            // Alternative links are only offered while the external server runs.
            if( externalWebService.currentStatus == ServiceStatus.RUNNING )
            {
                List< ? extends Pair3< Resource, ? > > endpoints = adminAppSettings.server.getConnector().listInterfaceAddresses();
                int port = adminAppSettings.server.getPort();
                Pair3< Resource, ? > other = endpoints.stream()
                .filter( ( pair ) ->
                {
                    URL url = pair.first.toUrl();
                    // Keeps the first endpoint whose URL is null or on another port; with port
                    // 8080 and endpoints on 8080 and 9090, the 9090 link is added.
                    return url == null || url.getPort() != port;
                } )
                .findFirst().orElse( null );
                // When every endpoint uses the server port, no second link is added.
                if( other != null )
                    externalWebService.links.add( other.first.toLinkString() );
            }

            model.services.add( externalWebService );
        }

        // add admin service
        else if( service instanceof AdminService )
        {
            ServiceModel adminService = new ServiceModel();
            adminService.type = ServiceType.ADMIN;
            adminService.group = CategoryGroup.STATUS;
            adminService.currentStatus = toStatus( service );
            model.services.add( adminService );
        }
        else
            throw new RuntimeException( strings[10] + service.getName() );
    }

    private static ServiceStatus toStatus( ManagedService s )
    {
        // States are checked in order, so a service reporting both running and starting counts as
        // RUNNING.
        if( s.isRunning() )
            return ServiceStatus.RUNNING;
        else if( s.isStarting() )
            return ServiceStatus.STARTING;
        else if( s.isStopped() )
            return ServiceStatus.STOPPED;
        else if( s.isFailed() )
            return ServiceStatus.FAILED;

        // A service in none of the four states cannot be mapped.
        throw new UnsupportedOperationException( strings[7] );
    }
}
