/*
 * Orders search results by their name field in natural String order, and keeps the server search
 * it was built for.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class ParameterInfo implements Comparator<EsriServerSearchResult> {

	final ArcGisServerSearch search;

	ParameterInfo(ArcGisServerSearch serversearch) {
		super();
		search = serversearch;
	}

	@Override
	public int compare(EsriServerSearchResult o1, EsriServerSearchResult o2) {
		return o1.name.compareTo(o2.name);
	}

}
