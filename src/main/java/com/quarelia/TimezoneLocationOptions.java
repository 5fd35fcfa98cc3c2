package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The time-zone location of a remote source (RemoteDataSource's TimezoneLocationBlock): its path is the time zone's ID.
 */
@TypeInfo(group = "CommonApi", value = "TimezoneLocationOptions")
public class TimezoneLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<TimezoneLocationOptions> GROUP =
			new ColumnLocationOptions.Paths<>(TimezoneLocationOptions::new, o -> o.timezone, (o, p) -> o.timezone = p, "No time zone is chosen");

	public String timezone;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
