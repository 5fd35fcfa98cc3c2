/*
 * Looks up a source type by name in a fixed set of provider singletons that is built once when the
 * class loads.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import com.quarelia.util.ValueUtils;

public class KnownTypes {
    private static final Set<SourceType> knownValues;
    /**
     * Returns the first entry whose name matches className under ValueUtils.sameText, or null if
     * none matches. A null className throws NullPointerException.
     */
    public static SourceType findByName(final String className) {
        final int mode = ParameterBase.getMode();
        Objects.requireNonNull(className);
        for (final SourceType knownValue : KnownTypes.knownValues) {
            if (ValueUtils.sameText(knownValue.getName(), className)) {
                return knownValue;
            }
            // When the mode is nonzero, only the first entry in iteration order is compared, and a
            // HashSet gives no fixed order.
            if (mode != 0) {
                break;
            }
        }
        return null;
    }

    static {
        // Entries that are equal to one another collapse into a single member.
        knownValues = new HashSet<SourceType>();
        KnownTypes.knownValues.add(LocalFolderProvider.INSTANCE);
        KnownTypes.knownValues.add(RootFolderProvider.INSTANCE);
        KnownTypes.knownValues.add(S3ListingApi.INSTANCE);
        KnownTypes.knownValues.add(UrlFileSource.INSTANCE);
        KnownTypes.knownValues.add(DriveFileSource.INSTANCE);
        KnownTypes.knownValues.add(FileListingProvider.INSTANCE);
        KnownTypes.knownValues.add(FtpListingProvider.INSTANCE);
        KnownTypes.knownValues.add(SharedFolderProvider.INSTANCE);
        KnownTypes.knownValues.add(FileTreeProvider.INSTANCE);
    }
}
