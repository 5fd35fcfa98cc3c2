/*
 * Holds the settings of a data provider as a bean. These are a provider name, a list of
 * ReflectiveBean entries, a storage id taken from a BlockEntry, a display locale kept as separate
 * language and country strings, and an optional block name. The two equality methods and hashCode
 * walk the same six fields in the same order. The copy constructor, copyFieldsFrom and copy all
 * duplicate those fields the same way: the bean list goes through ListCopier.copy and the
 * immutable strings are shared.
 */
package com.quarelia.dm;

import com.quarelia.BlockEntry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.Locale;

@BeanType
public class DataProviderOptions extends Bean {

	public String providerName;
	public ArrayList<ReflectiveBean> beans;
	/**
	 * The web-safe id of the BlockEntry given to the package-private constructor, compared as
	 * plain text with String.equals.
	 */
	public String storageRefId;
	public String displayLocaleLang;
	public String displayLocaleCountry;
	/**
	 * May be null; every comparison treats null as equal only to null, and the hash counts it as
	 * 0.
	 */
	public String blockNameOrNull;
	
	
	/**
	 * Leaves every field null; each equality check, the hash and the copy methods all accept null
	 * fields.
	 */
	public DataProviderOptions() {
	}
	
	/**
	 * Package-private. blockEntry and displayLocale are dereferenced at once, so either one being
	 * null throws NullPointerException, while the beans list is stored by reference as given.
	 */
	DataProviderOptions(String providerName, ArrayList<ReflectiveBean> beans, BlockEntry blockEntry, Locale displayLocale, String blockNameOrNull) {
		this.providerName = providerName;
		this.beans = beans;
		this.storageRefId = blockEntry.getWebSafeId();
		// Stores the locale as two strings: Locale.US gives "en" and "US", and Locale.ENGLISH
		// gives "en" and an empty country.
		this.displayLocaleLang = displayLocale.getLanguage();
		this.displayLocaleCountry = displayLocale.getCountry();
		this.blockNameOrNull = blockNameOrNull;
	}
	
	@Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a DataProviderOptions: another Bean type throws ClassCastException, and null
		// throws NullPointerException on the first field read.
		final DataProviderOptions other = (DataProviderOptions) obj;
		// Each string check passes when both references are the same, including both null;
		// otherwise a single null side or unequal text returns false.
		if (this.providerName != other.providerName && (this.providerName == null || other.providerName == null || !this.providerName.equals(other.providerName))) {
			return false;
		}
		// The lists must have exactly the same runtime class before BeanUtils3.getField compares
		// them, with the nested filter passed on; this is the only check here that uses the
		// filter.
		if (this.beans != other.beans && (this.beans == null || other.beans == null || this.beans.getClass() != other.beans.getClass() || !BeanUtils3.getField(this.beans, other.beans, filterForNested))) {
			return false;
		}
		if (this.storageRefId != other.storageRefId && (this.storageRefId == null || other.storageRefId == null || !this.storageRefId.equals(other.storageRefId))) {
			return false;
		}
		if (this.displayLocaleLang != other.displayLocaleLang && (this.displayLocaleLang == null || other.displayLocaleLang == null || !this.displayLocaleLang.equals(other.displayLocaleLang))) {
			return false;
		}
		if (this.displayLocaleCountry != other.displayLocaleCountry && (this.displayLocaleCountry == null || other.displayLocaleCountry == null || !this.displayLocaleCountry.equals(other.displayLocaleCountry))) {
			return false;
		}
		if (this.blockNameOrNull != other.blockNameOrNull && (this.blockNameOrNull == null || other.blockNameOrNull == null || !this.blockNameOrNull.equals(other.blockNameOrNull))) {
			return false;
		}
        return true;
    }
	
	@Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		// Same six checks in the same order as equalsWithFilter, except that the list comparison
		// calls BeanUtils3.getField without a filter.
		final DataProviderOptions other = (DataProviderOptions) obj;
		if (this.providerName != other.providerName && (this.providerName == null || other.providerName == null || !this.providerName.equals(other.providerName))) {
			return false;
		}
		if (this.beans != other.beans && (this.beans == null || other.beans == null || this.beans.getClass() != other.beans.getClass() || !BeanUtils3.getField(this.beans, other.beans))) {
			return false;
		}
		if (this.storageRefId != other.storageRefId && (this.storageRefId == null || other.storageRefId == null || !this.storageRefId.equals(other.storageRefId))) {
			return false;
		}
		if (this.displayLocaleLang != other.displayLocaleLang && (this.displayLocaleLang == null || other.displayLocaleLang == null || !this.displayLocaleLang.equals(other.displayLocaleLang))) {
			return false;
		}
		if (this.displayLocaleCountry != other.displayLocaleCountry && (this.displayLocaleCountry == null || other.displayLocaleCountry == null || !this.displayLocaleCountry.equals(other.displayLocaleCountry))) {
			return false;
		}
		if (this.blockNameOrNull != other.blockNameOrNull && (this.blockNameOrNull == null || other.blockNameOrNull == null || !this.blockNameOrNull.equals(other.blockNameOrNull))) {
			return false;
		}
        return true;
    }

	@Override
    @MethodAnnotation
	public int hashCode() {
		// Folds each field in with the factor 31, counting null as 0; with every field null the
		// result is 31^6 = 887503681, and larger sums wrap on int overflow.
		int hash = 1;
		hash = 31 * hash + (null == providerName ? 0 : providerName.hashCode());
		hash = 31 * hash + (null == beans ? 0 : beans.hashCode());
		hash = 31 * hash + (null == storageRefId ? 0 : storageRefId.hashCode());
		hash = 31 * hash + (null == displayLocaleLang ? 0 : displayLocaleLang.hashCode());
		hash = 31 * hash + (null == displayLocaleCountry ? 0 : displayLocaleCountry.hashCode());
		hash = 31 * hash + (null == blockNameOrNull ? 0 : blockNameOrNull.hashCode());
		return hash;
	}

    public DataProviderOptions(final DataProviderOptions copyFrom, ArgumentHolder argumentHolder) {
            this.providerName = copyFrom.providerName;
            // Null stays null; otherwise the list is passed through ListCopier.copy rather than
            // assigned, while the strings are immutable and assigned directly.
            this.beans = (copyFrom.beans == null ? null : ListCopier.copy(copyFrom.beans));
            this.storageRefId = copyFrom.storageRefId;
            this.displayLocaleLang = copyFrom.displayLocaleLang;
            this.displayLocaleCountry = copyFrom.displayLocaleCountry;
            this.blockNameOrNull = copyFrom.blockNameOrNull;
    }

	@MethodAnnotation
	protected void copyFieldsFrom(final DataProviderOptions copyFrom) {
    	// Same assignments as the copy constructor, but onto an existing instance, overwriting all
    	// six fields.
    	this.providerName = copyFrom.providerName;
    	this.beans = (copyFrom.beans == null ? null : ListCopier.copy(copyFrom.beans));
    	this.storageRefId = copyFrom.storageRefId;
    	this.displayLocaleLang = copyFrom.displayLocaleLang;
    	this.displayLocaleCountry = copyFrom.displayLocaleCountry;
    	this.blockNameOrNull = copyFrom.blockNameOrNull;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds the copy through the copy constructor, passing a null ArgumentHolder.
		return new DataProviderOptions(this, (ArgumentHolder) null);
	}

}
