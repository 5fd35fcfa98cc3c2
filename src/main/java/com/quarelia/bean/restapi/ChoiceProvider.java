package com.quarelia.bean.restapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Offers the choices of a choice field whose values depend on the options bean that holds it (its connection, its
 * account...). Each provider is found under its {@link #getKey() key}.
 *
 * @param <T> the options bean that the choices are listed for
 */
public abstract class ChoiceProvider<T> implements RestApiService {

    /**
     * The name under which fields ask for this provider.
     */
    public abstract String getKey();

    /**
     * How long the listed choices are kept.
     */
    public abstract ArrayCache getCachePolicy();

    /**
     * Whether the listed choices may be kept for {@link #getCachePolicy()}.
     */
    public abstract boolean isCacheable();

    /**
     * Lists the choices for one options bean.
     *
     * @param options the bean that holds the field
     * @param name the name of the item the field belongs to
     * @param locale the language of the labels
     */
    public abstract List<ChoiceMeta> fetchChoices(T options, String name, Locale locale) throws Exception;

    /**
     * Lists the choices of every source, in order; with a choice type given only the choices of that type (and those
     * of no type).
     */
    @SuppressWarnings("unchecked")
    public List<ChoiceMeta> listFilteredChoices(final List<ReflectiveBean> sources, final String name, final Locale locale, final String choiceType) throws Exception {
        final List<ChoiceMeta> result = new ArrayList<>();
        if (sources == null) {
            return result;
        }
        for (ReflectiveBean source : sources) {
            final List<ChoiceMeta> choices = fetchChoices((T) source, name, locale);
            if (choices == null) {
                continue;
            }
            for (ChoiceMeta choice : choices) {
                if (choiceType == null || choice.choiceType == null || choice.choiceType.name().equalsIgnoreCase(choiceType)) {
                    result.add(choice);
                }
            }
        }
        return result;
    }

    /**
     * As {@link #listFilteredChoices}; a provider that keeps data of its own drops it first when refresh is set.
     */
    public List<ChoiceMeta> listFilteredChoicesWithRefresh(final List<ReflectiveBean> sources, final String name, final Locale locale, final String choiceType, final boolean refresh) throws Exception {
        return listFilteredChoices(sources, name, locale, choiceType);
    }

    @Override
    public String getName2() {
        return getKey();
    }

    @Override
    public ArrayCache getDescriptor() {
        return getCachePolicy();
    }

    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> documents, final String name, final Locale locale, final String context) throws Exception {
        return listFilteredChoices(documents, name, locale, context);
    }

    @Override
    public List<ChoiceMeta> parseDocumentsWithFlag(final List<ReflectiveBean> documents, final String name, final Locale locale, final String context, final boolean includeAll) throws Exception {
        return listFilteredChoicesWithRefresh(documents, name, locale, context, includeAll);
    }

    @Override
    public boolean isSupported() {
        return isCacheable();
    }
}
