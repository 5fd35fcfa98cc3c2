package com.quarelia.datamodel;

/** The terms that describe the clusters of one output, kept by output name in {@link ClusterTermsCache}. */
public class ClusterTerms implements TaskMarker {
}
