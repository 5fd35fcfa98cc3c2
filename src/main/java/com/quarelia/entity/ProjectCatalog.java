/*
 * Opens a project from its model key id and lists the project templates a user may see.
 * openProject resolves the id to a ModelKey, fetches the cached model and registers it against the
 * given resource. It then reads the root entry back from that resource and returns it with the
 * template meta. listProjects filters the ModelKey values by folder permissions, the security
 * context's upload flag and whether OverallValueGrid holds a value.
 */
package com.quarelia.entity;

import com.quarelia.ProjectTemplate;
import com.quarelia.ProjectTemplateMetaInformation;
import com.quarelia.ProjectModel3;
import com.quarelia.OutputType;
import com.quarelia.ModelKey;
import com.quarelia.BlockEntry;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProjectCatalog {

	/**
	 * @param projectId a {@link ModelKey} id.
	 * @return null if {@code projectId} is not recognized.
	 */
	static DataSourceHolder openProject (String projectId, Resource resource) {

		final ModelKey modelKey = ModelKey.forId(projectId);
		if (modelKey != null) {

			final ProjectModel3 model = ModelCache.instance.getModel(modelKey);
			final ProjectTemplate meta = modelKey.getMetaInformation().meta;

			// Registration must come before the lookup below, which reads the root entry back from
			// the same resource.
			EditorField.register(resource, model);

			BlockEntry root = EditorField.lookup(resource);
			return new DataSourceHolder(root, meta, null);
		}

		return null;
	} // openProject()


	/**
	 * List the templates available to the user.
	 */
	public static List<ProjectTemplateMetaInformation> listProjects(SecurityContext securityContext, boolean prepareForImport,
			FolderPermissions2 folderPermissions, Resource r) {

		final FolderPermissions2 fp = folderPermissions;

		// Front-end mode is on whenever OverallValueGrid holds a non-null value; below it decides
		// whether the blank project is hidden.
		final boolean frontEndMode = (OverallValueGrid.getValue() != null);

		if (!TemplateFolderPermissionChecker.hasSufficientPermissions(fp)) {
			// Checking that the user has half-decent permissions
			return Collections.emptyList();
		}

		// An import request without the upload flag never walks the keys: users who can edit
		// projects get a one-element list with the blank project's meta information, and everyone
		// else gets an empty list.
		if (prepareForImport && !securityContext.upload) {
			if (fp.canEditProject()) {
				final ProjectTemplateMetaInformation pt = ModelKey.BLANK_PROJECT.getMetaInformation();
				return Arrays.asList(pt);
			} else {
				return Collections.emptyList();
			}
		}

		final boolean listAll = fp.canEditProject();
		final List<ProjectTemplateMetaInformation> projects = new ArrayList<ProjectTemplateMetaInformation>();


		for (ModelKey modelKey : ModelKey.values()) {

			if (modelKey.isAvailable(r)) {

				// Editors see every available key, while other users lose only the blank project
				// in front-end mode. Example: listAll false, frontEndMode true, key BLANK_PROJECT
				// gives false || (false || false) = false.
				final boolean showForThisUser = listAll || (modelKey != ModelKey.BLANK_PROJECT || !frontEndMode);
				if (showForThisUser) {

					final ProjectTemplateMetaInformation pt = modelKey.getMetaInformation();

					// With the upload flag set, a template is kept only if its output type is IOR.
					if (securityContext.upload) {
						// Don't keep it unless it has the IOR output type
						if (pt.meta.outputType == OutputType.IOR) {
							projects.add(pt);
							if (!frontEndMode) {
								projects.add(pt); // added a second time
							}
						}
					} else {
						// Normal behaviour - keep everything
						projects.add(pt);
					}
				}

			}

			if (!frontEndMode) {
				break;
			}
		}

		return projects;
	} // listProjects()

} // class
