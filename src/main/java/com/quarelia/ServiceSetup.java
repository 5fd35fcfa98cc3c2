package com.quarelia;

/**
 * The setup a product variant makes for its local service ({@link ProductVariant#createLayout(Database)}): the database
 * it serves, the four bounds the variant gives, and the two parts it is made with.
 */
public class ServiceSetup {

	final Database database;

	final int[] bounds;

	final Object first;

	final Object second;

	public ServiceSetup(Database database, int bound1, int bound2, int bound3, int bound4, Object first, Object second) {
		this.database = database;
		this.bounds = new int[] {bound1, bound2, bound3, bound4};
		this.first = first;
		this.second = second;
	}
}
