/*
 * Converts a custom block manifest into a LibraryBlockOptions model, and merges and fingerprints
 * such models. convert fills a fresh block in a fixed order: path, protection, categories,
 * metadata, output connectors, language options, and option metadata with defaults. pruneValues
 * then makes the value map agree with the option metadata. Each manifest option is dispatched on
 * its runtime class twice: once to build its metadata, and once to seed its default value. A
 * static flag, read through isEnabled and isDisabled, decides whether several loops stop after
 * their first element and where several methods return early. A static message table supplies
 * exception texts and substitute script bodies.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds no per-instance state, so the one instance published in INSTANCE can be shared by all
 * callers.
 */
public class BlockConverter {

	/**
	 * Assigned only after messages, on both initialization paths, so the instance never sees an
	 * unassigned table.
	 */
	public static final BlockConverter INSTANCE;

	public static final String EMPTY = "";

	/**
	 * Process-wide switch that static initialization sets to false. convert may invert it, and any
	 * caller may set it through setEnabled, so its value at a given call decides how far the
	 * conversion loops run.
	 */
	private static boolean enabled;

	/**
	 * Indexes used below: 0 for value-type errors in pruneValues, 1 for an unknown option in
	 * convertOptionMeta, 2 for an unsupported language, 3 and 4 for the protected Python and R
	 * script bodies, and 5 for an unknown option in putDefaultValue.
	 */
	private static final String[] messages;

	static {
		// Decodes the message table chunk by chunk, then creates the shared instance
		String[] decoded = new String[6];
		// Next free slot in decoded; each finished chunk is stored there, in order.
		int count = 0;
		setEnabled(false);
		String data = "";
		int dataLength = "".length();
		// Length of the current chunk; after each chunk, the next length is read from the data
		// character that follows it.
		char chunkLength = '\u0014';
		int position = -1;
		// With zero-length data the decoding loop is skipped, and the table is published exactly
		// as allocated.
		if (data.length() == 0) { messages = decoded; INSTANCE = new BlockConverter(); } else outer: while (true) {
			int seed = 21;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int total = chars.length;
				int index = 0;
				int currentSeed = seed;
				boolean decodedStep;
				if (total <= 1) {
					decodedStep = false;
				} else {
					decodedStep = true;
				}
				while (true) {
					if (decodedStep) {
						if (total <= index) {
							String value = new String(chars).intern();
							// Stage -1 marks the first data segment and stage 0 the second; only
							// finishing the last chunk of stage 0 publishes the table and creates
							// the instance.
							switch (currentStage) {
							case 0:
								decoded[count++] = value;
								// position now points just past the chunk, where the next chunk's
								// length is stored.
								if ((position += chunkLength) < dataLength) {
									chunkLength = data.charAt(position);
									break;
								}
								messages = decoded;
								INSTANCE = new BlockConverter();
								break outer;
							default:
								decoded[count++] = value;
								if ((position += chunkLength) < dataLength) {
									chunkLength = data.charAt(position);
									continue outer;
								}
								// Once the first segment is used up, data, length, chunk length
								// and position are reset to start the second segment with its own
								// seed.
								data = "";
								dataLength = "".length();
								chunkLength = '\u001c';
								position = -1;
								break;
							}
							seed = 29;
							position++;
							chunk = data.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						decodedStep = false;
						continue;
					}
					int key = currentSeed;
					char[] target = chars;
					int at = index;
					while (true) {
						char current = target[at];
						int mask;
						// The mask repeats with period 7 over the character index and is combined
						// with the seed by XOR.
						switch (index % 7) {
						case 0:
							mask = 120;
							break;
						case 1:
							mask = 112;
							break;
						case 2:
							mask = 55;
							break;
						case 3:
							mask = 28;
							break;
						case 4:
							mask = 118;
							break;
						case 5:
							mask = 87;
							break;
						default:
							mask = 109;
							break;
						}
						// Because XOR is its own inverse, applying the same key and mask to a
						// character a second time restores it.
						target[at] = (char) (current ^ (key ^ mask));
						index++;
						if (currentSeed != 0) {
							decodedStep = true;
							break;
						}
						key = currentSeed;
						target = chars;
						at = currentSeed;
					}
				}
			}
		}
	}

	/**
	 * Builds a new block for the given script and catalog location. copyCustomOptions must run
	 * before pruneValues, which reads the metadata items and values it creates. Throws
	 * IllegalArgumentException or IllegalStateException for unknown option kinds, unsupported
	 * languages or unknown metadata kinds.
	 */
	public LibraryBlockOptions convert(CustomBlockManifest manifest, String scriptBody, String path, String category,
			String subcategory, boolean isProtected) {
		LibraryBlockOptions block = new LibraryBlockOptions();
		boolean enabledFlag = isEnabled();
		this.setPath(block, path);
		this.setProtected(block, isProtected);
		boolean enabledAtStart = enabledFlag;

		try {
			this.setCategories(block, category, subcategory);
			this.copyMetadata(block, manifest);
			this.copyOutputConnectors(block, manifest);
			this.copyLanguageOptions(block, manifest, scriptBody, isProtected);
			this.copyCustomOptions(block, manifest);
			this.pruneValues(block);
			this.clearUnlinked(block);
			// With a registry instance present the block is returned at once; otherwise the static
			// flag is inverted before the same block is returned.
			if (Bean.getRegistryInstance() != null) {
				return block;
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		setEnabled(!enabledAtStart);
		return block;
	}

	public LibraryBlockOptions mergeWithDefaults(LibraryBlockOptions current, LibraryBlockOptions defaults) {
		try {
			// Only an explicit false returns defaults itself, not a copy. A null flag, like true,
			// goes on to the merge below.
			if (current.defaultOptionsApplied != null && !current.defaultOptionsApplied) {
				return defaults;
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		// The copy takes current's value map by reference, so pruning it also removes entries from
		// current. For example, values {a: 1.0, b: "x"} against default options a (integer) and c
		// (flag) leave {a: 1.0, c: null} when isDisabled() is true.
		LibraryBlockOptions merged = ValueUtils.copyBean(defaults);
		merged.customOptions.values = current.customOptions.values;
		this.pruneValues(merged);
		return merged;
	}

	private void clearUnlinked(LibraryBlockOptions block) {
		block.unlinked = false;
	}

	private void setPath(LibraryBlockOptions block, String path) {
		block.path = path;
	}

	private void setProtected(LibraryBlockOptions block, boolean isProtected) {
		block.isProtected = isProtected;
	}

	private void setCategories(LibraryBlockOptions block, String category, String subcategory) {
		block.category = category;
		block.subcategory = subcategory;
	}

	private void copyMetadata(LibraryBlockOptions block, CustomBlockManifest manifest) {
		block.apiVersion = manifest.apiVersion;
		block.description = manifest.description;
		block.icon = manifest.icon;
		block.introductoryText = manifest.introductoryText;
		block.isResourceIntensiveScript = manifest.isResourceIntensiveScript;
		block.showPartitioning = manifest.showPartitioning;
		block.tags = manifest.tags;
		block.designLock = manifest.designLock;
		// A null manifest mode, or a mode the mapper turns into null, becomes BATCH, because
		// Optional.map yields an empty Optional for a null result.
		block.apiMode = Optional.ofNullable(manifest.apiMode).map(ApiModeMapper::toApiMode).orElse(ScriptKind.BATCH);
	}

	/**
	 * Python settings carry the dependency list, while R settings do not. Any other language
	 * raises IllegalStateException whose text is messages[2] followed by the language.
	 */
	private void copyLanguageOptions(LibraryBlockOptions block, CustomBlockManifest manifest, String scriptBody,
			boolean isProtected) {
		boolean enabledFlag = isEnabled();

		try {
			if (manifest.language == ScriptLanguage.PYTHON) {
				PythonCustomBlockOptions options = new PythonCustomBlockOptions();
				options.dependencies = manifest.dependencies;
				// protected blocks take a fixed script body instead of the given one
				options.scriptBody = isProtected ? messages[3] : scriptBody;
				options.executable = manifest.executableVersion;
				options.dockerOptions = this.convertDockerOptions(manifest.docker);
				block.languageOptions = options;
				if (!enabledFlag) {
					return;
				}
			}

			if (manifest.language == ScriptLanguage.R) {
				RCustomBlockOptions options = new RCustomBlockOptions();
				options.scriptBody = isProtected ? messages[4] : scriptBody;
				options.executable = manifest.executableVersion;
				options.dockerOptions = this.convertDockerOptions(manifest.docker);
				block.languageOptions = options;
				if (!enabledFlag) {
					return;
				}
			}

			ScriptLanguage language = manifest.language;
			// Also reached after a Python or R branch when the flag is on, because those branches
			// return only while it is off.
			throw new IllegalStateException(messages[2] + language);
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Always installs a new list, which stays empty when the manifest has no outputs. The do-while
	 * only runs past the first output while isDisabled() is true.
	 */
	private void copyOutputConnectors(LibraryBlockOptions block, CustomBlockManifest manifest) {
		boolean disabledFlag = isDisabled();
		block.outputConnectors = new ArrayList<>();
		if (manifest.blockOutputs != null) {
			Iterator iterator = manifest.blockOutputs.iterator();
			do {
				if (!iterator.hasNext()) {
					return;
				}
				BlockOutputSpec output = (BlockOutputSpec) iterator.next();
				block.outputConnectors.add(this.convertOutputConnector(output));
			} while (disabledFlag);
		}
	}

	/**
	 * A null manifest docker section yields a default-constructed options object rather than null,
	 * so the language options always hold one.
	 */
	private CustomBlockDockerOptions convertDockerOptions(DockerCustomBlockPublicOption docker) {
		CustomBlockDockerOptions options = new CustomBlockDockerOptions();

		try {
			if (docker != null) {
				options.customBaseImage = docker.customBaseImage;
				options.customSystemLibraries = docker.customSystemLibraries;
				options.installQuareliaRepLibraries = docker.installQuareliaRepLibraries;
				options.useCustomBaseImage = docker.useCustomBaseImage;
			}
			return options;
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private ConnectorParameter convertOutputConnector(BlockOutputSpec output) {
		ConnectorParameter connector = new ConnectorParameter();
		connector.title = output.displayName;
		connector.name = output.id;
		connector.label = output.label;
		connector.description = output.tooltip;
		return connector;
	}

	/**
	 * Keeps manifest order in metaItems, and requires manifest.options to be non-null for the
	 * for-each. Each option adds one metadata item and may add a default value.
	 */
	private void copyCustomOptions(LibraryBlockOptions block, CustomBlockManifest manifest) {
		boolean disabledFlag = isDisabled();
		block.customOptions = new CustomOptions();
		block.customOptions.metaItems = new ArrayList<>();

		for (CustomBlockPublicOption option : manifest.options) {
			CustomOptionItemMeta item = new CustomOptionItemMeta();
			item.optionMeta = this.convertOptionMeta(option);
			block.customOptions.metaItems.add(item);
			this.putDefaultValue(option, block.customOptions.values);
			// When isDisabled() is false, only the first option is converted.
			if (!disabledFlag) {
				break;
			}
		}
	}

	/**
	 * The checks run in this order and the first match wins. A null option reaches getClass and
	 * fails with NullPointerException, and any other class raises IllegalArgumentException with
	 * messages[1] and its simple name.
	 */
	private CustomOptionMeta convertOptionMeta(CustomBlockPublicOption option) {
		try {
			if (option instanceof TextCustomBlockPublicOption) {
				return this.convertTextOption((TextCustomBlockPublicOption) option);
			}
			if (option instanceof IntegerCustomBlockPublicOption) {
				return this.convertNumberOption((IntegerCustomBlockPublicOption) option);
			}
			if (option instanceof DoubleCustomBlockPublicOption) {
				return this.convertRangeOption((DoubleCustomBlockPublicOption) option);
			}
			if (option instanceof BooleanCustomBlockOption) {
				return this.convertFlagOption((BooleanCustomBlockOption) option);
			}
			if (option instanceof FieldCustomBlockPublicOption) {
				return this.convertListOption((FieldCustomBlockPublicOption) option);
			}
			if (option instanceof FieldsCustomBlockPublicOption) {
				return this.convertFieldListOption((FieldsCustomBlockPublicOption) option);
			}
			if (option instanceof FileCustomBlockPublicOption) {
				return this.convertFieldOption((FileCustomBlockPublicOption) option);
			}
			if (option instanceof CustomBlockChoiceOption) {
				return this.convertChoiceOption((CustomBlockChoiceOption) option);
			}
			if (option instanceof PasswordCustomBlockPublicOption) {
				return this.convertPathOption((PasswordCustomBlockPublicOption) option);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		String simpleName = option.getClass().getSimpleName();
		throw new IllegalArgumentException(messages[1] + simpleName);
	}

	/**
	 * While isDisabled() is true, this returns after the first matching kind has stored its
	 * default. An unmatched class raises IllegalArgumentException with messages[5].
	 */
	private void putDefaultValue(CustomBlockPublicOption option, Map<String, Object> values) {
		boolean disabledFlag = isDisabled();

		try {
			if (option instanceof TextCustomBlockPublicOption) {
				this.putTextDefault((TextCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof IntegerCustomBlockPublicOption) {
				this.putNumberDefault((IntegerCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof DoubleCustomBlockPublicOption) {
				this.putRangeDefault((DoubleCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof BooleanCustomBlockOption) {
				this.putFlagDefault((BooleanCustomBlockOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof FieldCustomBlockPublicOption) {
				this.putListDefault((FieldCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof FieldsCustomBlockPublicOption) {
				this.putFieldListDefault((FieldsCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof FileCustomBlockPublicOption) {
				this.putFieldDefault((FileCustomBlockPublicOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			if (option instanceof CustomBlockChoiceOption) {
				this.putChoiceDefault((CustomBlockChoiceOption) option, values);
				if (disabledFlag) {
					return;
				}
			}

			// password options carry no default value
			if (option instanceof PasswordCustomBlockPublicOption) {
				return;
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		String simpleName = option.getClass().getSimpleName();
		throw new IllegalArgumentException(messages[5] + simpleName);
	}

	/**
	 * Fields shared by every option kind; each convert method calls this before setting its own
	 * fields.
	 */
	private void copyOptionCommon(CustomOptionMeta meta, CustomBlockPublicOption option) {
		meta.description = option.description;
		meta.groupTitle = option.groupTitle;
		meta.name = option.name;
		meta.title = option.title;
		meta.width = option.width;
	}

	private TextCustomOptionMeta convertTextOption(TextCustomBlockPublicOption option) {
		TextCustomOptionMeta meta = new TextCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		return meta;
	}

	private IntegerCustomOptionMeta convertNumberOption(IntegerCustomBlockPublicOption option) {
		IntegerCustomOptionMeta meta = new IntegerCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		meta.numMax = option.numMax;
		meta.numMin = option.numMin;
		meta.showAsSlider = option.showAsSlider;
		return meta;
	}

	private DecimalCustomOptionMeta convertRangeOption(DoubleCustomBlockPublicOption option) {
		DecimalCustomOptionMeta meta = new DecimalCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		meta.numMax = option.numMax;
		meta.numMin = option.numMin;
		meta.showAsSlider = option.showAsSlider;
		return meta;
	}

	private BooleanCustomOptionMeta convertFlagOption(BooleanCustomBlockOption option) {
		BooleanCustomOptionMeta meta = new BooleanCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		return meta;
	}

	private FieldCustomOptionMeta convertListOption(FieldCustomBlockPublicOption option) {
		FieldCustomOptionMeta meta = new FieldCustomOptionMeta();

		ArrayList fieldTypes;
		try {
			this.copyOptionCommon(meta, option);
			meta.mandatory = option.mandatory;
			// A missing type list becomes an empty list, so meta.fieldTypes is never null. Each
			// element is reduced to its internalDataType.
			if (option.fieldTypes != null) {
				fieldTypes = option.fieldTypes.stream().map(fieldType -> fieldType.internalDataType)
						.collect(Collectors.toCollection(ArrayList::new));
			} else {
				fieldTypes = new ArrayList<>();
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		meta.fieldTypes = fieldTypes;
		meta.inputIndex = option.inputIndex;
		return meta;
	}

	private FieldSelectorOptions convertFieldListOption(FieldsCustomBlockPublicOption option) {
		FieldSelectorOptions meta = new FieldSelectorOptions();

		boolean mandatory;
		try {
			this.copyOptionCommon(meta, option);
			// A null mandatory is read as false instead of being unboxed, which would throw.
			mandatory = option.mandatory != null ? option.mandatory.booleanValue() : false;
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		ArrayList fieldTypes;
		try {
			meta.mandatory = mandatory;
			if (option.fieldTypes != null) {
				fieldTypes = option.fieldTypes.stream().map(fieldType -> fieldType.internalDataType)
						.collect(Collectors.toCollection(ArrayList::new));
			} else {
				fieldTypes = new ArrayList<>();
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		meta.fieldTypes = fieldTypes;
		meta.inputIndex = option.inputIndex;
		return meta;
	}

	private FileCustomOptionMeta convertFieldOption(FileCustomBlockPublicOption option) {
		FileCustomOptionMeta meta = new FileCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		return meta;
	}

	private ChoiceCustomOptionMeta convertChoiceOption(CustomBlockChoiceOption option) {
		ChoiceCustomOptionMeta meta = new ChoiceCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		boolean enabledFlag = isEnabled();
		meta.choices = new ArrayList<>();
		// option.choices and option.choicesLayoutType must be non-null here. When isEnabled() is
		// true, only the first choice is copied.
		Iterator iterator = option.choices.iterator();

		while (iterator.hasNext()) {
			ChoiceValue choice = (ChoiceValue) iterator.next();
			meta.choices.add(this.convertChoiceItem(choice));
			if (enabledFlag) {
				break;
			}
		}

		meta.choicesLayoutType = option.choicesLayoutType.internaChoicesLayoutType;
		meta.isDropdown = option.isDropdown;
		return meta;
	}

	/**
	 * Builds the item through the factory, then copies the remaining fields; isSpecial maps to
	 * special, and name to autName.
	 */
	private com.quarelia.bean.restapi.ChoiceMeta convertChoiceItem(ChoiceValue choice) {
		com.quarelia.bean.restapi.ChoiceMeta item = com.quarelia.bean.restapi.ChoiceMeta.of(choice.value,
				choice.title, choice.description);
		item.groupTitle = choice.groupTitle;
		item.special = choice.isSpecial;
		item.autName = choice.name;
		return item;
	}

	private PasswordCustomOptionMeta convertPathOption(PasswordCustomBlockPublicOption option) {
		PasswordCustomOptionMeta meta = new PasswordCustomOptionMeta();
		this.copyOptionCommon(meta, option);
		meta.mandatory = option.mandatory;
		return meta;
	}

	/**
	 * Defaults are stored under the option name, only when present, so options without a default
	 * get their entry later in pruneValues.
	 */
	private void putTextDefault(TextCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putNumberDefault(IntegerCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				// Stored as a double, so a default of 5 becomes 5.0, the Double type that
				// pruneValues keeps for integer options.
				values.put(option.name, option.defaultValue.doubleValue());
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putRangeDefault(DoubleCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putFlagDefault(BooleanCustomBlockOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putListDefault(FieldCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putFieldListDefault(FieldsCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putFieldDefault(FileCustomBlockPublicOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	private void putChoiceDefault(CustomBlockChoiceOption option, Map<String, Object> values) {
		try {
			if (option.defaultValue != null) {
				values.put(option.name, option.defaultValue);
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Hashes a trimmed copy, so two blocks that differ only in fields copyBlock leaves out give
	 * the same copy. Those fields include apiVersion, designLock, the option values and the
	 * executable.
	 */
	public int fingerprint(LibraryBlockOptions block) {
		return this.fingerprintOf(this.copyBlock(block));
	}

	/**
	 * Shallow copy: lists, docker options and metadata items are shared with the source. Only the
	 * script body, docker options and, for Python, dependencies are carried into the new language
	 * options.
	 */
	private LibraryBlockOptions copyBlock(LibraryBlockOptions block) {
		LibraryBlockOptions copy = new LibraryBlockOptions();
		copy.isProtected = block.isProtected;
		copy.apiMode = block.apiMode;
		boolean enabledFlag = isEnabled();
		copy.category = block.category;
		copy.description = block.description;
		copy.icon = block.icon;
		copy.introductoryText = block.introductoryText;
		copy.isResourceIntensiveScript = block.isResourceIntensiveScript;
		copy.outputConnectors = block.outputConnectors;
		copy.partitioning = block.partitioning;
		copy.path = block.path;
		copy.showPartitioning = block.showPartitioning;
		copy.subcategory = block.subcategory;
		copy.tags = block.tags;
		copy.unlinked = block.unlinked;
		copy.customOptions = new CustomOptions();
		copy.customOptions.metaItems = block.customOptions.metaItems;

		try {
			if (block.languageOptions instanceof PythonCustomBlockOptions) {
				PythonCustomBlockOptions source = (PythonCustomBlockOptions) block.languageOptions;
				PythonCustomBlockOptions options = new PythonCustomBlockOptions();
				options.dependencies = source.dependencies;
				options.dockerOptions = source.dockerOptions;
				options.scriptBody = source.scriptBody;
				copy.languageOptions = options;
				if (!enabledFlag) {
					return copy;
				}
			}

			// Language options that are neither Python nor R leave the copy's languageOptions as
			// the constructor left it.
			if (!(block.languageOptions instanceof RCustomBlockOptions)) {
				return copy;
			}
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}

		RCustomBlockOptions source = (RCustomBlockOptions) block.languageOptions;
		RCustomBlockOptions options = new RCustomBlockOptions();
		options.dockerOptions = source.dockerOptions;
		options.scriptBody = source.scriptBody;
		copy.languageOptions = options;
		return copy;
	}

	/**
	 * Hashes the block as given, without the trimming that fingerprint applies.
	 */
	public int fingerprintOf(LibraryBlockOptions block) {
		return BeanUtils3.hashOf(block);
	}

	/**
	 * Runs in three steps: drop values that have no option, add an entry for each option that
	 * lacks one, then reset values of the wrong type. When isDisabled() is false, the loop handles
	 * only the first metadata item.
	 */
	private void pruneValues(LibraryBlockOptions block) {
		boolean disabledFlag = isDisabled();
		Set names = block.customOptions.metaItems.stream().map(item -> item.optionMeta.name)
				.collect(Collectors.toSet());
		// keySet().retainAll removes entries from the backing map itself. For example, values {a,
		// stale} with options {a, b} become {a}.
		block.customOptions.values.keySet().retainAll(names);
		Iterator iterator = block.customOptions.metaItems.iterator();

		while (iterator.hasNext()) {
			CustomOptionItemMeta item = (CustomOptionItemMeta) iterator.next();
			String name = item.optionMeta.name;
			Object value = block.customOptions.values.get(name);

			try {
				// A newly added null entry skips the type check while isDisabled() is true, so a
				// missing flag option stays null rather than false.
				if (!block.customOptions.values.containsKey(name)) {
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						continue;
					}
				}
			} catch (IllegalStateException e) {
				throw rethrow(e);
			}

			// reset values whose type does not fit their option
			check: try {
				// Text-like kinds accept a null or a String, numeric kinds a null or a Double, and
				// field selectors a null or an ArrayList whose elements are all Strings. A value
				// of any other type is replaced by null.
				if (item.optionMeta instanceof TextCustomOptionMeta) {
					if (value == null || value instanceof String) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof PasswordCustomOptionMeta) {
					if (value == null || value instanceof String) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof ChoiceCustomOptionMeta) {
					if (value == null || value instanceof String) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof IntegerCustomOptionMeta) {
					if (value == null || value instanceof Double) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof DecimalCustomOptionMeta) {
					if (value == null || value instanceof Double) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				// Flag options never keep a null: both a null and a non-Boolean, such as "yes",
				// become false, and only a Boolean survives.
				if (item.optionMeta instanceof BooleanCustomOptionMeta) {
					if (value != null) {
						if (value instanceof Boolean) {
							break check;
						}
						block.customOptions.values.put(name, false);
						if (disabledFlag) {
							break check;
						}
					}
					block.customOptions.values.put(name, false);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof FieldCustomOptionMeta) {
					if (value == null || value instanceof String) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof FieldSelectorOptions) {
					if (value == null) {
						break check;
					}
					if (value instanceof ArrayList
							&& ((ArrayList<?>) value).stream().allMatch(element -> element instanceof String)) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				if (item.optionMeta instanceof FileCustomOptionMeta) {
					if (value == null || value instanceof String) {
						break check;
					}
					block.customOptions.values.put(name, null);
					if (disabledFlag) {
						break check;
					}
				}

				// Reached only by metadata kinds not listed above, which raise
				// IllegalStateException naming the class.
				Class metaClass = item.optionMeta.getClass();
				throw new IllegalStateException(messages[0] + metaClass);
			} catch (IllegalStateException e) {
				throw rethrow(e);
			}

			if (!disabledFlag) {
				break;
			}
		}
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns the negation of isEnabled.
	 */
	public static boolean isDisabled() {
		boolean enabledFlag = isEnabled();

		try {
			if (!enabledFlag) {
				return true;
			}
			return false;
		} catch (IllegalStateException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Returns its argument unchanged, so each throw rethrow(e) rethrows the same exception with
	 * its stack trace intact.
	 */
	private static IllegalStateException rethrow(IllegalStateException e) {
		return e;
	}
}
