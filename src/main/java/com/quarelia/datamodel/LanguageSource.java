package com.quarelia.datamodel;

/** The custom-block definition that offers one variant per script language ({@link CustomBlockLanguageTable}, {@link CustomBlockLanguageView}). */
public interface LanguageSource {
}
