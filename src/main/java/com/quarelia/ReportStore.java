package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * The stored model of a project, under the name that the report code uses: see {@link ProjectModel3}.
 */
public class ReportStore extends ProjectModel3 {

    public ReportStore() {
        super();
    }

    public ReportStore(ProjectModel3 copyFrom, ArgumentHolder marker) {
        super(copyFrom, marker);
    }
}
