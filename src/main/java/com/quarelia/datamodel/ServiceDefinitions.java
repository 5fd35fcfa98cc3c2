package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.FieldMeta;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.dm.EsriGeocodeReportOptions;

/**
 * The forward geocoding services: the {@link ServiceDefinition} each options class builds its request with
 * (buildRequest()) and its runner reads its parameters and columns from (createProvider()).
 */
public final class ServiceDefinitions {

	/** Nominatim search, run by {@link NominatimQuery}. */
	public static final ServiceDefinition NOMINATIM = new NominatimDefinition();

	/** Esri address search, run by {@link AddressSearcher}. */
	public static final ServiceDefinition ADDRESS_SEARCH = new AddressSearchDefinition();

	/** The Esri options' definition: the same address search. */
	public static final ServiceDefinition ESRI = ADDRESS_SEARCH;

	private static boolean flag = true;

	private static int[] cache;

	private ServiceDefinitions() {
	}

	public static boolean flag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static int[] getCache() {
		return cache;
	}

	public static void setCache(int[] value) {
		cache = value;
	}

	/** The selected fields out of the service's fields, in the order selected. */
	static List<NamedSource> selected(List<String> names, Map<String, NamedSource> fields) {
		final List<NamedSource> result = new ArrayList<>();
		if (names != null)
			for (String key : names)
				if (fields.containsKey(key))
					result.add(fields.get(key));
		return result;
	}

	static final class NominatimDefinition extends ServiceDefinition<NominatimGeocodeReportOptions> {

		/** Nominatim's parameter for a free format query. */
		static final String QUERY_KEY = "q";

		@Override
		public String getName() {
			return "Nominatim";
		}

		@Override
		public String getServiceName() {
			return "nominatim";
		}

		@Override
		public AbstractRowLoader createRunner(NominatimGeocodeReportOptions options, ExecutionContext2 context) throws Exception {
			return new NominatimQuery<>(options, context);
		}

		@Override
		public List<NamedSource> getInputFields(NominatimGeocodeReportOptions options) {
			return selected(options.addressFields, FieldRegistry.byName);
		}

		/** The query (free format only, as the runner adds it to the row), then the selected fields. */
		@Override
		public List<FieldMeta> getOutputFields(NominatimGeocodeReportOptions options) {
			final List<FieldMeta> result = new ArrayList<>();
			if (!options.structuredQuery)
				result.add(createServiceField().getSource());
			result.addAll(getSelectedServiceFieldMeta(options.addressFields, FieldRegistry.byName));
			return result;
		}

		/** Each request parameter and the input field its value is read from. */
		@Override
		public Map<String, String> getDefaults(NominatimGeocodeReportOptions options) {
			final Map<String, String> m = new LinkedHashMap<>();
			if (options.structuredQuery) {
				m.put(NominatimUrls.AMENITY_KEY, options.structuredQueryAmenityField);
				m.put(NominatimUrls.STREET_KEY, options.structuredQueryStreetField);
				m.put(NominatimUrls.CITY_KEY, options.structuredQueryCityField);
				m.put(NominatimUrls.COUNTY_KEY, options.structuredQueryCountyField);
				m.put(NominatimUrls.STATE_KEY, options.structuredQueryStateField);
				m.put(NominatimUrls.COUNTRY_KEY, options.structuredQueryCountryField);
				m.put(NominatimUrls.POSTAL_CODE_KEY, options.structuredQueryPostalCodeField);
			} else {
				m.put(QUERY_KEY, options.addressField);
			}
			return m;
		}
	}

	static final class AddressSearchDefinition extends ServiceDefinition<EsriGeocodeReportOptions> {

		@Override
		public String getName() {
			return "Esri";
		}

		@Override
		public String getServiceName() {
			return "esri";
		}

		@Override
		public AbstractRowLoader createRunner(EsriGeocodeReportOptions options, ExecutionContext2 context) throws Exception {
			return new AddressSearcher<>(options, context);
		}

		@Override
		public List<NamedSource> getInputFields(EsriGeocodeReportOptions options) {
			return selected(options.addressFields, AddressFields.ALL_FIELDS);
		}

		/** The address searched (the runner adds it to each row), then the selected fields. */
		@Override
		public List<FieldMeta> getOutputFields(EsriGeocodeReportOptions options) {
			final List<FieldMeta> result = new ArrayList<>();
			result.add(createServiceField().getSource());
			result.addAll(getSelectedServiceFieldMeta(options.addressFields, AddressFields.ALL_FIELDS));
			return result;
		}

		/** Each request parameter and the input field its value is read from. */
		@Override
		public Map<String, String> getDefaults(EsriGeocodeReportOptions options) {
			final Map<String, String> m = new LinkedHashMap<>();
			m.put(ArcGisOAuthApi.addressKey, options.address);
			if (options.additionalAddressFields) {
				m.put(ArcGisOAuthApi.neighborhoodKey, options.neighbourhood);
				m.put(ArcGisOAuthApi.cityKey, options.city);
				m.put(ArcGisOAuthApi.subregionKey, options.subregion);
				m.put(ArcGisOAuthApi.regionKey, options.region);
				m.put(ArcGisOAuthApi.postalKey, options.postal);
				m.put(ArcGisOAuthApi.countryCodeKey, options.countryCode);
			}
			return m;
		}

		/** The Esri connection the search signs in with. */
		@Override
		public OAuthConnectorOptions getPlan(EsriGeocodeReportOptions options) {
			return options.oauthOptions;
		}
	}
}
