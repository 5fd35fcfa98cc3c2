/*
 * Holds two list references fixed at construction by package code: filter descriptors and criteria
 * server URLs. isEmpty is true only when both lists are empty.
 */
package com.quarelia.datamodel;

import java.util.List;

public final class ReportFilterLists {
    public final List<Descriptor> filterList;
    public final List<ServerUrl> criteriaList;

    ReportFilterLists(List<Descriptor> filterList, List<ServerUrl> criteriaList) {
        this.filterList = filterList;
        this.criteriaList = criteriaList;
    }

    public boolean isEmpty() {
        return this.filterList.isEmpty() && this.criteriaList.isEmpty();
    }
}
