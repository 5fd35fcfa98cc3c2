/*
 * Keeps one process-wide set of RestApiService instances, filled once when the class initializes:
 * nine fixed singletons plus every service listed by each BlockDefinition from DefinitionRegistry.
 * Callers look a service up by name, ignoring case, and search hands document parsing to the
 * matched service. Because the set is a HashSet, iteration order is unspecified, so if two
 * services share a name ignoring case, which one findByName returns is not fixed.
 */
package com.quarelia.datamodel;

import com.quarelia.DateFormatsRestApi;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.ValueUtils;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This class keeps all known RestApi services those are defined in the system.
 * User can search and get them in other parts of the system.
 */
public class KnownTypes
{

	private static final String           prefix;
	/**
	 * Equal services collapse to one entry; nothing outside the static block adds to it.
	 */
	private static final Set<RestApiService> knownTypes   = new HashSet<>();

	static {
		// Decodes the obfuscated message prefix
		char[] chars = "".toCharArray();
		final int mask = 28;
		int pos = 0;
		if (chars.length > 0) do {
			char key;
			switch (pos % 7) {
				case 0:
					key = 'a';
					break;
				case 1:
					key = 'e';
					break;
				case 2:
					key = 'v';
					break;
				case 3:
					key = ';';
					break;
				case 4:
					key = 'J';
					break;
				case 5:
					key = 'U';
					break;
				default:
					key = '1';
					break;
			}
			chars[pos] = (char)(chars[pos] ^ (mask ^ key));
			pos++;
		} while (pos < chars.length);
		prefix = new String(chars).intern();

		knownTypes.add(CharsetOptions.INSTANCE);
		knownTypes.add(LocaleSource.INSTANCE);
		knownTypes.add(SectionListService.INSTANCE);
		knownTypes.add(TimezonesSource.INSTANCE);
		knownTypes.add(DateFormatsRestApi.INSTANCE);
		knownTypes.add(ParameterDescriber.INSTANCE);
		knownTypes.add(DefinitionListProvider.INSTANCE);
		knownTypes.add(WorkflowBlockProvider.INSTANCE);
		knownTypes.add(GranularityOptions.INSTANCE);

		// Runs during class initialization, so only the definitions DefinitionRegistry.all()
		// returns at that moment are included; definitions whose entry list is null are skipped.
		for (BlockDefinition blockDefinition : DefinitionRegistry.all()) {
			List<RestApiService> entries = blockDefinition.getEntries();
			if (entries != null) {
				knownTypes.addAll(entries);
			}
		}
	}

	/**
	 * Read-only view backed by the set, so callers cannot add or remove services through it.
	 */
	public static Collection<RestApiService> getKnownTypes () {
		return Collections.unmodifiableCollection(knownTypes);
	}

	public static RestApiService findByName (final String serviceName) {
		int [] guard = StateFlags.get();

		for (RestApiService restApiService : knownTypes) {
			if (ValueUtils.equalIgnoreCase(restApiService.getName2(), serviceName)) {
				return restApiService;
			}
			if (guard == null)
				break;
		}

		return null;
	}

	public static List<ChoiceMeta> search (String path,
	                                       String serviceName,
	                                       List<ReflectiveBean> documents,
	                                       Locale locale,
	                                       String timezone,
	                                       boolean includeAll)
		throws Exception
	{
		// An unknown name raises IllegalArgumentException whose message is prefix followed by the
		// requested name; the matched service receives documents before path, reordered from this
		// method's parameters.
		final RestApiService service = KnownTypes.findByName(serviceName);
		if (service == null) {
			throw new IllegalArgumentException(prefix + serviceName);
		}
		return service.parseDocumentsWithFlag(documents, path, locale, timezone, includeAll);
	}
}
