/*
 * Loads a configuration resource named by `location`, opens an editor context over it (with field
 * statistics when requested), turns the context into a metadata bean and writes that bean as
 * pretty-printed XML either to `writeTo` or to the `out` writer. The `createEditorAccessory_`
 * methods each describe how one setting is edited, with titles and tooltips looked up by index in
 * the static `strings` table. The equality, hash and copy members cover the four settings on top
 * of the superclass state. The static block fills `strings` once, at class load, before any method
 * or the later static constant reads it.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.ent.actions.iokmetaschema.File;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.Charsets;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.ConfigFileReader;
import com.quarelia.ProductRegistry;
import com.quarelia.NameFilter3;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class MetadataAction extends Action {

	/**
	 * Filled once by the static block and then only read, by fixed index, by every title, tooltip
	 * and error text below.
	 */
	private static final String[] strings;

	// Decode the packed message table
	static {
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 8;
		int position = -1;
		int key = 23;
		boolean lastPart = false;
		// Each pass slices the packed text into segments; the char after each segment gives the
		// next segment's length, and `position++` steps over that char before the next slice.
		if (packed.length() != 0) while (true) {
			position++;
			// Because `position` starts at -1, the first slice begins at 0 and uses the starting
			// `segmentLength`.
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 7;
						break;
				}
				// Each char is XORed with the pass key combined with a mask chosen by its index
				// modulo 7, so masks repeat every seven chars.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first source runs out, a second pass starts with its own key and first
			// length; `lastPart` makes the loop stop when that pass runs out too.
			packed = "";
			packedLength = packed.length();
			segmentLength = 21;
			position = -1;
			key = 44;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * A path or URL passed to `ResourceLoader2.resolve`; `execute` fails if it cannot be resolved.
	 */
	public String location;
	public boolean includeFieldStatistics = false;
	/**
	 * When null, the XML goes to `out` instead of a file.
	 */
	public String writeTo;
	public boolean includeXmlComments = true;

	public MetadataAction() {
		super();
	}

	@Override
	protected String getTitle() {
		return MessageFormatter.format(strings[7]);
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err) throws Exception {

		// Resolve the configuration file
		Resource resource = ResourceLoader2.resolve(location);

		// The location could not be resolved
		if (resource == null) {
			// The message ends with the unresolved location, so the user can see which path
			// failed.
			throw new LocalizedException2(MessageFormatter.format(strings[2]) + strings[5] + location);
		}

		// Build a context for the file
		ConfigFileReader reader = new ConfigFileReader(resource);
		EditorFactory context;
		// Only the statistics flag decides which factory method opens the context; the same flag
		// is passed on to the metadata bean.
		if (includeFieldStatistics) {
			context = EditorFactory.openWithStatistics(null, reader, null);
		} else {
			context = EditorFactory.open(null, reader, null);
		}

		// Refuse to continue if the context reports an error
		if (context.getStatus().isError()) {
			// Stops before any bean or output is built, so a bad configuration writes nothing.
			throw new LocalizedException2(strings[13]);
		}

		// Create Java bean
		File metadata = new File(context, location, includeFieldStatistics);

		// Release the context
		context.dispose();

		// Convert to XML
		SerializerOptions options = new SerializerOptions();
		// By this point the context has been disposed, so serialization reads only the bean.
		options.pretty = true;
		options.comments = includeXmlComments;
		String xml = BeanXml.toXml(options, metadata, true);

		// Save it to a file
		if (writeTo != null) {
			Resource target = ResourceLoader2.resolve(writeTo);
			if (target == null) {
				throw new LocalizedException2(MessageFormatter.format(strings[4]) + strings[19] + writeTo);
			}
			// The XML is encoded as UTF-8 bytes before it is written to the resolved target.
			target.write(Charsets.encode(xml, Charsets.UTF8));
		} else {
			out.println(xml);
		}

	}

	@Override
	public void addDefaultActions(java.util.List<Action> actions) throws IOException {
		// Adds one preset that reads a sample path and writes to a fixed output path, with
		// statistics and XML comments both on.
		MetadataAction d = new MetadataAction();
		d.customTitle = "";
		d.includeFieldStatistics = true;
		d.includeXmlComments = true;
		String sampleCubePath = strings[18];
		d.location = ResourceLoader2.fromPath(sampleCubePath).getLocation();
		d.writeTo = ResourceLoader2.fromPath(strings[1]).getLocation();
		actions.add(d);
	}

	/**
	 * Optional setting; the chooser opens a file or a URL and offers one name filter for each
	 * entry from `ProductRegistry.listAvailable()`.
	 */
	public EditorAccessory createEditorAccessory_location() {
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = MessageFormatter.format(strings[15]);
		ea.tooltip = MessageFormatter.format(strings[11]);
		ea.binder = new FileChooser(MessageFormatter.format(strings[8]), FileChooserMode2.OPEN_FILE_OR_URL, ProductRegistry.listAvailable()
				.toArray(new NameFilter3[0]), false, true, false);
		return ea;
	}

	public EditorAccessory createEditorAccessory_includeFieldStatistics() {
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = MessageFormatter.format(strings[17]);
		ea.tooltip = MessageFormatter.format(strings[14]);
		return ea;
	}

	public EditorAccessory createEditorAccessory_includeXmlComments() {
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = MessageFormatter.format(strings[20]);
		ea.tooltip = MessageFormatter.format(strings[16]);
		return ea;
	}

	/**
	 * Unlike the other settings this one is created as required; its chooser saves, warns before
	 * overwriting, and offers a single name filter.
	 */
	public EditorAccessory createEditorAccessory_writeTo() {
		EditorAccessory ea = EditorAccessory.createRequired();
		ea.title = MessageFormatter.format(strings[10]);
		ea.tooltip = MessageFormatter.format(strings[9]);
		ea.binder = new FileChooser(MessageFormatter.format(strings[21]), FileChooserMode2.SAVE_FILE_WARN_OVERWRITE, new NameFilter3[]{
		// Create a Java Bean file filter
				new NameFilter3(strings[3], strings[0],
						MessageFormatter.format(strings[12]), true, false)}, false, false, true);
		return ea;
	}

	/**
	 * Static initializers run in source order, so the static block has already filled `strings`
	 * when this line runs.
	 */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.formatConstant(strings[6]);

	@Override
	@BeanMarker
	public boolean equalsWithFilter(Bean other_, BeanFilter filter) {
		if (!super.equalsWithFilter(other_, filter))
			return false;
		MetadataAction other = (MetadataAction) other_;
		if (location == other.location) {
		} else if (location == null) {
			return false;
		} else if (other.location == null) {
			return false;
		} else if (!location.equals(other.location))
			return false;
		if (includeFieldStatistics != other.includeFieldStatistics)
			return false;
		if (writeTo == other.writeTo) {
		} else if (writeTo == null) {
			return false;
		} else if (other.writeTo == null) {
			return false;
		} else if (!writeTo.equals(other.writeTo))
			return false;
		if (includeXmlComments != other.includeXmlComments)
			return false;
		return true;
	}

	@Override
	@BeanMarker
	public boolean isEqualTo(Bean other_) {
		if (!super.isEqualTo(other_))
			return false;
		MetadataAction other = (MetadataAction) other_;
		if (location == other.location) {
		} else if (location == null) {
			return false;
		} else if (other.location == null) {
			return false;
		} else if (!location.equals(other.location))
			return false;
		if (includeFieldStatistics != other.includeFieldStatistics)
			return false;
		if (writeTo == other.writeTo) {
		} else if (writeTo == null) {
			return false;
		} else if (other.writeTo == null) {
			return false;
		} else if (!writeTo.equals(other.writeTo))
			return false;
		if (includeXmlComments != other.includeXmlComments)
			return false;
		return true;
	}

	@Override
	@BeanMarker
	public int hashCode() {
		int result = super.hashCode();
		// Folds each field in with multiplier 31. A null string adds 0, and booleans add 1231 or
		// 1237, the same values `Boolean.hashCode` gives.
		result = result * 31 + (location == null ? 0 : location.hashCode());
		result = result * 31 + (includeFieldStatistics ? 1231 : 1237);
		result = result * 31 + (writeTo == null ? 0 : writeTo.hashCode());
		result = result * 31 + (includeXmlComments ? 1231 : 1237);
		return result;
	}

	public MetadataAction(MetadataAction source,
			@SuppressWarnings("unused") ArgumentHolder marker) {
		// The marker argument is ignored; it only tells this constructor apart from the
		// no-argument one.
		super(source, null);
		this.location = source.location;
		this.includeFieldStatistics = source.includeFieldStatistics;
		this.writeTo = source.writeTo;
		this.includeXmlComments = source.includeXmlComments;
	}

	@BeanMarker
	protected void copySettings(MetadataAction source) {
		// Superclass fields are copied first, then the four settings of this class.
		super.copyFields(source);
		this.location = source.location;
		this.includeFieldStatistics = source.includeFieldStatistics;
		this.writeTo = source.writeTo;
		this.includeXmlComments = source.includeXmlComments;
	}

	@Override
	@BeanMarker
	public Bean copy() {
		// Builds the copy through the copying constructor, so new fields must be added there to be
		// copied.
		return new MetadataAction(this, null);
	}
}
