/*
 * Defines a configurable action that copies or moves a resource from a source path to a
 * destination path. It also supplies the editor metadata, serialization, equality and copy support
 * that the surrounding bean and action framework expects. execute resolves both paths through
 * ResourceLoader2 and, for a wildcard source, expands it into matching resources. Each source and
 * destination pair then goes to transfer, which optionally creates parent directories, erases the
 * target, tries a rename-based move, and otherwise copies and then deletes the source. Every
 * user-visible text comes from the static strings table, which the static initializer fills before
 * the class description constant is computed from it.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.Wildcards;
import com.quarelia.util.TextUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.FileSystemKind;
import com.quarelia.FileChooser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

import org.jdom2.Element;

public class ResourceAction extends Action {
	
	/**
	 * Assigned at the end of the static initializer from strings[14], so it can only be computed
	 * after the strings table has been filled.
	 */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
	
	public String source;
	
	/**
	 * Boxed so that load can use null to mean "absent from the serialized element"; isEquivalent
	 * and hashCode both treat null as a distinct value.
	 */
	public Boolean caseSensitiveWildcardMatch;
	
	public String destination;
	
	public boolean eraseFirst;
	
	public boolean move;
	
	public boolean replace;

	public boolean ignoreError;
	
	public boolean failIfMultipleFound;
	
	public boolean makeTargetDirs;
	
	/**
	 * Editor metadata for the source field: a chooser that accepts files and directories with its
	 * filters disabled, and a tooltip built from the prefix strings[44] and a localized message.
	 */
	public FieldBinding createEditorAccessory_source() {
		final FieldBinding ea = FieldBinding.getDefaultEditingInfo();
		ea.title = Messages.get(strings[34]);
		ea.binder = new FileChooser(Messages.get(strings[36]));
		((FileChooser) ea.binder).getChooser().setFiltersEnabled(false);
		((FileChooser) ea.binder).getChooser().setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		final String t = Messages.get(strings[22]);
		ea.tooltip = strings[44] + t;
		return ea;
	}

	/**
	 * Marks the wildcard case flag as optional in the editor and gives it only a tooltip, with no
	 * title and no chooser.
	 */
	public FieldBinding createEditorAccessory_caseSenstiveWildcardMatch() {
		final FieldBinding ea = new FieldBinding();
		ea.tooltip = Messages.get(strings[29]);
		ea.required = false;
		return ea;
	}
	
	
	/**
	 * Same as the source editor but with a different title and prompt, and the chooser's filters
	 * are left as they are.
	 */
	public FieldBinding createEditorAccessory_destination() {
		final FieldBinding ea = FieldBinding.getDefaultEditingInfo();
		ea.title = Messages.get(strings[1]);
		ea.binder = new FileChooser(Messages.get(strings[35]));
		((FileChooser) ea.binder).getChooser().setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		final String t = Messages.get(strings[24]);
		ea.tooltip = strings[44] + t;
		return ea;
	}

	public FieldBinding createEditorAccessory_eraseFirst() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[16]);
		
		final String t = Messages.get(strings[6]);
		ea.tooltip = strings[44] + t;
		return ea;
	}
	
	public FieldBinding createEditorAccessory_move() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[2]);
		
		final String t = Messages.get(strings[19]);
		ea.tooltip = strings[44] + t;
		return ea;
	}

	public FieldBinding createEditorAccessory_replace() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[17]);
		
		final String t = Messages.get(strings[25]);
		ea.tooltip = strings[44] + t;
		return ea;
	}
	
	public FieldBinding createEditorAccessory_ignoreError() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[21]);
		
		final String t = Messages.get(strings[23]);
		ea.tooltip = strings[44] + t;
		return ea;
	}

	public FieldBinding createEditorAccessory_failIfMultipleFound() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[12]);
		
		final String t = Messages.get(strings[37]);
		ea.tooltip = strings[44] + t;
		return ea;
	}

	/**
	 * Unlike the other editors, the tooltip prefix here is strings[10] rather than strings[44].
	 */
	public FieldBinding createEditorAccessory_makeTargetDirs() {
		final FieldBinding ea = new FieldBinding();
		ea.title = Messages.get(strings[26]);
		
		final String t = Messages.get(strings[38]);
		ea.tooltip = strings[10] + t;
		return ea;
	}
	
	/**
	 * Defaults for a newly built action: every flag is off except failIfMultipleFound, and the
	 * wildcard match is case-insensitive.
	 */
	public ResourceAction() {
		super();
		caseSensitiveWildcardMatch = false;
		eraseFirst = false;
		move = false;
		replace = false;
		ignoreError = false;
		failIfMultipleFound = true;
		makeTargetDirs = false;
	}
	
	@Override
	protected String getDescription() {
		// For a move the description is a fixed message that does not include the paths.
		if (move) return Messages.get(strings[13]);
		return Messages.format(strings[42], this.source, this.destination);
	}
	
	/**
	 * Runs the transfer and, when ignoreError is set, reports any failure to err before deciding
	 * whether to swallow it.
	 */
	@Override
	public void execute(final PrintWriter out, final PrintWriter err) throws Exception {
		// The value of bv steers control flow below. When it is 0, only the first wildcard match
		// is transferred and the code then falls through to the plain path; when it is non-zero,
		// the method returns after the wildcard loop.
		int bv = ActionManager.getState();
		try {
			if (Wildcards.isWildcard(this.source)) {
				// The destination is resolved and checked before any matching, so a missing
				// destination fails before any source is touched.
				final Resource dest = ResourceLoader2.find(this.destination);
				if (null == dest) 
					throw new LocalizedException2(strings[27] + this.destination + "");
				
				// A wildcard source may resolve to multiple resources
				final List<Resource> sources = Arrays.asList(Resource.findMatching(ResourceLoader2.load(this.source), caseSensitiveWildcardMatch));
				
				// With failIfMultipleFound set, two or more matches abort the action before
				// anything moves, and the error lists every match. An empty match list fails
				// separately just below.
				if (failIfMultipleFound && sources.size() > 1) {
					throw new LocalizedException2(strings[11] + TextUtils.join(sources));
				}
				if (sources.size() == 0) {
					throw new LocalizedException2(strings[8]);
				}
				for (final Resource source : sources) {
					if (null == source) 
						throw new LocalizedException2(strings[31] + this.source + "");
					
					transfer(out, source, dest);
					if (bv == 0) break;
				}
				if (bv != 0) return;
			}
		
			// A non-wildcard source, or a wildcard one reached with bv equal to 0, is resolved as
			// one literal path. Both ends must exist.
			final Resource source = ResourceLoader2.find(this.source);
			final Resource dest = ResourceLoader2.find(this.destination);
			
			if (null == source) 
				throw new LocalizedException2(strings[9] + this.source + "");
	
			if (null == dest) 
				throw new LocalizedException2(strings[33] + this.destination + "");
			
			transfer(out, source, dest);
		} catch (Exception e) {
			// An error is swallowed only when ignoreError is set and bv is non-zero. Otherwise the
			// trace is printed and the same exception is rethrown.
			if (ignoreError) {
				err.println(strings[20]);
				e.printStackTrace(err);
				if (bv != 0) return;
			}
			throw e;
		}
	}
	
	/**
	 * dest is reassigned, so callers keep their own reference. For example, a file named a.txt
	 * copied onto a directory D is written to D's child a.txt.
	 */
	private void transfer(final PrintWriter out, final Resource source, Resource dest)
			throws IOException {
		final int bv = ActionManager.getState();

		if (source.isFile() && dest.isDirectory()) {
			dest = dest.getChild(source.getName());

		}
		
		// Only the parent of the final target is created, after any redirection into a directory
		// has happened.
		if (makeTargetDirs) {
			final Resource d = dest.getParent();
			out.println(strings[39] + d);
			dest.getParent().mkdirs();
		}
		
		if (eraseFirst) {
			try {
				// A present ROOT or ARCHIVE target is emptied in place and deleted as well only
				// when bv is 0. Any other target is deleted outright, and an unsupported delete
				// becomes a localized error.
				if (dest.isPresent() &&
					(dest.getKind() == FileSystemKind.ROOT || dest.getKind() == FileSystemKind.ARCHIVE)
						) {
					dest.clearContents();
					out.println(strings[18] + dest);
					if (bv == 0) {
						dest.delete(true);
						out.println(strings[0] + dest);
					}
				} else {
					dest.delete(true);
					out.println(strings[0] + dest);
				}
			} catch (UnsupportedOperationException e) {
				throw new LocalizedException2(strings[43] + dest.getPath());
			}
		}
		
		// Fast move by renaming the underlying file when both sides allow it
		if (move && source.isLocalFile() && dest.isLocalFile() && dest.isWritable() && 
				source.getFile().renameTo(dest.getFile())) {
			out.println(strings[28] + source + strings[5] + dest);
			return;
		}
		
		// Without replace, an existing target stops the action before any data is written.
		if (!replace && dest.exists()) {
			throw new LocalizedException2(Messages.format(strings[30], new Object[] { dest.getDisplayName() }));
		}

		// Transfer data
		source.copyTo(dest, null, replace);
		
		// The source is removed only after copyTo has returned without throwing, so a failed copy
		// leaves the source in place.
		if (move) {
			try {
				source.delete(true);
			} catch (UnsupportedOperationException e) {
				throw new LocalizedException2(strings[15] + source.getPath());
			}
		}
		
		// The verb chosen by move keeps the log line correct for copy and for the copy-then-delete
		// path. The rename path logs its own line and returns earlier.
		out.println((move ?strings[7]:strings[32]) + strings[41] + source + strings[3] + dest + "");
	}
	
	/**
	 * Loading defaults the wildcard match to case-sensitive when the element omits it, whereas the
	 * constructor defaults it to case-insensitive.
	 */
	@Override
	public void load(final SerializerOptions so, final Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Initialise a null value that identifies 'not set'.
		this.caseSensitiveWildcardMatch = null;
		// The superclass load sets the value when it is present.
		super.load(so, e);
		// If it was not set, use case sensitive.
		if (null == this.caseSensitiveWildcardMatch) {
			this.caseSensitiveWildcardMatch = true;
		}
	}
	
	@Override
	public void addDefaultActions(final List<Action> a) throws IOException {
		final ResourceAction i = new ResourceAction();
		i.destination = com.quarelia.util.res.ResourceLoader2.load(strings[40]).getAbsolutePath();
		i.source = com.quarelia.util.res.ResourceLoader2.load(strings[4]).getAbsolutePath();
		i.eraseFirst = true;
		i.ignoreError = true;
		i.failIfMultipleFound = false;
		i.move = true;
		i.replace = true;
		i.caseSensitiveWildcardMatch = false;
		a.add(i);
	}
	
	@Override
	@MethodAnnotation
	public boolean isEquivalent(final Bean object, final NullResultPolicy filterForNested) {
		if (!super.isEquivalent(object, filterForNested)) return false;
		// Casts without checking, so this relies on the superclass comparison having rejected
		// objects of other types.
		final ResourceAction that = (ResourceAction) object;
		// Reference equality first covers both being null or the same instance. After that, a
		// single null means the two differ, and otherwise equals decides.
		if (this.source != that.source) {
			if (null == this.source) return false;
			if (null == that.source) return false;
			if (!this.source.equals(that.source)) return false;
		}
		if (this.caseSensitiveWildcardMatch != that.caseSensitiveWildcardMatch) {
			if (null == this.caseSensitiveWildcardMatch) return false;
			if (null == that.caseSensitiveWildcardMatch) return false;
			if (!this.caseSensitiveWildcardMatch.equals(that.caseSensitiveWildcardMatch)) return false;
		}
		if (this.destination != that.destination) {
			if (null == this.destination) return false;
			if (null == that.destination) return false;
			if (!this.destination.equals(that.destination)) return false;
		}
		if (this.eraseFirst != that.eraseFirst) return false;
		if (this.move != that.move) return false;
		if (this.replace != that.replace) return false;
		if (this.ignoreError != that.ignoreError) return false;
		if (this.failIfMultipleFound != that.failIfMultipleFound) return false;
		if (this.makeTargetDirs != that.makeTargetDirs) return false;
		return true;
	}
	
	/**
	 * Identical field by field to the two-argument form; only the superclass check differs.
	 */
	@Override
	@MethodAnnotation
	public boolean isEquivalent(final Bean object) {
		if (!super.isEquivalent(object)) return false;
		final ResourceAction that = (ResourceAction) object;
		if (this.source != that.source) {
			if (null == this.source) return false;
			if (null == that.source) return false;
			if (!this.source.equals(that.source)) return false;
		}
		if (this.caseSensitiveWildcardMatch != that.caseSensitiveWildcardMatch) {
			if (null == this.caseSensitiveWildcardMatch) return false;
			if (null == that.caseSensitiveWildcardMatch) return false;
			if (!this.caseSensitiveWildcardMatch.equals(that.caseSensitiveWildcardMatch)) return false;
		}
		if (this.destination != that.destination) {
			if (null == this.destination) return false;
			if (null == that.destination) return false;
			if (!this.destination.equals(that.destination)) return false;
		}
		if (this.eraseFirst != that.eraseFirst) return false;
		if (this.move != that.move) return false;
		if (this.replace != that.replace) return false;
		if (this.ignoreError != that.ignoreError) return false;
		if (this.failIfMultipleFound != that.failIfMultipleFound) return false;
		if (this.makeTargetDirs != that.makeTargetDirs) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Follows the usual 31-multiplier chain over the same fields that isEquivalent compares.
		// The constants 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		int result = super.hashCode();
		result = 31 * result + ((this.source == null) ?0:this.source.hashCode());
		result = 31 * result + ((this.caseSensitiveWildcardMatch == null) ?0:this.caseSensitiveWildcardMatch.hashCode());
		result = 31 * result + ((this.destination == null) ?0:this.destination.hashCode());
		result = 31 * result + (this.eraseFirst ?1231:1237);
		result = 31 * result + (this.move ?1231:1237);
		result = 31 * result + (this.replace ?1231:1237);
		result = 31 * result + (this.ignoreError ?1231:1237);
		result = 31 * result + (this.failIfMultipleFound ?1231:1237);
		result = 31 * result + (this.makeTargetDirs ?1231:1237);
		return result;
	}
	
	/**
	 * Copy constructor used by copy(). It passes null to the superclass in place of marker and
	 * copies fields shallowly, sharing the same String and Boolean references.
	 */
	public ResourceAction(final ResourceAction original, final ArgumentHolder marker) {
        super(original, null);
		
		this.source = original. source;
		
		this.caseSensitiveWildcardMatch = original. caseSensitiveWildcardMatch;
		
		this.destination = original. destination;
		
		this.eraseFirst = original. eraseFirst;
		
		this.move = original. move;
		
		this.replace = original. replace;

		this.ignoreError = original. ignoreError;
		
		this.failIfMultipleFound = original. failIfMultipleFound;
		
		this.makeTargetDirs = original. makeTargetDirs;
	}
	
	@MethodAnnotation
	protected void copyFields(final ResourceAction original) {
		// The superclass fields are copied first, then the same nine fields that the copy
		// constructor handles.
		super.copyFields(original);
		
		this.source = original. source;
		
		this.caseSensitiveWildcardMatch = original. caseSensitiveWildcardMatch;
		
		this.destination = original. destination;
		
		this.eraseFirst = original. eraseFirst;
		
		this.move = original. move;
		
		this.replace = original. replace;

		this.ignoreError = original. ignoreError;
		
		this.failIfMultipleFound = original. failIfMultipleFound;
		
		this.makeTargetDirs = original. makeTargetDirs;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ResourceAction(this, null);
	}
	
	/**
	 * Filled once by the static block below. Every message index used in this class points into
	 * this array of 45 entries.
	 */
	private static final String[] strings;
	static {
		// Strings are stored encoded in two blocks of length-prefixed chunks
		final String[] decoded = new String[45];
		int index = 0;
		String block = "";
		int blockLength = block.length();
		char chunkLength = '\b';
		int key = 11;
		boolean lastBlock = false;
		int offset = -1;
		// The length of each chunk comes from the character just after the previous chunk. When
		// one block is used up, the second block's values are loaded and the loop runs once more
		// before it stops.
		if (block.length() != 0) while (true) {
			offset++;
			final char[] chars = block.substring(offset, offset + chunkLength).toCharArray();
			int x = 0;
			do {
				final int mask;
				switch (x % 7) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 4;
					break;
				}
				// Each character is XORed with the block key combined with one of seven masks,
				// chosen by the character's position modulo 7.
				chars[x] = (char) (chars[x] ^ (key ^ mask));
				x++;
			} while (x < chars.length);
			decoded[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < blockLength) {
				chunkLength = block.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			block = "";
			blockLength = block.length();
			chunkLength = '5';
			key = 66;
			lastBlock = true;
			offset = -1;
		}
		
		strings = decoded;
		// Formatting here depends on strings being assigned on the line above, which is why this
		// constant is set last.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(strings[14]);
	}
	
}
