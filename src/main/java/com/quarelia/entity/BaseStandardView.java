/*
 * Reconfigures one block of a project's workflow by turning up to three option sets into isolated
 * copies of that block, validating them and, depending on the file action, either reporting or
 * applying the change. applyOptions builds a context for each option set, validateInputs checks
 * presence and processor keys and routes to applyChanges or applyWithDiff, and both applying paths
 * end in buildReport, which re-runs the processor and gathers diff lines and messages into the
 * result. Message texts and field names come from stringTable, which the static initializer fills
 * together with the two lookups used for diffs. The static initDepth counter is read at the start
 * of applyOptions and may be rewritten at its end.
 */
package com.quarelia.entity;

import com.quarelia.ProjectModel3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.restapi.BeanDiffer;
import com.quarelia.bean.restapi.StringCombiner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.BlockWrapper;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.MessageBean;
import com.quarelia.datamodel.MessageLevel;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.ent.actions.files.iox.FileAction2;
import com.quarelia.util.ApplyException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class BaseStandardView {

	public static ReconfigureBlockValidationResult applyOptions(
			ProjectModel3 model,
			String blockName,
			FileAction2 action,
			BlockOptions baseline,
			BlockOptions settings,
			BlockOptions blockOptions
			) {
		// Read before any work so the value written back at the end reflects the depth at entry:
		// with the 65 set by the static initializer this yields 0, and the end of the call may
		// then store 1.
		int firstInit = isFirstInit();

		// find block
		Block block = BlockLoader.findBlock(blockName, model);

		// A name that matches no block in the model stops the call here, before any copying.
		if (block == null)
			throw new IllegalStateException();
		// Keyed by block name; the lambda below looks up the wrapper with the copied block's name.
		SortedMap<String, BlockWrapper> blocksToResolve = WorkflowUtils.getBlockWrappers(model.workflow);

		//** create utility function
		BiFunction<BlockOptions, Boolean, LoadedItem> p = (bo, validate) -> {
			if (bo == null) {
				return null;
			}


			// add options to block
			Block block2 = BeanUtils3.copy(block);
			block2.options = BeanUtils3.copy(bo);

			// make copy of the block wrapper and set the options on it
			BlockWrapper wrapper = BeanUtils3.copy(blocksToResolve.get(block2.name));
			wrapper.options = block2.options;

			BlockDefinition blockDefinition = DefinitionRegistry.lookup(block2);
			return new BlockContext(wrapper, blockDefinition, block2, model);
		};

		LoadedItem loadedBaseline;
		LoadedItem loadedSettings;
		LoadedItem loadedBlockOptions;

		loadedBaseline = p.apply(baseline, false);
		// Settings may come back null here; only the two validating actions require them.
		loadedSettings = p.apply(settings, true);
		loadedBlockOptions = p.apply(blockOptions, true);

		// A null action is passed on as null and then fails the requireNonNull check in
		// validateInputs.
		var result = validateInputs(
				action == null ? null : action.toFileAction(),
				loadedBaseline,
				loadedSettings,
				loadedBlockOptions);

		// With no bean registry instance, initDepth becomes the entry flag plus one: 1 if it was
		// non-zero at entry (for example 65), 2 if it was 0.
		if (Bean.getRegistryInstance() == null) {
			setInitDepth(firstInit + 1);
		}

		return result;
	}


	/**
	 * Baseline and block options are always required, settings only for the validating actions. A
	 * processor key mismatch between baseline and block options returns a failure with the
	 * baseline options and no diff before any action runs. REPLACE skips the settings comparison;
	 * any other action constant throws.
	 */
	private static ReconfigureBlockValidationResult validateInputs(
			FileAction2 action,
			LoadedItem loadedBaseline,
			LoadedItem loadedSettings,
			LoadedItem loadedBlockOptions
			) {
		Objects.requireNonNull(action);
		Objects.requireNonNull(loadedBaseline);
		Objects.requireNonNull(loadedBlockOptions);

		// If an apply action is to be performed, then settings must be present
		if ((action == FileAction2.VALIDATE_AND_REPLACE || action == FileAction2.VALIDATE_ONLY) && loadedSettings == null) {
			// Reached only when settings are null, so this always throws a NullPointerException.
			Objects.requireNonNull(loadedSettings);
		}

		// Check if keys match
		if (!ValueUtils.equalObjects(loadedBaseline.getProcessor().getKey(), loadedBlockOptions.getProcessor().getKey())) {
			return ReconfigureBlockValidationResult.failureResult(stringTable[7], loadedBaseline.getBlock().options, Collections.emptyList());
		}


		switch (action) {
			case REPLACE:
				return applyWithDiff(loadedBaseline, loadedBlockOptions);

			case VALIDATE_ONLY:
			case VALIDATE_AND_REPLACE:
				return applyChanges(action, loadedBaseline, loadedSettings, loadedBlockOptions);

			default:
				throw new UnsupportedOperationException(stringTable[1]);
		}

	}

	/**
	 * Repeats the action guard so REPLACE cannot come through here. The settings item must equal
	 * the baseline's options; any difference fails with diff lines built with fallbackLookup, and
	 * nothing is applied.
	 */
	private static ReconfigureBlockValidationResult applyChanges(FileAction2 action, LoadedItem loadedBaseline, LoadedItem loadedSettings, LoadedItem loadedBlockOptions) {
		if (action != FileAction2.VALIDATE_AND_REPLACE && action != FileAction2.VALIDATE_ONLY) {
			throw new IllegalArgumentException("" + action);
		}

		// Baseline and settings options must be equal
		BlockOptions baselineOptions = loadedBaseline.getBlock().options;
		BlockOptions settingsOptions = loadedSettings.getBlock().options;
		if (!ValueUtils.equalObjects(baselineOptions, settingsOptions)) {
			// Add diff text
			var diffText = diffOptions(baselineOptions, settingsOptions, fallbackLookup);
			return ReconfigureBlockValidationResult.failureResult( stringTable[4], baselineOptions, diffText);
		}

		// Validation only: report success without applying
		if (action == FileAction2.VALIDATE_ONLY) {
			return ReconfigureBlockValidationResult.successResult(
					stringTable[2],
					loadedBaseline.getBlock().options,
					Collections.emptyList(),
					Collections.emptyList(),
					Collections.emptyList());
		}

		// Apply changes
		BlockWrapper baselineToUse = loadedBaseline.getModel();
		BlockWrapper newSettings = loadedBlockOptions.getModel();

		// The diff is taken before processor.apply runs, so it describes the options as they stood
		// before applying.
		List<String> diff = diffOptions(baselineToUse.options, newSettings.options, restLookup);
		var processor = loadedBaseline.getProcessor();
		processor.apply(baselineToUse, newSettings, loadedBaseline.getSettings());
		return buildReport(loadedBlockOptions, diff);
	}

	/**
	 * The REPLACE path: the same steps as the apply branch of applyChanges, but with no settings
	 * comparison, so the block options are applied whenever the processor keys matched.
	 */
	private static ReconfigureBlockValidationResult applyWithDiff(LoadedItem loadedBaseline, LoadedItem loadedBlockOptions) {
		BlockWrapper baselineWrapper = loadedBaseline.getModel();
		BlockWrapper blockOptionsWrapper = loadedBlockOptions.getModel();

		List<String> diff = diffOptions(baselineWrapper.options, blockOptionsWrapper.options, restLookup);
		var processor = loadedBaseline.getProcessor();
		processor.apply(baselineWrapper, blockOptionsWrapper, loadedBaseline.getSettings());
		return buildReport(loadedBlockOptions, diff);
	}



	/**
	 * Both apply paths pass the block-options item here. Messages raised while the processor runs
	 * are captured in a pushed message scope, and the finally block copies them into notUpToDate
	 * even when apply fails. Localized and apply exceptions do not abort the report: each becomes
	 * one ERROR message in noInputs and the result is still a success carrying the diff.
	 */
	private static ReconfigureBlockValidationResult buildReport(LoadedItem loadedSettings, List<String> diff) {
		List<MessageBean> noInputs = new ArrayList<>();
		List<MessageBean> notUpToDate = new ArrayList<>();

		var outputs = MessageDialogs.pushScope();

		// Check baseline options match the block options
		if (!BeanUtils3.getField((Object) loadedSettings.getBaseline().options, (Object) loadedSettings.getBlock().options, (ExclusionBase) null, stringTable[0], stringTable[6])) {
			throw new IllegalStateException(stringTable[3]);
		}
		// Re-apply settings to the baseline, collecting errors and messages

		try {
			loadedSettings.getProcessor().apply(loadedSettings.getBaseline(), loadedSettings.getSettings());
		} catch (LocalizedException2 e) {
			noInputs.add(new MessageBean("", e.getMessage(), "", MessageLevel.ERROR));
		} catch (ApplyException e) {
			noInputs.add(new MessageBean("", e.getMessage(), "", MessageLevel.ERROR));
		} finally {
			notUpToDate.addAll(outputs.getMessages().stream().map(s -> new MessageBean(s)).collect(Collectors.toList()));
		}


		return ReconfigureBlockValidationResult.successResult(
				stringTable[5],
				loadedSettings.getBlock().options,
				diff,
				noInputs,
				notUpToDate
		);
	}

	/**
	 * Only differences that carry display text are kept; entries with a null display are dropped.
	 * The lookup is passed straight through to BeanDiffer.compare.
	 */
	private static List<String> diffOptions(BlockOptions baseline, BlockOptions settings, StringCombiner reverseNameLookup) {
		return BeanDiffer.compare(baseline, settings, reverseNameLookup).parallelStream()
				.filter(a -> a.display != null)
				.map(a -> a.display).collect(Collectors.toList());
	}


	/**
	 * restLookup formats diffs for applied changes, fallbackLookup the diff for a settings
	 * mismatch; both are built at the end of the static initializer.
	 */
	private static final StringCombiner restLookup;
	private static final StringCombiner fallbackLookup;

	/**
	 * Eight slots read by index: 0 and 6 serve as field names in buildReport, the others as result
	 * or exception messages.
	 */
	private static final String[] stringTable;

	/**
	 * Set to 65 during class initialization and changed afterwards only through setInitDepth.
	 */
	private static int initDepth;


	public static void setInitDepth(int initDepth) {
		BaseStandardView.initDepth = initDepth;
	}




	public static int getInitDepth() {
		return initDepth;
	}


	/**
	 * Returns an int flag rather than a boolean: 1 when initDepth is 0, otherwise 0.
	 */
	public static int isFirstInit() {
		try {
			return getInitDepth() == 0 ? 1 : 0;
		} catch (IllegalStateException e) {
			throw unwrap(e);
		}
	}


	/**
	 * Returns its argument, so isFirstInit rethrows the very same exception.
	 */
	private static RuntimeException unwrap(RuntimeException e) {
		return e;
	}


	static {
		// Fills an eight-slot table chunk by chunk from encoded string data. Each chunk is recoded
		// character by character with the chunk key and a seven-step repeating mask, and the
		// character after a chunk gives the next chunk's length. When the first data runs out, the
		// loop switches once to the second data with its own key and first chunk length. Slots not
		// reached stay null.
		final String[] 		st = new String[8];		// string table
		int 				sx = 0;					// string index
		String				ss = "";		        // string data
		int					sl = ss.length();		// string length
		char				sm = 5;					// chunk length
		int					sb = -1;				// chunk position
		int					sk = 127;				// chunk key
		boolean				last = false;			// second string data in use

		// Set before the table is filled, so isFirstInit reports 0 from the first call on unless
		// setInitDepth(0) is called.
		BaseStandardView.setInitDepth(65);
		if (sl > 0) for(;;) {
			//** Obtain the next string chunk:
			sb++;
			char[] s1 = ss.substring(sb, sb + sm).toCharArray();

			//** Recode the chunk:
			for(int i = 0; i < s1.length; i++) {
				char c1;
				switch(i % 7) {
					case 0: c1 = 0x01; break;
					case 1: c1 = 0x12; break;
					case 2: c1 = 0x46; break;
					case 3: c1 = 0x4d; break;
					case 4: c1 = 0x46; break;
					case 5: c1 = 0x03; break;
					default: c1 = 0x2c; break;
				}
				s1[i] = (char)(s1[i] ^ (sk ^ c1));
			}

			//** Input the decoded chunk into the string table:
			st[sx++] = new String(s1).intern();

			//** Check if more string chunks are available:
			sb += sm;
			if(sb < sl) {
				sm = ss.charAt(sb);
				continue;
			}
			if(last)
				break;

			//** Switch to the second string data:
			ss = "";
			sl = ss.length();
			sm = 11;
			sb = -1;
			sk = 4;
			last = true;
		}

		stringTable = st;
		restLookup = new PairFormatter();
		fallbackLookup = new FallbackLookup();
	}
}
