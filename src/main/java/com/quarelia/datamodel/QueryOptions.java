/*
 * Mutable option holder with public fields; index starts at -1 and items starts empty.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class QueryOptions {

	public List<String> items = new ArrayList<>();
	public boolean enabled = false;
	public int index = -1;
	public boolean required = false;
	public boolean strict = false;
	
}
