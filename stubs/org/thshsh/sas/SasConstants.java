/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. The constants of SAS data.
 */
package org.thshsh.sas;

import java.time.LocalDateTime;

public final class SasConstants {

    /** SAS counts dates in days and date-times in seconds from this moment. */
    public static final LocalDateTime EPOCH = LocalDateTime.of(1960, 1, 1, 0, 0);

    private SasConstants() {
    }
}
