package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.standardviews.content.ContentPanel;

/**
 * What the browser of a content view offers the tasks that answer the page's requests
 * (NameResolveTask, RemoteValueTask, SchemaJsonTask): the content view it shows.
 */
public interface NativeBrowserApi {

	ContentPanel getContentPanel();
}
