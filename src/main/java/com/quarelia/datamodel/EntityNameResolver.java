/*
 * Maps the id column of a batch of ad-report records to entity names, for placements or ads only.
 * On the first readValue call it gathers every id in the list, fetches all names with one
 * PlacementQueries or AdQueries call, and caches them for later calls.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.AdInfoRecord;
import com.quarelia.dm._legacy.PlacementItem;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntList;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

class EntityNameResolver implements ItemBase {
    private final String accountId;
    private final AdEntityType entityType;
    /**
     * Record key holding the entity id, chosen by entity type.
     */
    private final CampaignItem fieldKeys;

    /**
     * Built once from the first record list seen; later calls, even with other lists, reuse it, so
     * ids missing from that first list resolve to null.
     */
    private Map<String, String> cache;

    /**
     * Any type other than PLACEMENT or AD is rejected here, so buildNameMap only ever sees those
     * two.
     */
    EntityNameResolver(String accountId, AdEntityType entityType) {
        this.accountId = accountId;
        this.entityType = entityType;
        if (entityType == AdEntityType.PLACEMENT) {
            fieldKeys = ChangeSource.PLACEMENT_CHANGES;
        } else if (entityType == AdEntityType.AD) {
            fieldKeys = ChangeSource.AD_CHANGES;
        } else {
            throw new IllegalArgumentException(unsupportedTypeMessage + entityType);
        }
    }

    @Override
    public Object readValue(List<Map<String, String>> responseRecords, int recordIndex,
                     FormatSettings view) throws Exception {
        final String id = responseRecords.get(recordIndex).get(fieldKeys.getName());
        if (id != null) {
            // Resolving one row triggers a lookup for the whole list, so a batch of n rows costs
            // one query, not n.
            final Map<String, String> map = buildNameMap(responseRecords);
            return map.get(id);   
        }
        return null;
    }

	private Map<String, String> buildNameMap(List<Map<String, String>> responseRecords) throws ServiceException, RemoteException {
		if (cache==null) {
            final IntList ids = new IntList(responseRecords.size());
            for (int i=0, n=responseRecords.size(); i<n; i++) {
                final String id = responseRecords.get(i).get(fieldKeys.getName());
                // Ids must be decimal integers; a non-numeric value throws NumberFormatException.
                // Records lacking the key are skipped, e.g. ids "5", none, "7" collect [5, 7].
                if (id != null) ids.add(Integer.parseInt(id));
            }
            cache = new HashMap<>();
            // With no ids the map stays empty and no remote query is made.
            if (ids.getIndex() > 0) {
                if (entityType == AdEntityType.PLACEMENT) {

                    for (PlacementItem placement: PlacementQueries.getPlacements(accountId, ids.getArray())){
                        // Keys are the ids converted back to strings, matching the record values;
                        // a value with leading zeros such as "05" would not be found.
                        cache.put(String.valueOf(placement.id), placement.name);
                    }

                } else if (entityType == AdEntityType.AD) {
                    for (AdInfoRecord ad: AdQueries.getAds(accountId, ids.getArray(), false)) {
                        cache.put(String.valueOf(ad.id), ad.name);
                    }
                }
            }
        }
		return cache;
	}

private static final String unsupportedTypeMessage = "".intern();

}
