package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The description of a workflow that the data manager's REST schema exchanges beside the Workflow itself
 * (RestApiSchema enables it); it has no fields of its own.
 */
public class WorkflowInfo extends ReflectiveBean {

    public WorkflowInfo() {
    }
}
