/*
 * Builds and applies component borders. Panel owners get a border whose thickness is their
 * appearance kind. Other components get a border of thickness BORDER_WIDTH.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.AppSettings;
import com.quarelia.KindRegistry;
import com.quarelia.PanelOwner;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class BorderUtil {
    public static final int BORDER_WIDTH = 5;
    public static void applyBorder(final JComponent target, final int borderWidth) {
        final boolean disabled = ClickDispatcher.isEnabled();
        if (target instanceof PanelOwner) {
            final PanelOwner ownerComponent = (PanelOwner) target;
            final Appearance appearance = ownerComponent.getAppearance();
            if (appearance != null) {
                ownerComponent.setBorder(createBorder(borderWidth, appearance.getKind()));
            }
            // While the dispatcher reports enabled, a panel owner keeps only the appearance
            // border; otherwise the default border below replaces it.
            if (disabled) return;
        }
        target.setBorder(createBorder(borderWidth, BORDER_WIDTH));
    }

    private static Border createBorder(final int targetBorderWidth, final int borderThickness) {
        // Only the default width of 5 can become a dashed black border, and only when the setting
        // allows it; any other width gets a line tinted from that width's registry factory with
        // deriveColor(0.4f).
        if (targetBorderWidth == BORDER_WIDTH) {
            if (AppSettings.instance.isDashedEnabled()) {
                return new DashedOutlineBorder(Color.black, borderThickness, borderThickness);
            }
        }
        return BorderFactory.createLineBorder(KindRegistry.factoryOf(targetBorderWidth).deriveColor(0.4f), borderThickness);
    }
}
