package com.quarelia.datamodel;

/**
 * The switch that loops over a whole list read (TimezonesSource lists every zone while it is on); on from the start,
 * as the program's other flow markers are on the normal path.
 */
public final class FlowSwitch {

	private static boolean on = true;

	private FlowSwitch() {
	}

	public static boolean isOn() {
		return on;
	}
}
