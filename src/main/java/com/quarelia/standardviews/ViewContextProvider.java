/*
 * Serves web view resources for a view handle and keeps a cached view context that callers can
 * poll for changes. createView builds a resource path from the handle's view type and the request
 * path. getModel and isReady both get the context through loadViewContext, which fills a fresh
 * view definition for the current handle inside a task context opened under a fixed identity name.
 */
package com.quarelia.standardviews;

import com.quarelia.ApiMetadata;
import com.quarelia.CustomViewContext;
import com.quarelia.Identity;
import com.quarelia.Project;
import com.quarelia.TaskRunner3;
import com.quarelia.UnsupportedIdentity;
import com.quarelia.entity.ResourceResolver2;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Releasable;
import com.quarelia.util.ValueUtils;

import lombok.SneakyThrows;

@ApiMetadata(value={Identity.class, TaskRunner3.class, UnsupportedIdentity.class}, description="For unsupported identity", enabled=false)
public class ViewContextProvider extends AbstractStatefulItem {
	
	private static final String contextClassName;
	static {
		// Unmasks the characters in place, then interns the result as the identity name that
		// loadViewContext uses.
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is masked with a fixed salt and a seven-step key
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 106;
				break;
			case 4:
				key = 118;
				break;
			case 5:
				key = 55;
				break;
			default:
				key = 39;
				break;
			}
			// For example, index 8 gives 8 % 7 = 1, key 46 and mask 25 ^ 46 = 55.
			chars[index] = (char) (chars[index] ^ (25 ^ key));
			index++;
		} while (index < chars.length);
		contextClassName = new String(chars).intern();
	}
	
	
	public final IntCache owner;
	public final ViewHandleProvider identityProvider;
	
	private final WebViewConfigurer viewFactory;

	public ViewContextProvider(IntCache owner,ViewHandleProvider identityProvider, String name) {
		super(name);
		this.owner=owner;
		this.identityProvider = identityProvider;
		viewFactory = new WebViewConfigurer(this);
	}
	
	
	@SuppressWarnings("resource")
	public HttpResponse2 createView(ViewHandle vh, HttpRequest2 request) {
		Project project = null;
		ViewDefinition vd = new ViewDefinition();
		viewFactory.populateView(vd, vh);
		AbstractAvailableViewType avt = vh.viewType;
		// The parts are joined with no separator: urlId 7, native version 3 and path /a give 73/a.
		String classBaseUrl = ""+avt.urlId;
		if (avt instanceof NativeViewTypeReference) {
			classBaseUrl += ""+vh.viewConfig.nativeViewTypeVersionId;
		}
		String classBaseIs = classBaseUrl+request.path;
		return ResourceResolver2.resolveViewResponse(request, project, classBaseIs);
	}
	
	// The three applyTo overrides are empty, so this item writes nothing into the object store.
	@Override
	public void applyTo(ObjectStore val, boolean statusVisible) {
	}
	@Override
	public void applyTo(ObjectStore val, String id, String label) {
	}
	@Override
	public void applyTo(ObjectStore val) {
	}
	
	
	private volatile CustomViewContext cachedContext;
	
	@Override
	public CustomViewContext getModel() {
		// Loaded lazily; the field is volatile, so a context loaded on one thread is visible to
		// others.
		if ( cachedContext == null) { 
			cachedContext = loadViewContext();
		}
		return cachedContext;
	}
	
	@Override
	public boolean isReady() {
		// Reports a change: it loads a fresh context and returns true only when that context
		// differs from the cached one, which it then replaces.
		CustomViewContext current = loadViewContext();
		if (ValueUtils.equalObjects(current, cachedContext)) {
			return false;
		}
		cachedContext = current;
		return true;
	}
	

	@SneakyThrows
	private CustomViewContext loadViewContext() {
		// The task context is released when the block exits, including on exceptions; SneakyThrows
		// lets checked exceptions escape without being declared.
		try (Releasable r = TaskRunner3.contextFor(UnsupportedIdentity.create(contextClassName))) {
			ViewHandle vh = identityProvider.currentHandle();
			ViewDefinition vd = new ViewDefinition();
			viewFactory.populateView(vd, vh);
			return vd.viewContext;
		}
	}
	
	
}
