package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.DateFormatter;
import com.quarelia.ProductRegistry;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.Objects;

/** Handle to an external resource */
public class ResourceHandle  {

	/** Create a handle using the specified context */
	public ResourceHandle(EditorFactory source) {
		this.source=Objects.requireNonNull(source);
	}
	final EditorFactory source;
	
	/** Load using the loader of the context */
	public Resource load() throws Exception {
		return source.getLoader().load(new ResourceFetchTask(this));
	}

	/** Load using a child of the context */
	final Resource loadWith(TaskNode node) throws Exception {
		Resource result = ResourceLoader2.loadFrom(ProductRegistry.localEdition);
		EditorFactory child = source.createChild();
		child.execute(new ConfigFileReader(result), null, node);
		child.finish();
		return result;
	}
	
	/** Get the formatter of the dates that the output of the handle carries (EmailSender's timestamps) */
	public DateFormatter getDescriptor() {
		return new DateFormatter();
	}
	
	/** Close the handle: the context that it loads with is closed */
	public void close() {
		source.close();
	}
	
	/** Get the status */
	public LicenceGuard getStatus() {
		return source.getLicenceGuard();
	}

}
