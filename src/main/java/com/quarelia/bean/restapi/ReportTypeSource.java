package com.quarelia.bean.restapi;

import java.util.List;
import java.util.Locale;

public interface ReportTypeSource {
    public String getName2();

    public ReportPeriod getDescriptor();

    /**
     * parseDocuments - USE parseDocumentsWithFlag.
     */
    @Deprecated
    public List<ReportOption> parseDocuments(List<RequestContext> documents, String name, Locale locale, String currencyType) throws Exception;

    default public List<ReportOption> parseDocumentsWithFlag(List<RequestContext> documents, String name, Locale locale, String currencyType, boolean ignoreQuarto) throws Exception {
        return parseDocuments(documents, name, locale, currencyType);
    }

    public boolean isSupported();
}
