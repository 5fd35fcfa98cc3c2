package com.quarelia.dm._legacy;

/**
 * The grid whose cells OpaqueTableCellRenderer draws.
 */
interface GridModel {
}
