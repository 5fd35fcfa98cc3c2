package com.quarelia.datamodel;

import java.util.function.Supplier;

/**
 * The definition of a publisher block that shoots the tabs of the workspace (image files, PDF, PowerPoint): the
 * tables written to it are handed to the legacy publisher that its options make ({@link OptionedExecutor}), which its
 * converter ({@link PublisherConverter#toLegacy}) builds, as {@link PrintType} does for the print publisher.
 *
 * @param <OPTIONS> the options of the publisher blocks
 */
public class ScreenshotPublisherType<OPTIONS extends BlockOptions> extends OptionsFactory<OPTIONS> {

	/** Title, key, description and help keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[4];

	private final Class<OPTIONS> optionsType;
	private final Supplier<OPTIONS> optionsMaker;
	private final Supplier<PublisherConverter<OPTIONS, ?>> converter;

	/** A definition whose options are made by optionsMaker and whose legacy publisher is converted by converter. */
	public ScreenshotPublisherType(Class<OPTIONS> optionsType, Supplier<OPTIONS> optionsMaker,
			Supplier<PublisherConverter<OPTIONS, ?>> converter) {
		this.optionsType = optionsType;
		this.optionsMaker = optionsMaker;
		this.converter = converter;
	}

	@Override
	public String getDisplayName() {
		return STRINGS[0];
	}

	@Override
	public String getKey() {
		return STRINGS[1];
	}

	@Override
	public String getDescription() {
		return STRINGS[2];
	}

	@Override
	public String getHelpText() {
		return STRINGS[3];
	}

	@Override
	public Class<OPTIONS> getOptionsType() {
		return this.optionsType;
	}

	@Override
	public OPTIONS createOptions() {
		return this.optionsMaker.get();
	}

	@Override
	public AbstractWriter<OPTIONS> createWriter(ExecutionContext2<OPTIONS> context) {
		return new OptionedExecutor<>(this, context);
	}

	@Override
	public PublisherConverter<OPTIONS, ?> getConverter() {
		return this.converter.get();
	}
}
