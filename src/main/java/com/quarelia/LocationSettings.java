package com.quarelia;

/** Settings that name a location (a path or an address) as text. */
public class LocationSettings {

	public String location;
}
