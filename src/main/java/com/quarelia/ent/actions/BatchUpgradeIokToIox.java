/*
 * Runs a batch upgrade over one folder: it lists the resources there that carry the core product
 * extension and converts each one through IokChecker, reporting progress on the output writer.
 * Items that already have a matching IOX resource are skipped. Items the checker rejects are
 * reported with their errors. Each item's failures are logged so that the next item still runs.
 * Every user-visible text is read by index from a string table that the static initializer fills
 * once per class load. Equality, hashing and copying extend the base Action state with the chosen
 * folder.
 */
package com.quarelia.ent.actions;

import com.quarelia.FileChooser;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.IokChecker;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.ProductRegistry;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

@TypeInfo("batchUpgradeIokToIox")
public class BatchUpgradeIokToIox extends Action {

	public String folderLocation;

	public BatchUpgradeIokToIox() {
		super();
	}

	/**
	 * Builds the optional editor binding for folderLocation, using a chooser that hides files so
	 * that only folders can be picked.
	 */
	public FieldBinding createEditorAccessory_folderLocation() {
		FieldBinding binding = FieldBinding.createOptional();
		binding.title = Messages.getString(strings[20]);
		binding.binder = new FileChooser(Messages.getString(strings[4]));
		((FileChooser) binding.binder).getChooser().setFilesVisible(false);
		((FileChooser) binding.binder).getChooser().setFileSelectionMode(1);
		binding.tooltip = strings[19];
		return binding;
	}

	@Override
	protected String getTitle() {
		return strings[3];
	}

	@Override
	protected void execute(PrintWriter out, PrintWriter errout) throws Exception {

		// The run flag is read once, before any work starts, and the loop below compares this
		// saved value after each item.
		int runFlag = ActionManager.getRunFlag();
		try {
			// A missing folder is reported on errout and then thrown, so nothing is written to
			// out.
			if (folderLocation == null) {
				errout.println(strings[13]);
				throw new LocalizedException2(strings[8]);
			}
		} catch (Exception e) {
			throw passThrough(e);
		}

		out.println();
		out.println(strings[9]);
		out.println(strings[14] + folderLocation);

		// Look up
		out.println(strings[16]);
		Resource folder = ResourceLoader2.find(folderLocation);
		try {
			// A null lookup result and a folder that does not exist get the same message and
			// exception.
			if (folder == null || !folder.exists(30000)) {
				errout.println(strings[18]);
				throw new LocalizedException2(strings[11]);
			}
		} catch (Exception e) {
			throw passThrough(e);
		}

		// Query
		List<Resource> iokResources = folder
				.list((rs) -> rs.hasExtension(new String[] { ProductRegistry.core.extension }), (rs) -> rs.isFolder());

		// An empty result only prints a notice; the action still completes normally.
		try {
			if (!(iokResources.size() == 0)) {
				// upgrade items

				out.println(strings[7] + folderLocation + strings[15]);

				// upgradeItem never rethrows, so one bad item does not stop the batch; a run flag
				// of 0 ends it after the first item.
				for (Resource iok : iokResources) {
					upgradeItem(iok, out, errout);
					if (runFlag == 0)
						break;
				}

			} else {
				out.println(strings[17]);
			}
		} catch (Exception e) {
			throw passThrough(e);
		}
	}

	private void upgradeItem(Resource iok, PrintWriter out, PrintWriter errout) throws Exception {
		try {
			// Start
			out.println();
			out.println(strings[10]);

			String iokname = iok.getPath();
			out.println(strings[5] + iokname);
			out.println(strings[2]);

			// If IOX exists
			if (IokChecker.getIoxResource(iok).exists(30000)) {
				String iokfilename = iok.getPath();
				out.println(iokfilename + strings[6]);
				return;
			}

			IokChecker checker = new IokChecker(iok);
			if (checker.canUpgrade()) {
				try {
					// upgrade is called with true first, and only the result of the false call is
					// printed; a ContextException from either call is printed as a message for
					// this item alone.
					checker.upgrade(true);
					out.println(checker.upgrade(false));
				} catch (ContextException ex) {
					String msg = ex.getMessage();
					out.println(strings[1] + msg);
				}

			} else {

				// A rejected item prints all checker errors joined into one line and ends without
				// an exception.
				String errs = TextUtil.join(checker.getErrors());
				out.println(strings[12] + errs);

				// continue by default
				return;
			}

		} catch (Exception e) {
			// Any other failure is logged and swallowed, which lets the caller's loop go on.
			ErrorLogger.log(e);
		}
	}

	@Override
	public void addDefaultActions(List<Action> list) throws IOException {
		BatchUpgradeIokToIox action = new BatchUpgradeIokToIox();
		// The default folder is the directory of the parent of the resource loaded from the first
		// table entry.
		action.folderLocation = ResourceLoader2.load(strings[0]).getParent().getDirectory().getPath();
		list.add(action);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean other, NullResultPolicy nullResultPolicy) {
		try {
			try {
				if (!super.isEqualToFiltered(other, nullResultPolicy))
					return false;
			} catch (LocalizedException2 e) {
				throw passThrough(e);
			}
			// The cast runs after the base comparison; a ClassCastException is rethrown unchecked
			// by the outer catch.
			BatchUpgradeIokToIox typedOther = (BatchUpgradeIokToIox) other;
			try {
				try {
					// Two nulls match by reference; null against a string gives false; otherwise
					// equals decides, so "a" against null also gives false.
					if (!(folderLocation == typedOther.folderLocation)) {
						if (folderLocation == null)
							return false;
						if (!folderLocation.equals(typedOther.folderLocation))
							return false;
					}
				} catch (LocalizedException2 inner) {
					throw passThrough(inner);
				}
			} catch (LocalizedException2 outer) {
				throw passThrough(outer);
			}

			return true;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean other) {
		try {
			try {
				if (!super.isEqualTo(other))
					return false;
			} catch (LocalizedException2 e) {
				throw passThrough(e);
			}
			BatchUpgradeIokToIox typedOther = (BatchUpgradeIokToIox) other;
			try {
				try {
					if (!(folderLocation == typedOther.folderLocation)) {
						if (folderLocation == null)
							return false;
						if (!folderLocation.equals(typedOther.folderLocation))
							return false;
					}
				} catch (LocalizedException2 inner) {
					throw passThrough(inner);
				}
			} catch (LocalizedException2 outer) {
				throw passThrough(outer);
			}

			return true;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		try {
			int result = super.hashCode();
			// Null adds 0, which keeps the hash consistent with equality treating two null folders
			// as equal.
			result = 31 * result + (folderLocation == null ? 0 : folderLocation.hashCode());
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@MethodAnnotation
	protected void copyFields(BatchUpgradeIokToIox src) {
		super.copyFields(src);
		folderLocation = src.folderLocation;
	}

	/**
	 * Internal constructor used when copying this object.
	 *
	 * @param src
	 *          object to make a copy of
	 * @param argumentHolder
	 *          Dummy parameter which never contains any data. Only used to guarantee
	 *          we are not overriding any other constructor.
	 */
	public BatchUpgradeIokToIox(BatchUpgradeIokToIox src, ArgumentHolder argumentHolder) {
		super(src, null);
		folderLocation = src.folderLocation;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BatchUpgradeIokToIox(this, null);
	}

	/**
	 * The cast to T is erased, so a checked exception leaves unwrapped and undeclared; the return
	 * type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		throw (T) ex;
	}

	private static Exception passThrough(Exception e) {
		return e;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask repeats through seven values by position,
	 * and the result is interned. The segment must not be empty, because the do-while reads index
	 * 0 before it checks the length.
	 */
	private static String decrypt(String segment, int key) {
		char[] letters = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 33;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 78;
				break;
			case 4:
				mask = 98;
				break;
			case 5:
				mask = 77;
				break;
			default:
				mask = 113;
				break;
			}
			letters[i] = (char) (letters[i] ^ (key ^ mask));
			i++;
		} while (i < letters.length);
		return new String(letters).intern();
	}

	// Decodes the string table; each packed segment is preceded by its length
	static {
		String[] t = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 3;
		int key = 19;
		boolean secondPart = false;
		int pos = -1;
		// Each segment is read first, and then the char right after it gives the next segment's
		// length. For example, a first segment of length 3 starting at 0 spans 0 to 2, the length
		// char is at 3, and the next pass moves pos to 4. When the first data ends, a second part
		// is read with key 61 and a first length of 't', and the loop then stops.
		if (data.length() != 0) while (true) {
			pos++;
			t[count++] = decrypt(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = data.length();
			segmentLength = 't';
			key = 61;
			pos = -1;
		}
		strings = t;
	}

	/**
	 * Holds up to 21 entries, which the methods above read by fixed index.
	 */
	private static final String[] strings;
}
