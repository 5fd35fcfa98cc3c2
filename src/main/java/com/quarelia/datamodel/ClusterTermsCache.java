/*
 * Registry of ClusterTerms entities, naming ClusterTerms.class as the item class for
 * EntityRegistry.
 */
package com.quarelia.datamodel;

public class ClusterTermsCache extends EntityRegistry<ClusterTerms> {

    @Override
    protected Class<ClusterTerms> getItemClass() { return ClusterTerms.class; }
}
