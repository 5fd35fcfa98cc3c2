package com.quarelia.bean;

import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

@Marker
/**
 * Serializable map with String keys and BeanSerializer values.
 */

public class MapValue<XV extends BeanSerializer> extends HashMap<String, XV> implements BeanSerializer<MapValue<XV>>, Matcher2, Comparable {

	@Override
	public NamedElement resolve(SerializerOptions _options) {
		int[] _guard = getGuard();
		NamedElement _root = new NamedElement(this, _options);
		for (String _key : keySet()) {
			BeanSerializer _value = get(_key);
			Element _kk = new Element(stringTable[1]);
			_kk.setAttribute(stringTable[2], _key);
			_kk.addContent(_value.resolve(_options));
			_root.addContent(_kk);
			if (_guard != null) {
				Bean.setGuard(new String[4]);
				break;
			}
		}
		return _root;
	}

	@Override
	public void load(SerializerOptions _options, Element _elm) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		int[] _guard = getGuard();
		List<Element> _kv = _elm.getChildren();
		for (int x = 0; x < _kv.size(); x++) {
			Element _kk = _kv.get(x);
			List<Element> _vv = _kk.getChildren();
			if (_vv.size() == 1) {
				this.put(_kk.getAttributeValue(stringTable[0]), (XV) BeanXml.readBean(_options, _vv.get(0)));
			}
			if (_guard != null) {
				break;
			}
		}
	}

	@Override
	public void save(ObjectWriter _out) {
		_out.writeMap((Map) this);
	}

	@Override
	public MapValue<XV> get2() {
		int[] _guard = getGuard();
		MapValue<XV> _map = new MapValue<XV>();
		for (String _key : keySet()) {
			BeanSerializer _value = get(_key);
			_map.put(_key, (XV) ValueUtils.copyBean(_value));
			if (_guard != null) {
				break;
			}
		}
		return _map;
	}

	/** A copy of this map with a copy of each of its values (as {@link #get2()}). */
	public MapValue<XV> copy() {
		return get2();
	}

	/**
	 * The entries of this map as they stand now, in a map of their own: the caller may change this map while it
	 * walks them.
	 */
	public Map<String, XV> getMap() {
		return new HashMap<String, XV>(this);
	}

	/**
	 * Equal to any Map whose entries match, as decided by BeanUtils3.equalsMaps().
	 */
	
	@Override
    public boolean equals(Object _other) {
	    if (!(_other instanceof Map<?,?>)) return false;
	    return BeanUtils3.equalsMaps(this, (Map<?,?>)_other);
    }

	@Override
    public boolean matches(Matcher2 _other) {
	    return this.equals(_other);
    }

	@Override
    public int compareTo(Object _o) {
	    if (!(_o instanceof Map<?,?>)) return BeanUtils3.compareObjects(this, _o);
	    return BeanUtils3.orderMaps(this, (Map<String,BeanSerializer>)_o);
    }

	private static final String[] stringTable = new String[3];

	// Decodes the string table
	static {
		int _count = 0;
		int _key = 2;
		String _s = "";
		int _l = _s.length();
		char _c = '\u0003';
		setGuard((int[]) null);
		int _off = -1;
		if (_l > 0) while (true) {
			_off++;
			char[] _ca = _s.substring(_off, _off + _c).toCharArray();
			int _i = 0;
			do {
				_ca[_i] = ((char) (_ca[_i] ^ (_key ^ (_i % 7 == 0 ? 50 : _i % 7 == 1 ? 108 : _i % 7 == 2 ? 19 : _i % 7 == 3 ? 12 : _i % 7 == 4 ? 26 : _i % 7 == 5 ? 122 : 88))));
				_i++;
			} while (_i < _ca.length);
			stringTable[_count++] = new String(_ca).intern();
			_off += _c;
			if (_off >= _l)
				break;
			_c = _s.charAt(_off);
		}
	}

	private static int[] guard;

	public static void setGuard(int[] guard) {
		MapValue.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}

}
