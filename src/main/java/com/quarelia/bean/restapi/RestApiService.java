package com.quarelia.bean.restapi;

import java.util.List;
import java.util.Locale;

/**
 * A provider of the choices that a field of a REST bean offers, looked up by its name; the choices that it makes
 * are kept for the time that {@link #getDescriptor()} gives.
 */
public interface RestApiService extends ReportTypeSource {

    /**
     * Returns the name by which fields ask for this provider.
     */
    public String getName2();

    /**
     * Returns how long the choices are kept.
     */
    public ArrayCache getDescriptor();

    /**
     * parseDocuments - USE parseDocumentsWithFlag.
     */
    @Deprecated
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String name, Locale locale, String context)
            throws Exception;

    default public List<ChoiceMeta> parseDocumentsWithFlag(List<ReflectiveBean> documents, String name, Locale locale,
            String context, boolean includeAll) throws Exception {
        return parseDocuments(documents, name, locale, context);
    }

    public boolean isSupported();
}
