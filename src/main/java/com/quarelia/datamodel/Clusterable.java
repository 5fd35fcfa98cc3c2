/*
 * Declares a self-comparable type exposing a double measure, an int measure against a
 * DenseMatrix2, and its clusters.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface Clusterable<SELF extends Clusterable<SELF, ClusterType>, ClusterType> extends Comparable<SELF> {

    double measure();

    int measureOf(DenseMatrix2 other);

    List<ClusterType> getClusters();

}
