package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.Logger4;

/**
 * The legacy translation service (TranslationSettings.getKind()), which the legacy plug-in registers with the service
 * panel (ViewRegistry): its settings are {@link TranslationSettings}, edited on a {@link TranslationResult}.
 */
public class TranslationService extends Logger4<TranslationService, TranslationSettings, TranslationResult> {

	/** The translation service. */
	public static final TranslationService TRANSLATION = new TranslationService();

	private static String[] names;

	/** The table that the translation reads while it translates (TranslationSettings): null unless set. */
	public static String[] names() {
		return names;
	}

	public static void setNames(final String[] names) {
		TranslationService.names = names;
	}

	@Override
	public TranslationSettings createSettings() {
		return new TranslationSettings();
	}

	@Override
	public TranslationResult createEditor(final Callback4 parent, final DataTable item) {
		return new TranslationResult(parent, item);
	}

	/** The name the service is registered and saved under: the settings' type. */
	@Override
	public String getName() {
		return TranslationSettings.class.getSimpleName();
	}
}
