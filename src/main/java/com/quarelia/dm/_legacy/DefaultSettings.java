/*
 * Static gateway to the remote advertising SOAP services, used through Apache Axis. Each public
 * query builds a binding stub from its locator, attaches the caller's auth token as a SOAP header,
 * and hands the stub with its filters to a request object whose execute() returns the result list.
 * Package-level wrap helpers turn the service's info arrays into lists of local records. A shared
 * static test-mode flag makes every filter-building and wrapping loop here stop after its first
 * element. The static initializer fills the constants table first, then derives the header and
 * endpoint fields and creates the three list loaders, so all are set before any method runs.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.AdServiceLocator;
import com.eyeblaster.api.AdService_BindingStub;
import com.eyeblaster.api.AdvertiserServiceLocator;
import com.eyeblaster.api.AdvertiserService_BindingStub;
import com.eyeblaster.api.AuthenticationServiceLocator;
import com.eyeblaster.api.CampaignServiceLocator;
import com.eyeblaster.api.CampaignService_BindingStub;
import com.eyeblaster.api.IAdService;
import com.eyeblaster.api.IAdvertiserService;
import com.eyeblaster.api.IAuthenticationService;
import com.eyeblaster.api.ICampaignService;
import com.eyeblaster.api.IPlacementService;
import com.eyeblaster.api.PlacementServiceLocator;
import com.eyeblaster.api.PlacementService_BindingStub;
import com.eyeblaster.api.V1.DataContracts.AdIDFilter;
import com.eyeblaster.api.V1.DataContracts.AdInfo;
import com.eyeblaster.api.V1.DataContracts.AdsServiceFilter;
import com.eyeblaster.api.V1.DataContracts.AdvertiserInfo;
import com.eyeblaster.api.V1.DataContracts.BasicInfo;
import com.eyeblaster.api.V1.DataContracts.CampaignAdvertiserIDFilter;
import com.eyeblaster.api.V1.DataContracts.CampaignAgencyIDFilter;
import com.eyeblaster.api.V1.DataContracts.CampaignIDFilter;
import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.eyeblaster.api.V1.DataContracts.CampaignServiceFilter;
import com.eyeblaster.api.V1.DataContracts.ConversionTagInfo;
import com.eyeblaster.api.V1.DataContracts.GetSitesFilter;
import com.eyeblaster.api.V1.DataContracts.PlacementIDFilter;
import com.eyeblaster.api.V1.DataContracts.PlacementInfo;
import com.eyeblaster.api.V1.DataContracts.PlacementServiceFilter;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

public class DefaultSettings {

    /**
     * Like the two fields below, this is copied from the constants table at the end of the static
     * initializer and stays fixed afterwards.
     */
    private static final String authToken;

    private static final String sessionHeader;

    private static final String serviceEndpoint;

    /**
     * Loader for placement lists
     */
    public static final RemoteListing<PlacementItem> placementLoader;

    /**
     * Loader for ad lists
     */
    public static final RemoteListing<AdInfoRecord> adLoader;

    /**
     * Loader for site lists
     */
    public static final RemoteListing<NamedItem2> siteLoader;

    /**
     * Read by every loop in this class: when true, each loop stops after handling its first
     * element.
     */
    static private boolean testMode;

    /**
     * Signs in with fixed values taken from the constants table, then exchanges that token for one
     * that lets srcUsername act as destUsername. Only the impersonated token is returned, and any
     * service failure propagates as the declared exceptions.
     */
    public static String loginAs(String srcUsername, String destUsername) throws IOException, ServiceException {
        final IAuthenticationService authService = new AuthenticationServiceLocator().getAuthenticationService_Binding();
        final String authToken = authService.clientLogin(constants[4], constants[8], constants[0]);
        final String impersonatedAuthToken = authService.clientImpersonation(authToken, srcUsername, destUsername);
        return impersonatedAuthToken;
    }

    /**
     * Signs in with the given account and returns its auth token
     */
    public static String login(String username, String password) throws IOException, ServiceException {
        // A new locator and binding are created on each call. The third argument is the same
        // constants entry that loginAs uses.
        final IAuthenticationService authService = new AuthenticationServiceLocator().getAuthenticationService_Binding();
        return authService.clientLogin(username, password, constants[0]);
    }

    /**
     * Makes an authenticated advertiser stub for this one call, and
     * AdvertiserListRequest.execute() supplies the list.
     */
    public static List<Advertiser> getAdvertisers(String authToken) throws RemoteException, ServiceException {
        final IAdvertiserService service = createAdvertiserService(authToken);
        final AdvertiserListRequest work = new AdvertiserListRequest(service);
        return work.execute();
    }

    /**
     * Filter the list of all advertisers to return the advertisers of an
     * agency
     */
    public static List<Advertiser> getAdvertisersByAgency(String authToken, String agencyName) throws RemoteException, ServiceException {
        // Filtering is done locally. The full advertiser list is fetched first, then each entry is
        // kept when ValueUtils.equalObjects matches agencyName against the advertiser's
        // agencyName.
        final List<Advertiser> all = getAdvertisers(authToken);
        final List<Advertiser> byAgency = new ArrayList();
        for (Advertiser advertiser : all) {
            if (ValueUtils.equalObjects(agencyName, advertiser.agencyName)) {
                byAgency.add(advertiser);
            }
            // In test mode the loop ends after the first advertiser whether it matched or not. The
            // result then holds at most one entry and may be empty.
            if (isTestMode()) {
                break;
            }
        }
        return byAgency;
    }

    /**
     * The list is presized to the array length. An empty array gives an empty list, a null array
     * throws NullPointerException at infos.length, and in test mode only the first Advertiser is
     * kept.
     */
    static List<Advertiser> wrapAdvertisers(AdvertiserInfo[] infos) {
        final List<Advertiser> ret = new ArrayList(infos.length);
        for (final AdvertiserInfo ai : infos) {
            final Advertiser advertiser = new Advertiser(ai);
            ret.add(advertiser);
            if (!isLive()) {
                break;
            }
        }
        return ret;
    }

    /**
     * The cast to the Axis binding stub is needed because setAuthHeader works on an Axis Stub,
     * while the locator's getter is declared to return the service interface.
     */
    private static IAdvertiserService createAdvertiserService(String authToken) throws ServiceException {
        final AdvertiserService_BindingStub adService = (AdvertiserService_BindingStub) new AdvertiserServiceLocator().getAdvertiserService_Binding();
        setAuthHeader(adService, authToken);
        return adService;
    }

    /**
     * Get Conversion tags
     */
    public static List<ConversionTag> getConversionTags(String authToken, int accountId) throws RemoteException, ServiceException {
        // Conversion tags are read through the advertiser service and scoped by accountId.
        final IAdvertiserService service = createAdvertiserService(authToken);
        final ConversionTagRequest work = new ConversionTagRequest(accountId, service);
        return work.execute();
    }

    /**
     * Same shape as wrapAdvertisers, but the stop test reads isTestMode directly; the effect is
     * identical.
     */
    static List<ConversionTag> wrapConversionTags(ConversionTagInfo[] infos) {
        final List<ConversionTag> ret = new ArrayList(infos.length);
        for (final ConversionTagInfo ti : infos) {
            final ConversionTag tag = new ConversionTag(ti);
            ret.add(tag);
            if (isTestMode()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Get the campaigns as id/text items
     */
    public static List<NamedItem2> getCampaigns(String authToken) throws RemoteException, ServiceException {
        // Returns campaigns as id/text NamedItem2 pairs, not full Campaign3 objects.
        final ICampaignService service = createCampaignService(authToken);
        final CampaignListRequest work = new CampaignListRequest(service);
        return work.execute();
    }

    /**
     * Queries with a single id filter and expects at most one hit. No match returns null, and more
     * than one throws IllegalArgumentException with campaignId placed between two constants
     * entries. deep is passed unchanged to the request.
     */
    public static Campaign3 getCampaign(String authToken, int campaignId, boolean deep) throws RemoteException, ServiceException {
        final CampaignIDFilter filter = new CampaignIDFilter(campaignId);
        final CampaignServiceFilter[] filters = {filter};
        final List<Campaign3> ret = queryCampaigns(authToken, filters, deep);
        if (ret.size() == 0) {
            return null;
        }
        if (ret.size() > 1) {
            throw new IllegalArgumentException(constants[9] + campaignId + constants[1]);
        }
        return ret.get(0);
    }

    /**
     * Takes the same single-filter path as getCampaign, but returns every match, which may be an
     * empty list.
     */
    public static List<Campaign3> getCampaignsByAgency(String authToken, int agencyId, boolean deep) throws RemoteException, ServiceException {
        final CampaignAgencyIDFilter filter = new CampaignAgencyIDFilter(agencyId);
        final CampaignServiceFilter[] filters = {filter};
        return queryCampaigns(authToken, filters, deep);
    }

    /**
     * Identical to getCampaignsByAgency except that the filter is keyed on advertiserId.
     */
    public static List<Campaign3> getCampaignsByAdvertiser(String authToken, int advertiserId, boolean deep) throws RemoteException, ServiceException {
        final CampaignAdvertiserIDFilter filter = new CampaignAdvertiserIDFilter(advertiserId);
        final CampaignServiceFilter[] filters = {filter};
        return queryCampaigns(authToken, filters, deep);
    }

    /**
     * Shared tail of the three campaign lookups: it builds a fresh authenticated campaign stub and
     * lets CampaignQueryRequest run the filters.
     */
    private static List<Campaign3> queryCampaigns(String authToken, final CampaignServiceFilter[] filters, boolean deep) throws RemoteException, ServiceException {
        final ICampaignService service = createCampaignService(authToken);
        final CampaignQueryRequest work = new CampaignQueryRequest(filters, deep, service);
        return work.execute();
    }

    /**
     * The same kind of stub also serves the site queries in querySites.
     */
    private static ICampaignService createCampaignService(String authToken) throws ServiceException {
        final CampaignService_BindingStub campaignService = (CampaignService_BindingStub) new CampaignServiceLocator().getCampaignService_Binding();
        setAuthHeader(campaignService, authToken);
        return campaignService;
    }

    /**
     * Each CampaignInfo becomes a Campaign3; in test mode only the first is kept.
     */
    static List<Campaign3> wrapCampaigns(CampaignInfo[] infos) {
        final List<Campaign3> ret = new ArrayList(infos.length);
        for (final CampaignInfo ci : infos) {
            final Campaign3 c = new Campaign3(ci);
            ret.add(c);
            if (!isLive()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Get the placements with the given ids
     */
    public static List<PlacementItem> getPlacements(String authToken, Collection<Integer> remoteObjectIDs) throws RemoteException, ServiceException {
        // Builds one PlacementIDFilter per id, in the collection's iteration order. A null element
        // throws NullPointerException at intValue(), an empty collection sends an empty filter
        // array, and test mode keeps only the first id.
        final List<PlacementServiceFilter> filters = new ArrayList();
        for (Integer id : remoteObjectIDs) {
            final PlacementIDFilter filter = new PlacementIDFilter(id.intValue());
            filters.add(filter);
            if (isTestMode()) {
                break;
            }
        }
        // Passing a zero-length array lets toArray allocate a correctly typed array sized to the
        // list.
        final PlacementServiceFilter[] fa = filters.toArray(new PlacementServiceFilter[0]);
        // Placement lookups by id are always shallow, with deep set to false.
        return queryPlacements(authToken, fa, false);
    }

    /**
     * Same stub-then-request pattern as queryCampaigns, but for the placement service.
     */
    private static List<PlacementItem> queryPlacements(String authToken, PlacementServiceFilter[] filters, boolean deep) throws RemoteException, ServiceException {
        final IPlacementService service = createPlacementService(authToken);
        final PlacementQueryRequest work = new PlacementQueryRequest(filters, deep, service);
        return work.execute();
    }

    private static IPlacementService createPlacementService(String authToken) throws ServiceException {
        final PlacementService_BindingStub placementService = (PlacementService_BindingStub) new PlacementServiceLocator().getPlacementService_Binding();
        setAuthHeader(placementService, authToken);
        return placementService;
    }

    /**
     * Each PlacementInfo becomes a PlacementItem; in test mode only the first is kept.
     */
    static List<PlacementItem> wrapPlacements(PlacementInfo[] infos) {
        final List<PlacementItem> ret = new ArrayList(infos.length);
        for (final PlacementInfo pi : infos) {
            final PlacementItem pItem = new PlacementItem(pi);
            ret.add(pItem);
            if (!isLive()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Mirrors getPlacements for ads: one AdIDFilter per id, with null ids failing at intValue()
     * and test mode keeping only the first.
     */
    public static List<AdInfoRecord> getAds(String authToken, Collection<Integer> remoteObjectIDs) throws RemoteException, ServiceException {
        final List<AdsServiceFilter> filters = new ArrayList();
        for (Integer adId : remoteObjectIDs) {
            final AdIDFilter filter = new AdIDFilter(adId.intValue());
            filters.add(filter);
            if (isTestMode()) {
                break;
            }
        }
        final AdsServiceFilter[] fa = filters.toArray(new AdsServiceFilter[0]);
        // Ad lookups by id are also always shallow.
        return queryAds(authToken, fa, false);
    }

    private static List<AdInfoRecord> queryAds(String authToken, AdsServiceFilter[] filters, boolean deep) throws RemoteException, ServiceException {
        final IAdService service = createAdService(authToken);
        final AdQueryRequest work = new AdQueryRequest(filters, deep, service);
        return work.execute();
    }

    /**
     * Casts to the Axis ad stub for the same reason as createAdvertiserService, so the token
     * header can be set.
     */
    private static IAdService createAdService(String authToken) throws ServiceException {
        final AdService_BindingStub adService = (AdService_BindingStub) new AdServiceLocator().getAdService_Binding();
        setAuthHeader(adService, authToken);
        return adService;
    }

    /**
     * Each AdInfo becomes an AdInfoRecord; in test mode only the first is kept.
     */
    static List<AdInfoRecord> wrapAds(AdInfo[] infos) {
        final List<AdInfoRecord> ret = new ArrayList(infos.length);
        for (final AdInfo info : infos) {
            final AdInfoRecord air = new AdInfoRecord(info);
            ret.add(air);
            if (!isLive()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Sites are read through the campaign service, and the caller supplies the GetSitesFilter
     * array unchanged.
     */
    static List<NamedItem2> querySites(String authToken, GetSitesFilter[] filters) throws RemoteException, ServiceException {
        final ICampaignService service = createCampaignService(authToken);
        final SiteQueryRequest work = new SiteQueryRequest(filters, service);
        return work.execute();
    }

    /**
     * Wrap array of BasicInfo into list of id/text items
     *
     * @param basicInfos
     */
    protected static List<NamedItem2> wrapSitesWithText(BasicInfo[] basicInfos) {
        // Builds each item from the ID and display text explicitly, so getID().intValue() throws
        // NullPointerException for an entry without an ID. Test mode keeps only the first.
        final List<NamedItem2> ret = new ArrayList(basicInfos.length);
        for (BasicInfo bi : basicInfos) {
            final NamedItem2 s = new NamedItem2(bi.getID().intValue(), bi.getDisplayText());
            ret.add(s);
            if (isTestMode()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Adds a SOAP header to the stub, using two constants entries as namespace and part name and
     * the token as the value. Every create*Service helper calls this, so each request sent through
     * the stub carries the token.
     */
    protected static void setAuthHeader(Stub authService, String authToken) {
        authService.setHeader(constants[6], constants[3], authToken);
    }

    /**
     * Wrap array of BasicInfo into list of id/text items
     *
     * @param basicInfos
     */
    protected static List<NamedItem2> wrapSites(BasicInfo[] basicInfos) {
        // Unlike wrapSitesWithText, this passes the whole BasicInfo to NamedItem2's constructor.
        final List<NamedItem2> ret = new ArrayList(basicInfos.length);
        for (final BasicInfo bi : basicInfos) {
            final NamedItem2 s = new NamedItem2(bi);
            ret.add(s);
            if (!isLive()) {
                break;
            }
        }
        return ret;
    }

    /**
     * The flag is static, so the change applies to every later loop in this class, whoever calls
     * it.
     */
    public static void setTestMode(boolean testMode) {
        DefaultSettings.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Always the inverse of isTestMode; the wrap helpers use either one as their stop test.
     */
    public static boolean isLive() {
        return !isTestMode();
    }

    //<editor-fold defaultstate="collapsed" desc="Strings">
    private static final String[] constants;

    static {
        // Sets the flag to false explicitly before the table and loaders are built.
        setTestMode(false);
        // Holds ten entries, and any slot that the decoding loop does not fill stays null.
        String[] s = new String[10];
        int si = 0;
        // _t is the current encoded block and _tl its length, m is the block's mixing key, ch is
        // the length of the next segment, and i is a cursor that starts just before the block.
        String _t = "";
        int _tl = "".length();
        int m = 82;
        char ch = '$';
        int i = -1;
        boolean lastPart = false;

        l0:
        {
            // Each pass reads one segment. For example, with ch = 5 and i = -1, i becomes 0,
            // substring(0, 5) is decoded, i moves to 5, and charAt(5) gives the next segment's
            // length.
            if (_t.length() > 0) do {
                i++;
                // i + ch adds the char's numeric value, so a length-prefix character sets how many
                // characters the segment spans.
                String t = _t.substring(i, i + ch);
                char[] data = t.toCharArray();
                for (int z = 0; z < data.length; z++) {
                    int q;
                    // Each character is XORed with m XOR one of seven keys, chosen by its position
                    // modulo 7, so the key pattern repeats every seven characters.
                    switch (z % 7) {
                        case 0:
                            q = 90;
                            break;
                        case 1:
                            q = 70;
                            break;
                        case 2:
                            q = 49;
                            break;
                        case 3:
                            q = 19;
                            break;
                        case 4:
                            q = 62;
                            break;
                        case 5:
                            q = 86;
                            break;
                        default:
                            q = 80;
                            break;
                    }
                    data[z] = (char) (data[z] ^ (m ^ q));
                }
                // Decoded entries are interned and stored in order, so their index in the table
                // depends only on their position in the blocks.
                String string = new String(data).intern();
                s[si++] = string;
                i += ch;
                // While the cursor is still inside the block, the character there is the next
                // segment's length prefix.
                if (i < _tl) {
                    ch = _t.charAt(i);
                    continue;
                }
                // Reaching the end of the second block ends the loop; reaching the end of the
                // first switches to the second block.
                if (lastPart) {
                    break l0;
                }
                // the remaining strings come from a second encoded block
                lastPart = true;
                _t = "";
                _tl = "".length();
                // In the second block, '\n' (value 10) gives the first segment length and m = 5 is
                // the new key; i is reset to just before the block.
                ch = '\n';
                i = -1;
                m = 5;
            } while (true);
        }
        // Assigned only after decoding, because the derived fields below read from the table.
        constants = s;
        sessionHeader = constants[7];
        serviceEndpoint = constants[2];
        authToken = constants[5];
        // Each loader is created once per class load and then shared through its public final
        // field.
        placementLoader = new ServiceListProvider();
        adLoader = new AdListProvider();
        siteLoader = new SiteListLoader();
    }

    //</editor-fold>
}
