package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * A Flashtalking campaign that a legacy report request names ({@link ReportRequest3#campaigns}): its id, which
 * datamodel/ReportRequestConverter2 hands on to the report block's options. A second class of the name beside
 * com.quarelia.Campaign2 (a document view's page settings) and datamodel.Campaign2 (the action managers).
 */
public class Campaign2 extends Bean<Campaign2> {

	public String id;
}
