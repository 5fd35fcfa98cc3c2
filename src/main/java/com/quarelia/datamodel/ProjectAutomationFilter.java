package com.quarelia.datamodel;

/**
 * The project automation that the server's scheduler holds for a project entry, as its lookup service hands it on
 * (entity.OmniSessionProvider.convertItem, from SchedulerVersion.timeoutCache). No member of it is read.
 */
public class ProjectAutomationFilter {
}
