/*
 * Base type for named parsers that read an input stream, using an options bean and file location
 * options, into a list of ChoiceMeta entries.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.InputStream;
import java.util.ArrayList;

public abstract class StreamParser<OPTIONS extends ReflectiveBean> {
	
	public abstract String getName();


	public abstract ArrayList<ChoiceMeta> parse(
			OPTIONS options,
			InputStream in,
			FileLocationOptions2 fileOptions)
			throws Exception;
	
}
