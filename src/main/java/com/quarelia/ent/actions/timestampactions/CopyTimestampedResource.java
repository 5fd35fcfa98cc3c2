/*
 * Defines an action bean that copies one resource into a destination folder, naming the copy from
 * an optional prefix, the context's display name, an optional suffix and the source's own suffix.
 * The createEditorAccessory_ methods describe how each public field is edited, with a file chooser
 * for the source and a folder chooser for the destination. export does the copy and stores the new
 * resource in the context. equalsNested, equalsLink and hashCode all cover the same five fields,
 * and the copy constructor, copyFieldsFrom and copy duplicate them. Display text is looked up in a
 * static table that the static initializer fills before BEAN_OBJECT_CLASS_DESCRIPTION is set.
 */
package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ent.actions.DisplayName;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FileChooser;
import com.quarelia.FilterException;

import java.io.PrintWriter;

import javax.swing.JFileChooser;

public class CopyTimestampedResource extends TimestampAction {
	
	/** The BEAN_OBJECT_CLASS_DESCRIPTION. */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	/** The source file. */
	public String sourceFile;

	/** The destination folder. */
	public String destinationFolder;
	
	/** The filename prefix. */
	public String filenamePrefix;

	/** The filename suffix. */
	public String filenameSuffix;
	
	/** The ignore error. */
	public boolean ignoreError = false;

	// Editor accessory for sourceFile: optional field with a chooser for single files
	public FieldBinding createEditorAccessory_sourceFile() {
		FieldBinding fb = FieldBinding.createOptional();
		fb.title = Messages.getString(strings[22]);

		final FileChooser fileChooser = new FileChooser(Messages.getString(strings[20]));
		fb.binder = fileChooser;
		// With the accept-all filter turned off and FILES_ONLY set, the chooser offers only single
		// files.
		fileChooser.getChooser().setAcceptAllFileFilterUsed(false);
		fileChooser.getChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);

		// The tooltip joins a raw table entry with a localized message; the other accessories
		// build theirs the same way.
		fb.tooltip = strings[4] + Messages.getString(strings[7]);

		return fb;
	}

	// Editor accessory for destinationFolder: optional field with a chooser for folders
	public FieldBinding createEditorAccessory_destinationFolder() {
		FieldBinding fb = FieldBinding.createOptional();
		fb.title = Messages.getString(strings[10]);

		final FileChooser fileChooser = new FileChooser(Messages.getString(strings[21]));
		fb.binder = fileChooser;
		fileChooser.getChooser().setAcceptAllFileFilterUsed(false);
		// DIRECTORIES_ONLY makes this chooser pick folders, matching the directory check in
		// export.
		fileChooser.getChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		fb.tooltip = strings[11] + Messages.getString(strings[2]);

		return fb;
	}

	public FieldBinding createEditorAccessory_filenamePrefix() {
		FieldBinding fb = new FieldBinding();
		// Prefix and suffix are marked required, unlike the two optional path fields.
		fb.required=true;
		fb.title = Messages.getString(strings[9]);
		fb.suffix = strings[1];
		
		fb.tooltip = strings[4] + Messages.getString(strings[6]);

		return fb;
	}

	public FieldBinding createEditorAccessory_filenameSuffix() {
		FieldBinding fb = new FieldBinding();
		fb.required=true;
		fb.title = Messages.getString(strings[17]);
		fb.suffix = strings[18];
		
		fb.tooltip = strings[4] + Messages.getString(strings[15]);

		return fb;
	}

	public FieldBinding createEditorAccessory_ignoreError() {
		FieldBinding fb = new FieldBinding();
		fb.title = Messages.getString(strings[14]);

		fb.tooltip = strings[4] + Messages.getString(strings[16]);

		return fb;
	}

	/**
	 * Instantiates a new copy timestamped resource action.
	 */
	public CopyTimestampedResource() {
	}

	@Override
	public String toString() {
		// Describes the action by formatting a table entry with the source path, which may be
		// null.
		return Messages.format(strings[5], sourceFile);
	}

	@Override
	public void export(final PrintWriter out, final PrintWriter err, final DisplayName context) throws Exception {
		// Fetched before the try, because the catch block uses it to decide whether to rethrow.
		Bean[] beans = FilterException.getBeans();
		try {
			Resource source = ResourceLoader2.loadResource(sourceFile);
			Resource destination = ResourceLoader2.loadResource(destinationFolder);

			// A path that does not load stops the copy before any checks on the destination.
			if (source == null)
				throw new LocalizedException2(strings[3]+sourceFile+"");

			if (destination == null)
				throw new LocalizedException2(strings[12]+destinationFolder+"");

			// A destination that is not a folder is accepted only if it does not exist yet and its
			// parent is a folder; an existing plain file is rejected.
			if (!destination.isDirectory()) {
				// A destination that does not exist is resolved via its parent
				if (!destination.exists()) {
					destination = ResourceLoader2.load(destination.getParent(), false);
				}
				if (!destination.isDirectory())
					throw new IllegalArgumentException(strings[0]);
			}

			// With prefix P, display name N, suffix S and source suffix X, the name becomes PNSX;
			// a null part is left out.
			String newname = context.displayName;
			
			// Null prefix or suffix means none is added
			if (this.filenamePrefix!=null) newname = this.filenamePrefix + newname;
			if (this.filenameSuffix!=null) newname = newname+this.filenameSuffix;
			
			String suffix = source.getSuffix();
			if (suffix!=null) newname = newname + "" + suffix;
			
			Resource dest = destination.getChild(newname);
			source.copyTo(dest, null, false);
			
			// Hands the copied resource back through the context so later steps can use it.
			context.result = dest;
			out.println(strings[13] + dest);
		} catch (Exception e) {
			// With ignoreError set, the failure is written to err with its stack trace and
			// swallowed, unless the array fetched at the start was null, in which case it is still
			// rethrown.
			if (ignoreError) {
				err.println(strings[8]);
				e.printStackTrace(err);
				if (beans==null)
					throw e;
			}
			else
				throw e;
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean obj, final NullResultPolicy p) {
		// obj must be a CopyTimestampedResource, since it is cast without a check; the string
		// fields match when both are null or both are equal.
		CopyTimestampedResource other = (CopyTimestampedResource) obj;
		if (sourceFile == null) {
			if (other.sourceFile != null)
				return false;
		}
		else if (!sourceFile.equals(other.sourceFile))
			return false;
		
		if (destinationFolder == null) {
			if (other.destinationFolder != null)
				return false;
		}
		else if (!destinationFolder.equals(other.destinationFolder))
			return false;
		
		if (filenamePrefix == null) {
			if (other.filenamePrefix != null)
				return false;
		}
		else if (!filenamePrefix.equals(other.filenamePrefix))
			return false;
					
		if (filenameSuffix == null) {
			if (other.filenameSuffix != null)
				return false;
		}
		else if (!filenameSuffix.equals(other.filenameSuffix))
			return false;
					 
		if (ignoreError != other.ignoreError)
			return false;
		return true;

	}

	@Override
	@MethodAnnotation
	public boolean equalsLink(final Bean obj) {
		// Compares exactly the same five fields as equalsNested.
		CopyTimestampedResource other = (CopyTimestampedResource) obj;
		if (sourceFile == null) {
			if (other.sourceFile != null)
				return false;
		}
		else if (!sourceFile.equals(other.sourceFile))
			return false;
		
		if (destinationFolder == null) {
			if (other.destinationFolder != null)
				return false;
		}
		else if (!destinationFolder.equals(other.destinationFolder))
			return false;
		
		if (filenamePrefix == null) {
			if (other.filenamePrefix != null)
				return false;
		}
		else if (!filenamePrefix.equals(other.filenamePrefix))
			return false;
					
		if (filenameSuffix == null) {
			if (other.filenameSuffix != null)
				return false;
		}
		else if (!filenameSuffix.equals(other.filenameSuffix))
			return false;
					 
		if (ignoreError != other.ignoreError)
			return false;
		return true;

	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds each field into a running value times 31, with 0 for a null string, so objects
		// that equalsNested calls equal get the same hash.
		result = prime * result + ((sourceFile == null) ? 0 : sourceFile.hashCode());
		result = prime * result + ((destinationFolder == null) ? 0 : destinationFolder.hashCode());
		result = prime * result + ((filenamePrefix == null) ? 0 : filenamePrefix.hashCode());
		result = prime * result + ((filenameSuffix == null) ? 0 : filenameSuffix.hashCode());
		// The two constants are the same ones Boolean.hashCode returns for true and false.
		result = prime * result + (ignoreError ? 1231 : 1237);
		return result;
	}

	public CopyTimestampedResource(CopyTimestampedResource template, ArgumentHolder ah) {
		// Copies the five fields directly, so the new bean has the same paths, affixes and error
		// setting as the template.
		super(template,null);
		this.sourceFile = template.sourceFile;
		this.destinationFolder = template.destinationFolder;
		this.filenamePrefix = template.filenamePrefix;
		this.filenameSuffix = template.filenameSuffix;
		this.ignoreError = template.ignoreError;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CopyTimestampedResource template) {
		// Lets the superclass copy its own state before the five fields of this class are copied.
		super.copyFields(template);

		this.sourceFile = template.sourceFile;
		this.destinationFolder = template.destinationFolder;
		this.filenamePrefix = template.filenamePrefix;
		this.filenameSuffix = template.filenameSuffix;
		this.ignoreError = template.ignoreError;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new CopyTimestampedResource(this,null);
	}
	
	private static final String[] strings;

	// Decodes one XOR-encoded chunk of the packed string table
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Position modulo 7 picks one of seven masks, so index 9 uses the same mask as index
			// 2.
			switch (i % 7) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 104;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 12;
					break;
			}
			// Each character is XORed with the chunk key combined with its position mask.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interned so that equal entries share one String instance.
		return new String(chars).intern();
	}

	static {
		// Holds 23 entries, matching the indexes 0 to 22 used by the methods above.
		String[] decoded = new String[23];
		int count = 0;

		// Two packed blocks of length-prefixed encoded strings
		String packed = "";
		int length = packed.length();
		int chunkLength = 27;
		int pos = -1;
		// Each block starts with a known chunk length; after each chunk the next character gives
		// the length of the following one. With 27, chunk 0 is taken from 0 to 27, the character
		// at 27 gives length n, and the next chunk is taken from 28 to 28+n.
		if (length > 0) do {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 58);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = packed.charAt(pos);
			}
		} while (pos < length);

		// The second block is read the same way, starting with length 25 and using key 28; its
		// entries follow those of the first block.
		packed = "";
		length = packed.length();
		chunkLength = 25;
		pos = -1;
		if (length > 0) do {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 28);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = packed.charAt(pos);
			}
		} while (pos < length);

		strings = decoded;
		// Must come after strings is assigned, because it reads entry 19.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(strings[19]);
	}
}
