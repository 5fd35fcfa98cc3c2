package com.quarelia;

/**
 * The operation type of the service step (ServiceDataset, edited in a ServiceSelectionPanel). Named beside
 * {@link Entity}, which is another thing (a panel's property holder) under the same lost name.
 */
public class Entity2 extends AbstractTreeSpec<Entity2, ServiceDataset, ServiceSelectionPanel> {

	public static final Entity2 DEFAULT = new Entity2();

	public static final Entity2 SERVICE = new Entity2();

	/** The marker table that the service step's loops and checks read: unset unless set. */
	private static int[] flags;

	private Entity2() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void initialize(int[] value) {
		flags = value;
	}

	/** The marker table (as {@link #getFlags()}), read at the start of the step's option check. */
	public static int[] validate() {
		return flags;
	}
}
