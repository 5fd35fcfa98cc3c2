package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;

/** The columns of a tweet search's result (TweetSearch builds its table with them, SearchRequest lists them). */
public class ResultTableBuilder extends ResponseTableBuilder<Status> {

	@Override
	public List<AbstractPlaceColumn> fetch(ResponsePath path) {
		List<AbstractPlaceColumn> result = new ArrayList<AbstractPlaceColumn>();
		result.add(new StatusTextColumn(path));
		result.add(new RetweetCountColumn(path));
		return result;
	}
}
