package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/** The names of the items (fields) that a block's options select; an empty list selects none. */
class ItemSelection {

	final List<String> items = new ArrayList<>();
}
