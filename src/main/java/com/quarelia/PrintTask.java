/*
 * Prints workspace tabs through java.awt.print. prepare gets a printer job, selects the configured
 * print service, fails with a ValidationWarning when none is available, builds request attributes
 * from the root pane's shape and the host title, and can show the print dialog. captureCurrent
 * prints an active document view panel as a Book of pages sized from its page setup. Without such
 * a panel it prints the window's root pane as a bitmap. printerJob and printAttributes are set in
 * prepare and used in captureCurrent, so prepare has to run first.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

import com.quarelia.bean.Bean;
import com.quarelia.pub.BaseEditorPanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationWarning;
import com.quarelia.util.WrappedException;

/**
 * Task that creates a print out of a workspace.
 */
public class PrintTask extends TabExporter {

	/**
	 * When true, prepare shows the print dialog, and cancelling it aborts the task.
	 */
	private final boolean silent;
	/**
	 * Only printServiceName is read here, both to choose the printer and for the error message.
	 */
	private final PrintServiceSetting settings;

	private PrinterJob printerJob;
	private PrintRequestAttributeSet printAttributes;
	/**
	 * Message format for the missing-printer warning; its single argument is the configured
	 * service name.
	 */
	private static final String ERROR_FORMAT;

	static {
		// decode the packed message string
		char[] chars = "".toCharArray();
		int index = 0;
		// Runs only when there are characters; each char is XORed with 95 ^ mask, where the mask
		// cycles through seven values by position.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 34;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 25;
					break;
			}
			chars[index] = (char) (chars[index] ^ (95 ^ mask));
			index++;
		} while (index < chars.length);
		ERROR_FORMAT = new String(chars).intern();
	}
	
	/**
	 * Uses the document's stored export and print settings, or fresh defaults if none are stored.
	 * The progress counter is advanced only when Bean has no registry instance.
	 */
	public static void print(final WorkspacePanel domain, boolean silent) {
		int state = PrintProgress.secondaryValue();
		PrintTask.print(
				domain, 
				Constants.EXPORT_SETTINGS.getOrDefault(domain.getDocument(), new ExportSettings2()), 
				Constants.PRINT_SETTINGS.getOrDefault(domain.getDocument(), new PrintServiceSetting()),
				silent);
		if (Bean.getRegistryInstance() == null) {
			PrintProgress.update(state + 1);
		}
	}



	public static void print(final WorkspacePanel domain, ExportSettings2 settings, PrintServiceSetting printSettings, boolean silent) {
		ProjectRegistry viewHandler = ProjectRegistry.forDocument(domain.getDocument());
		new PrintTask(domain, viewHandler, settings, printSettings, silent).start();
	}

	
	protected PrintTask(final WorkspacePanel editor, final ProjectRegistry viewHandler, final ExportSettings2 settings, PrintServiceSetting printSettings, boolean silent) {
		super(editor, viewHandler, settings);
		this.settings = printSettings;
		this.silent = silent;
	}

	
	
	@Override
	protected void prepare() throws Exception {
		super.prepare();
		int state = PrintProgress.primaryValue();
		
		this.printerJob = PrinterJob.getPrinterJob();

		// first try to set the printer by user selected name
		PrintHelper.setPrinterByName(printerJob, this.settings.printServiceName);
		
		// now check if we have a valid printer
		if (!PrintHelper.hasPrintService(printerJob)) {
			throw new ValidationWarning(Messages.format(ERROR_FORMAT, new Object[]{this.settings.printServiceName}));
		}
		
		// set print attributes
		Component rootPane = host.getOwnerRegistry().getRootPane();
		// Landscape only when the root pane is strictly wider than tall: 1200x800 gives landscape,
		// while 800x800 gives portrait.
		boolean isLandscape = isWiderThan(rootPane.getWidth(), rootPane.getHeight());
		this.printAttributes = PrintHelper.createAttributes(
				isLandscape, 
				host.getTitle());
				
		if (this.silent) {
			// show dialog to let the user select a printer
			if (!printerJob.printDialog(printAttributes)) {
				// user aborts printing
				throw new WrappedException();
			}
		}

		if (state == 0) {
			Bean.launch(new String[3]);
		}
	}



	public static boolean isWiderThan(double width, double height) {
		return width > height;
	}

	
	
	@Override
	protected void captureCurrent() throws Exception {
		int state = PrintProgress.secondaryValue();

		// check if printing of a document view panel is requested
		if (host.getContentView() instanceof AppContext2) {
			AppContext2 app = (AppContext2) host.getContentView();
			if (app.getWorkspace().getContent() instanceof BaseEditorPanel) {
				DocumentViewPanel panel = ((BaseEditorPanel) app.getWorkspace().getContent()).getViewManager().getActivePanel();	
				if (panel != null) {
					PageSetup pageSetup = panel.getSettings();

					ComponentPrinter2 printer = new ComponentPrinter2<>(pageSetup, options.pixelDensityType.dpiScale);
					printer.setPane(panel);

					// set formalities of printing sheet (e.g. orientation)
					final Dimension size = pageSetup.getPixelSize();
					boolean isLandscape = pageSetup.getOrientation() == Orientation.LANDSCAPE;
					Paper paperA4 = new Paper();
					if (!isLandscape) {
						paperA4.setSize(size.width, size.height);
						paperA4.setImageableArea(0, 0, size.width, size.height);
					}
					if (isLandscape || state != 0) {
						paperA4.setSize(size.height, size.width);
						paperA4.setImageableArea(0, 0, size.height, size.width);
					}

					// book pages
					Book book = new Book();
					// The job's default page gives the base format, which then gets the sized
					// paper and a matching orientation.
					PageFormat pg = this.printerJob.defaultPage();
					pg.setPaper(paperA4);
					if (isLandscape) {
						pg.setOrientation(PageFormat.LANDSCAPE);
					} else {
						pg.setOrientation(PageFormat.PORTRAIT);
					}
					// Every page of the panel uses the same format, and the page count comes from
					// the component printer.
					book.append(printer, pg, printer.getPageCount());

					this.printerJob.setPageable(book);

					try {
						// This call prints without the attributes built in prepare, unlike the
						// bitmap fallback below.
						this.printerJob.print();
					} catch (PrinterException ex) {
						// Printer errors are shown to the user and not rethrown, so the task goes
						// on.
						ErrorInfo.show(host.getOwnerRegistry(), ex);
					}
					
					return;
				}
			}
		}

		// fall back to bitmap print
		this.printerJob.setPrintable(new ComponentPrinter(this.host.getOwnerRegistry().getRootPane()));
		try {
			this.printerJob.print(this.printAttributes);
		} catch (PrinterException ex) {
			ErrorInfo.show(this.host.getOwnerRegistry(), ex);
		}
	}



	@Override
	protected boolean needsLock() {
		return true;
	}

}
