package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;

import java.util.Arrays;

/**
 * A search of the services of a GIS server: the keywords that their names must match, and the kinds
 * of service to keep (none: all kinds).
 */
@TypeInfo("EsriServerSearchRequest")
public class EsriServerSearchRequest extends KeywordedItem {

	public ServerType[] serverTypes = new ServerType[0];

	public EsriServerSearchRequest() {
	}

	public EsriServerSearchRequest(EsriServerSearchRequest copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
		serverTypes = copyFrom.serverTypes == null ? null : copyFrom.serverTypes.clone();
	}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
		return super.fieldsEqual(obj, filterForNested) && Arrays.equals(serverTypes, ((EsriServerSearchRequest) obj).serverTypes);
	}

	@Override
	@GeneratedMethod
	public boolean valueEquals(Bean obj) {
		return super.valueEquals(obj) && Arrays.equals(serverTypes, ((EsriServerSearchRequest) obj).serverTypes);
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		return super.hashCode() * 31 + Arrays.hashCode(serverTypes);
	}
}
