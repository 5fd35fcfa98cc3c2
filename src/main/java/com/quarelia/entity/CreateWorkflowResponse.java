package com.quarelia.entity;

/**
 * A schema of the workflow public API that WorkflowPublicApiDocs names (its only use).
 */
public class CreateWorkflowResponse {
}
