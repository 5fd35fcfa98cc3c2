package com.quarelia;

import java.util.Set;

public class ViewKey implements ChartLayout {

	private final String key;
	private final Set<String> names;
	private final DataSource source;
	private final boolean active;
	private final boolean defaulted;
	private final boolean strict;
	private final boolean verbose;
	private final boolean lenient;
	private final boolean cached;
	
	private final int hash;

	/** The table whose view is laid out under this key (set when a view is attached under it); not part of the key's identity. */
	private Object owner;

	/** The position of the keyed view's item in its table's secondary view (SharedView.resolve reads it); not part of the key's identity. */
	public int index;

	private ViewKey(String key, Set<String> names, DataSource source, boolean active, boolean defaulted, boolean strict, boolean verbose, boolean lenient, boolean cached) {
		this.key = key;
		this.names = names;
		this.source = source;
		this.active = active;
		this.defaulted = defaulted;
		this.strict = strict;
		this.verbose = verbose;
		this.lenient = lenient;
		this.cached = cached;
		this.hash = computeHash();
	}

	@Override
	public int hashCode() {
		return hash;
	}

	private int computeHash() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (active ? 1231 : 1237);
		result = prime * result + (verbose ? 1231 : 1237);
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + (lenient ? 1231 : 1237);
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((names == null) ? 0 : names.hashCode());
		result = prime * result + (strict ? 1231 : 1237);
		result = prime * result + (cached ? 1231 : 1237);
		result = prime * result + (defaulted ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ViewKey other = (ViewKey) obj;
		if (active != other.active) {
			return false;
		}
		if (verbose != other.verbose) {
			return false;
		}
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		if (lenient != other.lenient) {
			return false;
		}
		if (source == null) {
			if (other.source != null) {
				return false;
			}
		} else if (!source.equals(other.source)) {
			return false;
		}
		if (names == null) {
			if (other.names != null) {
				return false;
			}
		} else if (!names.equals(other.names)) {
			return false;
		}
		if (strict != other.strict) {
			return false;
		}
		if (cached != other.cached) {
			return false;
		}
		if (defaulted != other.defaulted) {
			return false;
		}
	
		return true;
	}

	/** The root key: the type key named by this key's name. */
	@Override
	public Container2 getRoot() {
		return new Container2(key == null ? "" : key);
	}

	@Override
	public boolean isEquivalent(Key2 other) {
		return equals(other);
	}

	@Override
	public int compareTo(Object obj) {
		if (!(obj instanceof ViewKey)) {
			return -1;
		}
		final String otherKey = ((ViewKey) obj).key;
		if (key == null) {
			return otherKey == null ? 0 : -1;
		}
		return otherKey == null ? 1 : key.compareTo(otherKey);
	}

	@Override
	@Deprecated
	public Key2 get() {
		return this;
	}

	/** The table whose view is laid out under this key, as set by {@link #setOwner}. */
	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	static ViewKey create(NameFilter2 f, String key) {
		return new ViewKey(key,
						   f.allNames(),
			               f.delegate,
			               f.active,
			               f.defaulted,
			               f.strict,
			               f.verbose,
			               f.lenient,
			               f.cached);
	}

}
