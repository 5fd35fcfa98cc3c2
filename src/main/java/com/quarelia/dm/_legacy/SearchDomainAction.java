/*
 * Abstract validated action whose hasValidDomain accepts a domain only when it is non-null, known
 * to ProductRegistry and listed in LegacyConstants.SEARCH_DOMAINS. The method is final, so
 * subclasses cannot change this check. A static integer flag with a getter, setter and derived
 * offset is shared by all subclasses.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.ProductRegistry;
import com.quarelia.ValidatedAction2;
import com.quarelia.util.ArrayUtils2;

public abstract class SearchDomainAction<T extends BaseAction> extends ValidatedAction2<T> {

	public SearchDomainAction(T action,boolean isCacheAccepted) {
		super(action, isCacheAccepted);
	}

	@Override
	final protected boolean hasValidDomain() {
		String domain = getAction().getDomain();
		// Returns before either lookup is made, so neither one receives null.
		if (domain == null) return false;
		
		return ProductRegistry.isKnown(domain) && ArrayUtils2.contains(LegacyConstants.SEARCH_DOMAINS, domain, true);
	}


	static {
		// During class initialization sharedFlag still holds its default 0, so flagOffset returns
		// 4, the condition fails, and the flag stays 0.
		if(SearchDomainAction.flagOffset()==0) SearchDomainAction.setSharedFlag(11);
	}

	
	static private int sharedFlag;

	
	public static void setSharedFlag(int flag) {
		SearchDomainAction.sharedFlag = flag;
	}

	
	public static int getSharedFlag() {
		return sharedFlag;
	}

	
	public static int flagOffset() {
		// Maps a flag of 0 to 4 and any other value to 0.
		return SearchDomainAction.getSharedFlag()==0?4 : 0;
	}

}
