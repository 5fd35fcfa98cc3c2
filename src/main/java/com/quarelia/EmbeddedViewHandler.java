package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;

/** A handler of embedded views that the {@link HandlerRegistry} holds: it guards, updates and names the views it serves. */
public interface EmbeddedViewHandler {

	/** Null where the block may show the named view of the project, else why it may not. */
	String validateAccess(String name, Project project, BlockEntry entry);

	/** The update message of the named view. */
	ReflectiveBean getUpdate(String name);

	/** The binder that the named view's messages are written with. */
	JsonBinder getKind(String name);

	/** The name of the handler. */
	String getName();
}
