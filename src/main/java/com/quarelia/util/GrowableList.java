package com.quarelia.util;

import java.util.ArrayList;

/** A list that grows as items are added to it. */
public class GrowableList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;
}
