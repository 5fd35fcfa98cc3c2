package com.quarelia;

/**
 * One endpoint of the list that {@link TreeFormatter#formatTree(String, java.util.List)} shows as a tree: its path
 * (segments split by the formatter's separator), its description, and whether it is flagged.
 */
public class EndpointPath {

	/** The endpoint's path; its segments become the nodes of the tree. */
	public String path;

	/** The description shown at the endpoint's node, or null. */
	public String description;

	/** Whether the endpoint is flagged. */
	public boolean flagged;
}
