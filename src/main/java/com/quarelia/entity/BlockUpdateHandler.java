/*
 * Handles a block-reconfiguration API call against a project file. The request is checked, the
 * project is loaded from its location, the block name is resolved through parameter substitution,
 * and the block and its definition are validated. The requested options are then applied through
 * BaseStandardView.applyOptions. After the project loads, each problem comes back as a failure
 * response carrying the project locale, file location and dynamic parameters, not as an exception.
 * Only scheduler administrators pass isAllowed, and handle on the shared INSTANCE forwards each
 * call to execute.
 */
package com.quarelia.entity;

import com.quarelia.DefaultContextSupplier;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ParamRegistry;
import com.quarelia.ParamsBuilder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.ent.actions.files.iox.LoadedProject;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.scheduler.ParamSubstitutor;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class BlockUpdateHandler extends AbstractApiHandler {

	private BlockUpdateHandler() {
		// The route text comes from STRINGS, so this constructor may only run after the static
		// block has filled that array.
		super(STRINGS[4], ReconfigureBlockRequest.class);
	}

	private final static String[] STRINGS;
	private final static String NAME;

	public static final BlockUpdateHandler INSTANCE;

	static {
		String[] strings = new String[9];
		// The first batch starts at slot 0, and its returned count becomes the start of the second
		// batch, so both fill one nine-slot array without overlap.
		int count = decode("", '%', 1, strings, 0);
		decode("", 'R', 82, strings, count);
		STRINGS = strings;
		NAME = STRINGS[3];
		// Created last because the constructor reads STRINGS[4]; creating it before STRINGS is
		// assigned would fail on a null array.
		INSTANCE = new BlockUpdateHandler();
	}

	/**
	 * Splits the packed text into length-prefixed parts and unmasks each character of every part.
	 */
	private static int decode(String packed, char firstLength, int key, String[] target, int index) {
		// Each part's length is one char: the first comes in as a parameter, and each later one is
		// read from the char right after the previous part.
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 19;
						break;
					case 4:
						mask = 40;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 116;
						break;
				}
				// The mask repeats every seven characters, so index 8 uses the case-1 mask 126;
				// with key 1 that character is XORed with 1 ^ 126 = 127.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			} while (++i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos++);
		}
	}

	@Override
	protected boolean isAllowed(FolderPermissions2 userPermissions) {
		return userPermissions.canAdminScheduler();
	}

	protected AbstractReconfigureBlockResponse execute(ServerContext serverContext, ApiContext context, HttpRequest2 httpRequest, ReconfigureBlockRequest request, SecurityContext securityContext) throws Exception {
		// Both the request and its action are needed before anything is loaded; if either is
		// missing the call fails with a 400 error.
		if (request == null || request.action == null) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(STRINGS[5]));
		}

		String iox = ChainableActionBean.toPath(request.ioxFileLocationOptions);
		if (iox == null) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(STRINGS[7]));
		}

		LoadedProject project = ModelLoader.loadProject(iox);

		ConfigureBlockAction action = BeanUtils3.cast(request.action);
		FileLocationOptions2 fileLocationOptions = BeanUtils3.cast(request.ioxFileLocationOptions);
		String localeCode = project.localeCode;
		// Collected before any model check so that every failure response below can carry the same
		// parameters.
		ParamRegistry dynamicParams = ParamsBuilder.resolveFor(project.model).get();

		if (project.model == null) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, new ReconfigureBlockInfo(), Messages.getMessage(STRINGS[6]), null, dynamicParams);
		}

		ReconfigureBlockRequest requestCopy = BeanUtils3.cast(request);
		ParamRegistry configured = DefaultContextSupplier.INSTANCE.createConfigured();
		// From here on the code uses the name produced after configured parameters are substituted
		// into the request, not the raw blockName.
		String name = new ParamSubstitutor<>(configured, requestCopy).build().action.blockName;

		Block block = BlockLoader.findBlock(name, project.model);
		if (block == null) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, new ReconfigureBlockInfo(), Messages.getMessage(STRINGS[0]) + name, null, dynamicParams);
		}

		BlockDefinition def = DefinitionRegistry.findDefinition(block.definitionName);
		if (def == null || !def.isAvailable()) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, new ReconfigureBlockInfo(), Messages.formatMessage(STRINGS[1], new Object[] { name }), null, dynamicParams);
		}
		if (!def.isSupported()) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, new ReconfigureBlockInfo(), Messages.formatMessage(STRINGS[2], new Object[] { name }), null, dynamicParams);
		}

		// Loaded before the definition-name check so that this failure and later ones can report
		// the block's details.
		ReconfigureBlockInfo blockInfo = BlockLoader.loadBlock(block.options, block, project.model);
		// When the action names a definition, it must equal the block's own definition, or the
		// reconfiguration is refused.
		if (action.hasBlockDefinitionName() && !ValueUtils.equalObjects(action.blockDefinitionName, block.definitionName)) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, blockInfo, Messages.getMessage(STRINGS[8]) + name, null, dynamicParams);
		}
		if (!action.hasBlockDefinitionName()) {
			// Without a definition name, the new options start as a copy of the block's current
			// options. The behaviour decides the expected baseline: OverwriteAll drops it, both
			// OnlySetThese variants compare against the current options, and any other behaviour
			// throws.
			action.newOptions = ValueUtils.copyBean(block.options);

			switch (action.behaviour) {
				case OverwriteAll:
					action.expectedOptions = null;
					break;

				case OnlySetThese:
				case OnlySetTheseAmbiguities:
					action.expectedOptions = ValueUtils.copyBean(block.options);
					break;

				default:
					throw new UnsupportedOperationException(action.behaviour.name());
			}
		}

		ReconfigureBlockValidationResult oc = BaseStandardView.applyOptions(
				project.model,
				name,
				action.behaviour,
				block.options,
				action.expectedOptions,
				action.newOptions);
		// A failed validation returns its user message and the changes it computed, together with
		// the block info loaded above.
		if (!oc.isSuccess) {
			return ReconfigureBlockFailureResponse.create(action, localeCode, fileLocationOptions, blockInfo, oc.userMessage, oc.changes, dynamicParams);
		}

		return ReconfigureBlockResponse.create(action, localeCode, fileLocationOptions, blockInfo, action.expectedOptions, oc.newBlockOptions, oc.changes, oc.configurationErrors, oc.configurationWarnings, dynamicParams);
	}

	@Override
	protected ReflectiveBean handle(ServerContext serverContext, ApiContext context, HttpRequest2 httpRequest, ReflectiveBean request, SecurityContext securityContext) throws Exception {
		// A request body of any other class fails this cast with ClassCastException.
		return execute(serverContext, context, httpRequest, (ReconfigureBlockRequest) request, securityContext);
	}
}
