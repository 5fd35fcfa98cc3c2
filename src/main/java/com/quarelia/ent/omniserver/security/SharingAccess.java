/*
 * Decides how a request for a shared report is authenticated and what it may do there.
 * buildAccessGroups checks the request and reads the report's sharing settings through
 * getSharingSettings, which opens the project under an anonymous system identity and locates the
 * target block with loadSharedReport. Depending on the visibility it rejects the request, returns
 * null, or builds a one-off folder configuration whose groups come from the share's user or e-mail
 * list and hands it to LoginAuthenticator. buildPermissions maps a caller's folder permissions
 * onto per-report flags. Message texts come from STRINGS, which the static initializer fills when
 * the class is initialized.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.entity.ApiEndpoints;
import com.quarelia.entity.Credentials;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.entity.HashAlgorithm;
import com.quarelia.entity.ProjectOpener;
import com.quarelia.entity.ToggleHandler;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.Releasable;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.ShareVisibility;
import com.quarelia.ClientContext;
import com.quarelia.ItemInfo;
import com.quarelia.Output2;
import com.quarelia.ReportSharingSettings;
import com.quarelia.ReportStore;
import com.quarelia.ReportUserPermissions;
import com.quarelia.SystemIdentity;
import com.quarelia.TaskRunner3;

import java.util.ArrayList;
import java.util.List;

public class SharingAccess {
	private static final String[] STRINGS;

	/**
	 * Returns null when the feature is unavailable or when the share defers to server folder
	 * permissions; otherwise it returns a security context built only from this share's settings.
	 */
	public static SecurityContext buildAccessGroups(final SecurityRequest request) throws HttpStatusException {
		if (!isAvailable(request)) return null;
		if (!request.allowsPerReportAuthentication()) return null;
		
		final ReportSharingSettings sharing = getSharingSettings(request);
		
		// forbiddenError throws the 403 response itself, so this throw only satisfies the
		// compiler.
		if (sharing.visibility == ShareVisibility.PRIVATE) throw SharingAccess.forbiddenError(request);
		if (sharing.visibility == ShareVisibility.SERVER_FOLDER_PERMISSIONS) return null;
		// Any visibility not handled above and not PUBLIC or one of the two list types fails fast.
		if (sharing.visibility != ShareVisibility.PUBLIC &&
			sharing.visibility != ShareVisibility.REPORT_LIST_OF_USERS &&
			sharing.visibility != ShareVisibility.REPORT_LIST_OF_EMAILS) { throw new IllegalStateException(); }
		
		// Manually construct FolderConfig for just this one share
		return LoginAuthenticator.authenticate(request.withSettings(fc -> {
			// Anonymous access always gets the public setting's permissions, for the list
			// visibilities as well as PUBLIC.
			fc.anonymous = FolderPermissions2.ofSharedReportAccess(sharing.publicSetting.permissions);
			
			// Clearing the existing groups ensures that only groups derived from this share can
			// grant access.
			fc.superGroups.clear();
			fc.groups.clear();
			
			final List<Group> groups = new ArrayList<>();
			// For PUBLIC neither branch runs, so the group list stays empty and only the anonymous
			// permissions apply.
			if (sharing.visibility == ShareVisibility.REPORT_LIST_OF_USERS) {
				addUserGroups(sharing, groups);
			} else 
			if (sharing.visibility == ShareVisibility.REPORT_LIST_OF_EMAILS) {
				addEmailGroups(sharing, groups);
			}
			fc.groups.addAll(groups);
		})).toSecurityContext();
	}

	private static void addEmailGroups(ReportSharingSettings sharing, final List<Group> groups) {
		// Entries with a blank or malformed address are skipped; each remaining address becomes
		// its own group, so a repeated address yields repeated groups.
		sharing.emails.forEach(eml -> {
			if (TextUtils.isEmpty(eml.email)) return;
			if (!TextUtils.isEmail(eml.email)) return;
			
			final FolderPermissions2 perm = FolderPermissions2.ofSharedReportAccess(eml.permissions);
			
			// The OpenID Connect mechanism matches members of the list by e-mail.
			
			final Group group = new Group();
			group.name = eml.email;
			group.enabled = true;
			group.permissions = perm;
			group.mechanisms.clear();
			
			final OpenIDConnectMechanism m = new OpenIDConnectMechanism();
			// The mechanism name is the prefix plus the address, so each group's mechanism name
			// differs.
			m.mechanismName = STRINGS[0] + group.name;
			// With claims set to null, membership depends only on the e-mail list below.
			m.claims = null;
			m.emails = new ArrayList<>();
			m.emails.add(eml.email);
			group.mechanisms.add(m);
			
			groups.add(group);
		});
	}

	private static void addUserGroups(ReportSharingSettings sharing, final List<Group> groups) {
		sharing.users.forEach(u -> {
			// Users without a name or stored hash are skipped, because the credentials below need
			// both.
			if (TextUtils.isEmpty(u.username)) return;
			if (TextUtils.isEmpty(u.passwordHash)) return;
			
			final FolderPermissions2 perm = FolderPermissions2.ofSharedReportAccess(u.permissions);
			
			final Group group = new Group();
			group.name = u.username;
			group.enabled = true;
			group.permissions = perm;
			group.mechanisms.clear();
			
			final ListOfUsersMechanism m = new ListOfUsersMechanism();
			m.mechanismName = STRINGS[2] + group.name;
			// The stored value is treated as a bcrypt hash, so no plain password is handled here.
			m.users.add(new Credentials(u.username, u.passwordHash, HashAlgorithm.BCRYPT));
			group.mechanisms.add(m);
			
			groups.add(group);
		});
	}

	private static ReportSharingSettings getSharingSettings(final SecurityRequest request) throws HttpStatusException {
		// Get settings for requested share
		final SystemIdentity systemUser = SystemIdentity.createAnonymous();
		final ItemInfo item;
		// try-with-resources releases the system identity's context even if openProject throws.
		try (final Releasable context = TaskRunner3.contextFor(systemUser)) {
			item = ProjectOpener.openProject(request.user, request.rights, request.provider);
		}
		final String targetBlockName = ToggleHandler.blockNameOf(request.token.get());
		// A token without a block name is treated as an internal error rather than an HTTP status.
		if (targetBlockName==null) throw new IllegalStateException();
		final ServerPolicy loaded = loadSharedReport(request.user, item, targetBlockName);
		return loaded.options;
	}

	private static boolean isAvailable(final SecurityRequest request) {
		// All three conditions must hold: admin role, per-report authentication allowed, and a
		// writable context.
		return request.hasAdminRole() && request.allowsPerReportAuthentication() && !request.context.isReadOnly();
	}
	
	public static boolean isListOfUsersVisible(final SecurityRequest request) throws HttpStatusException {
		if (!isAvailable(request)) return false;
		final ReportSharingSettings sharing = getSharingSettings(request);
		return sharing.visibility == ShareVisibility.REPORT_LIST_OF_USERS;
	}

	static ReportUserPermissions buildPermissions(final SecurityRequest request, final FolderPermissions2 ownAppPermissions) {
		final ReportUserPermissions perms = new ReportUserPermissions();
		// Viewers are checked first. They can always export and never refresh, and both edit flags
		// follow canEditProject. A viewer without view rights is an internal error.
		if (request.hasViewerRole()) {
			if (!ownAppPermissions.canViewProject()) throw new IllegalStateException();
			perms.canEditReport = ownAppPermissions.canEditProject();
			perms.canExportData = true;
			perms.canEditData = ownAppPermissions.canEditProject();
			perms.canRefreshData = false;
			return perms;
		}
		// Without admin, write or administer rights the returned object keeps its default flags.
		if (!request.hasAdminRole() && !request.canWrite() && !request.canAdminister()) {
			// Without any of these roles nothing is granted.
			return perms;
		}
		// Otherwise the permissions come from the group rights
		if (ownAppPermissions.canViewSharedReport()) {
			perms.canEditReport = ownAppPermissions.canEditSharedReport();
			perms.canExportData = ownAppPermissions.canExportData();
			perms.canEditData = ownAppPermissions.canEditSharedReportData();
			perms.canRefreshData = ownAppPermissions.canRefreshSharedReportData();
			return perms;
		}
		// Reached only when the caller cannot view shared reports.
		throw new IllegalStateException();
	}

	public static ServerPolicy loadSharedReport(final ClientContext user, final ItemInfo source, final String targetBlockName) throws HttpStatusException {
		return source.getProject().callWithModel((ThrowingFunction<com.quarelia.ProjectModel3, ServerPolicy, HttpStatusException>) store -> {
			final Block targetBlock = BlockGraph.findBlockIn(store.workflow, targetBlockName);

			// Only blocks whose definition is a MultiSourceReport can be shared. Any other block,
			// or a missing one, ends in a 404 whose text and flag depend on whether the request
			// path resolves to the embedded report app.
			if (targetBlock != null && DefinitionRegistry.getDefinition(targetBlock) instanceof MultiSourceReport) {
				// is MultiSourceReport
			} else
			if (ApiEndpoints.forApp(user.getPath(), source) == ApiEndpoints.EMBEDDED_REPORT_APP) {
				throw new HttpStatusException(HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[4], true));
			} else {
				throw new HttpStatusException(HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[10], false));
			}
			
			// targetBlock is non-null here, because the null case already threw.
			if (targetBlock.getContent() instanceof Output2) {
				// content carries the sharing settings
			} else {
				if (targetBlock.getContent() != null) {
					// The class of the unexpected content is printed to standard error before the
					// error is reported.
					System.err.println(targetBlock.getContent().getClass());
				}
				ErrorReporter2.report((Object) STRINGS[7]);
				throw new HttpStatusException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[8]);
			}
			
			final ServerPolicy result = new ServerPolicy();
			// getSharingSettings uses only options; entries and name are filled for other callers.
			result.entries = targetBlock.inputs;
			result.options = ((Output2) targetBlock.getContent()).sharingSettings;
			result.name = targetBlock.name;
			return result;
		});
	}

	/**
	 * Renders a 403 page from five formatted texts, with the status code inserted into the third.
	 * It then wraps the page through the server's formatBody and throws; it never returns
	 * normally.
	 */
	private static HttpStatusException forbiddenError(final SecurityRequest request) throws HttpStatusException {
		final String msg1 = MessageFormatter.text(STRINGS[5]);
		final String msg2 = MessageFormatter.format(STRINGS[3], HttpStatus2.CODE_403_FORBIDDEN.code);
		final String msg3 = MessageFormatter.text(STRINGS[11]) + STRINGS[9] + msg2 + "";
		final String msg4 = MessageFormatter.text(STRINGS[1]);
		final String msg5 = MessageFormatter.text(STRINGS[6]);
		final String page = ErrorHandler2.render(msg1, msg3, msg4, msg5, new String[0]);
		final String text = request.server.formatBody(page);
		throw new HttpStatusException(HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, text, true));
	}

	// Decodes the string table: chunks of the first source are masked with 1, those of the second with 30.
	static {
		final String[] table = new String[12];
		int count = 0;
		String source = "";
		int length = source.length();
		int chunkLength = 6;
		int mask = 1;
		int index = -1;
		// Each pass takes chunkLength characters after index and XORs each one with mask XOR key,
		// where key cycles through seven constants by position. The pass interns the result into
		// the next slot, and the character after the chunk gives the next chunk's length. For
		// example, position 8 uses key 53 (8 % 7 = 1), so under mask 1 that character is XORed
		// with 52.
		if (source.length() != 0) while (true) {
			index++;
			final char[] chars = source.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int key;
				switch (pos % 7) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 70;
					break;
				case 4:
					key = 127;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 96;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < length) {
				chunkLength = source.charAt(index);
				continue;
			}
			// After the second source the loop ends; otherwise it restarts on the second source
			// with an initial chunk length of 14 and mask 30.
			if (mask == 30) break;
			source = "";
			length = source.length();
			chunkLength = 14;
			mask = 30;
			index = -1;
		}
		// Slots that no chunk filled remain null.
		STRINGS = table;
	}
}
