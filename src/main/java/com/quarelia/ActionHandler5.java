package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * The package of a project that {@link ProjectZipWriter} writes to a project file: the project's own file and the
 * files of each group that the project keeps beside it (the groups of {@link FingerprintCategory}). A package is
 * written once: writing it releases it.
 */
public interface ActionHandler5
{
	/** The file of the project itself. */
	File getProjectFile();

	List<Resource> getDataStorageResources();

	List<Resource> getBrandingResources();

	List<Resource> getAttachResources();

	List<Resource> getEmbedResources();

	List<Resource> getDataTableResources();

	List<Resource> getMetaResources();

	/** The folder of the embedded files, that their entries are named relative to. */
	Resource getEmbedRoot();

	/** Whether the package was released; a released package can't be written. */
	boolean isClosed();

	/** Lets the files of the package go. */
	void release();

	static Builder builder()
	{
		return new Builder();
	}

	/** Builds the package of a project from a session on it. */
	final class Builder
	{
		Builder()
		{
		}

		/**
		 * The package of the project read from {@code resource}: its file, and the files that the session's project
		 * entry keeps, in the groups that {@link ProjectOriginTracker} takes the fingerprints of.
		 */
		public ActionHandler5 build(final ConnectionContext context, final Resource resource, final ReportOptions info) throws IOException
		{
			final BlockEntry project = context.getProjectConfig();
			final Resource folder = project.getResource();
			final Resource home = resource.getParent();
			return new ProjectPackage(
					resource.getFile(),
					relativeTo(home, ProjectCache.listResources(project)),
					relativeTo(home, BrandingResources.instance.readResource(folder)),
					relativeTo(home, ProjectFiles.listEntries(project)),
					ProjectFiles.listFilesRecursive(project),
					Collections.<Resource>emptyList(),
					relativeTo(home, ProjectFiles.listSubEntries(project)),
					folder == null ? null : folder.child(ProjectFiles.EMBED_DIR));
		}

		/** Names the resources' entries from the folder of the project file (see {@link Resource#getRelativePath()}). */
		private static List<Resource> relativeTo(final Resource home, final List<Resource> resources)
		{
			for (final Resource r : resources)
			{
				r.relativeTo(home);
			}
			return resources;
		}
	}

	/** The package that {@link Builder#build} gives: the files as they were when it was built. */
	final class ProjectPackage implements ActionHandler5
	{
		private final File projectFile;
		private List<Resource> dataStorage;
		private List<Resource> branding;
		private List<Resource> attachments;
		private List<Resource> embedded;
		private List<Resource> dataTables;
		private List<Resource> meta;
		private final Resource embedRoot;
		private volatile boolean closed;

		ProjectPackage(File projectFile, List<Resource> dataStorage, List<Resource> branding, List<Resource> attachments,
				List<Resource> embedded, List<Resource> dataTables, List<Resource> meta, Resource embedRoot)
		{
			this.projectFile = projectFile;
			this.dataStorage = Collections.unmodifiableList(dataStorage);
			this.branding = Collections.unmodifiableList(branding);
			this.attachments = Collections.unmodifiableList(attachments);
			this.embedded = Collections.unmodifiableList(embedded);
			this.dataTables = Collections.unmodifiableList(dataTables);
			this.meta = Collections.unmodifiableList(meta);
			this.embedRoot = embedRoot;
		}

		@Override
		public File getProjectFile()
		{
			return projectFile;
		}

		@Override
		public List<Resource> getDataStorageResources()
		{
			return dataStorage;
		}

		@Override
		public List<Resource> getBrandingResources()
		{
			return branding;
		}

		@Override
		public List<Resource> getAttachResources()
		{
			return attachments;
		}

		@Override
		public List<Resource> getEmbedResources()
		{
			return embedded;
		}

		@Override
		public List<Resource> getDataTableResources()
		{
			return dataTables;
		}

		@Override
		public List<Resource> getMetaResources()
		{
			return meta;
		}

		@Override
		public Resource getEmbedRoot()
		{
			return embedRoot;
		}

		@Override
		public boolean isClosed()
		{
			return closed;
		}

		@Override
		public void release()
		{
			closed = true;
			dataStorage = branding = attachments = embedded = dataTables = meta = Collections.emptyList();
		}
	}
}
