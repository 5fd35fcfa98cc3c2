/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. A library: the datasets of one transport file.
 */
package org.thshsh.sas.xpt;

import java.util.List;

public class LibraryXpt {

    private final List<DatasetXpt> datasets;

    LibraryXpt(List<DatasetXpt> datasets) {
        this.datasets = datasets;
    }

    public List<DatasetXpt> getDatasets() {
        return datasets;
    }
}
