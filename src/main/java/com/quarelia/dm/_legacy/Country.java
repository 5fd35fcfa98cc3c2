/*
 * Holds a country as a bean made of its three-letter code and a display name. The locale
 * constructor takes the name from the locale's display country, not from the code. Equality and
 * hash use both fields and allow nulls, so two countries match only when code and name both match.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.util.Locale;

/**
 * A country that a source's data lies in: its ISO 3166 three-letter code and its name.
 */
public class Country extends Bean<Country> {

	public String iso3Country = null;

	public String name = null;

	public Country() {}

	public Country(String iso3Country, Locale locale) {
		this.iso3Country = iso3Country;
		// The name is the locale's country as shown in the JVM's default display locale.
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
		// Two values are equal when they are the same reference, or both non-null and equal; one
		// null beside one set value differs.
		if (iso3Country != other.iso3Country && (iso3Country == null || other.iso3Country == null || !iso3Country.equals(other.iso3Country))) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Example: with both fields null the result is (1*31+0)*31+0 = 961.
		return (1 * 31 + (iso3Country == null ? 0 : iso3Country.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
	}

	public Country(Country copyFrom, ArgumentHolder marker) {
		iso3Country = copyFrom.iso3Country;
		name = copyFrom.name;
	}

	@Override
	public Bean duplicate() {
		// The copy constructor ignores its marker and copies both fields.
		return new Country(this, null);
	}
}
