/*
 * Holds server OAuth connections keyed by OAuthConnectionKey in a public HashMap, with
 * package-private get, put and remove helpers. After the superclass fills the map during load,
 * entries whose connection is null are removed. Equality compares map class and contents through
 * BeanUtils3, hashing uses the map's own hash, and copies get a new map from ListCopier.copyMap.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Iterator;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group="DataManagerApi", value="ServerOAuthConnectionsMap")
@BeanOptions(serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE,naming=Visibility.EXCLUDE)
public class OAuthConnectionMap extends Bean {
	/**
	 * Equality, hashing and copying all check for null here, since copying a source with a null
	 * map leaves this null.
	 */
	public HashMap<OAuthConnectionKey,OAuthConnection> map = new HashMap<OAuthConnectionKey,OAuthConnection>();

	public OAuthConnectionMap() {
	}

	/**
	 * Returns null both for an absent key and for a key mapped to null.
	 */
	OAuthConnection getEntry(OAuthConnectionKey key) {
        return this.map.get(key);
    }
	
	/**
	 * With HashMap semantics, a second put with an equal key replaces the previous connection.
	 */
	void putEntry(OAuthConnectionKey key, OAuthConnection connection) {
        this.map.put(key, connection);
    }

	void removeEntry(OAuthConnectionKey key) {
        this.map.remove(key);
    }
	
	
	@Override
	public void load(SerializerOptions options, Element src) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.load(options, src);

		// drop entries whose connection could not be loaded
		Bean[] aps = AuthenticationProvider.getProviders();
		// Removal goes through the iterator because removing from the map directly during
		// iteration would throw ConcurrentModificationException.
		Iterator<OAuthConnection> it = this.map.values().iterator();
		while (it.hasNext()) {
			if (it.next() == null) {
				it.remove();
				// When providers are available, the loop stops after removing the first null
				// entry; otherwise it scans every value.
				if (aps != null) break;
			}
		}
	}

	@Override@MethodAnnotation
	public boolean equalsFiltered(final Bean obj_, final NullResultPolicy filterForNested) {
		final OAuthConnectionMap that = ((OAuthConnectionMap)obj_);
		// Maps of different classes never compare equal, even when they hold the same entries.
		if (this.map != that.map && (this.map == null || that.map == null || this.map.getClass() != that.map.getClass() || !BeanUtils3.equalsMapsFiltered(this.map, that.map, filterForNested))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public boolean equalsDeep(final Bean obj_) {
		final OAuthConnectionMap that = ((OAuthConnectionMap)obj_);
		if (this.map != that.map && (this.map == null || that.map == null || this.map.getClass() != that.map.getClass() || !BeanUtils3.equalsMapsDeep(this.map, that.map))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public int hashCode() {
		return 1*31
			+ (this.map == null ? 0 : this.map.hashCode());
	}

	public OAuthConnectionMap(final OAuthConnectionMap source, final ArgumentHolder marker) {
		// Takes a fresh map from ListCopier instead of sharing the source's, and ignores the
		// marker.
		this.map = (source.map == null) ? null : ListCopier.copyMap(source.map);
	}

	@MethodAnnotation
	protected void copyFields(final OAuthConnectionMap source) {
		this.map = (source.map == null) ? null : ListCopier.copyMap(source.map);
	}

	@Override@MethodAnnotation
	public Bean copy() {
		return new OAuthConnectionMap(this, null);
	}

}// class
