/*
 * Exports resources as files into a folder given by a FileNode, using a configured base file name.
 * initialize must run first: it rejects a missing folder, loads it, and only then rejects a null
 * or empty name. export writes the scope resource under filename plus the scope's suffix, then
 * walks the given files recursively and writes each one under its path relative to the scope.
 * Equality, hashing and copying cover both fields, and the folder is handled as a nested bean.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.io.IOException;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.StateException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public abstract class FileResourceSetting<
		D extends FlagBase<D, T, C>,
		T extends FileResourceSetting<D, T, C>,
		C extends AbstractEditorBase<D, T, C>
	> extends ResourceSetting<D, T, C>
{
	/**
	 * Messages for the StateExceptions in initialize (indexes 0 and 1), and the pattern that
	 * String.split uses in collectChildPaths (index 2).
	 */
	private static final String[] messages = { "", "", "" };

	/**
	 * Base folder: every output path is resolved against a copy of it, and initialize requires it
	 * to be non-null.
	 */
	public FileNode folderLocation;
	public String filename;
	
	public FileResourceSetting() {}
	
	@Override
	public String getTypeName()
	{
		return filename;
	}

	@Override
	public void initialize() throws ContextException
	{
		if (folderLocation == null)
			throw new StateException(messages[0]);

		folderLocation.load();
		if (filename == null || filename.length() == 0)
			throw new StateException(messages[1]);
	}

	@Override
	public final void export(TaskNode context, Resource scope, FormatSettings format, Resource ... files) throws Exception
	{
		// re-target to new location

		FileNode fileNode = (FileNode) folderLocation.copy();

		// The single path element is filename followed directly by scope.getSuffix(). The path is
		// assigned on the copy, so folderLocation's own path field is not reassigned.
		fileNode.path = fileNode.path.resolve(false, new String[]{ filename + "" + scope.getSuffix() });
		
		// copy file
		
		fileNode.writeStream((TaskNode) null, scope);
		
		// Child files are placed relative to scope, so a file whose name relative to scope splits
		// into two parts lands two levels below the folder.
		collectChildPaths(null, scope, files);
	}
	
	private void collectChildPaths(TaskNode context, Resource root, Resource ... files) throws IOException
	{
		// Read once per call, including each recursive call. When it is set, the loop stops after
		// its first entry, and a folder entry is itself written after its children are handled.
		boolean isDisabled = FlagBase.isDisabled();
		for (Resource file : files)
		{
			try
			{
				if (file.isFolder())
				{
					collectChildPaths(context, root, file.getChildren());
					if (!isDisabled)
						continue;
				}
			} catch (IOException e)
			{
				throw e;
			}
			String childName = ResourceLoader2.childName(root, file);
			
			// String.split treats messages[2] as a regular expression, and the resulting elements
			// are resolved as successive path segments.
			String[] path = childName.split(messages[2]);
			
			FileNode fileNode = (FileNode) folderLocation.copy();
			fileNode.path = fileNode.path.resolve(false, path);
			fileNode.writeStream((TaskNode) null, file);
			if (isDisabled) break;
		}
	}

	@Override @MethodAnnotation public boolean isEqualToNested(Bean object, NullResultPolicy filterForNested) {
		// Two null folders, or the same instance, count as equal. Otherwise both must be non-null,
		// of the same runtime class, and equal under BeanUtils3.equalsNested with the given
		// policy.
		if (folderLocation!= ((FileResourceSetting) object).folderLocation) {
			if (folderLocation == null || ((FileResourceSetting) object).folderLocation == null || (!folderLocation.getClass().equals(((FileResourceSetting) object).folderLocation.getClass())) || (!BeanUtils3.equalsNested(folderLocation, ((FileResourceSetting) object).folderLocation, filterForNested))) {
				return false;
			}
		}
		if (filename!= ((FileResourceSetting) object).filename) {
			if (filename == null || ((FileResourceSetting) object).filename == null || (!filename.equals(((FileResourceSetting) object).filename))) {
				return false;
			}
		}
		return true;
	}

	@Override @MethodAnnotation public boolean isEqualTo(Bean object) {
		if (folderLocation!= ((FileResourceSetting) object).folderLocation) {
			// Same rule as isEqualToNested, except that the folder's own isEqualTo decides.
			if (folderLocation == null || ((FileResourceSetting) object).folderLocation == null || (!folderLocation.getClass().equals(((FileResourceSetting) object).folderLocation.getClass())) || (!folderLocation.isEqualTo((Bean) ((FileResourceSetting) object).folderLocation))) {
				return false;
			}
		}
		if (filename!= ((FileResourceSetting) object).filename) {
			if (filename == null || ((FileResourceSetting) object).filename == null || (!filename.equals(((FileResourceSetting) object).filename))) {
				return false;
			}
		}
		return true;
	}

	@Override @MethodAnnotation public int hashCode() {
		int result = 1;
		// Example: with both fields null the result is 31*(31*1+0)+0 = 961.
		result = 31*result+(folderLocation == null?0 :folderLocation.hashCode());
		result = 31*result+(filename == null?0 :filename.hashCode());
		return result;
	}

	public FileResourceSetting(FileResourceSetting source, ArgumentHolder __ignoredArgumentHolder) {
		super(source, null);
		// The folder is duplicated through copy(), while filename is shared because String is
		// immutable.
		folderLocation = (FileNode) (source.folderLocation == null?null : source.folderLocation.copy());
		filename = source.filename;
	}

	@MethodAnnotation protected void copyFieldsFrom(FileResourceSetting source) {
		// Parent fields are copied first, then the folder is copied as in the copy constructor.
		super.copyFieldsFrom(source);
		folderLocation = (FileNode) (source.folderLocation == null?null : source.folderLocation.copy());
		filename = source.filename;
	}

}
