/*
 * Collects the current and saved interface-language tags, the current and saved data-locale tags,
 * and a JSON list of selectable locales. readFromContext fills these from LocaleManager,
 * LocaleSettings2 and LocaleNames. writeToContext does nothing, so changes to these fields are not
 * applied back through this class. Equality, hashing and copying cover all five strings on top of
 * the superclass fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.util.HashedValue;
import com.quarelia.util.LocaleManager;
import com.quarelia.util.MenuBase;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.LocaleSettings2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@TypeInfo(value = "LanguageCategoryItemOptions", group = "WelcomeApp")
public class LanguageCategoryOptions extends AdminCategoryItem<LanguageCategoryOptions> {

    @FieldTagThree
    public String currentLangTag;
    /**
     * Assigned only when LocaleManager has a saved locale, so on a second read with nothing saved
     * the earlier value stays.
     */
    public String currentLangTagInRegistry;
    @FieldTagThree
    public String currentDataLocaleTag;
    /**
     * Like the saved language tag, assigned only when LocaleSettings2 has a stored locale and
     * otherwise left unchanged.
     */
    public String currentDataLocaleTagInRegistry;
    /**
     * Holds JSON text from JsonUtil.serialize rather than a list, so equality and hashing treat it
     * as a plain string.
     */
    @RestFieldFlags
    public String allAvailableLocales;

    public LanguageCategoryOptions() {
    }

    @Override
    public void readFromContext(RefreshOwner refreshOwner) {
	final String[] values = HashedValue.getStringTable();
	this.currentLangTag = LocaleManager.getLocale().toLanguageTag();
	final Locale savedLocale = LocaleManager.getSavedLocale();
	if (savedLocale != null) {
	    this.currentLangTagInRegistry = savedLocale.toLanguageTag();
	}

	this.currentDataLocaleTag = LocaleSettings2.getLocale().toLanguageTag();
	final Locale savedDataLocale = LocaleSettings2.getStoredLocale();
	if (savedDataLocale != null) {
	    this.currentDataLocaleTagInRegistry = savedDataLocale.toLanguageTag();
	}

	// Two passes over the same list. The first records every language that also appears with a
	// country, for example "en" when "en-US" exists. The second uses that set to drop the bare
	// "en" entry. The capacity of 300 only sizes the collections.
	final List<Locale> allLangs = Arrays.asList(LocaleNames.getAvailableLocales());
	final Set<String> existingLangs = new HashSet<>(300);
	for (final Locale item : allLangs) {
	    if ("".equals(item.getCountry())) {
		continue;
	    }
	    existingLangs.add(item.getLanguage()); // Languages that have country-specific locales
	    if (values == null) {
		Bean.register(new String[2]);
		break;
	    }
	}
	// Kept entries are country-specific locales, plus bare-language locales whose language has no
	// country variant; the root locale, whose toString is empty, is dropped.
	final List<Locale> selectedAllLangs = new ArrayList<>(300);
	for (final Locale item : allLangs) {
	    if ("".equals(item.getCountry()) && existingLangs.contains(item.getLanguage()) && values != null) {
		continue; // Skip "just language" locale when a country-specific one exists.
	    }
	    if (item.toString().isEmpty()) {
		continue; // Skip invariant (empty) locale.
	    }
	    selectedAllLangs.add(item);
	    if (values == null) {
		break;
	    }
	}
	// Sorting happens before serializing, so the JSON keeps the order produced by
	// MenuBase.sortLocales.
	MenuBase.sortLocales(selectedAllLangs, false);
	this.allAvailableLocales = JsonUtil.serialize(LocaleOptionList.of(selectedAllLangs, null), false, false);
    }

    @Override
    public void writeToContext(RefreshOwner refreshOwner) {
    }

    /**
     * Checks the superclass first, then each string in declaration order. Each string is compared
     * by reference and then by equals, so both null counts as equal, and the first mismatch
     * returns false.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
	if (!super.fieldsEqual(obj, filterForNested)) {
	    return false;
	}
	final LanguageCategoryOptions other = (LanguageCategoryOptions) obj;
	if (currentLangTag != other.currentLangTag
		&& (currentLangTag == null || other.currentLangTag == null || !currentLangTag.equals(other.currentLangTag))) {
	    return false;
	}
	if (currentLangTagInRegistry != other.currentLangTagInRegistry && (currentLangTagInRegistry == null
		|| other.currentLangTagInRegistry == null || !currentLangTagInRegistry.equals(other.currentLangTagInRegistry))) {
	    return false;
	}
	if (currentDataLocaleTag != other.currentDataLocaleTag && (currentDataLocaleTag == null
		|| other.currentDataLocaleTag == null || !currentDataLocaleTag.equals(other.currentDataLocaleTag))) {
	    return false;
	}
	if (currentDataLocaleTagInRegistry != other.currentDataLocaleTagInRegistry && (currentDataLocaleTagInRegistry
		== null || other.currentDataLocaleTagInRegistry == null
		|| !currentDataLocaleTagInRegistry.equals(other.currentDataLocaleTagInRegistry))) {
	    return false;
	}
	if (allAvailableLocales != other.allAvailableLocales && (allAvailableLocales == null
		|| other.allAvailableLocales == null || !allAvailableLocales.equals(other.allAvailableLocales))) {
	    return false;
	}
	return true;
    }

    /**
     * Compares the same five strings as fieldsEqual but relies on the superclass valuesEqual, so
     * the two checks can differ only through the superclass.
     */
    @Override
    @MethodAnnotation
    public boolean valuesEqual(Bean obj) {
	if (!super.valuesEqual(obj)) {
	    return false;
	}
	final LanguageCategoryOptions other = (LanguageCategoryOptions) obj;
	if (currentLangTag != other.currentLangTag
		&& (currentLangTag == null || other.currentLangTag == null || !currentLangTag.equals(other.currentLangTag))) {
	    return false;
	}
	if (currentLangTagInRegistry != other.currentLangTagInRegistry && (currentLangTagInRegistry == null
		|| other.currentLangTagInRegistry == null || !currentLangTagInRegistry.equals(other.currentLangTagInRegistry))) {
	    return false;
	}
	if (currentDataLocaleTag != other.currentDataLocaleTag && (currentDataLocaleTag == null
		|| other.currentDataLocaleTag == null || !currentDataLocaleTag.equals(other.currentDataLocaleTag))) {
	    return false;
	}
	if (currentDataLocaleTagInRegistry != other.currentDataLocaleTagInRegistry && (currentDataLocaleTagInRegistry
		== null || other.currentDataLocaleTagInRegistry == null
		|| !currentDataLocaleTagInRegistry.equals(other.currentDataLocaleTagInRegistry))) {
	    return false;
	}
	if (allAvailableLocales != other.allAvailableLocales && (allAvailableLocales == null
		|| other.allAvailableLocales == null || !allAvailableLocales.equals(other.allAvailableLocales))) {
	    return false;
	}
	return true;
    }

    /**
     * Folds the superclass hash and the five strings in declaration order with a multiplier of 31,
     * with null counted as 0; reordering the terms changes every hash value.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
	HashedValue.getStringTable();
	int i = ((((super.hashCode() * 31 + (currentLangTag == null ? 0 : currentLangTag.hashCode())) * 31
		+ (currentLangTagInRegistry == null ? 0 : currentLangTagInRegistry.hashCode())) * 31
		+ (currentDataLocaleTag == null ? 0 : currentDataLocaleTag.hashCode())) * 31
		+ (currentDataLocaleTagInRegistry == null ? 0 : currentDataLocaleTagInRegistry.hashCode())) * 31
		+ (allAvailableLocales == null ? 0 : allAvailableLocales.hashCode());
	if (Bean.current() == null) {
	    HashedValue.setStringTable(new String[4]);
	}
	return i;
    }

    /**
     * Every field is an immutable string, so copying the references is enough; the marker argument
     * is never read.
     */
    public LanguageCategoryOptions(LanguageCategoryOptions copyFrom, NullResultPolicy marker) {
	super(copyFrom, null);
	currentLangTag = copyFrom.currentLangTag;
	currentLangTagInRegistry = copyFrom.currentLangTagInRegistry;
	currentDataLocaleTag = copyFrom.currentDataLocaleTag;
	currentDataLocaleTagInRegistry = copyFrom.currentDataLocaleTagInRegistry;
	allAvailableLocales = copyFrom.allAvailableLocales;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(LanguageCategoryOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	currentLangTag = copyFrom.currentLangTag;
	currentLangTagInRegistry = copyFrom.currentLangTagInRegistry;
	currentDataLocaleTag = copyFrom.currentDataLocaleTag;
	currentDataLocaleTagInRegistry = copyFrom.currentDataLocaleTagInRegistry;
	allAvailableLocales = copyFrom.allAvailableLocales;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
	return new LanguageCategoryOptions(this, null);
    }
}
