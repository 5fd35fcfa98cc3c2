package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QueryInput {
	
	public ArrayList<Grouping> groupings;
	public LinkedHashMap<Grouping, Object> measureValues;
	
	public AxisGroupingSort sourceTable;
	
	public Connection3 context;

}
