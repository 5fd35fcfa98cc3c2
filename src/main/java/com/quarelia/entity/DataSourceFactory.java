/*
 * Resolves the manifest for a configured view. loadManifest finds the view's type by name in the
 * supplied map, then hands it to loadManifestFromType. That method takes the manifest straight
 * from an embedded view, or looks up a native view's version in the default catalog. A view type
 * that is missing, or a view that carries an invalid reason, ends in a ValidationException instead
 * of a manifest.
 */
package com.quarelia.entity;

import com.quarelia.ViewApiManifest;
import com.quarelia.ViewConfigModel;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.standardviews.common.NativeViewCatalog;
import com.quarelia.util.ValidationException;

import java.util.Map;

/**
 * Loads the manifests of configured views.
 */
public class DataSourceFactory {

    private static final String errorPrefix = decode("");

    /**
     * Loads the manifest describing the view
     */
    public static ViewApiManifest loadManifest(ViewConfigModel viewConfig, Map< String, AbstractAvailableViewType > availableViews) throws ValidationException {
        // The key is the type name stored on the view config, so the map must be keyed by that
        // same name.
        final AbstractAvailableViewType viewType = availableViews.get(viewConfig.availableViewTypeName);
        if (viewType == null) {
            // The message is the prefix followed by the type name that failed to resolve.
            throw new ValidationException(errorPrefix + viewConfig.availableViewTypeName);
        }
        return loadManifestFromType(viewConfig, viewType);
    }

    /**
     * Any type that is not an EmbeddedView is cast to NativeViewTypeReference, so passing any
     * other subclass throws ClassCastException.
     */
    public static ViewApiManifest loadManifestFromType(ViewConfigModel viewConfig, AbstractAvailableViewType viewType) throws ValidationException {
        if (viewType instanceof EmbeddedView) {
            EmbeddedView embeddedView = (EmbeddedView)viewType;
            // An invalid reason is checked before the manifest is read, so callers never receive
            // the manifest of an invalid view.
            if (embeddedView.invalidReason != null) throw new ValidationException(embeddedView.invalidReason);
            return (ViewApiManifest)embeddedView.manifest;
        }
        // The native type comes from the shared default catalog by its id, and the version comes
        // from the id stored on the view config.
        BrowserBasedNativeView view = (BrowserBasedNativeView) NativeViewCatalog.DEFAULT
                .getViewType(false, ((NativeViewTypeReference)viewType).nativeViewTypeId)
                .getVersion(viewConfig.viewTypeNativeVersionId, false, true);
        if (view.invalidReason != null) throw new ValidationException(view.invalidReason);
        return (ViewApiManifest)view.manifest;
    }

    // each char is XORed with a fixed seed and a seven-value rotating key
    private static String decode(String encoded) {
        int[] key = {82, 94, 21, 58, 68, 29, 9};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (119 ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
