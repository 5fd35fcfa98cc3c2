/*
 * Holds an address split into street address, city, region, postal code, neighbourhood, subregion
 * and country code, plus an integer OBJECTID that setIndex fills in. The fields are public and are
 * also reachable through plain getters and setters, and getLabel joins the text parts.
 * matchesNested and equalsContent compare all eight fields with the same null-aware check,
 * hashCode mixes the same eight, and copy() goes through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.BeanSlots;

@BeanType
public class Item extends Bean implements NamedValueSink {
	public static final String ATTRIBUTE_FIELDS = "attributes, ResultID";

	public String address;
	public String city;
	public String region;
	public String postal;
	public String neighbourhood;
	public String subregion;
	public String countryCode;
	/**
	 * Boxed, so it can be null. getObjectId unboxes it and throws NullPointerException while it is
	 * null, as on a fresh Item().
	 */
	public Integer OBJECTID;
	
	public Item() {}

	/**
	 * Joins the seven text fields with no separator, and a null field contributes the text null.
	 * City "Paris" with every other field null gives nullParisnullnullnullnullnull.
	 */
	@Override
	public String getLabel() {
		return address + city + region + postal + neighbourhood + subregion + countryCode;
	}

	/**
	 * Stores the index as OBJECTID. A null index makes getObjectId throw until a value is set
	 * again.
	 */
	@Override
	public void setIndex(Integer index) {
		OBJECTID = index;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostal() {
		return postal;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public String getNeighbourhood() {
		return neighbourhood;
	}

	public void setNeighbourhood(String neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

	public String getSubregion() {
		return subregion;
	}

	public void setSubregion(String subregion) {
		this.subregion = subregion;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getObjectId() {
		return OBJECTID;
	}

	public void setObjectId(int OBJECTID) {
		this.OBJECTID = OBJECTID;
	}

	/**
	 * Ignores filterForNested and does not call the superclass. Two Items match when every field
	 * is null on both sides or equal by equals.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		Item other = (Item) obj;
		if (this.address != other.address
				&& (this.address == null || other.address == null || !this.address.equals(other.address))) {
			return false;
		}
		if (this.city != other.city
				&& (this.city == null || other.city == null || !this.city.equals(other.city))) {
			return false;
		}
		if (this.region != other.region
				&& (this.region == null || other.region == null || !this.region.equals(other.region))) {
			return false;
		}
		if (this.postal != other.postal
				&& (this.postal == null || other.postal == null || !this.postal.equals(other.postal))) {
			return false;
		}
		if (this.neighbourhood != other.neighbourhood
				&& (this.neighbourhood == null || other.neighbourhood == null || !this.neighbourhood.equals(other.neighbourhood))) {
			return false;
		}
		if (this.subregion != other.subregion
				&& (this.subregion == null || other.subregion == null || !this.subregion.equals(other.subregion))) {
			return false;
		}
		if (this.countryCode != other.countryCode
				&& (this.countryCode == null || other.countryCode == null || !this.countryCode.equals(other.countryCode))) {
			return false;
		}
		// OBJECTID is compared by reference first and then with Integer.equals, so two distinct
		// Integer objects holding the same number still match.
		if (this.OBJECTID != other.OBJECTID
				&& (this.OBJECTID == null || other.OBJECTID == null || !this.OBJECTID.equals(other.OBJECTID))) {
			return false;
		}
		return true;
	}

	/**
	 * Same eight-field check as matchesNested. obj must be an Item, or the cast throws
	 * ClassCastException.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		Item other = (Item) obj;
		if (this.address != other.address
				&& (this.address == null || other.address == null || !this.address.equals(other.address))) {
			return false;
		}
		if (this.city != other.city
				&& (this.city == null || other.city == null || !this.city.equals(other.city))) {
			return false;
		}
		if (this.region != other.region
				&& (this.region == null || other.region == null || !this.region.equals(other.region))) {
			return false;
		}
		if (this.postal != other.postal
				&& (this.postal == null || other.postal == null || !this.postal.equals(other.postal))) {
			return false;
		}
		if (this.neighbourhood != other.neighbourhood
				&& (this.neighbourhood == null || other.neighbourhood == null || !this.neighbourhood.equals(other.neighbourhood))) {
			return false;
		}
		if (this.subregion != other.subregion
				&& (this.subregion == null || other.subregion == null || !this.subregion.equals(other.subregion))) {
			return false;
		}
		if (this.countryCode != other.countryCode
				&& (this.countryCode == null || other.countryCode == null || !this.countryCode.equals(other.countryCode))) {
			return false;
		}
		if (this.OBJECTID != other.OBJECTID
				&& (this.OBJECTID == null || other.OBJECTID == null || !this.OBJECTID.equals(other.OBJECTID))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		BeanSlots.getSlots();
		// Starts from 1 rather than a superclass hash and folds in all eight fields as 31 * result
		// + field hash, with 0 for null. These are the same fields the comparisons use.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.address == null ? 0 : this.address.hashCode());
		result = prime * result + (this.city == null ? 0 : this.city.hashCode());
		result = prime * result + (this.region == null ? 0 : this.region.hashCode());
		result = prime * result + (this.postal == null ? 0 : this.postal.hashCode());
		result = prime * result + (this.neighbourhood == null ? 0 : this.neighbourhood.hashCode());
		result = prime * result + (this.subregion == null ? 0 : this.subregion.hashCode());
		result = prime * result + (this.countryCode == null ? 0 : this.countryCode.hashCode());
		result = prime * result + (this.OBJECTID == null ? 0 : this.OBJECTID.hashCode());
		// create the shared slot array when none is set yet
		if (Bean.getSlots() == null) {
			BeanSlots.setSlots(new Bean[5]);
		}
		return result;
	}

	/**
	 * Copies the eight fields by plain assignment; no superclass state is passed along.
	 */
	public Item(Item copyFrom, ArgumentHolder argumentHolder) {
		this.address = copyFrom.address;
		this.city = copyFrom.city;
		this.region = copyFrom.region;
		this.postal = copyFrom.postal;
		this.neighbourhood = copyFrom.neighbourhood;
		this.subregion = copyFrom.subregion;
		this.countryCode = copyFrom.countryCode;
		this.OBJECTID = copyFrom.OBJECTID;
	}

	/**
	 * Overwrites all eight fields in place from copyFrom, without calling the superclass.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(Item copyFrom) {
		this.address = copyFrom.address;
		this.city = copyFrom.city;
		this.region = copyFrom.region;
		this.postal = copyFrom.postal;
		this.neighbourhood = copyFrom.neighbourhood;
		this.subregion = copyFrom.subregion;
		this.countryCode = copyFrom.countryCode;
		this.OBJECTID = copyFrom.OBJECTID;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Item(this, null);
	}
}
