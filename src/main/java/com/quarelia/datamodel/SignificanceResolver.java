package com.quarelia.datamodel;

/**
 * Utility which is responsible for the computation of significance level by a row id.
 */
public interface SignificanceResolver {

	/**
	 * Resolves significance level for the row id.
	 *
	 * @param rowId row id
	 *
	 * @return significance
	 */
	Significance levelOf(int rowId);

	/**
	 * Significance level which doesn't depend on the well-known rowId.
	 *
	 * @param rowSelection
	 * 		current selection of rows/columns headers
	 *
	 * @return significance of the header row. If there is no header row, NONE is returned
	 */
	default Significance resolveLevel(RowSelection rowSelection) {
		if (rowSelection == null || rowSelection.headerRow == null) {
			return Significance.NONE;
		} else {
			return this.levelOf(rowSelection.headerRow);
		}
	}
}
