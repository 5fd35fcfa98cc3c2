package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value="ReportGlobalFragmentKey", group="ProjectModel")
@ApiMarker
public class ReportKey extends ReflectiveBean implements FragmentKey, DeviceFilterListener {
    @FieldTagThree
    public String reportId;
    private static final String[] lookupStrings;

    @Override
    public String getReportId() {
        return this.reportId;
    }

    @Override
    public boolean matchesFilter(FragmentChange fragmentChange) {
        boolean bl = ChangesetHelper.isNoOpUpdate(fragmentChange);
        if (bl) {
            return true;
        }
        return DeviceFilterListener.super.matchesFilter(fragmentChange);
    }

    @Override
    public Object describeSelf() {
        return DeviceFilterListener.super.describeSelf();
    }

    @Override
    public String getDisplayName() {
        return Messages.format(lookupStrings[0], new Object[]{this.reportId});
    }

    String ensureReportPrefix() {
        String string = this.getReportId();
        String string2 = Messages.resolve(lookupStrings[2]);
        boolean bl = string.regionMatches(true, 0, string2, 0, string2.length());
        if (bl) {
            return string;
        }
        string = Messages.format(lookupStrings[3], new Object[]{string});
        return string;
    }

    @Override
    public String getLookupKey() {
        String string = this.reportId;
        return lookupStrings[1] + string;
    }

    @Override
    public String describeWith(FragmentChange fragmentChange) {
        return DeviceFilterListener.super.describeWith(fragmentChange) + "" + this.getReportId() + "";
    }

    public static ReportKey forReportId(String string) {
        boolean bl = string == null;
        if (bl) {
            throw new IllegalArgumentException();
        }
        ReportKey reportKey = new ReportKey();
        reportKey.reportId = string;
        return reportKey;
    }

    public ReportKey() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        ReportKey reportKey = (ReportKey)bean;
        if (this.reportId == reportKey.reportId) {
            return true;
        }
        if (this.reportId == null) {
            return false;
        }
        boolean bl = reportKey.reportId == null;
        if (bl) {
            return false;
        }
        bl = this.reportId.equals(reportKey.reportId);
        return bl;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        ReportKey reportKey = (ReportKey)bean;
        if (this.reportId == reportKey.reportId) {
            return true;
        }
        if (this.reportId == null) {
            return false;
        }
        boolean bl = reportKey.reportId == null;
        if (bl) {
            return false;
        }
        bl = this.reportId.equals(reportKey.reportId);
        return bl;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = 1;
        n = 31 * n + (this.reportId == null ? 0 : this.reportId.hashCode());
        return n;
    }

    public ReportKey(ReportKey reportKey, ArgumentHolder argumentHolder) {
        this.reportId = reportKey.reportId;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportKey reportKey) {
        this.reportId = reportKey.reportId;
    }

    @Override
    @MethodAnnotation
    public Bean copyObject() {
        return new ReportKey(this, null);
    }

    // Decodes the class's constant strings from two encoded blobs.
    static {
        String[] strings = new String[4];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\u000b';
        int position = -1;
        int key = 63;
        boolean secondBlob = false;
        if (blobLength > 0) while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 1;
            secondBlob = true;
        }
        lookupStrings = strings;
    }
}
