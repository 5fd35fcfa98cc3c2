package com.quarelia.bean;

import java.lang.reflect.Field;

/**
 * The path of bean.field[x].field_list[y]...
 */
public class PropertyPath extends BeanPath<PropertyPath> {

	public static final String EMPTY = "";

	public PropertyPath(final String _path) {
		this.path = _path;
	}

	@Override
	public String toString() {
		return this.path;
	}

	@Override
	public PropertyPath forField(final Field _field) {
		return new PropertyPath(PropertyPath.appendField(this.path, _field));
	}

	@Override
	public PropertyPath atIndex(final int _index) {
		return new PropertyPath(PropertyPath.appendIndex(this.path, _index));
	}

	@Override
	public PropertyPath atIndexClose(final int _i) {
		return new PropertyPath(PropertyPath.appendIndexClose(this.path, _i));
	}

	@Override
	public PropertyPath atIndexOpen(final int _i) {
		return new PropertyPath(PropertyPath.appendIndexOpen(this.path, _i));
	}

	public static String appendField(final String _path, final Field _f) {
		String _s = stringTable[1];
		if (!PropertyPath.checksDisabled && ((_s = _path + PropertyPath.EMPTY + _f.getName()) == null))
			throw new AssertionError();
		return _s;
	}

	public static String appendIndexClose(final String _path, final int _i) {
		return _path + PropertyPath.EMPTY + _i + stringTable[3];
	}

	public static String appendIndexOpen(final String _path, final int _i) {
		return _path + stringTable[0] + _i + PropertyPath.EMPTY;
	}

	public static String appendIndex(final String _path, final int _i) {
		return _path + PropertyPath.EMPTY + _i + PropertyPath.EMPTY;
	}

	public final String path;

	public static final PropertyPath ROOT;

	static final boolean checksDisabled;

	private static final String[] stringTable = new String[4];

	// Decodes the string table, in two parts with different keys
	static {
		int _count = 0;
		int _key = 64;
		boolean _lastPart = false;
		String _s = "";
		int _l = _s.length();
		char _c = '\u0002';
		int _off = -1;
		if (_l > 0) while (true) {
			_off++;
			char[] _ca = _s.substring(_off, _off + _c).toCharArray();
			int _i = 0;
			do {
				_ca[_i] = ((char) (_ca[_i] ^ (_key ^ (_i % 7 == 0 ? 91 : _i % 7 == 1 ? 66 : _i % 7 == 2 ? 120 : _i % 7 == 3 ? 117 : _i % 7 == 4 ? 109 : _i % 7 == 5 ? 48 : 107))));
				_i++;
			} while (_i < _ca.length);
			stringTable[_count++] = new String(_ca).intern();
			_off += _c;
			if (_off < _l) {
				_c = _s.charAt(_off);
				continue;
			}
			if (_lastPart)
				break;
			_s = "";
			_l = _s.length();
			_c = '\u0006';
			_off = -1;
			_key = 21;
			_lastPart = true;
		}
		checksDisabled = !BeanPath.class.desiredAssertionStatus();
		ROOT = new PropertyPath(stringTable[2]);
	}

}
