package com.quarelia;

/** Settings that name where an order is kept. */
public class OrderSettings {

	public String orderLocation;
}
