/*
 * Converts every file with the core product extension in one chosen folder into a file with the
 * trial extension beside it, copying its data table by table. execute checks and resolves
 * folderLocation, lists the matching files and hands each one to convertFile. convertFile reads
 * the format settings with EditorFactory and then uses those same settings for both the
 * DataReader2 and the RowWriter3. Two flags from ActionManager decide whether the file loop and
 * the row loop stop early. The remaining methods compare, hash and copy the two configurable
 * fields for the bean framework, and a static block fills the string table that the messages use.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.DataReader2;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.RowWriter3;
import com.quarelia.datamodel.OmniReaderOptions;
import com.quarelia.datamodel.WriteOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FileChooser;
import com.quarelia.FileOutputSink;
import com.quarelia.ProductRegistry;
import com.quarelia.CompressionMode;
import com.quarelia.ResourceDataSource;
import com.quarelia.StreamAdapter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

@SuppressWarnings("serial")
@TypeInfo("batchConvertIokToIod")
public class BatchConvertIokToIod extends Action {

	/**
	 * Folder whose matching files are converted; execute throws a LocalizedException2 when this is
	 * null or cannot be resolved to an existing resource.
	 */
	public String folderLocation;
	
	/**
	 * Compression passed to WriteOptions for each written file; a new instance defaults to
	 * FAST_COMPRESSION, while the prototype from addDefaultActions uses HIGH_COMPRESSION.
	 */
	public CompressionMode iodWriteCompression = CompressionMode.FAST_COMPRESSION;
	
	/**
	 * Binds folderLocation to an optional chooser that allows only one selection and only
	 * directories, so the field always holds a single folder path.
	 */
	public FieldBinding createEditorAccessory_folderLocation() {
		FieldBinding fb = FieldBinding.createOptional();
		fb.title = Messages.getString(strings[9]);
		fb.binder = new FileChooser(Messages.getString(strings[2]));
		((FileChooser)fb.binder).getChooser().setMultiSelectionEnabled(false);
		// 1 = directories only
		((FileChooser)fb.binder).getChooser().setFileSelectionMode(1);
		fb.tooltip = strings[14];
		return fb;
	}

	/**
	 * The editor for iodWriteCompression is built from the CompressionMode enum class itself, so
	 * it offers that enum's values.
	 */
	public FieldBinding compressionEditorAccessory() {
		FieldBinding fb = FieldBinding.ofClass(CompressionMode.class);
		fb.title = Messages.getString(strings[5]);
		return fb;
	}
	
	@Override
	protected String getTitle() {
		return strings[6];
	}
	
	@Override
	protected void execute(PrintWriter stdOut, PrintWriter stdLog) throws Exception {
		
		// Flag deciding whether to stop after the first file
		int fileLoopFlag = ActionManager.fileLoopFlag();
		
		// Get folder location
		if (folderLocation == null) {
			stdLog.println(strings[7]);
			throw new LocalizedException2(strings[8]);
		}
		Resource folder = ResourceLoader2.resolve(folderLocation);
		if (folder==null || !folder.exists(30000)) {
			stdLog.println(strings[12]);
			throw new LocalizedException2(strings[0]);
		}
		// Find .iok files in folder
		List<Resource> entries = folder.list(within -> within.hasExtension(new String[]{ProductRegistry.core.extension}), within -> within.isFile());
		// An empty folder is not an error: it prints a message and returns without throwing.
		if (entries.size()==0) {
			stdOut.println(strings[11]);
			return;
		}
		stdOut.println(strings[1] + folderLocation + strings[13]);
		for (Resource entry : entries) {
			
			// An exception from one file propagates out of execute, so the files after it are not
			// converted.
			convertFile(entry, stdOut, stdLog);
			
			if (fileLoopFlag != 0) {
				break;
			}
			
		}
	}

	/**
	 * Converts one file into a sibling file, or skips it if the target already exists; the reader
	 * and writer opened here are always released in the finally block.
	 */
	private void convertFile(Resource resIok, PrintWriter stdOut, PrintWriter stdLog) throws Exception {
		OmniReaderOptions cfg = new OmniReaderOptions();
		
		// Flag deciding whether to keep copying after the first row
		int rowLoopFlag = ActionManager.rowLoopFlag();
				
		StreamAdapter adapter = new StreamAdapter(resIok);
		FormatSettings opts = null;
		EditorFactory ef = null;
		// The editor is opened only to read the FormatSettings and is closed even if
		// getFormatSettings throws; opts then configures both the reader and the writer.
		try {
			ef = EditorFactory.open(adapter);
			opts = ef.getFormatSettings();
		} finally {
			if (ef != null) ef.close();
		}
		
		DataReader2 inputReader = null;
		RowWriter3 outputWriter = null;
		try {
			//
			// Open input file
			// - input file will be closed in the 'finally' block below
			//
			inputReader = new DataReader2(cfg, new ResourceDataSource(resIok), opts);

			//
			// Output options
			//
			WriteOptions outpProps = new WriteOptions();
			outpProps.writeCompression = iodWriteCompression;
			
			//
			// Open output file
			// - output file will be closed in the 'finally' block below
			//
			Resource resIod = resIok.getParent().getChild(resIok.getBaseName() + "" + ProductRegistry.trial.extension); //$NON-NLS-1$
			// Skipping here returns through the finally block, which closes only the reader
			// because outputWriter is still null, so an existing target is never overwritten.
			if (resIod.exists(30000)) {
				stdOut.println(resIok.getLocation() + strings[3]);
				return;
			}
			FileOutputSink sink = new FileOutputSink(resIod, false);
			outputWriter = new RowWriter3<>(outpProps, sink, opts);
	
			//
			// Copy data from input file to output file
			//
			DataTable rs = null;
			Position2 pos = Position2.atOrigin(Grid.DEFAULT);
			// Reads one DataTable at each position, starting at the origin of the default grid,
			// until read returns null; pos.next() moves to the following position.
			while ((rs = inputReader.read(pos)) != null) {
				
				outputWriter.execute(rs);
				pos = pos.next();
	
				// When rowLoopFlag is zero, only the first table read is copied.
				if (rowLoopFlag == 0) {
					break;
				}
				
			}

			//
			// Report conversion
			//
			stdOut.println(strings[15] + resIok.getLocation() + strings[4] + resIod.getLocation());

		} finally {
			
			//
			// Close input file
			//
			if (inputReader != null) {
				inputReader.close();
			}
			
			//
			// Close output file
			//
			if (outputWriter != null) {
				// This runs after the reader is closed, on success and on failure alike; if
				// inputReader.close() throws, this call is not reached.
				outputWriter.perform();
			}
		}
	}

	@Override
	public void addDefaultActions(List<Action> result) throws IOException {
		BatchConvertIokToIod prototype = new BatchConvertIokToIod();
		// The default prototype points at the parent folder of the resource loaded from
		// strings[10].
		prototype.folderLocation = ResourceLoader2.load(strings[10]).getParent().getLocation();
		prototype.iodWriteCompression = CompressionMode.HIGH_COMPRESSION;
		result.add(prototype);
	}

	@Override
	@MethodAnnotation
	public boolean equalsConfigNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsConfigNested(obj, filterForNested)) {
			return false;
		}
		// obj must be a BatchConvertIokToIod, otherwise this cast throws ClassCastException;
		// folderLocation is compared null-safely and the enum field by identity.
		BatchConvertIokToIod rhs = (BatchConvertIokToIod) obj;
		if (this.folderLocation != rhs.folderLocation) {
			if (this.folderLocation == null) return false;
			if (rhs.folderLocation == null) return false;
			if (!this.folderLocation.equals(rhs.folderLocation)) return false;
		}
		if (this.iodWriteCompression != rhs.iodWriteCompression) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsConfig(Bean obj) {
		if (!super.equalsConfig(obj)) {
			return false;
		}
		BatchConvertIokToIod rhs = (BatchConvertIokToIod) obj;
		if (this.folderLocation != rhs.folderLocation) {
			if (this.folderLocation == null) return false;
			if (rhs.folderLocation == null) return false;
			if (!this.folderLocation.equals(rhs.folderLocation)) return false;
		}
		if (this.iodWriteCompression != rhs.iodWriteCompression) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Mixes in the same two fields that equalsConfig compares; a null folder or null
		// compression each contributes 0.
		result = 31*result + (folderLocation==null ? 0 : folderLocation.hashCode());
		result = 31*result + (iodWriteCompression==null ? 0 : iodWriteCompression.ordinal());
		return result;
	}

	public BatchConvertIokToIod() {
	}

	/**
	 * Copy constructor.
	 */
	public BatchConvertIokToIod(BatchConvertIokToIod copyFrom, ArgumentHolder marker) {
		// The marker is ignored here, and null is passed on to the superclass copy constructor.
		super(copyFrom, null);
		this.folderLocation = copyFrom.folderLocation;
		this.iodWriteCompression = copyFrom.iodWriteCompression;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BatchConvertIokToIod copyFrom) {
		super.copyFields(copyFrom);
		this.folderLocation = copyFrom.folderLocation;
		this.iodWriteCompression = copyFrom.iodWriteCompression;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BatchConvertIokToIod(this, null);
	}

	private final static String[] strings;

	// Decode the string table: each section is split into length-prefixed chunks XORed with a key and a positional mask
	static {
		// Sixteen slots, matching the strings[0] to strings[15] indexes used above.
		String[] table = new String[16];
		int tableIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 'G';
		int position = -1;
		char[] mask = new char[] {69, 55, 14, 53, 98, 102, 61};
		if (encoded.length() == 0) {
			strings = table;
		} else outer: for (;;) {
			int key = 44;
			String chunk = encoded.substring(++position, position + chunkLength);
			int mode = -1;
			for (;;) {
				char[] chunkChars = chunk.toCharArray();
				int index = 0;
				do {
					chunkChars[index] ^= mask[index % 7] ^ key;
					index++;
				} while (index < chunkChars.length);
				String str = new String(chunkChars).intern();
				// Mode -1 marks the first encoded section, decoded with key 44; after that section
				// is used up, key becomes 5 and mode 0 for the second section, whose end assigns
				// the finished table.
				if (mode == 0) {
					table[tableIndex++] = str;
					position += chunkLength;
					if (position < encodedLength) {
						chunkLength = encoded.charAt(position);
					} else {
						strings = table;
						break outer;
					}
				} else {
					table[tableIndex++] = str;
					position += chunkLength;
					if (position < encodedLength) {
						chunkLength = encoded.charAt(position);
						continue outer;
					}
					encoded = "";
					encodedLength = encoded.length();
					chunkLength = 'j';
					position = -1;
				}
				key = 5;
				chunk = encoded.substring(++position, position + chunkLength);
				mode = 0;
			}
		}
	}
}
