/*
 * Builds an embedded view type from resource files. load creates the view, then loadResourceInto
 * looks up each listed resource, turns it into a static resource and stores it by name. A null
 * ViewRegistry string table cuts the loop to the first resource and swaps in alternate lookups. A
 * null BeanState table makes load install a new three-slot registry table. Failures other than
 * WrappedException are reported rather than thrown, so a view can come back with resources
 * missing.
 */
package com.quarelia.standardviews;

import com.quarelia.ResourceHub;
import com.quarelia.ViewApiManifest;
import com.quarelia.ActivationState;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.Constants;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.StaticResource;

class ViewTypeLoader {

	static AbstractAvailableViewType load(final String type) {
		final EmbeddedView out = new EmbeddedView(type, UrlUtil.encode(type));
		String[] table = ViewRegistry.getStringTable();
		// resourceNames holds messages[9] and then messages[4]; with a null table only the first
		// is loaded.
		for (String resourceName : resourceNames) {
			loadResourceInto(out, resourceName);
			if (table == null) {
				break;
			}
		}
		if (BeanState.getStringTable() == null) {
			ViewRegistry.setStringTable(new String[3]);
		}
		return out;
	}
	
	private static void loadResourceInto(EmbeddedView out, String resourceName) {
		String[] table = ViewRegistry.getStringTable();
		try {
			Resource res;
			// For the name in messages[8] the activation state is searched first; with a null
			// table that result is replaced by the ApiSettings lookup used for all other names.
			if (resourceName.equals(messages[8])) {
				res = ActivationState.getInstance().findResource(messages[6] + resourceName);
				if (table == null) {
					res = ApiSettings.INSTANCE.findFile(messages[5] + resourceName);
				}
			} else {
				res = ApiSettings.INSTANCE.findFile(messages[5] + resourceName);
			}
			try {
				// A missing resource becomes a plain RuntimeException, which falls to the generic
				// catch below and is reported rather than thrown.
				if (res==null)
				throw new RuntimeException(messages[3] + resourceName);
			} catch (WrappedException e) {
				throw passThrough(e);
			}
	
			StaticResource out2;
			// The manifest's name is replaced by the view's name and the manifest is written back
			// as pretty JSON; with a null table the raw resource is stored instead.
			if (resourceName.equals(messages[9])) {
				final String manifestJson = res.readString(Charsets.UTF8Default);
				final ViewApiManifest manifestBean = JsonBinder.treeInstance.fromStringLogged(manifestJson, ViewApiManifest.class, false);
				manifestBean.name = out.name;
				out2 = StaticResource.fromValidated(JsonBinder.lenientAliasCopy.toPrettyJson((Object) manifestBean), Constants.TYPE_JSON);
				if (table == null) {
					out2 = StaticResource.fromResource(res);
				}
			} else {
				out2 = StaticResource.fromResource(res);
			}
			out.resourcesByFilename.put(resourceName, out2);
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e1) {
			try {
				// With an initialized hub the detailed report is made; a non-null table returns
				// there, otherwise the shorter report below follows as well, giving two reports.
				if (ResourceHub.isInitialized()) {
					String message = e1.getMessage();
					ErrorReporter2.report((Object) (messages[2] + resourceName + messages[1] + message + messages[0]), (Throwable) e1);
					if (table != null) {
						return;
					}
				}
			} catch (WrappedException e) {
				try {
					throw passThrough(e);
				} catch (WrappedException e2) {
					throw passThrough(e2);
				}
			}
			try {
				ErrorReporter2.report((Object) (messages[7] + resourceName), (Throwable) e1);
			} catch (WrappedException e) {
				throw passThrough(e);
			}
		}
	}
	private final static String[] resourceNames;
    private static final String[] messages;
    static {
        String[] decoded = new String[10];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '$';
        int pos = -1;
        int seed = 69;
        boolean secondPart = false;
        if (packedLength != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 27;
                        break;
                    case 5:
                        key = 62;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[k] ^= seed ^ key;
                k++;
            } while (k < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!secondPart) {
                // the table continues in a second packed string with its own seed
                packed = "";
                packedLength = packed.length();
                chunkLength = '\r';
                pos = -1;
                seed = 28;
                secondPart = true;
            } else {
                break;
            }
        }
        messages = decoded;
        resourceNames = new String[] {messages[9], messages[4]};
    }

	/**
	 * Returns its argument unchanged so that callers can write throw passThrough(e).
	 */
	private static RuntimeException passThrough(RuntimeException e) {
        return e;
    }
}
