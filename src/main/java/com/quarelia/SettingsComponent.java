package com.quarelia;

import com.quarelia.util.ValidationException;

/**
 * One form of settings on a settings tab ({@link SettingsTabBase#tabComponents}): the part of the source's
 * settings it shows, and the writing of the user's choices back to the settings.
 */
public interface SettingsComponent {

	PanelMode getMode();

	void collectValues(FileDataSource value) throws ValidationException;
}
