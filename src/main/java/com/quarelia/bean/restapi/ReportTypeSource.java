/*
 * Contract for a source of report types: a name, a descriptor, a support check, and conversion of
 * documents into ChoiceMeta lists for a locale and currency.
 */
package com.quarelia.bean.restapi;

import java.util.List;
import java.util.Locale;

public interface ReportTypeSource {
    public String getName2();

    public ArrayCache getDescriptor();

    /**
     * parseDocuments - USE parseDocumentsWithFlag.
     */
    @Deprecated
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String name, Locale locale, String currencyType) throws Exception;

    /**
     * The default ignores ignoreQuarto and delegates to parseDocuments.
     */
    default public List<ChoiceMeta> parseDocumentsWithFlag(List<ReflectiveBean> documents, String name, Locale locale, String currencyType, boolean ignoreQuarto) throws Exception {
        return parseDocuments(documents, name, locale, currencyType);
    }

    public boolean isSupported();
}
