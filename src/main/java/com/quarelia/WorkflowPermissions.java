/*
 * Decides whether the workflow chat feature can be used for a project. The boolean checks return
 * false at the first failing condition, while requireWorkflow throws a StatusException carrying an
 * HTTP status and message. The messages come from a three-entry table built when the class loads.
 * requireWorkflow returns the integration context, or null for AUTOMATION mode, and also reads a
 * static bean array that setCachedBeans can replace.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;

public class WorkflowPermissions {
	
	public static final String EMPTY_STRING = "";
	/**
	 * Static and shared by all callers. It is reset to null during class setup and replaced only
	 * through setCachedBeans.
	 */
	private static Bean[] cachedBeans;
	private static final String[] messages;

	// Decodes the message table
	static {
		// Indexes used below: 0 for a mode that is not allowed, 1 for a failed permission check,
		// and 2 for automation without a ready server.
		String[] decoded = new String[3];
		int index = 0;
		setCachedBeans(null);
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = ';';
		int offset = -1;
		if (encodedLength != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 36;
					break;
				case 4:
					key = 93;
					break;
				case 5:
					key = 64;
					break;
				default:
					key = 37;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (106 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		messages = decoded;
	}
	
	static boolean isModeAllowed(AssistantMode mode) {
		return mode.isAllowed();
	}

	private static boolean isServerReady() {
		PlatformSettings settings = PlatformSettings.instance;
		// A missing PlatformSettings instance counts as not ready instead of causing an exception.
		return settings != null && settings.isAutomationAvailable();
	}

	static boolean isPermitted(boolean projectPermission) {
		return true;
	}

	/**
	 * Uses CHAT mode, ModelRef.NIL and AiModelOptions.UNSET as defaults.
	 */
	public static boolean isWorkflowEnabledFor(Project project, boolean internalAdmin) {
		return isWorkflowEnabledInMode(project, internalAdmin, AssistantMode.CHAT);
	}

	public static boolean isWorkflowEnabledInMode(Project project, boolean internalAdmin, AssistantMode mode) {
		return isWorkflowEnabledWithOptions(project, internalAdmin, mode, ModelRef.NIL, AiModelOptions.UNSET);
	}

	public static boolean isWorkflowEnabledWithOptions(Project project, boolean internalAdmin, AssistantMode mode, ModelRef modelRef, AiModelOptions modelOptions) {
		// Checks run in order: feature enabled, mode allowed, permission, then integration
		// availability for the project, model and options.
		if (!ChatType.WORKFLOW.isEnabled()) {
			return false;
		}
		if (!isModeAllowed(mode)) {
			return false;
		}
		if (!isPermitted(internalAdmin)) {
			return false;
		}
		if (!AiIntegrations.instance.isAvailable(project, modelRef, modelOptions)) {
			return false;
		}
		return true;
	}

	public static boolean hasWorkflowAccess(AiBootstrapOptions options, Project project, boolean internalAdmin) {
		// When options.workflow is false, the enablement checks are skipped entirely.
		return options.workflow && isWorkflowEnabledFor(project, internalAdmin);
	}

	public static IntegrationContext<WorkflowAiSettings> requireWorkflow(Project project, boolean internalAdmin, ModelRef modelRef, AiModelOptions modelOptions, AssistantMode mode) throws StatusException {
		// The bean array is read once on entry, so the check near the end uses that value even if
		// setCachedBeans runs meanwhile.
		Bean[] beans = getCachedBeans();
		if (!isModeAllowed(mode)) {
			throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, messages[0], false);
		}
		// A not-allowed mode yields 403 before this check, so the 404 applies only to an allowed
		// AUTOMATION mode whose server is not ready.
		if (mode == AssistantMode.AUTOMATION && !isServerReady()) {
			throw new StatusException(HttpStatus2.CODE_404_NOT_FOUND, messages[2], false);
		}
		if (!isPermitted(internalAdmin)) {
			throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, messages[1], false);
		}
		if (mode == AssistantMode.AUTOMATION) {
			// AUTOMATION returns null without looking up a context, so callers must handle null.
			return null;
		}
		IntegrationContext<WorkflowAiSettings> context;
		try {
			context = AiIntegrations.instance.getContext(project, modelRef, modelOptions);
		} catch (NamedText ex) {
			// A NamedText failure from the lookup becomes a 403 that carries that exception's
			// text.
			throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, ex.getText(), false);
		}
		if (context == null) {
			throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, AiIntegrations.getUnavailableMessage(), false);
		}
		// With assertions enabled, this also requires ChatType.WORKFLOW to be enabled, which the
		// steps above do not check.
		assert isWorkflowEnabledWithOptions(project, internalAdmin, mode, modelRef, modelOptions);
		if (beans != null) {
			Bean.prepare(new String[5]);
		}
		return context;
	}
	
	public static void setCachedBeans(Bean[] param) {
		cachedBeans = param;
	}
	
	public static Bean[] getCachedBeans() {
		return cachedBeans;
	}
	
}
