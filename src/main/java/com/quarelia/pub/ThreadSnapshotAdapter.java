/*
 * Presents a ThreadSnapshot2 as a ListItem and a DisplayItem by passing each display getter
 * straight to the snapshot, except getNote, which always returns null. Equality and hashing use
 * the thread id, the short name and the names, so adapters over two distinct snapshots can count
 * as the same item.
 */
package com.quarelia.pub;

import com.quarelia.util.HashUtil;
import com.quarelia.util.ThreadSnapshot2;
import com.quarelia.ListItem;
import com.quarelia.DisplayItem;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.Icon;

public class ThreadSnapshotAdapter
implements
    ListItem,
    DisplayItem
{
    // wraps a ThreadSnapshot2 so that it can be shown as a list item
    
    final ThreadSnapshot2 snapshot;

    public ThreadSnapshotAdapter(ThreadSnapshot2 _snapshot) {
        snapshot = _snapshot;
    } 

    @Override
    public String getShortName() {
        return snapshot.getShortName();
    } 

    @Override
    public String[] getNames() {
        return snapshot.getNames();
    } 

    @Override
    public String getSubtitle() {
        return snapshot.getSubtitle();
    } 

    @Override
    public String getTooltip() {
        return snapshot.getTooltip();
    } 

    @Override
    public Icon getIcon() {
        return snapshot.getIcon();
    } 

    @Override
    public Color getBackground() {
        return snapshot.getBackground();
    } 

    @Override
    public Color getForeground() {
        return snapshot.getForeground();
    } 

    @Override
    public int getRank() {
        return snapshot.getRank();
    } 

    @Override
    public String getNote() {
        return null;
    } 

    @Override
    public boolean equals(Object _o) {
        // The checks stop at the first difference: thread id first, then short name, then the
        // names arrays, compared element by element with Arrays.equals.
        if (!(_o instanceof ThreadSnapshotAdapter)) {
            return false;
        }
        final ThreadSnapshot2 osn = ((ThreadSnapshotAdapter)_o).snapshot;
        if (osn.threadId != snapshot.threadId) {
            return false;
        }
        if (!osn.getShortName().equals(snapshot.getShortName())) {
            return false;
        }
        if (!Arrays.equals(snapshot.getNames(), osn.getNames())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 23 and folds in, through HashUtil, the same three values that equals compares,
        // in the same order.
        int h = 23;
        h = HashUtil.hashLong(h, snapshot.threadId);
        h = HashUtil.hashObject(h, snapshot.getShortName());
        h = HashUtil.hashObject(h, snapshot.getNames());
        return h;
    }

}
