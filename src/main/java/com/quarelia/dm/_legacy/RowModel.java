package com.quarelia.dm._legacy;

/**
 * The listing of resources whose rows the resource columns ({@link BaseColumn}: MegabyteColumn, RawValueColumn, ...)
 * fill; the columns only keep it. (com.quarelia.RowModel is another thing.)
 */
class RowModel {
}
