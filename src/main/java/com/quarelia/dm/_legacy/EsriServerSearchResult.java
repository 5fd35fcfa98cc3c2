package com.quarelia.dm._legacy;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;

/**
 * Search result representing a service of a GIS server: its name, its type name in the server's
 * catalog and its address.
 */
@TypeInfo("EsriServerSearchResult")
public class EsriServerSearchResult extends ResourceLink {

	public EsriServerSearchResult() {
	}

	public EsriServerSearchResult(EsriServerSearchResult copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}
}
