/*
 * Offers a choice of printer names taken from the Java Print Service lookup. applyTo preselects a
 * saved printer or the system default, and getSettings returns the current choice. The name list
 * is cached on first use, and RuntimeMode decides whether it holds every service or only the
 * first.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class PrinterChooser
		extends
			FormPanel {

	private BaseSelector selector;

	public PrinterChooser(Callback4 gui) {
		super(gui);
	}

	@Override
	protected void buildUi() throws FormBuildException {

		// The cached names fill the selector once, when the form is built.
		selector = createSelector(getPrinterNames().toArray());
		TextLabelDisplay lbl = createDisplay(selector);
		addRow(Messages.get(printerNameKey) + "", lbl);
	}

	public void applyTo(PrintServiceSetting svaValue) {
		final int mode = RuntimeMode.get();
		// A saved name is selected only if it is among the current printers; in mode 0 that ends
		// the method.
		if (svaValue.printServiceName != null && getPrinterNames().contains(svaValue.printServiceName)) {
			selector.select((Object) svaValue.printServiceName);
			if (mode == 0) {
				return;
			}
		}
		// Otherwise the system default printer, if there is one, is selected, and the form is
		// refreshed.
		final PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
		if (printService != null) {
			SelectorUtil.select(selector, printService.getName(), true);
		}
		refreshForm();
	}

	private List<String> printerNames = null;

	private List<String> getPrinterNames() {
		final int mode = RuntimeMode.get();
		if (printerNames == null) {
			printerNames = new ArrayList<String>();

			// Null flavor and attributes match every service; when the mode is not 0, only the
			// first name is kept.
			final PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
			for (PrintService printService : printServices) {
				printerNames.add(printService.getName());
				if (mode != 0) {
					break;
				}
			}
		}
		return printerNames;
	}

	public PrintServiceSetting getSettings()
			throws ValidationException {
		final PrintServiceSetting value = new PrintServiceSetting();
		final String printServiceName = (String) selector.getSelected();
		// With nothing selected, the returned setting keeps its default name.
		if (printServiceName != null) {
			value.printServiceName = printServiceName;
		}
		return value;
	}

	private static final String printerNameKey;

	// decodes the label key
	static {
		final char[] chars = "".toCharArray();
		final int[] mask = {24, 49, 18, 125, 46, 39, 96};
		int index = 0;
		if (chars.length != 0) do {
			// Each char is XORed with 50 ^ mask[index % 7].
			chars[index] = (char) (chars[index] ^ (50 ^ mask[index % 7]));
			index++;
		} while (index < chars.length);
		printerNameKey = new String(chars).intern();
	}

}
