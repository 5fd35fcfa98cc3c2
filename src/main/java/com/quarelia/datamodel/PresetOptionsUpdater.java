/*
 * Chooses which reader options should replace a snapshot taken at construction, based on a preset
 * lookup. prepare() resets the owner and loads candidate options through a RecordListLoader. It
 * then sets currentId to the first candidate, to the candidate whose preset name matches the
 * snapshot, or to a fresh copy of the snapshot. On failure it sets currentId to a copy of the
 * snapshot carrying presetErrMsg. apply() later copies currentId into the options looked up for a
 * block, so prepare() must run first. accepts() selects only blocks whose looked-up options equal
 * the snapshot.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class PresetOptionsUpdater implements PresetUpdate {

	/**
	 * Reset at the start of each prepare() that does work; the constructor rejects null.
	 */
	final ContentSource owner;

	/**
	 * Snapshot obtained via copy() from the constructor argument; every comparison and fallback
	 * copy in this class starts from it.
	 */
	private final FileReaderOptions presetId;
	/**
	 * Stays null until prepare() assigns it; apply() on a stale updater passes it to copyInto.
	 */
	private FileReaderOptions currentId;

	StreamImporter optionStore;
	private final Transformer2 optionLookup;

	private static final String[] messages;

	static {
		// Decode the stored strings
		String[] decoded = new String[6];
		int count = 0;
		String[] packed = { "", "" };
		// Length of the first chunk of each packed string; every later chunk's length is read from
		// the char just before it.
		int[] firstLengths = { 27, 6 };
		int[] keys = { 120, 58 };
		int[] mask = { 39, 109, 77, 83, 120, 39, 73 };
		for (int part = 0; part < packed.length; part++) {
			String s = packed[part];
			int length = firstLengths[part];
			int pos = 0;
			if (s.length() > 0) while (true) {
				char[] chars = s.substring(pos, pos + length).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					// Each char is XORed with the part's key and a seven-entry rotating mask, so
					// index 8 uses mask[1].
					chars[i] ^= keys[part] ^ mask[i % 7];
				}
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos >= s.length()) {
					break;
				}
				// Reads the next chunk length and moves past that length char.
				length = s.charAt(pos++);
			}
		}
		messages = decoded;
	}

	private PresetOptionsUpdater(StreamImporter optionStore,
			FileReaderOptions currentId, ContentSource owner,
			Transformer2 optionLookup) {
		this.optionStore = optionStore;
		this.presetId = (FileReaderOptions) currentId.copy();
		this.owner = Objects.requireNonNull(owner);
		this.optionLookup = optionLookup;
	}

	@Override
	public void prepare() {
		if (isUpToDate()) {
			return;
		}

		ActivityLog log = MessageDialogs.pushScope();
		try {
			owner.reset();

			RecordListLoader tr = new RecordListLoader(this, messages[0]);
			// An empty result makes ids.get(0) below throw IndexOutOfBoundsException, which
			// reaches the generic Exception handler.
			List<? extends FileReaderOptions> ids = tr.get(30000);

			if (presetId.equals(optionStore.getOptions())) {
				setMatchedPreset(ids);
			} else {
				createUpdatedOptionsForOptionsUpdate(ids);
			}
			// Success clears any error left on the chosen options.
			optionStore.describe(currentId).presetErrMsg = null;

		} catch (IOException e) {
			setErrorMessage(e.getMessage());
		} catch (ContextException e) {
			setErrorMessage(e.getDetailedMessage());
		} catch (GuardException e) {
			setErrorMessage(Messages.get(messages[2]));
		} catch (WrappedException e) {
			// Rethrown as is; this catch must stay above catch(Exception) or the wrapper would be
			// reported and swallowed.
			throw e;
		} catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		}
		// Any other error is reported and replaced by a generic message.
		catch(Exception e) {
			ErrorReporter2.report(e);
			setErrorMessage(Messages.get(messages[1]));
		} finally {
			log.close();
		}

	}

	private void setErrorMessage(String message) {
		// Discards any partially chosen options so apply() falls back to the untouched snapshot.
		currentId = (FileReaderOptions) presetId.copy();
		optionStore.describe(currentId).presetErrMsg = message;
	}

	private void setMatchedPreset(List<? extends FileReaderOptions> ids) {
		currentId = ids.get(0);
	}

	private void createUpdatedOptionsForOptionsUpdate(List<? extends FileReaderOptions> ids)
			throws ContextException {
		PresetOptions preset = optionStore.describe(presetId);

		// Objects.equals lets a null preset name match candidates that also have a null name.
		Optional<? extends FileReaderOptions> nameTransform = ids.stream()
				.filter(t -> Objects.equals(preset.preset,
						optionStore.describe(t).preset))
				.findAny();

		// Try to apply the newly selected preset
		if (nameTransform.isPresent() || preset.preset == null) {
			applyNamedPreset(preset, nameTransform.isPresent() ? nameTransform
					.get() : null);
		} else {
			// prepare() catches this and stores getDetailedMessage() as the error.
			throw new ContextException(messages[5] + optionStore.describe(presetId).preset);
		}
	}

	private void applyNamedPreset(PresetOptions preset,
			FileReaderOptions nameTransform) {
		// Uses a fresh copy when the snapshot names no preset, or when that preset was already the
		// last applied one and the match is a different options object. Otherwise the match is
		// used; it is non-null there, because a non-null name only gets here when a match was
		// found.
		if (preset.preset == null
				|| (Objects.equals(preset.lastSuccessfullyAppliedPreset, preset.preset)
						&& !Objects.equals(presetId, nameTransform))) {
			// Start again from a copy of the original options
			currentId = (FileReaderOptions) presetId.copy();
			optionStore.describe(currentId).preset = messages[4];
			optionStore.describe(currentId).lastSuccessfullyAppliedPreset = messages[4];
		} else {
			currentId = nameTransform;
		}
		// Both branches leave preset and lastSuccessfullyAppliedPreset equal on the chosen
		// options.
		assert optionStore.describe(currentId).preset
				.equals(optionStore.describe(currentId).lastSuccessfullyAppliedPreset);
	}
	
	@Override
	public boolean accepts(BlockOptions transform) {
		return presetId.equals(optionLookup.transform(transform));
	}

	@Override
	public void apply(BlockOptions transform) {
		FileReaderOptions preset = optionLookup.transform(transform);
		if (isUpToDate()) {
			// When up to date, only the preset fields are stamped and the options themselves are
			// left alone.
			optionStore.describe(preset).preset = messages[3];
			optionStore.describe(preset).lastSuccessfullyAppliedPreset = messages[4];
		} else {
			// Overwrites currentId with the looked-up options through copyInto.
			preset.copyInto(currentId);
		}
	}

	@Override
	public boolean matches(BlockOptions transform, BlockOptions transform2) {
		// Any pair of blocks counts as matching.
		return true;
	}

	@Override
	public void setRunning(boolean checked) {

	}
	
	/**
	 * True when the snapshot is a custom preset, or when it names no preset and differs from the
	 * store's current options.
	 */
	private boolean isUpToDate() {
		boolean isCustomPreset = PresetOptions.isCustomPreset(optionStore
				.describe(presetId));
		boolean unchanged = isCustomPreset
				|| (null == optionStore.describe(presetId).preset
						&& !presetId.equals(optionStore.getOptions()));
		return unchanged;
	}

	/**
	 * Returns null for custom presets, so callers must handle a missing updater; JSON options use
	 * a PresetStreamReader as the store.
	 */
	public static PresetUpdate createFromOptions(JsonReaderOptions options,
			final ContentSource source, Transformer2 transformer) {
		if (!PresetOptions.isCustomPreset(options.presetOptions)) {
			return new PresetOptionsUpdater(new PresetStreamReader(), options, source, transformer);
		}

		return null;
	}

	public static PresetUpdate createFromOptions(XmlReaderOptions options,
			final ContentSource source, Transformer2 transformer) {
		if (!PresetOptions.isCustomPreset(options.presetOptions)) {
			// XML options use an XmlStreamImporter as the store instead.
			return new PresetOptionsUpdater(new XmlStreamImporter(), options, source, transformer);
		}

		return null;
	}
}
