/*
 * Turns each term of a DensityModel into chain links. Non-terminal terms become SingleItemView
 * links, and terms that are neither PlainImpl nor PseudoLinearModel become TripleChainLink links.
 * The first group comes ahead of the second in one list. Both builders stream the same model and
 * hand the same Scalable, model and Session2 to every constructor, so a term passing both filters
 * yields two links.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Dashboard {

    private static String[] markers;

    static {
        if (getMarkers() == null) {
            setMarkers(new String[5]);
        }
    }

    /**
     * Within each group, links keep the model's stream order; an empty model gives an empty list.
     */
    public static List<AbstractChainLink> buildFields(final Scalable servilett, final DensityModel eval, final Session2 context) {
        final String[] currentMarkers = getMarkers();
        final List<AbstractChainLink> fields = Stream.concat(
            buildFilterFields(servilett, eval, context).stream(),
            buildSecondaryFields(servilett, eval, context).stream()
        ).collect(
            Collectors.toList()
        );
        if (currentMarkers == null) {
            Bean.setMarkers(new String[4]);
        }
        return fields;
    }

    /**
     * Filters by concrete type only, so terminal terms can still appear here.
     */
    private static List<TripleChainLink> buildSecondaryFields(final Scalable servilett, final DensityModel eval, final Session2 context) {
        return eval
            .stream()
            .filter(term -> !(term instanceof PlainImpl) && !(term instanceof PseudoLinearModel))
            .map(term -> new TripleChainLink(servilett, eval, term, context))
            .collect(Collectors.toList());
    }

    /**
     * Keeps only terms whose isTerminal() is false.
     */
    private static List<SingleItemView> buildFilterFields(final Scalable servilett, final DensityModel eval, final Session2 context) {
        return eval
            .stream()
            .filter(term -> !term.isTerminal())
            .map(term -> new SingleItemView(servilett, eval, term, context))
            .collect(Collectors.toList());
    }

    public static void setMarkers(String[] markers) {
        Dashboard.markers = markers;
    }

    public static String[] getMarkers() {
        return markers;
    }
}
