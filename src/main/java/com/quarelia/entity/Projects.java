package com.quarelia.entity;

import com.quarelia.CancelledException;
import com.quarelia.ExternalFileReference;
import com.quarelia.LoginRequiredException;
import com.quarelia.Project;
import com.quarelia.ProjectKey;
import com.quarelia.ProjectLoadException;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectRegistry;
import com.quarelia.ProjectSecurityException;
import com.quarelia.ProjectSecurityException2;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpStatus2;

/**
 * Opens the projects that the server serves ({@link ProjectOpener}): a project file is opened as
 * {@link ServiceHelper#openFile} opens it and is recorded in the {@link ProjectRegistry} under the key of its
 * location, which the open project limit counts.
 */
public final class Projects {

	private Projects() {
	}

	/** The key of the project at the file's location. */
	public static ProjectKey keyOf(ExternalFileReference source) {
		return new LocationKey(source.omniFileBlueprint.location);
	}

	/**
	 * Opens the project of the file.
	 * @throws LoginRequiredException where the project file can't be opened without credentials (a protected file)
	 * @throws ProjectLoadException where it can't be found or read
	 */
	public static Project open(ExternalFileReference source) throws LoginRequiredException, ProjectLoadException {
		final Project project;
		try {
			project = ServiceHelper.openFile(source).getProject();
		} catch (ProjectSecurityException | ProjectSecurityException2 e) {
			throw new LoginRequiredException(e.getMessage(), e);
		} catch (ProjectNotFoundException | CancelledException e) {
			throw new ProjectLoadException(e.getMessage(), e);
		}
		ProjectRegistry.INSTANCE.addOpenProject(keyOf(source), project);
		return project;
	}

	/** The answer to a project that could not be opened: not found, with the reason. */
	public static HttpException toHttpException(ProjectLoadException e) {
		return new HttpException(HttpStatus2.CODE_404_NOT_FOUND, e.getMessage());
	}

	/** A project key: the location of the project file. */
	private static final class LocationKey extends ProjectKey {

		private final String location;

		LocationKey(String location) {
			this.location = location;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof LocationKey && java.util.Objects.equals(location, ((LocationKey) o).location);
		}

		@Override
		public int hashCode() {
			return java.util.Objects.hashCode(location);
		}
	}
}
