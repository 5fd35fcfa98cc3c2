/*
 * Abstract generic Swing panel that edits a search query S. The controls are an account-key
 * password field, a result count from 1 to 500, subclass-supplied controls, an adult-filter
 * selector, and latitude and longitude fields. buildUi is final and fixes the row order, calling
 * addExtraControls between the count note and the adult-filter row. setAction copies a query into
 * the controls. readValue obtains a new query from getAction().createValue(), fills it from the
 * controls and validates the count. Its static string table provides message keys by index.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectorUtil;
import com.quarelia.BaseActionPanel;
import com.quarelia.BaseSelector;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.CoordinateFormat;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.dm._legacy.NumberTextField;
import com.quarelia.bean.Bean;
import com.quarelia.util.FieldValidationException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public
abstract
class SearchQueryPanel<
	D extends AbstractSession<D, S, C, R>,
	S extends AbstractReportQuery<D, S, C, R>,
	C extends SearchQueryPanel<D, S, C, R>,
	R extends SearchQuery2
>
extends BaseActionPanel<D, S, C> {

	public SearchQueryPanel(Callback4 callback, boolean isDataPanel) {
		super(callback, isDataPanel);
	}

	/**
	 * Called once from buildUi, so rows a subclass adds appear after the result-count note and
	 * before the adult-filter row.
	 */
	protected abstract void addExtraControls();


	private DelayedUpdatePasswordField passwordField;
	/**
	 * Instance fields are initialized after the static initializer has run, so strings is already
	 * assigned when this label text is looked up.
	 */
	private com.quarelia.util.PrefixedAction infoLabel = new ShowAction(this, Messages.get(strings[7]));
	private DelayedUpdateValidatedTextField<Integer> noResultsField;
	private BaseSelector<AdultFilterMode> adultFilterSelector;
	private NumberTextField latitudeField;
	private NumberTextField longitudeField;
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[13];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\n';
		int position = -1;
		if (encoded.length() == 0) strings = decoded;
		else outer: while (true) {
			int key = 36;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int chunkKey = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = 'Y';
									position = -1;
									break;
							}
							key = 44;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int charKey = chunkKey;
					char[] target = chars;
					int targetIndex = charIndex;
					while (true) {
						char original = target[targetIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 118;
								break;
							case 1:
								mask = 99;
								break;
							case 2:
								mask = 51;
								break;
							case 3:
								mask = 53;
								break;
							case 4:
								mask = 124;
								break;
							case 5:
								mask = 120;
								break;
							default:
								mask = 41;
								break;
						}
						target[targetIndex] = (char) (original ^ (charKey ^ mask));
						charIndex++;
						if (chunkKey != 0) {
							checkDone = 1;
							break;
						}
						charKey = chunkKey;
						target = chars;
						targetIndex = chunkKey;
					}
				}
			}
		}
	}
	
	@Override
	final protected void buildUi() throws BuildException {
		
		// accountKey
		passwordField = new DelayedUpdatePasswordField(this);
		passwordField.setFontSize(textSize);
		this.addRow(Messages.get(strings[5]) + "", passwordField);
		// Captured before the rows are added and tested at the end of buildUi.
		int offset = AbstractSession.checkCount();

		
		addNote(Messages.get(strings[11]));
		addNote(infoLabel.formatTarget());
		
		// noResults
		noResultsField = new DelayedUpdateValidatedTextField<Integer>(this, LocaleNumberFormats.getDefault().integer, strings[0]);
		this.addRow(Messages.get(strings[10]) + "", noResultsField);
		// The 500 shown here matches the upper bound that readValue enforces.
		addNote(Messages.format(strings[2], new Object[]{Integer.valueOf(500)}));

		// Extra controls
		addExtraControls();
		
		// adultFiltering
		adultFilterSelector = new LabelledNodeView(this);
		// Offers every AdultFilterMode constant.
		SelectorUtil.populate(adultFilterSelector, AdultFilterMode.values(), false);
		this.addRow(Messages.get(strings[9]) + "", wrapSelector(adultFilterSelector));

		// latitude
		latitudeField = new NumberTextField(this);
		latitudeField.setFontSize(textSize);
		this.addRow(Messages.get(strings[6]) + "", latitudeField);

		// longitude
		longitudeField = new NumberTextField(this);
		longitudeField.setFontSize(textSize);
		this.addRow(Messages.get(strings[4]) + "", longitudeField);
		if (offset == 0) {
			Bean.setArgs(new String[2]);
		}

	}

	@Override
	public void setAction(S query) {
		// The account key and count are always overwritten; a null latitude or longitude leaves
		// that field's existing text unchanged.
		passwordField.setText(query.request.accountKey);
		noResultsField.setText(String.valueOf(query.noResults));
		SelectorUtil.select(adultFilterSelector, query.request.adultFiltering, false);
		if (query.request.latitude != null) {
			latitudeField.setText(CoordinateFormat.format(query.request.latitude.longValue()));
		}
		if (query.request.longitude != null) {
			longitudeField.setText(CoordinateFormat.format(query.request.longitude.longValue()));
		}
}

	@Override
	public S readValue() throws ValidationException {
		// A new query object is created on each call, so fields skipped below keep the defaults
		// that createValue provides.
		AbstractReportQuery<D, S, C, R> query = (AbstractReportQuery)this.getAction().createValue();
		int flag = AbstractSession.getCount();
		
		// accountKey
		if (new String(passwordField.getPassword()).length() > 0) {
			query.request.accountKey = new String(passwordField.getPassword());
		}
		
		// count
		try {
			query.noResults = Integer.parseInt(noResultsField.getText());
			// The range error is not a NumberFormatException, so it passes the catch below
			// unchanged. For example, "0" or "501" gives the strings[12] message with 500, "abc"
			// gives FieldValidationException with strings[1], and "500" is accepted.
			if ((query.noResults < 1) || (query.noResults > 500)) {
				throw new ValidationException(Messages.format(strings[12], new Object[]{Integer.valueOf(500)}));
			}
		} catch (NumberFormatException e) {
			throw new FieldValidationException(strings[1]);
		}
		// adultFilter
		query.request.adultFiltering = (AdultFilterMode) adultFilterSelector.getSelection();
		// latitude
		String latitudeValue = latitudeField.getText().trim();
		if (latitudeValue.length() > 0) {
			query.request.latitude = CoordinateFormat.parse(Messages.get(strings[8]), latitudeValue);
		}
		// longitude
		String longitudeValue = longitudeField.getText().trim();
		if (longitudeValue.length() > 0) {
			query.request.longitude = CoordinateFormat.parse(Messages.get(strings[3]), longitudeValue);
		}
		
		// The shared count is incremented and stored only when no registry instance exists.
		if (Bean.getRegistryInstance() == null) {
			flag++;
			AbstractSession.setCount(flag);
		}

		return (S)query;
	}

}
