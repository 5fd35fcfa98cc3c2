package com.quarelia.standardviews;

import java.awt.Component;

import com.quarelia.StreamAdapter;
import com.quarelia.pub.FileTypeDetector;
import com.quarelia.pub.ProductType;
import com.quarelia.util.res.Resource;

/**
 * The map plug-in's handler of map files (MapViewPlugin.mapPlugin): a file named as one of the registered maps (the
 * entries of {@link ReportType2#INSTANCE}) is read as a map ({@link MapLoader}, by the type byte it starts with).
 */
class MapExportHandler implements ExportHandler {

	@Override
	public String getName() {
		return ProductType.MAP.getTitle();
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean supports(final String relativePath) {
		return relativePath != null && ReportType2.INSTANCE.findDescriptor(null, ReportType2.MapReader.nameOf(relativePath)) != null;
	}

	@Override
	public StandardView7 load(final Component parent, final Resource source, final String exportStr) throws Exception {
		final Object view = new MapLoader(source, FileTypeDetector.detectType(new StreamAdapter(source))).call();
		if (view instanceof StandardView7) {
			((StandardView7) view).setName(exportStr);
			return (StandardView7) view;
		}
		return null;
	}
}
