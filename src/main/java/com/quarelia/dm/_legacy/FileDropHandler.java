/*
 * Lets a Swing component accept dropped file lists, folders, URLs and node transfers, and turns
 * them into source blocks that it hands to the subclass's loadTables. The constructor installs the
 * handler and adds it as a drop target listener; the drag callbacks keep dropLocation current and
 * accept file lists as copy and URLs as link. importData reads the transfer data at once and
 * schedules the import itself for later through EdtUtil.invokeLater2. importFiles, importUrl and
 * importResources resolve each resource into table entries, ask through dialogs how to group
 * folders and tables, and wrap each entry in a SourceBlock. A cancelled dialog throws
 * WrappedException, which ends the import before loadTables runs.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogBuilder;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.FileExtensions;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.NameFilter3;
import com.quarelia.Resolver;
import com.quarelia.ResolverRegistry;
import com.quarelia.SourceRegistry;
import com.quarelia.StreamAdapter;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HtmlText;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.TransferHandler;

public abstract class FileDropHandler extends TransferHandler implements DropTargetListener {
	
	protected JComponent targetComponent;
	/**
	 * Last pointer location seen by the drag callbacks, or the point given to importResources;
	 * subclasses can read it while loadTables runs.
	 */
	protected Point dropLocation;
	
	/**
	 * Order matters: setTransferHandler makes sure the component has a drop target before
	 * getDropTarget is used. If adding the listener fails, the error is reported and the handler
	 * stays installed as the component's TransferHandler.
	 */
	public FileDropHandler(JComponent component) {
		this.targetComponent = component;
		
		component.setTransferHandler(this);
		try {
			component.getDropTarget().addDropTargetListener(this);
		} catch (TooManyListenersException ex) {
			ErrorReporter2.report(ex);
		}
	}
	
	/**
	 * Lets the component act as a drag source for both copy and move.
	 */
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}
	
	/**
	 * Returns no icon, so drags show no custom image.
	 */
	public Icon getVisualRepresentation(Transferable t) {
		return null;
	}
	
	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
		// The allowed action is the overlap of both masks: COPY_OR_MOVE (3) with a requested MOVE
		// (2) gives MOVE.
		int sourceActions = getSourceActions(comp);
		int dragAction = sourceActions & action;

		if (!(e instanceof MouseEvent))
			dragAction = NONE;

		// Non-mouse triggers and headless environments end up in the else branch, so exportDone
		// still runs with a null transferable and an action of NONE.
		if ((dragAction != NONE) && !GraphicsEnvironment.isHeadless()) {
			// Created only on the first real drag and then shared by every handler, since the
			// field is static.
			if (dragController == null) {
				dragController = new DragGestureHelper(new DragTransferListener());
			}

			dragController.fireGesture(comp, (MouseEvent) e, sourceActions, dragAction);

		} else {
			exportDone(comp, null, TransferHandler.NONE);
		}
	}

	/**
	 * Static and created lazily by exportAsDrag; one helper serves all instances.
	 */
	static private DragGestureHelper dragController;
	
	// ==== DropTargetListener ====

	public void dragEnter(DropTargetDragEvent dtde) {
		// File lists take precedence over URLs; when neither flavor is offered, acceptDrag is not
		// called.
		this.dropLocation = dtde.getLocation();
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else if (dtde.isDataFlavorSupported(urlFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}
	}

	/**
	 * Keeps the last dropLocation when the pointer leaves.
	 */
	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
		// Repeats the dragEnter checks on every move so that dropLocation follows the pointer.
		this.dropLocation = dtde.getLocation();
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else if (dtde.isDataFlavorSupported(urlFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}				
	}

	public void drop(DropTargetDropEvent dtde) {
		// Only records the location; this method neither accepts nor rejects the drop.
		this.dropLocation = dtde.getLocation();
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		// Repeats the dragEnter checks when the user changes the modifier keys mid-drag.
		this.dropLocation = dtde.getLocation();
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else if (dtde.isDataFlavorSupported(urlFlavor)) {
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}			
	}

	@Override
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		return false;
	}

	@Override
	public final boolean importData(final JComponent c, Transferable t) {
		// Flavors are checked in priority order: node transfer, then file list, then URL.
		DataFlavor[] transferFlavors = t.getTransferDataFlavors();

		try {
			if (ArrayUtils2.contains(transferFlavors, NodeTransferable.FLAVOR)) {
				final NodeTransferable transfer2 = (NodeTransferable) t.getTransferData(NodeTransferable.FLAVOR);
				// The data is read now, while the transferable is still valid, and the import runs
				// later outside this call.
				EdtUtil.invokeLater2(new NodeImport(this, c, transfer2));
				return true;

			} else if (ArrayUtils2.contains(transferFlavors, DataFlavor.javaFileListFlavor)) {
				final List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
				EdtUtil.invokeLater2(new FileListImport(this, c, files));
				return true;

			} else if (ArrayUtils2.contains(transferFlavors, urlFlavor)) {
				final URL url = (URL) t.getTransferData(urlFlavor);
				EdtUtil.invokeLater2(new UrlImport(this, c, url));
			}
			
		} catch (UnsupportedFlavorException e) {
			// A failed read is reported, and the method falls through to return false.
			ErrorReporter2.report(e);
		} catch (IOException e) {
			ErrorReporter2.report(e);
		}

		return false;
	}
	
	void loadValveArray(JComponent c, BlockBase[] valveArray, boolean askValve) {
		BlockBase[] selected;
		// The selector is shown only when asked for and when there is more than one block to
		// choose from; a single block is loaded directly.
		if (askValve && valveArray.length > 1) {
			selected = ValveSelector.select(c, valveArray);
		} else {
			selected = valveArray;
		}
		
		// A null selection means the user cancelled, so nothing is loaded.
		if (selected == null) {
			return;
		}

		ArrayList<BlockBase> table = new ArrayList<BlockBase>();
		for (BlockBase valve : selected) {
			// Each chosen block is passed through Bean.copy before loading, so loadTables receives
			// the copies rather than the array's own elements.
			table.add((BlockBase) Bean.copy(valve));
		}
		
		loadTables(table);
	}

	public void importResources(Component c, List<Resource> resources, Point dropLocation) {
		// Set before loading so that loadTables sees the given point instead of the last drag
		// location.
		this.dropLocation = dropLocation;

		BlockMode mode = BlockMode.PROMPT_USER;
		List<BlockBase> valves = importResources2(c, resources, mode);

		loadTables(valves);
	}
	
	void importUrl(Component c, URL url) {
		// A URL always becomes a single resource that is read in PROMPT_USER mode; dropLocation
		// keeps the value set by the drag callbacks.
		Resource resource = ResourceLoader2.fromUrl(url);

		BlockMode mode = BlockMode.PROMPT_USER;
		List<BlockBase> valves = importResources2(c, Collections.singletonList(resource), mode);

		loadTables(valves);
	}

	void importFiles(JComponent c, List<File> files) {
		// Despite its name, this list holds the dropped folders that contain at least one file
		// somewhere below them.
		List<File> singleFiles = new ArrayList<File>();
		List<File> importables = new ArrayList<File>();

		// Separate files from folders; folders without files are skipped
		for (File file : files) {
			if (file.isDirectory()) {
				// Checked recursively, so a folder that holds only empty subfolders is skipped
				// without a prompt.
				List<File> children = collectFiles(file, true);
				if (children.size() > 0) {
					singleFiles.add(file);
				}
				continue;
			}
			importables.add(file);
		}

		List<BlockBase> newTables = new ArrayList<BlockBase>();

		// Handle folder

		// Show options
		if (singleFiles.size() > 0) {
			// A single dialog covers all dropped folders; cancelling it throws WrappedException,
			// so even the loose files are not loaded.
			ScanSettings settings = promptImportOptions(c, singleFiles);
			for (File file : singleFiles) {
				Resource resource = ResourceLoader2.fromFile(file);

				if (settings.target == ScanTarget.ADD_ALL_FILES) {
					// The folder is expanded into its files, which are added to the loose files so
					// that all of them share one block-mode choice; for example, a.csv plus a
					// folder holding two files gives three importables.
					importables.addAll(collectFiles(file, settings.connected));

				} else if (settings.target == ScanTarget.TAGGING_SCANNER) {
					FileSearch scanner = new FileSearch(resource);
					scanner.subfolders = settings.connected;
					// Scanner choices produce one block per folder, with the recursion flag copied
					// from the checkbox.
					newTables.add(createValve(scanner));

				} else if (settings.target == ScanTarget.APPENDING_SCANNER) {
					FileDataSource2 scanner = new FileDataSource2(resource);
					scanner.subfolders = settings.connected;
					newTables.add(createValve(scanner));
				}
			}
		}

		// Handle files

		if (importables.size() > 0) {
			
			// May show a dialog; cancelling throws WrappedException and skips loadTables.
			BlockMode blockMode = chooseBlockMode(c, importables);
			
			ArrayList<Resource> resources = new ArrayList<Resource>();
			for (File file : importables) {
				resources.add(ResourceLoader2.fromFile(file));
			}

			List<BlockBase> valves = importResources2(c, resources, blockMode);
			
			newTables.addAll(valves);
		}

		// Runs even when the list is empty, for example when only empty folders were dropped.
		loadTables(newTables);
	}

	private ScanSettings promptImportOptions(JComponent c, List<File> files) throws WrappedException {
		DialogBuilder db = new DialogBuilder();

		db.startForm();

		// Uses the singular message with the folder's name for one folder and the plural message
		// with the count for more.
		String what = files.size() == 1 ? Messages.format(lookupStrings[14], files.get(0).getName()) : Messages.format(lookupStrings[16], files.size());

		db.addHeading(Messages.get(lookupStrings[13]));
		db.addText(Messages.format(lookupStrings[0], what));

		ButtonGroup grp = new ButtonGroup();
		
		FontAwareRadioButton scan = db.createRadioButton(Messages.get(lookupStrings[23]));
		grp.add(scan);
		// The first radio button is selected by default, so accepting the dialog at once expands
		// the folders into files.
		scan.setSelected(true);
		db.getContentPanel().add(scan);
		
		FontAwareRadioButton bulk = db.createRadioButton(Impex.MENU_SUMMARY.getDisplayName());
		grp.add(bulk);
		db.getContentPanel().add(bulk);
		
		FontAwareRadioButton tagged = db.createRadioButton(WeakEntry.TAG_BY_NAME.getDisplayName());
		grp.add(tagged);
		db.getContentPanel().add(tagged);
		
		db.addHeading(Messages.get(lookupStrings[27]));
		
		ThemedCheckBox recursive = db.createCheckBox(Messages.get(lookupStrings[6]));
		// Recursion defaults to on, matching the collectFiles call used for the emptiness check.
		recursive.setSelected(true);
		db.getContentPanel().add(recursive);
		
		db.add(Box.createVerticalGlue(), lookupStrings[11]);

		// Show dialog

		BaseAction2[] actions = new BaseAction2[] { new AlwaysEnabledAction(this, DialogConstants.OK_ACTION), DialogConstants.CANCEL_ACTION };
		String dialogTitle = files.size() == 1 ? Messages.get(lookupStrings[17]) : Messages.get(lookupStrings[25]);
		// showDialog returns the action the user chose; anything but the OK action counts as
		// cancel.
		if (Dialogs.showDialog(c, dialogTitle, db, actions) != actions[0]) {
			throw new WrappedException();
		}

		// Process results
		ScanSettings settings = new ScanSettings();
		// The ButtonGroup keeps exactly one button selected, so the final else stands for the
		// tagged choice.
		if (scan.isSelected()) {
			settings.target = ScanTarget.ADD_ALL_FILES;
		} else if (bulk.isSelected()) {
			settings.target = ScanTarget.APPENDING_SCANNER;
		} else {
			settings.target = ScanTarget.TAGGING_SCANNER;
		}
		settings.connected = recursive.isSelected();

		return settings;
	}
	
	private List<File> collectFiles(File file, boolean subfolders) {
		ArrayList<File> files = new ArrayList<File>();

		// listFiles returns null for a non-directory or an I/O error, which yields an empty list.
		File[] children = file.listFiles();
		if (children == null) {
			return files;
		}

		for (File child : children) {
			// Directories themselves are never added; with subfolders off, their contents are
			// skipped.
			if (child.isDirectory()) {
				if (subfolders) {
					files.addAll(collectFiles(child, subfolders));
				}
			} else {
				files.add(child);
			}
		}

		return files;
	}
	
	private BlockMode chooseBlockMode(Component c, List<File> files) throws WrappedException {
		// A single file goes straight to PROMPT_USER with no dialog.
		if (files.size() == 1) {
			return BlockMode.PROMPT_USER;
		}
		
		// Decide whether to prompt user
		
		boolean hasTable = false;
		boolean hasDatabase = false;
		
		for (File file : files) {
			Resource resource = ResourceLoader2.fromFile(file);
			// Each file is resolved only to classify it: ImpexSettings counts as a table and
			// ResourceItem as a database.
			FieldValue instance = ResolverRegistry.resolveLocation(resource);
			
			if (instance instanceof ImpexSettings) {
				hasTable = true;
			}
			
			if (instance instanceof ResourceItem) {
				hasDatabase = true;
			}			
			
			// Stops early once both kinds are found, since more files cannot change the outcome.
			if (hasTable && hasDatabase) {
				break;
			}
		}
		
		// When neither kind is present, the first-table mode is used without asking.
		if (!hasTable && !hasDatabase) {
			return BlockMode.CREATE_BLOCK_FOR_FIRST_TABLE_ONLY;
		}
		
		// Prompt user what to do
		
		DialogBuilder dialog = new DialogBuilder();
		
		String firstTableOnly, appendAllSheets;
		// The option wording depends on which kinds of file were found.
		if (hasTable && hasDatabase) {
			firstTableOnly = Messages.get(lookupStrings[3]);
			appendAllSheets = Messages.get(lookupStrings[8]);
		} else if (hasTable) {
			firstTableOnly = Messages.get(lookupStrings[10]);
			appendAllSheets = Messages.get(lookupStrings[1]);
		} else {
			firstTableOnly = Messages.get(lookupStrings[2]);
			appendAllSheets = Messages.get(lookupStrings[18]);
		}
		
		dialog.addText(Messages.format(lookupStrings[21], files.size(), Catalog2.DATA_MANAGER.getName()));
		dialog.addText(Messages.format(lookupStrings[12], appendAllSheets));
		JRadioButton first = dialog.newRadioButton();
		JRadioButton another = dialog.newRadioButton();
		JRadioButton prompt = dialog.newRadioButton();
		JRadioButton prompt2 = dialog.newRadioButton();
		first.setSelected(true);
		
		ButtonGroup group = new ButtonGroup();
		group.add(first);
		group.add(another);
		group.add(prompt);
		group.add(prompt2);
		
		first.setText(HtmlText.toHtml(Messages.format(lookupStrings[9], firstTableOnly)));
		another.setText(HtmlText.toHtml(Messages.format(lookupStrings[7], appendAllSheets)));
		prompt.setText(HtmlText.toHtml(Messages.format(lookupStrings[22], firstTableOnly)));
		prompt2.setText(HtmlText.toHtml(Messages.get(lookupStrings[19])));
		dialog.getContentPanel().add(first);
		// The append-all option is offered only when a table file is present, because that mode
		// changes only ImpexSettings entries in readTableEntries.
		if (hasTable) {
			dialog.getContentPanel().add(another);
		}
		dialog.getContentPanel().add(prompt);
		dialog.getContentPanel().add(prompt2);
		dialog.finishForm();
		
		// Show dialog
		if (!Dialogs.confirm(c, Messages.get(lookupStrings[28]), dialog, Messages.get(lookupStrings[4]), Messages.get(lookupStrings[15]))) {
			throw new WrappedException();
		}
		
		BlockMode blockMode = BlockMode.CREATE_BLOCK_FOR_FIRST_TABLE_ONLY;
		if (first.isSelected()) {
			blockMode = BlockMode.CREATE_BLOCK_FOR_FIRST_TABLE_ONLY;
		}
		if (another.isSelected()) {
			blockMode = BlockMode.CREATE_BLOCK_APPEND_ALL_TABLES;
		}
		if (prompt.isSelected()) {
			blockMode = BlockMode.CREATE_BLOCK_FOR_EVERY_TABLE;
		}
		if (prompt2.isSelected()) {
			blockMode = BlockMode.PROMPT_USER;
		}
		
		return blockMode;
	}
	
	/**
	 * @param blockMode One of: CREATE_BLOCK_FOR_FIRST_TABLE_ONLY, CREATE_BLOCK_APPEND_ALL_TABLES, CREATE_BLOCK_FOR_EVERY_TABLE, PROMPT_USER
	 */
	protected List<BlockBase> importResources2(Component c, List<Resource> resources, BlockMode blockMode) {
		// Blocks from all resources are collected in resource order and then entry order.
		List<BlockBase> valves = new ArrayList<BlockBase>();

		for (Resource resource : resources) {
			List<FieldValue> fieldValues = readTableEntries(c, resource, blockMode);
			// A null result means a read error was already shown; the throw discards the blocks
			// built for earlier resources as well.
			if (fieldValues == null) {
				throw new WrappedException();
			}

			for (FieldValue fieldValue : fieldValues) {
				ElementType2 type = SourceRegistry.lookup(fieldValue);

				SourceBlock valve = new SourceBlock(type, fieldValue);
				// A block that is already ready to run gets executeOutstanding cleared.
				if (valve.isReadyToRun(null)) {
					valve.executeOutstanding = false;
				}

				valves.add(valve);
			}
		}

		return valves;
	}
	
	private static List<FieldValue> readTableEntries(Component c, Resource resource, BlockMode blockMode) {
		NameFilter3 filter = FileExtensions.find(resource, true, LicenceGuard.instance);

		Resolver resolver = ResolverRegistry.findResolver(filter);

		// Create master reference
		FieldValue reference = ResolverRegistry.resolveLocationBy(resource, filter);

		// Load the tables from the resource
		List<FieldValue> table = null;
		try {
			table = resolver.read(c, new StreamAdapter(resource), filter);
		} catch (WrappedException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorInfo error = ErrorInfo.from(ex);
			// Only when ErrorInfo.from gives null does the user see an error and the method return
			// null; otherwise table stays null and the fallback reference is used.
			if (error == null) {
				ErrorInfo.show(c, Messages.get(lookupStrings[24]),
					Messages.format(lookupStrings[20], resource.getLabel()) + '\n',
					ex);
				return null;
			}
		}

		// A null or empty result becomes the single master reference.
		if (table == null || table.size() == 0) {
			table = Collections.singletonList(reference);
		}
		
		// Select tables
		if (table.size() == 1 || blockMode == BlockMode.CREATE_BLOCK_FOR_EVERY_TABLE) {
			// No action

		} else if (blockMode == BlockMode.CREATE_BLOCK_FOR_FIRST_TABLE_ONLY) {
			// Keep only the first table
			table = Collections.singletonList(table.get(0));
			return table;

		} else if (blockMode == BlockMode.CREATE_BLOCK_APPEND_ALL_TABLES) {
			FieldValue mainTable = table.get(0);
			if (mainTable instanceof ImpexSettings) {
				ImpexSettings spreadsheet = (ImpexSettings) mainTable;
				// For a spreadsheet, one entry that selects all worksheets stands in for appending
				// them; other entry types are just cut to the first.
				spreadsheet.selectAllWorksheets = true;
			}
			table = Collections.singletonList(mainTable);

			return table;
			
		} else if (blockMode == BlockMode.PROMPT_USER) {
			// Whatever the picker returns is passed back unchanged, null included, and
			// importResources2 treats null as an abort.
			table = SheetPicker.pick(c, resource, resolver, table);
			return table;
			
		} else {
			// Any mode outside the four handled ones is rejected, with the mode added to the
			// message.
			throw new IllegalArgumentException(lookupStrings[5] + blockMode);
		}
		
		return table;
	}

	/**
	 * Unlike importResources2, this does not clear executeOutstanding for blocks that are ready to
	 * run.
	 */
	protected BlockBase createValve(FieldValue reference) {
		ElementType2 resultsTable = SourceRegistry.lookup(reference);
		return new SourceBlock(resultsTable, reference);
	}

	/**
	 * Receives the blocks built by an import, possibly an empty list; it is not called when a
	 * dialog was cancelled.
	 */
	public abstract void loadTables(List<BlockBase> tables);
	
	public static void setSharedStrings(String[] strings) {
		// Also called during class initialization by decodeStrings, which installs a new
		// two-element array.
		FileDropHandler.sharedStrings = strings;
	}
	public static String[] getSharedStrings() {
		return sharedStrings;
	}
	
	static private String[] sharedStrings;
	/**
	 * Declared before urlFlavor, and that order is required: static initializers run top to
	 * bottom, and createUrlFlavor reads index 26 of this table.
	 */
	private static final String[] lookupStrings = decodeStrings();

	// Decodes the string table used by this class
	private static String[] decodeStrings() {
		// Splits the source text into segments that fill the result array in order, up to 29
		// entries; if the source text is empty, the array is returned as it is.
		String[] result = new String[29];
		int count = 0;
		setSharedStrings(new String[2]);
		String data = "";
		int dataLength = data.length();
		int segmentLength = '$';
		int key = 11;
		boolean secondPart = false;
		int pos = -1;
		if (data.length() == 0) return result;
		while (true) {
			pos++;
			// pos starts at -1, so the first pass reads from 0; later passes step past the length
			// character that precedes each segment.
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with the key combined with the position mask; the mask
				// repeats every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				// The character after a segment gives the next segment's length.
				segmentLength = data.charAt(pos);
			} else if (!secondPart) {
				// After the first text runs out, reading switches once to a second text with its
				// own key and starting length; when that runs out too, the method returns.
				data = "";
				dataLength = data.length();
				segmentLength = 7;
				pos = -1;
				key = 9;
				secondPart = true;
			} else {
				return result;
			}
		}
	}

	private static int mask(int index) {
		// Returns one of seven fixed values chosen by index modulo 7, so positions 0 and 7 get the
		// same value.
		switch (index % 7) {
			case 0:
				return 71;
			case 1:
				return 2;
			case 2:
				return 115;
			case 3:
				return 12;
			case 4:
				return 123;
			case 5:
				return 69;
			default:
				return 89;
		}
	}
	
	/**
	 * Null when the flavor cannot be built, since createUrlFlavor swallows the exception.
	 */
	protected static final DataFlavor urlFlavor = createUrlFlavor();

	private static DataFlavor createUrlFlavor() {
		try {
			return new DataFlavor(lookupStrings[26]);
		} catch (Exception ex) {
			// Don't bother
			return null;
		}
	}
	
	/**
	 * These static bridges let other classes in this package call createTransferable and
	 * exportDone, which are protected members inherited from javax.swing and not otherwise
	 * reachable from them.
	 */
	static Transferable createTransferableFor(FileDropHandler this2, JComponent component) {
		return this2.createTransferable(component);
	}
	/**
	 * finishDrag, finishDrop and finishExportDone all forward to exportDone with the same
	 * arguments.
	 */
	static void finishDrag(FileDropHandler this2, JComponent component, Transferable t, int dropAction) {
		this2.exportDone(component, t, dropAction);
	}
	static void finishDrop(FileDropHandler this2, JComponent component, Transferable t, int dropAction) {
		this2.exportDone(component, t, dropAction);
	}
	static void finishExportDone(FileDropHandler this2, JComponent component, Transferable t, int action) {
		this2.exportDone(component, t, action);
	}
}
