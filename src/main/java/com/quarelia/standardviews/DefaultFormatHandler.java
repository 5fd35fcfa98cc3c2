package com.quarelia.standardviews;

import java.awt.Component;

import com.quarelia.util.AppResources;
import com.quarelia.util.ObjectCodec2;
import com.quarelia.util.res.Resource;

/**
 * The handler of map files in the program's own format (MapViewPlugin registers it first): any file is read as a map
 * document ({@link ObjectCodec2#readFrom}) and shown as a map view.
 */
class DefaultFormatHandler implements ExportHandler {

	@Override
	public String getName() {
		return AppResources.getFormatName();
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean supports(final String relativePath) {
		return relativePath != null;
	}

	@Override
	public StandardView7 load(final Component parent, final Resource source, final String exportStr) throws Exception {
		return new StandardView6(ObjectCodec2.readFrom(source), exportStr);
	}
}
