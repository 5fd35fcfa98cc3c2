/*
 * Bean mapping string keys to lists of OAuthConnectionKey values, starting from an empty map.
 * fieldsEqual compares the maps with BeanUtils3.nestedEquals under the caller's null-result
 * policy, and valueEquals uses BeanUtils3.mapsEqual. Both accept the same reference or two nulls
 * and reject maps of different runtime classes. Hashing and copying act on the whole map; copies
 * go through ListCopier.copy, and null stays null.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="ServerOAuthConnectionKeys")
public class ServerOAuthConnectionKeys extends ReflectiveBean {
	public HashMap<String, ArrayList<OAuthConnectionKey>> keysMap;

	public ServerOAuthConnectionKeys () {
		super();
		this.keysMap = new HashMap<>();
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		ServerOAuthConnectionKeys other = (ServerOAuthConnectionKeys) obj;
		// The class check runs before nestedEquals, so a map of another runtime class on one side
		// fails even with equal contents.
		if (keysMap != other.keysMap && (keysMap == null || other.keysMap == null
				|| keysMap.getClass() != other.keysMap.getClass()
				|| !BeanUtils3.nestedEquals(keysMap, other.keysMap, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		ServerOAuthConnectionKeys other = (ServerOAuthConnectionKeys) obj;
		if (keysMap != other.keysMap && (keysMap == null || other.keysMap == null
				|| keysMap.getClass() != other.keysMap.getClass() || !BeanUtils3.mapsEqual(keysMap, other.keysMap))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Result is 31 plus the map hash, so a null map gives 31.
		return 1 * 31 + (keysMap == null ? 0 : keysMap.hashCode());
	}

	public ServerOAuthConnectionKeys(ServerOAuthConnectionKeys copyFrom, ArgumentHolder marker) {
		keysMap = copyFrom.keysMap == null ? null : ListCopier.copy(copyFrom.keysMap);
	}

	@MethodAnnotation
	protected void assignFrom(ServerOAuthConnectionKeys copyFrom) {
		// assignFrom replaces keysMap with the same copy rule as the copy constructor.
		keysMap = copyFrom.keysMap == null ? null : ListCopier.copy(copyFrom.keysMap);
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new ServerOAuthConnectionKeys(this, null);
	}
}
