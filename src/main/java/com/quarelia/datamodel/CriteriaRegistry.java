package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Registry of compute providers, loaded lazily on first use
 */
public class CriteriaRegistry {

    private List<ComputeProvider> criteria;

    public static final CriteriaRegistry INSTANCE = new CriteriaRegistry();

    /**
     * Returns the providers that accept the given connection context
     */
    public List<ComputeProvider> matchingCriteria(Project cctx) {
        if (criteria == null) {
            loadCriteria();
        }

        return criteria.stream().filter(matcher -> matcher.accepts(cctx)).collect(Collectors.toList());
    }

    private void loadCriteria() {
        List<ComputeProvider> criteria = new ArrayList<>();
        criteria.add(new ChatModelProvider());
        criteria.add(new PresetComputeProvider());
        criteria.add(new ProcessorRegistration());
        this.criteria = criteria;
    }
}
