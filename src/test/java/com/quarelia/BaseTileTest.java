/*
 * Checks that tiles whose titles differ only in case are equal, with the same hash code, so a
 * HashSet keeps one of them.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import com.quarelia.util.ThemeColor;

class BaseTileTest {

    /**
     * An anonymous tile with every abstract member stubbed and a null second constructor argument,
     * so only the title differs between tiles.
     */
    private static BaseTile tile(String title) {
        return new BaseTile(title, null) {
            @Override protected void configure(ThemeColor theme) {}
            @Override protected void onActivated() {}
            @Override protected JComponent createComponent() { return null; }
            @Override protected void setScale(float scale) {}
            @Override public boolean isSelectable() { return false; }
            @Override public SelectionTreeNode getContent() { return null; }
            @Override public void refresh() {}
        };
    }

    @Test
    void titlesThatDifferOnlyInCaseAreOneEntryInAHashSet() {
        final Set<BaseTile> set = new HashSet<>();
        set.add(tile("Region"));
        set.add(tile("region"));

        assertEquals(1, set.size());
    }
}
