package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.util.Locale;

/**
 * A country that a source's data lies in: its ISO 3166 three-letter code and its name.
 */
public class Country extends Bean<Country> {

	public String code = null;

	public String name = null;

	public Country() {}

	public Country(String code, Locale locale) {
		this.code = code;
		this.name = locale.getDisplayCountry();
	}

	/**
	 * @return the text by which countries are listed in order
	 */
	public String getSortKey() {
		return this.name;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Country)) {
			return false;
		}
		Country other = (Country) obj;
		if (code != other.code && (code == null || other.code == null || !code.equals(other.code))) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return (1 * 31 + (code == null ? 0 : code.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
	}

	public Country(Country copyFrom, ArgumentHolder marker) {
		code = copyFrom.code;
		name = copyFrom.name;
	}

	@Override
	public Bean duplicate() {
		return new Country(this, null);
	}
}
