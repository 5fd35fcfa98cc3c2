/*
 * Edits a location request's device count in one text field: populate keeps the given settings and
 * shows their count, and readValue builds the result from those settings and the parsed field.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * The view of the settings of a device location lookup ({@link LocationKind#createContext}): how many devices to
 * read for each account.
 */
public class LocationResultType extends ContextBase<LocationKind, LocationRequest, LocationResultType> {

	private final JTextField countField = new JTextField();
	/**
	 * Null until populate runs; readValue then starts from a new LocationRequest.
	 */
	private LocationRequest settings;

	public LocationResultType(Callback4 owner) {
		super(owner);
		add(countField, BorderLayout.NORTH);
	}

	@Override
	public void populate(LocationRequest settings) {
		this.settings = settings;
		countField.setText(String.valueOf(settings.count));
	}

	@Override
	public LocationRequest readValue() throws UserException {
		LocationRequest result = this.settings == null ? new LocationRequest() : (LocationRequest) this.settings.copy();
		try {
			// Trimmed first, so " 25 " gives 25; empty or non-numeric text fails here.
			result.count = Integer.parseInt(countField.getText().trim());
		} catch (NumberFormatException e) {
			// Wrapping lets the caller report bad input as a user error.
			throw new UserException(e);
		}
		return result;
	}
}
