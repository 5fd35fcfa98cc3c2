/*
 * Models one selectable option in a REST option list: a key value, display texts, a group title, a
 * choice type and display flags. Instances come from fluent static factories or from annotation
 * metadata (FieldOptions, ApiDescriptor, enum constants), with texts resolved through a
 * StringResolver in a namespace. Every constructor path except the no-argument one and the copy
 * constructor goes through the six-argument constructor, which turns empty strings into null.
 * Warning and error texts are prefixes taken from a string table that the static initializer
 * decodes when the class loads. Equality, hashing and copying cover every instance field.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;
import java.util.List;

@TypeInfo(group = "OptionMetaApi", value = "ChoiceMeta")
@ApiDescriptors({
	@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions(value = "value", cardinality = Cardinality.SHRINK), @RestMethodOptions(value = "title", cardinality = Cardinality.SHRINK) }))),

	@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions("groupTitle"), @RestMethodOptions("special"), @RestMethodOptions("description") }))) })
public class ChoiceMeta extends ReflectiveBean
{
	// Compares displayText, so a choice with a title sorts by that title and one without sorts by
	// its value; nulls are left to ValueUtils.compareNullSafe.
	public static final Comparator<ChoiceMeta> DISPLAY_ORDER = (a, b) -> ValueUtils.compareNullSafe(a.displayText(), b.displayText());

	// Falls back to value only when title is null; a title set to "" through withTitle is returned
	// as is, since only the constructor turns empty strings into null.
	public String displayText() {
		return title != null ? title : value;
	}

	// The option key; toString returns it, and fromEnum fills it from BeanUtils3.keyOf.
	@ColumnSpec(label = "Value")
	public String value;

	@ColumnSpec(hidden = true)
	public String parentValue;

	@ColumnSpec(hidden = true)
	public String autName;

	@ColumnSpec(hidden = true)
	public String publicName;

	@ColumnSpec(label = "Title")
	public String title;

	@ColumnSpec(label = "Description", multiline = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String description;

	// apply copies this and descriptionColour straight from f.placeholder() and f.format(),
	// unresolved, whenever the hint is non-empty.
	@ColumnSpec(hidden = true)
	public String descriptionIcon;

	@ColumnSpec(hidden = true)
	public String descriptionColour;

	@ColumnSpec(label = "Tooltip", multiline = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String tooltip;

	@ColumnSpec(hidden = true)
	public String icon;

	// TEXT unless fromBoolean switches it to BOOLEAN.
	@ColumnSpec(hidden = true)
	public ChoiceType choiceType;

	// Set only by fromBoolean: null when the descriptor is required, otherwise d.value().
	@ColumnSpec(hidden = true)
	public Boolean booleanValue;

	@ColumnSpec(label = "Is special")
	public boolean special;

	@ColumnSpec(label = "Group title", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String groupTitle;

	@ColumnSpec(hidden = true)
	public boolean isDisabled;

	@ColumnSpec(hidden = true)
	public boolean isHiddenUnlessSelected;

	// fromEnum starts from this constructor and then fills fields by hand or through apply.
	@Deprecated public ChoiceMeta() {
		choiceType = ChoiceType.TEXT;
	}

	// Passes a null tooltip on to the six-argument constructor, and its last argument goes into
	// the groupTitle slot.
	private ChoiceMeta(String value, String example, String title, String hint, String icon) {
		this(value, example, title, hint, null, icon);
	}

	private ChoiceMeta(String value, String example, String title, String hint, String tooltip, String groupTitle) {
		this.choiceType = ChoiceType.TEXT;
		// Each text argument follows the same rule: null stays null, "" becomes null, anything
		// else is kept, so " " survives but "" does not.
		this.value = value == null || value.length() != 0 ? value : null;
		this.autName = example == null || example.length() != 0 ? example : null;
		this.title = title == null || title.length() != 0 ? title : null;
		this.description = hint == null || hint.length() != 0 ? hint : null;
		this.tooltip = tooltip == null || tooltip.length() != 0 ? tooltip : null;
		this.groupTitle = groupTitle == null || groupTitle.length() != 0 ? groupTitle : null;
	}

	// Overlays only the annotation attributes that are non-empty, so blank ones keep the current
	// field values; fromEnum relies on this to keep its keyOf value when f.value() is empty.
	public void apply(FieldOptions f, StringResolver resolver, String namespace) {
		// Read once here and used only to decide whether the resolved title is kept.
		int[] state = StateHolder.getState();

		if (f.value().length() > 0)
			this.value = f.value();
		if (f.label().length() > 0)
			this.publicName = f.label();

		if (f.description().length() > 0) {
			this.autName = f.description();
			// A visible description is resolved through the resolver for the namespace; a hidden
			// one is used raw as the title.
			if (f.visible()) {
				this.title = resolver.resolve(f.description(), namespace);
				// With no state available, the resolved title is replaced by the raw description
				// text.
				if (state == null)
						this.title = f.description();
			} else
				this.title = f.description();
		}
		// The hint is resolved, but the placeholder and format that come with it are copied raw,
		// and they are copied even when empty.
		if (f.hint().length() > 0) {
			this.description = resolver.resolve(f.hint(), namespace);
			this.descriptionIcon = f.placeholder();
			this.descriptionColour = f.format();
		}
		// Each of these attributes is applied only when non-empty; the example and alias are
		// resolved, and the deprecated note is copied raw into icon.
		if (f.example().length() > 0)
			this.tooltip = resolver.resolve(f.example(), namespace);
		if (f.alias().length() > 0)
			this.groupTitle = resolver.resolve(f.alias(), namespace);
		if (f.deprecatedNote().length() > 0)
			this.icon = f.deprecatedNote();
	}

	// Each of these fluent setters stores its argument as given and returns this for chaining;
	// unlike the constructor they do not turn "" into null.
	public ChoiceMeta setValue(String value) {
		this.value = value;
		return this;
	}

	public ChoiceMeta withTitle(String title) {
		this.title = title;
		return this;
	}

	public ChoiceMeta withDescription(String description) {
		this.description = description;
		return this;
	}

	public ChoiceMeta withTooltip(String tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	// One-way; no method in this class clears the flag.
	public ChoiceMeta markSpecial() {
		this.special = true;
		return this;
	}

	public ChoiceMeta withGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
		return this;
	}

	/** Sets the category of the choice: the group that it is listed under (its group title). */
	public void setCategory(String category) {
		this.groupTitle = category;
	}

	@Override
	public String toString() {
		return this.value;
	}

	// Clears the group titles in place when every entry shares one value, all null included:
	// ["A","A"] becomes [null,null], while ["A",null] gives two distinct values and stays
	// unchanged. An empty list has a count of 0 and is left as it is.
	public static void clearSharedGroupTitle(List<ChoiceMeta> list) {
		if (list.stream().map(x -> x.groupTitle).distinct().count() == 1)
			list.forEach(x -> x.groupTitle = null);
	}

	public static ChoiceMeta of(String value) {
		return ChoiceMeta.ofValue(value);
	}

	// The label fills both autName and title, so build(value, label, label, description) yields
	// autName = title = label and leaves tooltip and groupTitle null.
	public static ChoiceMeta of(String value, String label, String description) {
		return ChoiceMeta.build(value, label, label, description);
	}

	// Through build, the fourth argument reaches the constructor's tooltip slot, and the label
	// again serves as both autName and title.
	public static ChoiceMeta of(String value, String label, String description, String tooltip) {
		return ChoiceMeta.build(value, label, label, description, tooltip);
	}

	// Here the label goes to autName and the name goes to title, so the two can differ.
	public static ChoiceMeta of(String value, String label, String name, String description, String tooltip) {
		return ChoiceMeta.build(value, label, name, description, tooltip);
	}

	/** The form that most choice providers call: value, label and description, as {@link #of(String, String, String)}. */
	public static ChoiceMeta create(String value, String label, String description) {
		return ChoiceMeta.of(value, label, description);
	}

	/** Value, label, name and description, with no description colour. */
	public static ChoiceMeta create(String value, String label, String name, String description) {
		return ChoiceMeta.build(value, label, name, description);
	}

	// The fifth argument travels through build into the constructor's tooltip slot.
	public static ChoiceMeta create(String value, String label, String name, String description, String descriptionColour) {
		return ChoiceMeta.build(value, label, name, description, descriptionColour);
	}

	// Uses the five-argument constructor: no autName or title, name becomes description, and the
	// third argument lands in groupTitle.
	public static ChoiceMeta createEntry(String value, String name, String descriptionColour) {
		return new ChoiceMeta(value, null, null, name, descriptionColour);
	}

	// Takes the same path as the four-argument create, so groupTitle stays null.
	public static ChoiceMeta createWithGroup(String value, String label, String name, String description) {
		return ChoiceMeta.build(value, label, name, description);
	}

	private static ChoiceMeta build(String value, String label, String name, String description) {
		return ChoiceMeta.build(value, label, name, description, null);
	}

	// A null name becomes a null title; the error report then uses message 4 followed by the
	// value, but the choice is built anyway.
	private static ChoiceMeta build(String value, String label, String name, String description, String descriptionColour) {
		if (name == null)
			ErrorReporter2.report(strings[4] + value);
		return new ChoiceMeta(value, label, name, description, descriptionColour, null);
	}

	// Sets only value; every text field is null and choiceType is TEXT.
	public static ChoiceMeta ofValue(String value) {
		return ChoiceMeta.createEntry(value, null, null);
	}

	// Warns, with messages 3 and 2 around the option name and value, when the field has no
	// description and is not required, then builds the choice without applying the state check
	// that apply makes on the title.
	public static ChoiceMeta fromField(FieldOptions f, Object value, StringResolver resolver, String namespace) {
		if (f.description().length() == 0 && !f.required()) {
			String optionName = f.value();
			ErrorReporter2.warn(strings[3] + optionName + strings[2] + value);
		}
		// Each attribute is resolved only when non-empty, otherwise null; the title is resolved
		// only for visible fields, and a hidden field's description is used raw.
		ChoiceMeta result = new ChoiceMeta(f.value(), f.description(), f.description().length() > 0 ? (f.visible() ? resolver.resolve(f.description(), namespace) : f.description()) : null, f.hint().length() > 0 ? resolver.resolve(f.hint(), namespace) : null,
				f.example().length() > 0 ? resolver.resolve(f.example(), namespace) : null, f.alias().length() > 0 ? resolver.resolve(f.alias(), namespace) : null);
		result.icon = f.deprecatedNote().length() > 0 ? f.deprecatedNote() : null;
		return result;
	}

	// Maps the descriptor as follows: name becomes value, example becomes autName and the resolved
	// title, label becomes the resolved description, and description becomes the raw icon.
	public static ChoiceMeta fromBoolean(ApiDescriptor d, StringResolver resolver, String namespace) {
		// Warns with message 0 and the boolean value when the descriptor has no example text.
		if (d.example().length() == 0) {
			boolean booleanValue = d.value();
			ErrorReporter2.warn(strings[0] + booleanValue);
		}
		ChoiceMeta result = new ChoiceMeta(d.name(), d.example(), d.example().length() > 0 ? resolver.resolve(d.example(), namespace) : null, d.label().length() > 0 ? resolver.resolve(d.label(), namespace) : null, null);
		result.choiceType = ChoiceType.BOOLEAN;
		// Null for a required descriptor, otherwise the boxed d.value().
		result.booleanValue = d.required() ? null : Boolean.valueOf(d.value());
		result.icon = d.description().length() > 0 ? d.description() : null;
		return result;
	}

	// Starts from the no-argument constructor, so choiceType is TEXT and every field not set here
	// or by apply stays null or false.
	public static ChoiceMeta fromEnum(Enum<?> e, FieldOptions f, StringResolver resolver, String namespace) {
		ChoiceMeta result = new ChoiceMeta();
		result.value = BeanUtils3.keyOf(e);
		if (f != null)
			result.apply(f, resolver, namespace);
		// With no title, warns with message 0 unless f is present and required; a null f always
		// reaches this warning when the title is missing.
		if (result.title == null && (f == null || !f.required())) {
			String className = e.getDeclaringClass().getSimpleName();
			String enumName = e.name();
			ErrorReporter2.warn(strings[0] + className + "" + enumName);
		}
		// A title on a required field gives the other warning, message 1; when f is null this
		// branch cannot run.
		if (result.title != null && f != null) {
			if (f.required()) {
				String className = e.getDeclaringClass().getSimpleName();
				String enumName = e.name();
				ErrorReporter2.warn(strings[1] + className + "" + enumName);
			}
		}
		return result;
	}

	public static void setCachedText(String cachedText) {
		ChoiceMeta.cachedText = cachedText;
	}

	public static String getCachedText() {
		return ChoiceMeta.cachedText;
	}

	// Static and shared by every instance; the static initializer sets it before decoding.
	private static String cachedText;

	// Message prefixes read by index: 0 by fromBoolean and fromEnum, 1 by fromEnum, 2 and 3 by
	// fromField, 4 by build.
	private static final String[] strings;

	// Decodes the packed message texts, chunk by chunk, into strings.
	static {
		// Has room for five decoded entries, and count advances by one per chunk; any slot not
		// reached stays null.
		String[] decoded = new String[5];
		int count = 0;
		setCachedText("");
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk is 23 characters long; each later chunk's length is the character that
		// comes right after the previous chunk.
		char chunkLength = '\u0017';
		int position = -1;
		// The loop runs only when the encoded text is non-empty.
		if (encodedLength > 0)
		nextChunk:
		while (true)
		{
			// Chunks read in mode -1 use key 89; after the reset below, mode 0 uses key 111.
			int key = 89;
			position++;
			// Moving position from -1 to 0 takes the first chunk from characters 0 to 22.
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int salt;
					// The salt cycles through seven constants by character index, so character 7
					// uses the same salt as character 0.
					switch (index % 7)
					{
					case 0:
						salt = 81;
						break;
					case 1:
						salt = 65;
						break;
					case 2:
						salt = 45;
						break;
					case 3:
						salt = 66;
						break;
					case 4:
						salt = 57;
						break;
					case 5:
						salt = 105;
						break;
					default:
						salt = 111;
						break;
					}
					// Each character is XORed with key ^ salt, and the result is written back into
					// the copy of the chunk.
					chars[index] = (char) (chars[index] ^ (key ^ salt));
					index++;
				} while (index < chars.length);
				String text = new String(chars).intern();
				switch (mode)
				{
				case 0:
					decoded[count++] = text;
					// Advancing by chunkLength lands on the length character for the next chunk:
					// for example after the first chunk position is 23, charAt(23) gives the next
					// length, and the next position++ skips to 24.
					if ((position += chunkLength) < encodedLength)
					{
						chunkLength = encoded.charAt(position);
						break;
					}
					// In mode 0, running past the end leaves both loops.
					break nextChunk;
				default:
					decoded[count++] = text;
					if ((position += chunkLength) < encodedLength)
					{
						chunkLength = encoded.charAt(position);
						continue nextChunk;
					}
					// In mode -1 at the end of the text, the framing resets and the inner loop
					// continues with key 111 and mode 0.
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u0017';
					position = -1;
					break;
				}
				key = 111;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				mode = 0;
			}
		}
		// Assigned once, so strings is final and shared by all the warning and error paths.
		strings = decoded;
	}

	// Casts the argument straight to ChoiceMeta, so any other Bean type throws ClassCastException.
	// Each reference field matches when it is the same reference, or both non-null and equal;
	// choiceType is compared by identity because it is an enum.
	@Override @BeanMarker public boolean isEqualTo(Bean thatBean, BeanFilter filterForNested) {
	ChoiceMeta that = (ChoiceMeta) thatBean;
	if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value))) return false;
	if (this.parentValue != that.parentValue && (this.parentValue == null || that.parentValue == null || !this.parentValue.equals(that.parentValue))) return false;
	if (this.autName != that.autName && (this.autName == null || that.autName == null || !this.autName.equals(that.autName))) return false;
	if (this.publicName != that.publicName && (this.publicName == null || that.publicName == null || !this.publicName.equals(that.publicName))) return false;
	if (this.title != that.title && (this.title == null || that.title == null || !this.title.equals(that.title))) return false;
	if (this.description != that.description && (this.description == null || that.description == null || !this.description.equals(that.description))) return false;
	if (this.descriptionIcon != that.descriptionIcon && (this.descriptionIcon == null || that.descriptionIcon == null || !this.descriptionIcon.equals(that.descriptionIcon))) return false;
	if (this.descriptionColour != that.descriptionColour && (this.descriptionColour == null || that.descriptionColour == null || !this.descriptionColour.equals(that.descriptionColour))) return false;
	if (this.tooltip != that.tooltip && (this.tooltip == null || that.tooltip == null || !this.tooltip.equals(that.tooltip))) return false;
	if (this.icon != that.icon && (this.icon == null || that.icon == null || !this.icon.equals(that.icon))) return false;
	if (this.choiceType != that.choiceType) return false;
	if (this.booleanValue != that.booleanValue && (this.booleanValue == null || that.booleanValue == null || !this.booleanValue.equals(that.booleanValue))) return false;
	// equal special
	if (this.special != that.special) return false;
	if (this.groupTitle != that.groupTitle && (this.groupTitle == null || that.groupTitle == null || !this.groupTitle.equals(that.groupTitle))) return false;
	// equal isDisabled
	if (this.isDisabled != that.isDisabled) return false;
	// equal isHiddenUnlessSelected
	if (this.isHiddenUnlessSelected != that.isHiddenUnlessSelected) return false;
	return true;
}

// Applies the same field-by-field comparison as the filtered overload above.
@Override @BeanMarker public boolean isEqualTo(Bean thatBean) {
	ChoiceMeta that = (ChoiceMeta) thatBean;
	if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value))) return false;
	if (this.parentValue != that.parentValue && (this.parentValue == null || that.parentValue == null || !this.parentValue.equals(that.parentValue))) return false;
	if (this.autName != that.autName && (this.autName == null || that.autName == null || !this.autName.equals(that.autName))) return false;
	if (this.publicName != that.publicName && (this.publicName == null || that.publicName == null || !this.publicName.equals(that.publicName))) return false;
	if (this.title != that.title && (this.title == null || that.title == null || !this.title.equals(that.title))) return false;
	if (this.description != that.description && (this.description == null || that.description == null || !this.description.equals(that.description))) return false;
	if (this.descriptionIcon != that.descriptionIcon && (this.descriptionIcon == null || that.descriptionIcon == null || !this.descriptionIcon.equals(that.descriptionIcon))) return false;
	if (this.descriptionColour != that.descriptionColour && (this.descriptionColour == null || that.descriptionColour == null || !this.descriptionColour.equals(that.descriptionColour))) return false;
	if (this.tooltip != that.tooltip && (this.tooltip == null || that.tooltip == null || !this.tooltip.equals(that.tooltip))) return false;
	if (this.icon != that.icon && (this.icon == null || that.icon == null || !this.icon.equals(that.icon))) return false;
	if (this.choiceType != that.choiceType) return false;
	if (this.booleanValue != that.booleanValue && (this.booleanValue == null || that.booleanValue == null || !this.booleanValue.equals(that.booleanValue))) return false;
	// equal special
	if (this.special != that.special) return false;
	if (this.groupTitle != that.groupTitle && (this.groupTitle == null || that.groupTitle == null || !this.groupTitle.equals(that.groupTitle))) return false;
	// equal isDisabled
	if (this.isDisabled != that.isDisabled) return false;
	// equal isHiddenUnlessSelected
	if (this.isHiddenUnlessSelected != that.isHiddenUnlessSelected) return false;
	return true;
}

// Combines the same fields that isEqualTo compares, using a multiplier of 31, so equal beans hash
// alike. Booleans contribute 1231 or 1237, as Boolean.hashCode does, and choiceType contributes
// its ordinal, which stays fixed from run to run.
@Override @BeanMarker public int hashCode() {
	int[] state = StateHolder.getState();
	int result = 1;
	result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
	result = 31 * result + (this.parentValue == null ? 0 : this.parentValue.hashCode());
	result = 31 * result + (this.autName == null ? 0 : this.autName.hashCode());
	result = 31 * result + (this.publicName == null ? 0 : this.publicName.hashCode());
	result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
	result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
	result = 31 * result + (this.descriptionIcon == null ? 0 : this.descriptionIcon.hashCode());
	result = 31 * result + (this.descriptionColour == null ? 0 : this.descriptionColour.hashCode());
	result = 31 * result + (this.tooltip == null ? 0 : this.tooltip.hashCode());
	result = 31 * result + (this.icon == null ? 0 : this.icon.hashCode());
	result = 31 * result + (this.choiceType == null ? 0 : this.choiceType.ordinal());
	result = 31 * result + (this.booleanValue == null ? 0 : this.booleanValue.hashCode());
	result = 31 * result + (this.special ? 1231 : 1237);
	result = 31 * result + (this.groupTitle == null ? 0 : this.groupTitle.hashCode());
	result = 31 * result + (this.isDisabled ? 1231 : 1237);
	result = 31 * result + (this.isHiddenUnlessSelected ? 1231 : 1237);
	if (state == null)
		Bean.setState(new String[2]);
	return result;
}

// Shallow copy: the strings are immutable, and the Boolean and enum are shared, so the copy never
// aliases mutable state.
public ChoiceMeta(ChoiceMeta that, ArgumentHolder argumentHolder) {
	super();
	this.value = that.value;
	this.parentValue = that.parentValue;
	this.autName = that.autName;
	this.publicName = that.publicName;
	this.title = that.title;
	this.description = that.description;
	this.descriptionIcon = that.descriptionIcon;
	this.descriptionColour = that.descriptionColour;
	this.tooltip = that.tooltip;
	this.icon = that.icon;
	this.choiceType = that.choiceType;
	this.booleanValue = that.booleanValue;
	this.special = that.special;
	this.groupTitle = that.groupTitle;
	this.isDisabled = that.isDisabled;
	this.isHiddenUnlessSelected = that.isHiddenUnlessSelected;
	if (Bean.getStateFlags() == null)
		StateHolder.setState(new int[1]);
}

// Overwrites every field of this existing instance with those of that, null values included.
@BeanMarker protected void copyFields(ChoiceMeta that) {
	this.value = that.value;
	this.parentValue = that.parentValue;
	this.autName = that.autName;
	this.publicName = that.publicName;
	this.title = that.title;
	this.description = that.description;
	this.descriptionIcon = that.descriptionIcon;
	this.descriptionColour = that.descriptionColour;
	this.tooltip = that.tooltip;
	this.icon = that.icon;
	this.choiceType = that.choiceType;
	this.booleanValue = that.booleanValue;
	this.special = that.special;
	this.groupTitle = that.groupTitle;
	this.isDisabled = that.isDisabled;
	this.isHiddenUnlessSelected = that.isHiddenUnlessSelected;
}

// Delegates to the copy constructor with a null ArgumentHolder.
@Override @BeanMarker public Bean copy() {
	return new ChoiceMeta(this, null);
}
}
