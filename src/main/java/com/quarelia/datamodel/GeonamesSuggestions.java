package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.restapi.ChoiceMeta;

/**
 * The country lookup data files of the Geonames dump (GeonamesLookupChoices), which need an account name: one per
 * country, named by its ISO code (PlaceResolver reads CODE.zip), titled with the country's name in the viewer's
 * language; none without an account name.
 */
final class GeonamesSuggestions {

	static final GeonamesSuggestions INSTANCE = new GeonamesSuggestions();

	private GeonamesSuggestions() {
	}

	List<ChoiceMeta> fetch(final GeonamesAuthOptions params, final String projectPathName, final Locale viewerLocale) {
		final List<ChoiceMeta> choices = new ArrayList<ChoiceMeta>();
		if (params == null || StringUtils.isBlank(params.username)) {
			return choices;
		}
		for (String code : Locale.getISOCountries()) {
			choices.add(ChoiceMeta.of(code, new Locale("", code).getDisplayCountry(viewerLocale), null));
		}
		return choices;
	}
}
