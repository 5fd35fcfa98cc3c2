/*
 * Holds one setting row of a list editor and produces independent copies of it through get2.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Provider;
import com.quarelia.util.ValueUtils;

class CopyableSetting implements Provider<CopyableSetting> {
    String text;
    FormatSpec format;
    Long count;
    LimitSpec limits;
    final SettingListEditor owner;

    CopyableSetting(SettingListEditor owner) {
        this.owner = owner;
    }

    @Override
    public CopyableSetting get2() {
        // The copy keeps the same owner, text and count references, while format and limits are
        // passed through ValueUtils.copyBean instead of being assigned directly.
        CopyableSetting that = new CopyableSetting(owner);
        that.text = this.text;
        that.format = ValueUtils.copyBean(this.format);
        that.count = this.count;
        that.limits = ValueUtils.copyBean(this.limits);
        return that;
    }
}
