/*
 * Supplies a primary and a secondary matrix of one VariableList subtype.
 */
package com.quarelia.datamodel;

public interface MatrixProvider2<MATRIX extends VariableList> {

	public MATRIX getPrimaryMatrix();

	public MATRIX getSecondaryMatrix();

}
