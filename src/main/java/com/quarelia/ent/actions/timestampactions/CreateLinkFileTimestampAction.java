/*
 * Defines an export action that writes a link file for the export result. On export it takes the
 * configured file name and appends a fixed suffix when the name doesn't already end with another
 * one. It then locates that file in the result's directory and writes into it a serialized
 * ResourceView holding the result URL and the parameter overrides. The equality, hashing and copy
 * members cover the same two fields. A static initializer fills the string table that labels,
 * messages and the class description read, so none of them work before it has run.
 */
package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.ent.actions.DisplayName;
import com.quarelia.pub.ParameterOverride;
import com.quarelia.pub.ResourceView;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;

import java.io.PrintWriter;
import java.util.ArrayList;

@TypeLabel("Create Link File")
public class CreateLinkFileTimestampAction extends TimestampAction {


	/**
	 * Assigned only at the end of the static initializer, after the string table exists, because
	 * it translates one of its entries.
	 */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	/**
	 * Must be non-null before export, which calls toLowerCase on it directly.
	 */
	public String filename;

	/**
	 * Starts as an empty list from the no-argument constructor; copies pass it through
	 * ListCopier.copy.
	 */
	public ArrayList<ParameterOverride> dmParamOverrides;


	public EditorAccessory createEditorAccessory_filename() {
		// Builds editor metadata for the file name; the tooltip is a fixed prefix joined to a
		// localized message.
		EditorAccessory a = EditorAccessory.createOptional();
		a.title = Messages.get(CreateLinkFileTimestampAction.strings[11]);
		a.suffix = CreateLinkFileTimestampAction.strings[9];
		String s = Messages.get(CreateLinkFileTimestampAction.strings[8]);
		a.tooltip = CreateLinkFileTimestampAction.strings[2] + s;
		return a;
	}

	@SuppressWarnings("unchecked")
	public EditorAccessory createEditorAccessory_dmParamOverrides() {
		return EditorAccessory.ofClassWithLabel(ParameterOverride.class,
			Messages.get(CreateLinkFileTimestampAction.strings[3]),
			Messages.get(CreateLinkFileTimestampAction.strings[0]), 0, false);
	}


	public CreateLinkFileTimestampAction() {
		this.dmParamOverrides = new ArrayList<ParameterOverride>();
	}


	@Override
	public void export(PrintWriter out, PrintWriter err, DisplayName context) throws Exception {

		// Works on a local copy, so the suffix never changes the field and repeated exports don't
		// stack it.
		String filename;
		{
			filename = this.filename;
			// Lower-cases the name with the default locale so the suffix test ignores the name's
			// own case.
			if (!filename.toLowerCase(Locales.DEFAULT).endsWith(
					strings[1]))
			{
				filename += strings[7];
			}
		}


		// The result must be set before its directory and URL are read.
		if (context.result == null)
			throw new NullPointerException(strings[6]);
		Resource r = ResourceLoader2.find(context.result.getDirectory(), filename);
		// A missing resource becomes a localized exception that names the file being sought.
		if (r == null)
			throw new LocalizedException2(
					strings[5]+filename+"");

		// Set up view
		ResourceView v = new ResourceView();
		v.url = context.result.getUrl();
		// The list reference is assigned as is, so the view sees the same list object as this
		// action.
		v.dmParamOverrides = this.dmParamOverrides;
		r.write(v.serialize());
		out.println(strings[4]+context.result.getUrl()+"");
	}


	/*[CONSTRUCTOR-MARKER BEGIN]*/
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast assumes the caller passes this same class; anything else throws
		// ClassCastException.
		final CreateLinkFileTimestampAction o = (CreateLinkFileTimestampAction) obj;
		// File names compare null-safely; the lists must be the same object or share a runtime
		// class and pass BeanUtils3.getField with the given filter.
		return (this.filename == o.filename || (this.filename != null && o.filename != null && this.filename.equals(o.filename))) &&
			(this.dmParamOverrides == o.dmParamOverrides || (this.dmParamOverrides != null && o.dmParamOverrides != null && this.dmParamOverrides.getClass() == o.dmParamOverrides.getClass() && BeanUtils3.getField(this.dmParamOverrides, o.dmParamOverrides, filterForNested)));
	}

	@Override
	@MethodAnnotation
	public boolean equalsLink(final Bean obj) {
		final CreateLinkFileTimestampAction o = (CreateLinkFileTimestampAction) obj;
		return (this.filename == o.filename || (this.filename != null && o.filename != null && this.filename.equals(o.filename))) &&
			(this.dmParamOverrides == o.dmParamOverrides || (this.dmParamOverrides != null && o.dmParamOverrides != null && this.dmParamOverrides.getClass() == o.dmParamOverrides.getClass() && BeanUtils3.getField(this.dmParamOverrides, o.dmParamOverrides)));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Null fields add 0, so with both null the result is (1*31+0)*31+0 = 961.
		int ret = 1;
		ret = (ret * 31) + (this.filename == null ? 0 : this.filename.hashCode());
		ret = (ret * 31) + (this.dmParamOverrides == null ? 0 : this.dmParamOverrides.hashCode());
		return ret;
	}

	public CreateLinkFileTimestampAction(final CreateLinkFileTimestampAction copyFrom, final ArgumentHolder marker) {
		// The file name string is shared, while the list goes through ListCopier.copy.
		super(copyFrom, null);
		this.filename = copyFrom.filename;
		this.dmParamOverrides = copyFrom.dmParamOverrides == null ? null : ListCopier.copy(copyFrom.dmParamOverrides);
	}

	@MethodAnnotation
	protected void copyFrom(final CreateLinkFileTimestampAction copyFrom) {
		// Superclass fields are copied first, then this class's two fields, by the same rules as
		// the copy constructor.
		super.copyFields(copyFrom);
		this.filename = copyFrom.filename;
		this.dmParamOverrides = copyFrom.dmParamOverrides == null ? null : ListCopier.copy(copyFrom.dmParamOverrides);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CreateLinkFileTimestampAction(this, null);
	}
	/*[CONSTRUCTOR-MARKER END]*/
	private static final String[] strings;

	// Decodes the string table: two blobs of length-prefixed chunks, each character
	// XORed with the blob's key and a mask chosen by its position in the chunk.
	static {
		String[] decoded = new String[12];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		char chunkLength = '\u0012';
		int position = -1;
		int key = 19;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			// Skips the length character that precedes each chunk.
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 3;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 29;
						break;
					default:
						mask = 107;
						break;
				}
				// The mask repeats every seven characters of a chunk and is combined with the
				// current blob's key.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Once the chunk is done, the character after it gives the next chunk's length; the
			// loop continues until the blob is used up.
			if ((position += chunkLength) < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// Switches to the second blob with its own key and first chunk length; the flag ends
			// the loop after it.
			blob = "";
			blobLength = ""
					.length();
			chunkLength = 'Q';
			position = -1;
			key = 127;
			secondBlob = true;
		}
		strings = decoded;
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(strings[10]);
	}
}
