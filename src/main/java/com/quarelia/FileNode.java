package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ApplicationException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FileNode<D extends DisplayItem2<D,L,C>,L extends FileNode<D,L,C>,C extends AbstractListEditor<D,L,C>> extends Resource2<D,L,C> {

	public ResourcePath path;
	
	public FileNode() {
	}

	/** A new node of this kind, without a path yet (getParent and listChildren set it). */
	protected abstract L newInstance();
	
	@Override public void load() throws ApplicationException {
		try {
			if (path==null) throw new ValidationException(lookupStrings[1]);
		} catch (ApplicationException ex) {throw wrapError(ex);}
	}
	
	@Override public String getDisplayName() {
		if (path==null) return lookupStrings[0];
		return path.getName();
	}
	
	@Override public String getResourceKey() {
		if (path==null) return null;
		return path.getPathString();
	}

	@Override public String getLocalizedLabel() {
		if (path==null) return null;
		if (null!=path.extensionOverride) return path.extensionOverride;
		return super.getLocalizedLabel();		
	}
	
	@Override public String getFullText() {
		if (path==null) return null;
		if (path.isRoot()) return lookupStrings[2];
		return path.getName();
	}
	
	@Override public String getTypeName() {
		if (path==null) return null;
		String s = ""+path.getPathString()+"";
		ResourcePath parent = path.getParent();
		if (parent==null) return s;
		return com.quarelia.util.Messages.format(lookupStrings[3], s, ""+parent.getName()+"");
	}
	
	@Override public String getChildLabel(L path2) {
		final ResourcePath path2_ = path2.path;
		return path.getPathOf(path2_);
	}
	
	@Override public boolean isValid3() {
		if (path==null) return false;
		return path.isFolder;
	}

	@Override public final L getParent() {
		ResourcePath parentPath = path.getParent();
		if (parentPath==null) return null;
		
		final L l2 = this.newInstance();
		l2.path = parentPath;
		return l2;
	}
	
	@Override public final List<L> listChildren(final TaskNode task) throws Exception {
		
		final Bean[] items = AbstractListEditor.getCachedItems();
				
		final List<L> child_list = new ArrayList<L>();
		
		for (ResourcePath childPath: listPaths(false, null)) {
			
			final L child_source2 = this.newInstance();
			child_source2.path = childPath;
			child_list.add(child_source2);
			
			if (items != null) break;
		}
		
		return child_list;
	}
	
	public final List<ResourcePath> listPaths(final boolean isLookingForEmpty, final List<NameFilter3> nameFilters) throws Exception {
		final List<ResourcePath> paths = fetchPaths(isLookingForEmpty, nameFilters);
		Collections.sort(paths, new FolderFirstComparator(this));
		return paths;
	}

	protected abstract List<ResourcePath> fetchPaths(boolean isLookingForEmpty, List<NameFilter3> nameFilters) throws Exception;
	
	
	private static ApplicationException wrapError(ApplicationException ex) {return ex;}

	public FileNode(final FileNode instanceToDuplicate, final ArgumentHolder marker) {
		super(instanceToDuplicate, null);
		this.path = instanceToDuplicate.path!=null? new ResourcePath(instanceToDuplicate.path, null): null;
	}
	
	@MethodAnnotation
	protected void copyFields(final FileNode instanceToDuplicate) {
		super.copyFields(instanceToDuplicate);
		this.path = instanceToDuplicate.path!=null? new ResourcePath(instanceToDuplicate.path, null): null;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean test, final NullResultPolicy filterForNested) {
		final FileNode other = (FileNode) test;
		if (!(this.path == other.path || (this.path != null && other.path != null && BeanUtils3.nestedEquals(this.path, other.path, filterForNested)))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean test) {
		final FileNode other = (FileNode) test;
		if (!(this.path == other.path || (this.path != null && other.path != null && this.path.matches((Bean) other.path)))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (null == this.path? 0: this.path.hashCode());
		return hash;
	}

	private static final String[] lookupStrings;

	// Decodes the lookup strings in two batches, each with its own seed
	static {
		final String[] strings = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = '\u001a';
		int pos = -1;
		int seed = 65;
		boolean lastBatch = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 61; break;
					case 1: key = 74; break;
					case 2: key = 22; break;
					case 3: key = 120; break;
					case 4: key = 121; break;
					case 5: key = 77; break;
					default: key = 9; break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastBatch) break;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\u0004';
			pos = -1;
			seed = 74;
			lastBatch = true;
		}
		lookupStrings = strings;
	}
}
