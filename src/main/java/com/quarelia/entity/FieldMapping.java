package com.quarelia.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The access that a project listing ({@link ProjectListing}) checks in a folder: to list it, and to manage the files
 * of the root folder. A call of the public API asks in addition for full project access through the public APIs
 * ({@link AbstractEndpoint#alternate()}).
 */
final class FieldMapping {

	static final AbstractEndpoint FOLDER_ACCESS = new Access("listFolder", Permission2.LIST_DIRECTORY);

	static final AbstractEndpoint ROOT_ACCESS = new Access("manageRoot", Permission2.FILE_MANAGEMENT);

	private FieldMapping() {
	}

	private static final class Access extends AbstractEndpoint {

		private final String name;
		private final List<Permission2> permissions;
		private final Access alternate;

		Access(String name, Permission2 permission) {
			this.name = name;
			this.permissions = Collections.singletonList(permission);
			this.alternate = new Access(name, Arrays.asList(permission, Permission2.FULL_PROJECT_ACCESS_VIA_PUBLIC_APIS));
		}

		private Access(String name, List<Permission2> permissions) {
			this.name = name;
			this.permissions = Collections.unmodifiableList(permissions);
			this.alternate = null;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		protected List<Permission2> getParameters() {
			return permissions;
		}

		@Override
		public AbstractEndpoint alternate() {
			return alternate == null ? this : alternate;
		}
	}
}
