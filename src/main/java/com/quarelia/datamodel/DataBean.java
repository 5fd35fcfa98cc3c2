package com.quarelia.datamodel;

/**
 * A countable model that exposes its centre.
 */
public interface DataBean extends Countable, Model{
	
	/**
	 * @return the centre of this bean.
	 */
	DenseMatrix2 getCentre();
	
}
