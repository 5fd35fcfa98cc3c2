package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * The hue category part of the colour options menu ({@link OptionsMenu}): the stored hue category schemes to pick
 * from, shown by their colours, as {@link GradientEllipseRenderer} does for the gradients beside it.
 */
public class HeaderSection extends SettingMenuBuilder<HueCategorySettings, NamedNode> {
    private static final String[] labels = new String[2];

    /** What the menu's action item runs (the editor of the hue categories); settable, none at first. */
    Callback3 callback;

    public void setCallback(Callback3 callback) {
        this.callback = callback;
    }

    public HeaderSection(AppContext2 appContext) {
        super(appContext);
    }

    @Override
    protected String getTitle() {
        return Messages.get(HeaderSection.labels[1]);
    }

    @Override
    protected String getLabelPrefix() {
        return Messages.get(HeaderSection.labels[0]);
    }

    @Override
    protected Collection<NamedNode> getItems() {
        return AbstractHueFactory.INSTANCE.getPresets(model.getPreferences());
    }

    @Override
    protected HueCategorySettings getDefaultSetting() {
        final HueCategorySettings settings = Constants.hueCategories.getOrDefault(model.getPreferences(), null);
        return settings == null ? new HueCategorySettings() : settings;
    }

    @Override
    protected void applySetting(HueCategorySettings setting) {
        Constants.hueCategories.store(model.getPreferences(), setting);
    }

    @Override
    protected void onAction() {
        if (callback != null) {
            callback.call();
        }
    }

    @Override
    protected Shape createShape(float x, float y, float w, float h) {
        return new Rectangle2D.Float(x, y, w, h);
    }

    /** The first colours the settings give to categories, one per swatch (as ColourGenerator colours them). */
    @Override
    protected List<Color> getColors(HueCategorySettings settings, final int ncols) {
        final List<Color> colors = new ArrayList<>(ncols);
        for (int i = 0; i < ncols; i++) {
            colors.add(ColourGenerator.generateColour(settings, i, new Random(i)).toColor());
        }
        return colors;
    }
}
