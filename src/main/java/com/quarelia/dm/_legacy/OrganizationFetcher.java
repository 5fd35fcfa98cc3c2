/*
 * Builds a SOAP client for an organization service with three authentication headers taken from a
 * TokenSource, then walks an organization hierarchy level by level: agencies, then branches per
 * agency, clients per branch and advertisers per client. Each per-parent fetch pages through
 * results fifty at a time and turns every summary into an EntityItem tagged with its hierarchy
 * level and its parent's name. Calls on a service object are synchronized on that object, so
 * threads sharing one client take turns. A static state value, set at class load and changeable
 * through setState, decides through getState and getDelay whether the loops run to completion or
 * stop after the first element.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.BasicHttpBinding_IOrganizationServiceStub;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.GetOrganizationListByParentIdRequest;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.GetOrganizationListByParentIdResponse;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.IOrganizationService;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.OrganizationServiceLocator;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.OrganizationSummary;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.Paging;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.ParentOrganizationType;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.ml.RequestedOrganizationType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.rpc.ServiceException;

public class OrganizationFetcher {
    /**
     * Table filled by the static initializer; createService reads entries 1 through 5 as header
     * arguments.
     */
    private static final String[] strings;
    /**
     * Shared mode value tested for zero by getDelay and by every fetch loop; setState changes it
     * for all callers at once.
     */
    private static int state;

    static {
        String[] parts = new String[6];
        int partIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '6';
        // Sets the mode to a nonzero value at class load, so the fetch loops run to completion
        // unless setState(0) is called later.
        setState(67);
        int offset = -1;
        int key = 23;
        boolean secondBlock = false;

        // When the encoded text has length zero, the six-slot array is published without decoding
        // and its entries stay null.
        if (encodedLength == 0) {
            strings = parts;
            serviceNamespace = strings[0];
            headerNamespace = strings[4];
        } else
        while (true) {
            // Each chunk starts one past the current offset; the char just before it holds that
            // chunk's length, except for the first chunk, whose length is the initial chunkLength.
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            char[] buffer = chunk.toCharArray();
            int index = 0;

            // XOR-decodes the chunk; its first char is decoded even when the chunk is shorter than two chars
            do {
                // Each char is XORed with the block key and a per-position value from getRotator
                // that repeats every seven positions; for index 8, 8 % 7 = 1 selects 54.
                buffer[index] = (char) (buffer[index] ^ (key ^ getRotator(index)));
                index++;
            } while (index < buffer.length);

            String part = new String(buffer).intern();
            parts[partIndex++] = part;
            // Advances past the chunk; if input remains, the char there is the next chunk length
            // and the loop's offset++ steps over it.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the first block ends, the loop restarts on a second encoded block with its own
            // key and chunk length; when that second block ends, the decoded parts are published.
            if (secondBlock) {
                strings = parts;
                serviceNamespace = strings[0];
                headerNamespace = strings[4];
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 'S';
            offset = -1;
            key = 85;
            secondBlock = true;
        }
    }

    /**
     * Returns one of seven fixed values chosen by index modulo seven, so the XOR mask cycles with
     * period seven.
     */
    private static int getRotator(int index) {
        switch (index % 7) {
            case 0:
                return 112;
            case 1:
                return 54;
            case 2:
                return 115;
            case 3:
                return 16;
            case 4:
                return 77;
            case 5:
                return 52;
            default:
                return 82;
        }
    }

    /**
     * Gets the default binding from the locator and attaches the username, password and token as
     * three SOAP headers; the cast throws ClassCastException if the locator returns anything other
     * than that stub class.
     */
    public static IOrganizationService createService(final TokenSource t) throws ServiceException {
        IOrganizationService svc = new OrganizationServiceLocator().getBasicHttpBinding_IOrganizationService();
        ((BasicHttpBinding_IOrganizationServiceStub)svc).setHeader(strings[5], strings[1], t.username);
        ((BasicHttpBinding_IOrganizationServiceStub)svc).setHeader(strings[4], strings[2], t.password);
        ((BasicHttpBinding_IOrganizationServiceStub)svc).setHeader(strings[4], strings[3], t.token);
        return svc;
    }

    /**
     * Fetches the whole agency list in one call with a null request and converts it with no
     * parent, so each item's parent name is null.
     */
    public static List<EntityItem> getAgencies(IOrganizationService svc) throws RemoteException {
        OrganizationSummary[] orgs;
        // Locks the shared client so concurrent callers do not interleave calls on it.
        synchronized (svc) {
            orgs = svc.getAgencyList(null).getOrganizations();
        }
        return toOrganizations(HierarchyLevel.AGENCY, null, orgs);
    }

    /**
     * Concatenates the branches of each parent in list order, and an empty list gives an empty
     * result; while state is zero the do-while stops after the first parent.
     */
    public static List<EntityItem> getBranchesForAgencies(IOrganizationService svc, final List<EntityItem> parents) throws RemoteException {
        int state = OrganizationFetcher.getState();

        List<EntityItem> all = new ArrayList<EntityItem>();

        Iterator<EntityItem> it = parents.iterator();
        do {
            if (!it.hasNext()) {
                break;
            }

            all.addAll(getBranches(svc, it.next()));
        } while (state != 0);
        return all;
    }

    public static List<EntityItem> getBranches(IOrganizationService svc, final EntityItem parent) throws RemoteException {
        return fetchOrganizations(svc, HierarchyLevel.BRANCH, parent, ParentOrganizationType.Agency, RequestedOrganizationType.Branch);
    }

    /**
     * Concatenates clients for each branch in order; when getDelay is nonzero, which happens when
     * state is zero, only the first branch is queried.
     */
    public static List<EntityItem> getClientsForBranches(IOrganizationService svc, final List<EntityItem> parents) throws RemoteException {
        int delay = OrganizationFetcher.getDelay();
        List<EntityItem> all = new ArrayList<EntityItem>();

        for (EntityItem parent : parents) {
            all.addAll(getClients(svc, parent));
            if (delay != 0) {
                break;
            }
        }
        return all;
    }

    public static List<EntityItem> getClients(IOrganizationService svc, final EntityItem parent) throws RemoteException {
        return fetchOrganizations(svc, HierarchyLevel.CLIENT, parent, ParentOrganizationType.Branch, RequestedOrganizationType.Client);
    }

    /**
     * Same pattern as the branch-to-client walk, one level down: advertisers for each client,
     * stopping after the first while getDelay is nonzero.
     */
    public static List<EntityItem> getAdvertisersForClients(IOrganizationService svc, final List<EntityItem> parents) throws RemoteException {
        int delay = OrganizationFetcher.getDelay();
        List<EntityItem> all = new ArrayList<EntityItem>();

        for (EntityItem parent : parents) {
            all.addAll(getAdvertisers(svc, parent));
            if (delay != 0) {
                break;
            }
        }
        return all;
    }

    public static List<EntityItem> getAdvertisers(IOrganizationService svc, final EntityItem parent) throws RemoteException {
        return fetchOrganizations(svc, HierarchyLevel.ADVERTISER, parent, ParentOrganizationType.Client, RequestedOrganizationType.Advertiser);
    }

    /**
     * Requests the children of one parent page by page, fifty per page with page indices starting
     * at 1, and appends the converted items until the index reaches the total page count from the
     * latest response. The same request object is reused and only its paging is replaced between
     * calls. With state zero only the first page is read, and a response reporting zero pages
     * still has its first page appended because the check runs after the append.
     */
    private static List<EntityItem> fetchOrganizations(final IOrganizationService svc, final HierarchyLevel level, final EntityItem parent, final ParentOrganizationType parentType, final RequestedOrganizationType requestedType) throws RemoteException {
        List<EntityItem> all = new ArrayList<EntityItem>();

        GetOrganizationListByParentIdRequest req = new GetOrganizationListByParentIdRequest();
        int state = OrganizationFetcher.getState();
        req.setParentId(parent.id);
        req.setParentType(parentType);
        req.setRequestedType(requestedType);
        int index = 0;
        while (true) {
            ++index;
            Paging paging = new Paging();
            paging.setPageIndex(index);
            paging.setPageSize(50);
            req.setPaging(paging);
            int pages;
            OrganizationSummary[] orgs;
            // The call and the reads of its response both happen under the client's lock.
            synchronized (svc) {
                GetOrganizationListByParentIdResponse resp = svc.getOrganizationListByParentId(req);
                orgs = resp.getOrganizations();
                pages = resp.getPagingInfo().getTotalPages();
            }
            all.addAll(toOrganizations(level, parent, orgs));
            // Example: 120 children give 3 total pages, so pages 1, 2 and 3 are read and the loop
            // stops when index reaches 3.
            if (index >= pages || state == 0) {
                break;
            }
        }

        return all;
    }

    /**
     * Maps each summary, in array order, to an EntityItem holding the level, the parent's name or
     * null for top-level items, and the summary's id and name. A null array throws
     * NullPointerException at orgs.length, and with getDelay nonzero only the first summary is
     * converted.
     */
    private static List<EntityItem> toOrganizations(final HierarchyLevel level, final EntityItem parent, final OrganizationSummary[] orgs) {
        int delay = OrganizationFetcher.getDelay();
        List<EntityItem> all = new ArrayList<EntityItem>(orgs.length);
        OrganizationSummary[] arr = orgs;
        int len = arr.length;
        int keyCopy = 0;
        while (keyCopy < len) {
            OrganizationSummary org = arr[keyCopy];
            final EntityItem item = new EntityItem(level, parent != null ? parent.name : null, org.getId(), org.getName());
            all.add(item);
            ++keyCopy;
            if (delay != 0) {
                break;
            }
        }
        return all;
    }

    /**
     * Copies each item's id into an array of the same length; with getDelay nonzero only the first
     * slot is filled and the rest stay null.
     */
    public static String[] getIds(EntityItem[] objs) {
        int delay = OrganizationFetcher.getDelay();
        String[] ids = new String[objs.length];

        for (int index = 0; index < objs.length; ++index) {
            ids[index] = objs[index].id;
            if (delay != 0) {
                break;
            }
        }
        return ids;
    }

    public static void setState(int state) {
        OrganizationFetcher.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 44 when state is zero and 0 otherwise; callers treat any nonzero result as a signal
     * to stop after one element.
     */
    public static int getDelay() {
        return OrganizationFetcher.getState() == 0 ? 44 : 0;
    }

    /**
     * Assigned from strings[0] in the static initializer.
     */
    protected static final String serviceNamespace;
    /**
     * Assigned from strings[4] in the static initializer.
     */
    private static final String headerNamespace;
}
