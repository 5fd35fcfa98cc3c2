package com.quarelia.ent.actions.files;

import com.quarelia.bean.FieldBinding;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.PrintWriter;

/** Base sub-action for saving the file to a location. */
public abstract class AbstractSaveOp extends FileSubAction {
	
	/** Creates the editor accessory for picking the location. */
	public FieldBinding createEditorAccessory_location() {
		final FieldBinding binding = FieldBinding.createOptional();
		binding.binder = new Flags("" + this.peerName.toLowerCase(Locales.locale), this.fileExtension);
		binding.tooltip = this.description;
		return binding;
	}
	
	private transient final String peerName, fileExtension, description;
	protected AbstractSaveOp(String peerName, String fileExtension, String description) {
		if (peerName.startsWith("")) peerName = peerName.substring(1);
		this.peerName = peerName;
		this.fileExtension = fileExtension;
		this.description = description;
	}
	
    /** Location to which the file is saved. */
	public String location;
	
	@Override
	public String toString() {
		final int mode = Flags.mode();
		String loc = this.location;
		if (loc == null) {
			loc = strings[5];
			if (mode != 0) {
				return Messages.format(strings[6], this.peerName.toUpperCase(Locales.locale), loc);
			}
		}

		loc = StringUtil.truncate(loc, 15) + "";
		return Messages.format(strings[6], this.peerName.toUpperCase(Locales.locale), loc);
	}

	/** Save file. */
	@Override
	public final void execute(PrintWriter out, PrintWriter err, EditorFactory content) throws Exception {
		// abort if busy
		if (content.getSession().isBusy()) throw new LocalizedException2(AbstractSaveOp.strings[2]);	
		if (!content.getSession().isReady()) throw new LocalizedException2(AbstractSaveOp.strings[3]);

		// load resource
		final Resource resource = ResourceLoader2.find(this.location);
		if (resource == null) throw new LocalizedException2(AbstractSaveOp.strings[4] + this.location + AbstractSaveOp.strings[0] + resource);
		
		// do save
		doSave(out, err, content, resource);
    
		// done
		final String loc = resource.getContent();
		out.println(AbstractSaveOp.strings[1] + loc + "");
	}
	
	protected abstract void doSave(PrintWriter out, PrintWriter err, EditorFactory content, Resource resource) throws Exception;

	@Override
	public boolean requiresLocation() {
		return true;
	}
	
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() { return 31 * super.hashCode() + (this.location == null ? 0 : this.location.hashCode()); }
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean matchesFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesFiltered(obj, filterForNested)) return false;
        final AbstractSaveOp that = (AbstractSaveOp)obj;
        if (this.location == that.location) return true;
        if (this.location == null) return false;
        if (that.location == null) return false;
        if (!this.location.equals(that.location)) return false;
        return true;
    }
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equivalentTo(com.quarelia.bean.Bean obj) {
        if (!super.equivalentTo(obj)) return false;
        final AbstractSaveOp that = (AbstractSaveOp)obj;
        if (this.location == that.location) return true;
        if (this.location == null) return false;
        if (that.location == null) return false;
        if (!this.location.equals(that.location)) return false;
        return true;
    }

	private static final String[] strings;
	// Decodes the string table: two encoded parts, each a run of length-prefixed chunks.
	static {
		final String[] decoded = new String[7];
		final int[] mask = { 1, 109, 6, 53, 82, 10, 4 };
		int count = 0;
		String data = "";
		char chunkLength = '\u000f';
		int key = 42;
		int pos = -1;
		boolean secondPart = false;
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
			} else if (!secondPart) {
				data = "";
				chunkLength = '\u0004';
				key = 38;
				pos = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
