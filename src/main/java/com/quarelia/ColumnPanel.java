package com.quarelia;

import com.quarelia.pub.AppContext2;

/** A panel of columns, shown in the owner's session (ColumnLoader loads its version and change). */
public class ColumnPanel
{
    final AppContext2 owner;

    ColumnPanel(AppContext2 owner)
    {
        this.owner = owner;
    }
}
