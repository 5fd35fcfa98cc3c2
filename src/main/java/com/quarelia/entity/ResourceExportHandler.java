/*
 * Handles POST requests that export the options of one named workflow block. Three checks run in
 * order: export must be enabled, then the session needs global server admin rights, then the user
 * must be a project editor. Each failed check throws an ApiException2. After the checks, the block
 * is looked up by peerName, verified as a resource export block, and its options are uploaded
 * through ExportService.exporter. Upload and lookup failures do not propagate; the returned
 * ExportResult carries either the uploaded path or an error text.
 */
package com.quarelia.entity;

import com.quarelia.util.ErrorLogger;
import com.quarelia.ExportResult;
import com.quarelia.LibraryBlock;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.UserContext;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.BlockDefinitions;
import com.quarelia.datamodel.ExportService;
import com.quarelia.datamodel.Log;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;

/**
 * Export state of Resource Export block.
 */
public class ResourceExportHandler extends ApiAccessRule {

	private static final String[] messages;

	@Override
	public boolean matches(HttpRequest2 request, String peerName) {
		// Only the request method is tested, so this rule applies to every POST request whatever
		// its path.
		return request.parseMethod() == HttpMethod2.POST;
	}

	@Override
	public LibraryBlock createResponse(UserContext user, HttpRequest2 request, ItemSync session, String peerName) {
		// Checked before any permission check, so a disabled export answers 400 even to users
		// without rights.
		if (ExportService.isDisabled()) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[6]));
		}

		// Check permissions
		FolderPermissions2 permissions = session.getPermissions();
		if (! permissions.canAdminServerGlobal()) {
			throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(messages[2]));
		}

		// Check permission: Must be a project editor
		if (! user.projectEditor) {
			throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(messages[1]));
		}

		ExportResult result = new ExportResult();

		// Launch upload
		try {
			// findBlock and findWorkflowBlock throw LocalizedException2 for an unknown or wrongly
			// typed block. The catch below turns that into errorText instead of an error status.
			Block<BlockData> bean = findBlock(session, peerName);
			String s3Path = ExportService.exporter.upload(peerName, bean.getOptions());

			// success and path are set only after upload returns, so they always describe a
			// finished upload.
			result.success = true;
			result.path = s3Path;

		} catch (ServiceException | LocalizedException2 e) {
			Log.warn(messages[0] + peerName);
			result.errorText = e.getMessage();
		} catch (Throwable e) {
			Log.warn(messages[4] + peerName);
			ErrorLogger.reportException(e);
			result.errorText = Messages.get(messages[5]);
		}

		// Returned on both paths. Callers must check success, because failures do not throw from
		// here.
		return result;
	}

	/**
	 * Look up block from block name.
	 */
	protected Block<BlockData> findBlock(ItemSync session, String peerName) {
		// Read before the lookups and used only at the end, after the block has passed its checks.
		int mode = ApiAccessRule.getVersion();

		// Find project
		Project project = session.report.getProject();
		if (project.isClosed()) new LocalizedException2(Messages.format(messages[7], peerName));

		// Find block
		Block<BlockData> bean = findWorkflowBlock(project.getModel(), peerName);

		// Check block definition name
		if (! bean.definitionName.equals(BlockDefinitions.resourceExport.getName())) throw new LocalizedException2(Messages.format(messages[8], peerName));

		// When the version is nonzero, the names held by Bean are replaced with a new five-slot
		// array just before returning.
		if (mode != 0) Bean.setNames(new String[5]);
		return bean;
	}

	protected Block<BlockData> findWorkflowBlock(ProjectModel3 projectModel, String s) {
		// Returns the first block whose name equals s exactly. When no block matches, it throws
		// LocalizedException2 naming s. The cast to Block<BlockData> is unchecked.
		return (Block<BlockData>) projectModel.workflow.blocks.stream()
				.filter(block -> block.getName().equals(s))
				.findFirst()
				.orElseThrow(() -> new LocalizedException2(Messages.format(messages[3], s)));
	}

	static {
		// Nine slots are filled. The first part starts with chunk length 38 and key 78; the second
		// part restarts with length 30 and key 109.
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int chunkLength = 38;
		int key = 78;
		int pos = 0;
		boolean firstPart = true;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 54;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 123;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 74;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packed.length()) {
				// Each following chunk is preceded by its length
				chunkLength = packed.charAt(pos);
				pos++;
			} else if (firstPart) {
				// The second part has its own first chunk length and key
				firstPart = false;
				packed = "";
				chunkLength = 30;
				key = 109;
				pos = 0;
			} else {
				break;
			}
		}
		messages = decoded;
	}
}
