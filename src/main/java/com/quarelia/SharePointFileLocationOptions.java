package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * A file or folder in a SharePoint document library: reached, as OneDrive files are, through the Microsoft
 * account connection and path of OneDriveFileLocationOptions.
 */
@TypeInfo(
        group = "CommonApi",
        value = "SharePointFileLocationOptions",
        description = "Microsoft SharePoint file",
        label = "Remote file on SharePoint"
)
public class SharePointFileLocationOptions extends OneDriveFileLocationOptions {

    public SharePointFileLocationOptions() {
    }

    public SharePointFileLocationOptions(SharePointFileLocationOptions copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, argumentHolder);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SharePointFileLocationOptions(this, null);
    }
}
