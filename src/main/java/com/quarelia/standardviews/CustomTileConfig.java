package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;

import java.util.List;

@TypeInfo("customtileconfig")
public class CustomTileConfig extends UrlSectionMapConfig {

	public CustomTileConfig() {
		super();
	}

	CustomTileConfig(SchemeType srs,
		List<UrlSection> urlSections,
		int minZoom,
		int maxZoom,
		String termsConditionsUrl,
		int tileSize){
		super(srs, urlSections, minZoom, maxZoom, termsConditionsUrl);
		this.tileSize = tileSize;
	}

	/** The largest tile size, in pixels, that the source serves (the size given to the constructor). */
	public int getMaxSize() {
		return tileSize;
	}

	/** The id of the resource given with the source (the last text given to the constructor), or null. */
	public String getBackgroundResourceId() {
		return termsUrl;
	}

	public CustomTileConfig(CustomTileConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@BeanGenerated
	protected void assignFrom(CustomTileConfig copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new CustomTileConfig(this, null);
	}
}
