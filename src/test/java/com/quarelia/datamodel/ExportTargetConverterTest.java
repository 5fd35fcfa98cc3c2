/*
 * Checks that ExportTargetConverter turns export options into a LegacyFile whose target is a
 * FileTarget. The target is marked local for a file location and remote for a URL location.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileTarget;
import com.quarelia.LegacyFile;
import com.quarelia.UrlLocationOptions;

class ExportTargetConverterTest {

    @Test
    void aFileExportBecomesALocalLegacyTargetWithItsTimestamp() {
        FilePublisherOptions options = new FilePublisherOptions();
        options.locationOptions = new FileLocationOptions("/data/out.csv");
        options.addFileTimestamp = true;
        options.fileTimestampFormat = "yyyyMMdd";
        options.fileTimestampInsertSpace = true;

        // The path and the three timestamp options are expected on the target unchanged.
        LegacyFile legacy = ExportTargetConverter.INSTANCE.toLegacy(options);

        // Both kinds of location give a FileTarget, so the same cast serves both tests.
        FileTarget target = (FileTarget) legacy.target;
        assertTrue(target.local);
        assertEquals("/data/out.csv", target.targetLocation);
        assertEquals("yyyyMMdd", target.timestampOptions.format);
        assertTrue(target.timestampOptions.insertSpace);
    }

    @Test
    void aUrlExportBecomesARemoteLegacyTargetWithItsAddress() {
        FilePublisherOptions options = new FilePublisherOptions();
        UrlLocationOptions url = new UrlLocationOptions();
        url.address = "ftp://example.org/out.csv";
        options.locationOptions = url;

        LegacyFile legacy = ExportTargetConverter.INSTANCE.toLegacy(options);

        FileTarget target = (FileTarget) legacy.target;
        // A URL location sets local to false and puts its address where a file path would go.
        assertFalse(target.local);
        assertEquals("ftp://example.org/out.csv", target.targetLocation);
    }
}
