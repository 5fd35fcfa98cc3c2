package com.quarelia.standardviews;

/**
 * The document that a project-link toggle belongs to; the toggle shows its messages over it (ProjectLinkToggle keeps it
 * as its owner).
 */
public interface Document {
}
