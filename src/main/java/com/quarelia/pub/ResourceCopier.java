/*
 * Copies one source resource into the job's destination resource, skipping sources already visited
 * or rejected by the job's path filter. performCopy puts a local source in canonical form, records
 * it in the job's visited set and applies the filter or link check. It then hands off to copyTree,
 * which builds a sanitized name and extension and picks a child name not yet taken. Failures other
 * than WrappedException either go to a confirm dialog, which can mark the whole job done, or to
 * standard error when there is no parent component.
 */
package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.IOException;
import java.net.URLConnection;

public class ResourceCopier {

	/**
	 * The job is shared by its copiers: its visited set, done flag and context are read here, and
	 * the done flag is also set here.
	 */
	private final CopyContext job;
	private final PathFilter pathFilter;
	private final Component parent;
	private final Resource resourceProvider;

	private final TaskNode progressNode;
	private Resource source;

	private static final String[] STRINGS;

	// Decodes the string table
	static {
		final String[] decoded = new String[29];
		int count = 0;
		String data = "";
		int chunkLength = '\u0015';
		int key = 9;
		boolean lastTable = false;
		int pos = -1;
		// The loop walks data in chunks, skipping the length character before each chunk after the
		// first. It XORs each character with key ^ mask, where the mask cycles every 7 positions,
		// and stores the interned result in the next slot. One second pass with a new key runs
		// before the loop ends.
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 70;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 95;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
			} else if (!lastTable) {
				data = "";
				chunkLength = '\t';
				key = 68;
				lastTable = true;
				pos = -1;
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	public ResourceCopier(final CopyContext job, final Resource source) {
		this.job = job;
		this.pathFilter = job.context;
		this.parent = job.parentComponent;
		this.resourceProvider = job.resource;
		this.progressNode = job.progressListener;
		// The source field is not final because performCopy replaces a local source with its
		// canonical form.
		this.source = source;
	}

	/** The marker slot that copy jobs set when they start and read as they walk their resources. */
	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static void setState(final int[] value) {
		state = value;
	}

	public static void copyTree(final TaskNode progressNode, final Resource source, final Resource parent, final Object parentObj) throws IOException {
		Resource newResource = null;
		URLConnection parentConn = null;

		try {
			// Local resources are named after their file path and remote ones after their absolute
			// path, sanitized to form the base of the new name.
			String resourceName = ResourceFileUtils.sanitizeName((source.isLocal() ? source.getFilePath() : source.getAbsolutePath()));
			String resourceExt = source.getExtension();
			// Only remote resources without an extension get one from their MIME type; a null or
			// unmatched type leaves it null.
			if (resourceExt==null && !source.isLocal()) {
				final String resourceType = source.getMimeType();
				if (resourceType != null) {
					if (resourceType.equalsIgnoreCase(STRINGS[26])) resourceExt = STRINGS[15];
					else if (resourceType.equalsIgnoreCase(STRINGS[28])) resourceExt = STRINGS[9];
					else if (resourceType.equalsIgnoreCase(STRINGS[20])) resourceExt = STRINGS[22];
					else if (resourceType.equalsIgnoreCase(STRINGS[3])) resourceExt = STRINGS[25];
					else if (resourceType.equalsIgnoreCase(STRINGS[16])) resourceExt = STRINGS[17];
					else if (resourceType.equalsIgnoreCase(STRINGS[1])) resourceExt = STRINGS[2];
					else if (resourceType.equalsIgnoreCase(STRINGS[27])) resourceExt = STRINGS[23];
					else if (resourceType.equalsIgnoreCase(STRINGS[11])) resourceExt = STRINGS[21];
					else if (resourceType.equalsIgnoreCase(STRINGS[8])) resourceExt = STRINGS[4];
					else if (resourceType.equalsIgnoreCase(STRINGS[7])) resourceExt = STRINGS[19];
				}
			}
			// A null extension becomes empty, so the concatenations below never add the text null.
			if (resourceExt == null) resourceExt = "";
			else resourceExt = "" + ResourceFileUtils.sanitizeName(resourceExt);

			newResource = parent.child(resourceName + resourceExt);

			// Find a unique name for the new resource
			int index = 1;
			// Puts an increasing counter between the base name and the extension until no such
			// child exists; with base B and extension E the names tried are BE, then B1E, then
			// B2E.
			while (newResource.exists()) {
				newResource = parent.child(resourceName + index++ + resourceExt);
			}

			source.copyTo(newResource, progressNode, false, true, parentConn, false, null);

		} finally {
			if (parentConn!=null) source.disconnect(parentConn);
		}
	}

	public boolean performCopy() {
		TaskNode activeWork = null;
		try {

			// canonical form
			if (source.isLocal()) {
				// The canonical file makes different paths to the same file compare equal in the
				// visited set; a null result skips the source.
				source = ResourceLoader2.fromFile(source.toFile().getCanonicalFile());
				if (source==null) return true;
			}

			// When add returns false the source was already handled in this job, so it is skipped.
			if (!job.visited.add(source)) {
				return true;
			}

			// Filter check
			if ((!source.isLocal()) && !pathFilter.accepts(source)) {
				return true;
			}

			// Flagged local resources must also pass the link check
			if (source.isLocal() && source.isFlagged()) {
				if (!pathFilter.checkLink(source)) {
					return true;
				}
			}

			copyTree(activeWork, source, resourceProvider, this);
			return true;

		} catch (final WrappedException e) {
			// WrappedException is rethrown as is so the generic handler below does not report it.
			throw e;
		} catch (final Exception e) {

			// Once the job is marked done, later failures are not reported and count as success.
			if (job.done) return true;

			e.printStackTrace();

			String msg;
			if (parent!=null) {
				msg = Messages.format(STRINGS[10], new Object[]{job.resourceProvider.getName(), source.getDisplayName(), resourceProvider==null? STRINGS[14] : resourceProvider.getDisplayName(), e.toString()});
				final boolean result = Dialogs.showConfirm(parent, Messages.getString(STRINGS[0]), msg, Messages.getString(STRINGS[6]), Messages.getString(STRINGS[5]));
				// Confirming marks the job done so errors from its other copiers are swallowed;
				// declining returns false.
				if (result) {
					job.done = true;
					return true;
				} else {
					return false;
				}
			} else {
				// With no parent component no dialog can be shown, so the message is built from
				// the raw values and printed instead.
				msg = STRINGS[24] + job.resourceProvider.getName() + STRINGS[13] + source + STRINGS[18] + resourceProvider + STRINGS[12] + e + "";
			}

			System.err.println(msg);
			return true;

		} finally {
			// This runs on every exit, including the early returns and the rethrow.
			if (activeWork!=null) activeWork.finish();
			if (progressNode!=null) progressNode.refreshActive();
		}
	}
}
