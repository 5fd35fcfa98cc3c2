package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The location of a remote source's default view (RemoteDataSource's DefaultLocationView block): its path is the view's name.
 */
@TypeInfo(group = "CommonApi", value = "DefaultViewLocationOptions")
public class DefaultViewLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<DefaultViewLocationOptions> GROUP =
			new ColumnLocationOptions.Paths<>(DefaultViewLocationOptions::new, o -> o.view, (o, p) -> o.view = p, "No view is chosen");

	public String view;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
