package com.quarelia.dm._legacy;

/**
 * A node of the item tree that groups reports. Nothing is added below such a node: items taken from inside it go
 * to the root of the tree (see {@link ReportHelper#hasParentOfKind(TreeElement)}).
 */
interface ReportGroup {
}
