package com.quarelia;

/**
 * The query target of a view (its document, queries and selection) under the name the menus use:
 * first-commit DocumentMenu hands it to {@link QueryActions}, which take an {@link ActionTarget2}.
 */
public class NodeTarget extends ActionTarget2 {
}
