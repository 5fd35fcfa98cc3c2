/*
 * Builds hue-category colour schemes by wrapping HueCategorySettings in NamedNode objects, reading
 * the current settings of a DataTable2 through ComponentFactory2, and converting stored
 * GradientSettingsData into fresh settings. It also lists the image resources that schemes can be
 * drawn from. Message keys for these lookups and for the empty scheme's name are read from
 * STRINGS, a table filled once when the class loads, and indices up to 32 are read from it. Each
 * lookup goes through findResource, which gives null for a missing or invalid image. getResources
 * collects the results in a set and strips that null at the end.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.util.Collection;
import java.util.HashSet;

class HueCategoryFactory extends AbstractHueFactory<NamedNode, HueCategorySettings> {

	private static final String[] STRINGS;

	// Decodes the packed message keys in chunks, each chunk XOR-ed with a rotating mask
	static {
		// Has 33 slots, and the highest index read elsewhere is 32; storing more decoded entries
		// than this would throw ArrayIndexOutOfBoundsException.
		String[] decoded = new String[33];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// The length of each chunk is kept as a char just before the chunk in the packed text;
		// this value is the length of the first chunk.
		char chunkLength = '\u0016';
		// Starts at -1 so that the offset++ before each substring lands on the first char after
		// the length char, which is index 0 for the first chunk.
		int offset = -1;
		// With no packed text, STRINGS is simply the newly allocated array and no chunk is
		// decoded.
		if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
			// The first packed section is decoded with salt 46; once it runs out, the second
			// section is read from offset 0 with salt 68 (set below).
			int salt = 46;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			// A mode of -1 means that running out of text switches to the second section; mode 0
			// means that running out stores the table in STRINGS and leaves the loop.
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentSalt = salt;
				int pending;
				// When pending is set, the end of the chunk is tested before the next char is
				// transformed; a chunk of one char skips that test and is transformed at once.
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int saltCopy = currentSalt;
						limit = remaining;
						// Once position reaches the chunk length, every char has been transformed,
						// so the chunk is interned and put in the next free slot of decoded.
						if (remaining <= position) {
							String value = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									// Skips past the chunk to its trailing length char; if text
									// remains, that char becomes the length of the next chunk.
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '#';
									offset = -1;
									break;
							}
							// Starts the second section: offset becomes 0 after the increment, and
							// mode 0 makes the end of this section the final exit.
							salt = 68;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int key = currentSalt;
					char[] target = buffer;
					int index = position;
					while (true) {
						char[] targetCopy = target;
						int indexCopy = index;
						int keyCopy = key;
						char original = target[index];
						int mask;
						// The mask cycles every 7 positions and each char is XOR-ed with salt ^
						// mask; for example, position 8 gives 8 % 7 = 1, mask 27, and with salt 46
						// the char is XOR-ed with 46 ^ 27 = 53.
						switch (position % 7) {
							case 0:
								mask = 42;
								break;
							case 1:
								mask = 27;
								break;
							case 2:
								mask = 6;
								break;
							case 3:
								mask = 89;
								break;
							case 4:
								mask = 95;
								break;
							case 5:
								mask = 59;
								break;
							default:
								mask = 93;
								break;
						}
						targetCopy[indexCopy] = (char) (original ^ (keyCopy ^ mask));
						position++;
						// The salt is 46 or 68 and so is never 0, which means control goes back to
						// the end-of-chunk test after each char.
						if (currentSalt != 0) {
							pending = 1;
							break;
						}
						key = currentSalt;
						target = buffer;
						index = currentSalt;
					}
				}
			}
		}
	}

	HueCategoryFactory(Class schemeClass, Class nodeClass) {
		super(schemeClass, nodeClass);
	}

	@Override
	public HueCategorySettings getScheme(DataTable2 table) {

		return ComponentFactory2.fillStyleOf(table);

	}

	@Override
	protected NamedNode createScheme(String name, HueCategorySettings palette) {
		return new NamedNode(name, palette);
	}

	@Override
	public Collection<Resource> getResources() {
		// A set, so the same resource returned for several keys is kept once, as judged by
		// Resource's equals and hashCode.
		Collection<Resource> resources = new HashSet<Resource>();

		// The data-folder path is itself tried as an image key.
		resources.add(findResource(AppResources.getDataFolder()));

		String[] strings = HueCategoryFactory.STRINGS;
		// Each message key is first turned into text by Messages and then looked up as an image; a
		// miss adds null, which is removed further down.
		resources.add(findResource(Messages.getMessage(strings[21])));
		resources.add(findResource(Messages.getMessage(strings[29])));
		resources.add(findResource(Messages.getMessage(strings[28])));
		resources.add(findResource(Messages.getMessage(strings[2])));
		resources.add(findResource(Messages.getMessage(strings[10])));
		resources.add(findResource(Messages.getMessage(strings[32])));
		resources.add(findResource(Messages.getMessage(strings[16])));
		resources.add(findResource(Messages.getMessage(strings[30])));
		resources.add(findResource(Messages.getMessage(strings[5])));
		String label = ErrorValue.getLabel();
		resources.add(findResource(Messages.getMessage(strings[14])));
		resources.add(findResource(Messages.getMessage(strings[7])));
		resources.add(findResource(Messages.getMessage(strings[13])));
		resources.add(findResource(Messages.getMessage(strings[31])));
		resources.add(findResource(Messages.getMessage(strings[15])));
		resources.add(findResource(Messages.getMessage(strings[27])));
		resources.add(findResource(Messages.getMessage(strings[18])));
		resources.add(findResource(Messages.getMessage(strings[9])));
		resources.add(findResource(Messages.getMessage(strings[8])));
		resources.add(findResource(Messages.getMessage(strings[4])));
		resources.add(findResource(Messages.getMessage(strings[17])));
		resources.add(findResource(Messages.getMessage(strings[3])));
		resources.add(findResource(Messages.getMessage(strings[23])));
		resources.add(findResource(Messages.getMessage(strings[6])));
		resources.add(findResource(Messages.getMessage(strings[26])));
		String labelCopy = label;
		resources.add(findResource(Messages.getMessage(strings[24])));
		resources.add(findResource(Messages.getMessage(strings[20])));
		resources.add(findResource(Messages.getMessage(strings[22])));
		resources.add(findResource(Messages.getMessage(strings[0])));
		resources.add(findResource(Messages.getMessage(strings[25])));
		resources.add(findResource(Messages.getMessage(strings[19])));
		resources.add(findResource(Messages.getMessage(strings[11])));
		resources.add(findResource(Messages.getMessage(strings[12])));

		// These are added as they are, without the validity check that findResource applies.
		Resource[] extraResources = AppResources.getResourceList();
		if (extraResources != null) {
			int length = extraResources.length;
			int i = 0;
			do {
				if (i >= length) {
					break;
				}
				resources.add(extraResources[i]);
				i++;
			} while (labelCopy == null);
		}

		// Any number of failed lookups leave at most one null in a set, so a single remove clears
		// it.
		resources.remove(null);

		if (Bean.getRegistryInstance() == null) {
			ErrorValue.setLabel("");
		}

		return resources;
	}

	@Override
	protected Resource findResource(String key) {

		// Returns the resource only when it exists and reports itself valid, and null otherwise.
		Resource resource = AppResources.getImageResource(key);

		if (resource != null) {
			if (resource.isValid()) {
				return resource;
			}
		}

		return null;
	}

	@Override
	public NamedNode getDefaultScheme() {
		// Gives the same node as getFallbackScheme, because both build it from the data-folder
		// path.
		return createNode(AppResources.getDataFolder());
	}

	@Override
	public NamedNode getFallbackScheme() {
		return createNode(AppResources.getDataFolder());
	}

	@Override
	protected NamedNode createEmptyScheme() {
		// The empty scheme has a name taken from message key slot 1 and no palette.
		return new NamedNode(Messages.getMessage(STRINGS[1]), null);
	}

	@Override
	protected String getKey() {
		return AppResources.getImagePrefix();
	}

	@Override
	public HueCategorySettings convert(GradientSettingsData schemeSettings) {
		// Copies each field one to one, with two exceptions: hueCategoriesContrast is set to 0 and
		// not read, and baseColour goes through Color(int), which takes red, green and blue from
		// bits 16-23, 8-15 and 0-7 and makes the colour fully opaque.
		HueCategorySettings setting = new HueCategorySettings();
		setting.baseColour =  new Color(schemeSettings.baseColour);
		setting.showDifferentCategoriesWithHue = schemeSettings.showDifferentCategoriesWithHue;
		setting.hueCategoriesBrightness = schemeSettings.hueCategoriesBrightness;
		setting.hueCategoriesSaturation = schemeSettings.hueCategoriesSaturation;
		setting.hueCategoriesContrast = 0;
		setting.includeBlues = schemeSettings.includeBlues;
		setting.includeCyans= schemeSettings.includeCyans;
		setting.includeGreens=schemeSettings.includeGreens;
		setting.includePurples = schemeSettings.includePurples;
		setting.includeReds = schemeSettings.includeReds;
		setting.includeYellows= schemeSettings.includeYellows;
		setting.nonHueContrast = schemeSettings.nonHueContrast;
		return setting;

	}

}
