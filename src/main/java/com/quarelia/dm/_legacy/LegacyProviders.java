package com.quarelia.dm._legacy;

import com.quarelia.util.LocaleCatalog;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.NamedProvider;

/**
 * The language detection of the legacy translation service, which the legacy plug-in registers beside the standard
 * one (NamedProvider): it asks the outside service ({@link Translator}) for the language of each text.
 */
public class LegacyProviders extends NamedProvider<LegacyProviders, LocaleCatalog> {

	public static final LegacyProviders PROVIDER = new LegacyProviders();

	private LegacyProviders() {
	}

	/** The name the detection is chosen and saved under: the translation service's. */
	@Override
	public String getKey() {
		return TranslationService.TRANSLATION.getName();
	}

	@Override
	public String getDescription() {
		return getDisplayName();
	}

	@Override
	public LocaleCatalog getSpec() {
		return new LocaleCatalog() {
			@Override
			public LocaleOption load(final String text) throws Exception {
				return new LocaleCatalog().load(Translator.detect(text));
			}
		};
	}
}
