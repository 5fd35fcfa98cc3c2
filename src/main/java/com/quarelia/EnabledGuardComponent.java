package com.quarelia;

/** Button whose enabled state is only changed when it differs from the current one */
class EnabledGuardComponent  extends FontAwareButton {

    final RowColumnSelectionPanel opt;

    EnabledGuardComponent(final RowColumnSelectionPanel opt,final String s1,final String s2,final String s3) {
        super(s1,s2,s3);
        this.opt = opt;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        if(enabled == isEnabled()) return;
        super.setEnabled(enabled);
    }
}
