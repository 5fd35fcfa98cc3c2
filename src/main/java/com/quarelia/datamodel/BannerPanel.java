package com.quarelia.datamodel;

import com.quarelia.FormPanel;
import com.quarelia.Owner2;
import com.quarelia.util.res.Resource;

/**
 * The banner over a panel that runs an installed program (the R statistics panel, AbstractStatisticsPanel): it holds
 * the resource of the installation that the panel last found, and brings its view up to date on request.
 */
public class BannerPanel extends FormPanel {

	private Resource update;

	public BannerPanel(Owner2 owner) {
		super(owner);
	}

	/** The resource of the installation found last; null where none is found. */
	public Resource getResource() {
		return update;
	}

	public void setUpdate(Resource update) {
		this.update = update;
	}

	/** Brings the banner up to date with the installation it holds. */
	public void refreshView() {
		refresh();
	}
}
