/*
 * Wraps one Resource as a Resource2 source. Nearly every method hands straight to the wrapped
 * resource, and parents and children are wrapped in fresh adapters only when they are asked for,
 * so a tree is built one level per call rather than up front. Equality and hash follow the wrapped
 * resource, so two adapters made for the same resource stand for one source. Content is read
 * through openStream and replaced through writeStream.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A source that reads and writes the content of one {@link Resource}: a file, a folder
 * or a location, each child of a folder being a source of its own.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StreamAdapter<D extends DisplayItem2<D, F, C>, F extends Resource2<D, F, C>, C extends AbstractModelEditor<D, F, C>> extends Resource2<D, F, C> {

	private final Resource resource;

	public StreamAdapter(final Resource resource) {
		this.resource = resource;
	}

	/** The resource that this source reads and writes. */
	public Resource getResource() {
		return this.resource;
	}

	@Override public D getRoot() {
		return null;
	}

	@Override public void load() throws LoadException {
		// A null resource fails here with the same LoadException as one that does not exist.
		if (this.resource == null || !this.resource.exists()) throw new LoadException();
	}

	@Override public String getResourceKey() {
		return this.resource.getFullPath();
	}

	@Override public String getDisplayName() {
		return this.resource.getDisplayName();
	}

	@Override public String getFullText() {
		return this.resource.getFullPath();
	}

	@Override public String getTypeName() {
		return this.resource.getType();
	}

	@Override public boolean isValid3() {
		return this.resource.isFolder();
	}

	@Override public Resource2 getParent() {
		final Resource parent = this.resource.getParent();
		if (parent == null) return null;
		// A new adapter is made on each call, so callers that compare parents depend on equals,
		// which looks at the wrapped resource.
		return new StreamAdapter(parent);
	}

	// The monitor is not used; each child of the resource gets its own adapter, in the order the
	// resource lists them.
	@Override public List listChildren(final TaskNode monitor) throws Exception {
		final List<StreamAdapter> children = new ArrayList<StreamAdapter>();
		for (Resource child : this.resource.listChildren()) {
			children.add(new StreamAdapter(child));
		}
		return children;
	}

	@Override public String getChildLabel(final Resource2 child) {
		return child.getDisplayName();
	}

	@Override public boolean isReadOnly() {
		return this.resource.isReadOnly();
	}

	@Override public String formatValue(final boolean mightBlockUi) {
		return this.resource.getMimeType();
	}

	// Both size bounds give the resource's length, so the size is exact rather than a range.
	@Override public long getMaxSize(final boolean mightBlockUi) {
		return this.resource.getLength();
	}

	@Override public long getMinSize(final boolean mightBlockUi) {
		return this.resource.getLength();
	}

	@Override public boolean isEnabled(final boolean mightBlockUi) {
		return this.resource.isHidden();
	}

	@Override public InputStream openStream(final TaskNode task) throws IOException {
		return this.resource.openStream(task);
	}

	@Override public void writeStream(final TaskNode task, final Resource content) throws IOException {
		// The source's stream is closed in the finally block even when the write throws.
		final InputStream in = content.openStream(task);
		try {
			this.resource.write(in);
		} finally {
			in.close();
		}
	}

	@Override public List<ParameterBase> getItems() {
		return Collections.emptyList();
	}

	/** The file name of the stream's resource, which the file types are looked up by (FileExtensions.isActive). */
	public String getSource() {
		return resource.getName();
	}

	public Action3 getSource(final FieldValue[] fieldValues) {
		return null;
	}

	@Override public void refresh() {
		this.resource.refresh();
	}

	public void validate(final boolean flag) {
	}

	@Override public boolean isModified() {
		return false;
	}

	@Override public boolean isValid() {
		return this.resource.exists();
	}

	@Override public void reset() {
		this.resource.refresh();
	}

	// Null and other types are unequal, since instanceof is false for them.
	@Override public boolean equals(final Object other) {
		if (!(other instanceof StreamAdapter)) return false;
		return this.resource.equals(((StreamAdapter) other).resource);
	}

	@Override public int hashCode() {
		return this.resource.hashCode();
	}
}
