/*
 * Builds a new name for each table row's file from its filename fields and moves the file there,
 * recording each outcome in the shared ReportBuilder. validate must run first: it sets
 * filenameTags and resolves the folder and increment columns into primaryFieldIndex and
 * secondaryFieldIndex, checks that filename fields exist, and asks the user to confirm.
 * renameFileAt then joins field values with the tag delimiters, replaces unsafe characters, cuts
 * the name to fit the path limit, appends the increment and renames the file. Each successful
 * rename queues an edit of the filename column through fieldEditor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FieldEdits;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.PathResolver;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The task that actually renames the files
 */
class FilenameRenameTask extends BaseTagTask {
	
	/**
	 * Upper bound on the whole target path; the folder path length is subtracted from it to give
	 * the room left for the filename and increment.
	 */
	public static final int MAX_PATH_LENGTH = 259;
	
	static final char[] unsafeChars;
	
	private static final String[] messages;
	static {
		// Fills messages by splitting an embedded string into parts, each preceded by a length
		// character, XORing every character with a key mixed with a value that cycles every seven
		// positions; a second embedded string is then read with another key, and unsafeChars comes
		// from one of the resulting entries.
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\u00f6';
		int pos = -1;
		if (data.length() > 0)
		decode:
		while (true) {
			int key = 118;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int j = 0;
				if (chars.length > 0) do {
					int mix;
					switch (j % 7) {
					case 0:
						mix = 7;
						break;
					case 1:
						mix = 91;
						break;
					case 2:
						mix = 45;
						break;
					case 3:
						mix = 124;
						break;
					case 4:
						mix = 39;
						break;
					case 5:
						mix = 58;
						break;
					default:
						mix = 91;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mix));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += partLength;
				// Stage 0 means the second string is being read, so reaching its end ends
				// decoding.
				if (stage == 0) {
					if (pos >= dataLength) {
						break decode;
					}
					partLength = data.charAt(pos);
				} else {
					if (pos < dataLength) {
						partLength = data.charAt(pos);
						continue decode;
					}
					data = "";
					dataLength = ""
							.length();
					partLength = '\u0011';
					pos = -1;
				}
				key = 37;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
		messages = decoded;
		unsafeChars = messages[13].toCharArray();
	}
	
	/**
	 * Set by validate; renameFileAt relies on it and on both column indexes below, which are
	 * meaningful only after validate returns true.
	 */
	private FilenameTags filenameTags;
	private int primaryFieldIndex;
	private int secondaryFieldIndex;
	
	/**
	 * The constructor lets this editor write fields marked read-only, so the filename column can
	 * be updated.
	 */
	protected final FieldEdits fieldEditor = new FieldEdits();
	
	/**
	 * Control characters map to message entries; any other character is shown as itself followed
	 * by a space.
	 */
	private static String describeChar(char ch) {
		if (ch == '\n') return messages[6];
		if (ch == '\t') return messages[8];
		if (ch == '\f') return messages[5];
		if (ch == '\b') return messages[9];
		if (ch == '\r') return messages[10];
		return ch+" ";
	}
	
	/**
	 * Replace each of the unsafe characters found in the value with a given character, and record the row under a report message
	 */
	private static String replaceCharsAndRecord(String s, Map<String, ArrayList<Integer>> indexByKey, int row, String context, char replaceWith) {
		// Each unsafe character present is replaced everywhere in s and reported once under a key
		// built from the character, the context and the replacement; a value with two different
		// unsafe characters adds the row under two keys.
		for (char ch : unsafeChars) {
			if (s.indexOf(ch) >= 0) {
				String key = Messages.format(messages[11], describeChar(ch), context, replaceWith);
				ArrayList<Integer> rows = indexByKey.get(key); // Report messages are unique, but collect the rows with the same message
				if (rows == null) indexByKey.put(key, rows = new ArrayList<Integer>());
				rows.add(row);
				s = s.replace(ch, replaceWith);
			}
		}
		return s;
	}
	
	public FilenameRenameTask(ActionContext owner, FileSearch searcher, DataTable2 table, ReportBuilder results) {
		super(owner, searcher, table, results);
		fieldEditor.allowEditsInFieldsMarkedReadOnly = true;
	}
	
	@Override
	protected boolean validate() {
		if (super.validate()==false) return false;

		FilenameTags filenameTags = item.filenameTags;
		// When the item has no tags of its own, tags are built from its translated field names.
		if (filenameTags==null) filenameTags = AnimatedState.create(item.translatedFieldNames);
		this.filenameTags = filenameTags;

		RenameFields renameFields = new RenameFields();
		
		// The folder column must resolve to an existing field, otherwise the user is told which
		// field is missing and validation stops.
		String pfn = item.findFieldName(table, renameFields.folderColumn);
		if (pfn == null || table.indexOf(pfn) < 0) {
			Dialogs.showMessage((Component) owner, Messages.getString(messages[7]), Messages.getString(messages[1])+' '+Messages.formatValue(RenameFields.FOLDER_FIELD));
			return false;
		}
		primaryFieldIndex = table.indexOf(pfn);
		
		String sfn = item.findFieldName(table, renameFields.incrementColumn);
		if (sfn == null || table.indexOf(sfn) < 0) {
			Dialogs.showMessage((Component) owner, Messages.getString(messages[2]), Messages.getString(messages[4])+' '+Messages.formatValue(RenameFields.INCREMENT_FIELD));
			return false;
		}
		secondaryFieldIndex = table.indexOf(sfn);
		
		boolean validatedGrammar = false;
		boolean foundFilenameField = false;
		
		// If any field is known to FieldMapping.DEFAULT, the tag-based check below is skipped;
		// mapped fields in the AnimatedState attribute family count as filename fields.
		for (int m=0; m<table.getFieldCount(); m++) {
			ModelField modelField = FieldMapping.DEFAULT.lookup(table.getField(m));
			if (modelField==null) continue;
			validatedGrammar = true;
			if (modelField.attFamily.equals(AnimatedState.ATTR_FAMILY)) {
				int f = table.indexOf(modelField.fieldName);
				if (f < 0) {
					Dialogs.showMessage((Component) owner, Messages.getString(messages[2]), Messages.getString(messages[4])+' '+modelField.fieldName);
					return false;
				}
				foundFilenameField = true;
			}
		}
		
		// With no mapped field, every tag column must be found by its definition or, failing that,
		// by its label.
		if (validatedGrammar==false) {
			for (ColumnSpec column : (new AnimatedState(filenameTags, item.translatedFieldNames)).values) {
				// Find the column of this field
				int f = table.indexOf(column.definition);
				if (f < 0) {
					f = table.indexOf(column.label);
				}
				if (f < 0) {
					Dialogs.showMessage((Component) owner, Messages.getString(messages[2]), Messages.getString(messages[4])+' '+column.definition);
					return false;
				}
				foundFilenameField = true;
			}
		}
		
		if (foundFilenameField==false) {
			Dialogs.showMessage((Component) owner, Messages.getString(messages[2]), Messages.getString(messages[16]));
			return false;
		}

		// Declining the confirmation returns false just like a failed check.
		if (Dialogs.confirm(owner, Messages.getString(messages[3]), Messages.format(messages[0], AppInfo.getVersion(), item.getPath().getDisplayPath()), Messages.getString(messages[15]), Messages.getString(messages[14]))==false) return false;
		
		return true;
	}
	
	@Override
	protected boolean renameFileAt(int row, Resource file) {
		File fileObject = file.getFile();
		String currentPath = fileObject.getPath();
		
		// A missing or blank folder value keeps the file directly in baseFolder; otherwise the
		// trimmed value names a child folder.
		String folderName = table.getValue(primaryFieldIndex, row, false);
		File folder = baseFolder.getFile();
		if (folderName != null) {
			folderName = folderName.trim();
			if (folderName.length() > 0) {
				folder = baseFolder.getChild(folderName).getFile();
			}
		}
		
		String folderPath = folder.getPath();
		
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		
		// Example: a 40-character folder path with its separator leaves 219 characters for
		// filename plus increment.
		int ml = MAX_PATH_LENGTH - folderPath.length();
		
		String filename = "";
		
		ArrayList<Object> filenameValues = new ArrayList<Object>();
		
		// Read the filename fields
		String[] parsed = filenameTags.fieldsAndDelimiters;
		// parsed alternates fields and delimiters, so value ix pairs with parsed[2*ix] and its
		// following delimiter with parsed[2*ix+1].
		ColumnSpec columns[] = (new AnimatedState(filenameTags, item.translatedFieldNames)).values;
		for (ColumnSpec column : columns) {
			// Read the value of this field
			String fieldName = item.findFieldName(table, column);
			int f = table.indexOf(fieldName);
			// A column that cannot be found now stops the whole task with an exception instead of
			// skipping the row.
			if (f < 0) throw new IllegalStateException(messages[12]+column);
			String fieldValue = table.getValue(f, row, false);
			
			// Add the value to a list for parsing
			filenameValues.add((Object) fieldValue);
		}
		
		// Remove trailing missing values
		while (filenameValues.size() > 0) {
			// Dropping trailing nulls makes the last present value end the name, so later fields
			// and their delimiters are left out.
			if (filenameValues.get(filenameValues.size() - 1) != null) {
				break;
			}
			filenameValues.remove(filenameValues.size() - 1);
		}
		// Parse the fieldNames and delimiters
		for (int v = 0; v < parsed.length; v += 2) {
			int ix = v / 2;
			if (ix >= filenameValues.size()) {
				break;
			}
			// Choose the replacement for unsafe characters: underscore, hyphen if the following delimiter contains an underscore, and space if it contains both
			int replaceWith = (int) '_';
			// Example: a following delimiter " _ " gives '-', "_-" gives a space; a field with no
			// following delimiter keeps '_'.
			if (v < parsed.length - 1) {
				String delim = parsed[v + 1];
				if (delim.indexOf(replaceWith) >= 0) {
					replaceWith = (int) '-';
					if (delim.indexOf(replaceWith) >= 0) replaceWith = (int) ' ';
				}
			}

			String value = (String) filenameValues.get(ix);
			
			if (value != null) {
				value = value.trim();
				value = replaceCharsAndRecord(value, results.rowsByKey, row, parsed[v], (char) replaceWith);
				if (v < parsed.length - 1) {
					String delim = parsed[v + 1];
					// A value still containing its following delimiter puts the row in errorRows
					// and leaves the file unrenamed.
					if (value.contains(delim)) {
						results.errorRows.add(Integer.valueOf(row));
						return false; // EXIT
					}
				}
			}
			// Missing values are appended as empty text
			if (value == null) value = "";
			filename += value;
			
			// Add the following delimiter; after the last value keep it only up to its last closing bracket
			if (v < parsed.length - 1) {
				String delim = parsed[v + 1];
				boolean isLastValue = (ix == filenameValues.size() - 1);
				// Example: after the last value, " (x) - " becomes " (x)"; ')' is searched first
				// even if ']' or '}' appears later, and a delimiter with none of them is dropped.
				if (isLastValue) {
					int xp = delim.lastIndexOf(')');
					if (xp < 0) xp = delim.lastIndexOf(']');
					if (xp < 0) xp = delim.lastIndexOf('}');
					if (xp >= 0) {
						delim = delim.substring(0, xp + 1);
					} else {
						delim = "";
					}
				}
				filename += delim;
			}
		}
		
		// Trim the filename
		filename = filename.trim();
		
		// Append the increment field value if there is one:
		int incLength = 0;
		// An increment containing '.' puts the row in warningRows and skips it; an empty one
		// counts as absent.
		String filenameIncrement = table.getValue(secondaryFieldIndex, row, false);
		if (filenameIncrement != null) {
			filenameIncrement = replaceCharsAndRecord(filenameIncrement.trim(), results.rowsByKey, row, RenameFields.INCREMENT_FIELD, '_');
			
			if (filenameIncrement.startsWith("")) filenameIncrement = filenameIncrement.substring(1).trim(); // Remove the leading prefix character
			if (filenameIncrement.indexOf('.') >= 0) {
				results.warningRows.add(Integer.valueOf(row));
				return false; // EXIT
			}
			if (filenameIncrement.length() == 0) filenameIncrement = null;
		}
		if (filenameIncrement != null) incLength = filenameIncrement.length();

		// Example: ml 10 and a 2-character increment keep the first 8 characters of a 12-character
		// name; the cut tail is stored in results.duplicates under the kept text.
		int spaceForFile = ml - incLength;
		if (filename.length() > spaceForFile) {
			String toKeep = filename.substring(0, spaceForFile);
			String toChop = filename.substring(toKeep.length());
			filename = toKeep;
			results.duplicates.put(filename, toChop);
		}
		
		if (filenameIncrement != null) {
			filename += (""+filenameIncrement);
		}
		
		File gfile;
		try {
			// Canonicalising fails with IOException for some names; that is recorded under folder
			// plus name and the row is skipped.
			gfile = new File(folder, filename).getCanonicalFile();
		} catch (IOException e) {
			results.exceptions.put(folder+""+filename, e);
			return false; // EXIT
		}
		
		// A target equal to the current file means no rename is needed.
		if (fileObject.equals(gfile)) return false; // EXIT
		
		String gfilePath = gfile.getPath();
		
		// Missing source files go to results.messages; an existing different target goes to
		// keyValues and is never overwritten.
		if (fileObject.exists() == false) {
			results.messages.add(currentPath);
			return false; // EXIT
		}
		if (gfile.exists()) {
			if (gfile.equals(fileObject) == false) {
				results.keyValues.put(currentPath, gfilePath);
				return false; // EXIT
			}
		}
		
		try {
			// Create the target directory if it does not exist
			folder.mkdirs();
			
			// Try to rename the file
			if (fileObject.renameTo(gfile) == false) {
				// A refused rename is recorded with source and target paths.
				results.fieldErrors.put(currentPath, gfilePath);
				return false; // EXIT
			}
			
			// Delete the original folder if it is now empty
			File folderFile = fileObject.getParentFile();
			// A null listing is treated like an empty folder; a failed delete is ignored.
			File dir[] = folderFile.listFiles();
			if (dir == null || dir.length == 0) {
				try {
					folderFile.delete();
				} catch (Exception e) {
				}
			}
			// Record the new filename in the table
			{
				// Queues the new path, resolved against the item's root path, as a string edit of
				// this row's filename field.
				fieldEditor.addStringEdit(table.getFieldName(filenameField), table.getRowId(row), ResourceLoader.resolvePath(item.getRootPath((PathResolver) null), ResourceLoader.toPath(gfile)));
			}
			
			// Incremented only after a successful rename.
			results.warningCount++;
			return true;
			
		} catch (Exception exception) {
			// Exceptions from creating folders through queuing the edit are recorded under the
			// target path.
			results.exceptions.put(gfilePath, exception);
		}
		return false;
	}
	
	@Override
	protected void init() {
		super.init();
		
		// After base initialisation, an ApplyFieldRulesTask built on this task is passed to
		// EdtUtil.invokeAndGet.
		EdtUtil.invokeAndGet((BaseTask3) new ApplyFieldRulesTask(this));
	}
	
}
