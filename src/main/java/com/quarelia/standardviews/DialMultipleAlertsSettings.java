/*
 * Keeps a list of DialAlertBean alerts together with the editor binding for that list. Message
 * keys come from a static table filled once at class load, and createEditorAccessory_alerts
 * resolves them through Messages. Copying hands the list to ListCopier. The equality and hash
 * methods treat a null list and an empty one as different values: null hashes to 31, an empty list
 * to 32.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@TypeInfo("dialViewMultipleAlertsSettings")
public class DialMultipleAlertsSettings extends Bean<DialMultipleAlertsSettings> {
    public ArrayList<DialAlertBean> alerts;
    private static final String[] strings;

    static {
        // The blob holds length-prefixed chunks; every char is XORed with the blob key and a 7-step rotating key
        String blob = "";
        int blobKey = 74;
        int[] rotatingKey = {33, 72, 94, 79, 1, 31, 59};
        String[] decoded = new String[3];
        int count = 0;
        int chunkLength = 6;
        int pos = 0;
        // The first chunk's length is fixed at 6. After each chunk, the next char gives the
        // following chunk's length and is then skipped. The loop ends once pos reaches the blob's
        // end, and a zero-length blob adds no entries.
        if (blob.length() != 0) while (true) {
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (blobKey ^ rotatingKey[j % 7]));
            }
            // intern() makes equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blob.length()) {
                break;
            }
            chunkLength = blob.charAt(pos);
            pos++;
        }
        strings = decoded;
    }

    /**
     * New settings start with an empty, mutable list rather than null.
     */
    public DialMultipleAlertsSettings() {
        this.alerts = new ArrayList<>();
    }

    public FieldBinding createEditorAccessory_alerts() {
        Class[] types = new Class[]{DialAlertBean.class};
        String[] texts = strings;
        // Only DialAlertBean is offered as an element class. texts[0] and texts[2] are passed as
        // the two text arguments and texts[1] becomes the tooltip, all resolved through Messages.
        FieldBinding binding = FieldBinding.ofClassesWithLabel(types, Messages.get(texts[0]), Messages.get(texts[2]), 0, true);
        binding.tooltip = Messages.get(texts[1]);
        return binding;
    }

    public DialMultipleAlertsSettings(DialMultipleAlertsSettings copyFrom, ArgumentHolder marker) {
        // A null source list stays null; otherwise the new bean takes whatever ListCopier.copy
        // returns.
        this.alerts = copyFrom.alerts == null ? null : ListCopier.copy(copyFrom.alerts);
    }

    @MethodAnnotation
    protected void copyValuesFrom(DialMultipleAlertsSettings copyFrom) {
        this.alerts = copyFrom.alerts == null ? null : ListCopier.copy(copyFrom.alerts);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DialMultipleAlertsSettings(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
        DialMultipleAlertsSettings o = (DialMultipleAlertsSettings)other;
        // Identical references, including both null, count as equal. One null list or differing
        // list classes fail at once, and only then is BeanUtils3.getField asked to compare the
        // contents under filterForNested.
        if (this.alerts != o.alerts && (this.alerts == null || o.alerts == null || this.alerts.getClass() != o.alerts.getClass() || !BeanUtils3.getField(this.alerts, o.alerts, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean other) {
        DialMultipleAlertsSettings o = (DialMultipleAlertsSettings)other;
        // Applies the same null and class checks as equalsNested, but calls the
        // BeanUtils3.getField overload that takes no filter.
        if (this.alerts != o.alerts && (this.alerts == null || o.alerts == null || this.alerts.getClass() != o.alerts.getClass() || !BeanUtils3.getField(this.alerts, o.alerts))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // ArrayList.hashCode folds in each element's hashCode in order, so this hash follows the
        // alerts' own hashes.
        result = 31 * result + (this.alerts == null ? 0 : this.alerts.hashCode());
        return result;
    }
}
