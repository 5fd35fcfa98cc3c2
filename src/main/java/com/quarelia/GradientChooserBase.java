/*
 * Keeps four widgets in step with a GradientSettings value both ways: writeValue copies a setting
 * into the colour buttons and check box, and readValue builds a fresh setting from them. Edits
 * reach the inherited itemListener, which onActivated attaches to every widget and onDeactivated
 * detaches, so the two calls must stay paired. createPanel puts the inherited preset row
 * (controller) above one row of colour widgets.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.quarelia.util.Messages;

/**
 * The chooser of a gradient's colours (the gradient counterpart of {@link HueFilterPanel}): the preset row of the
 * chooser, and the start, middle and end colours of the gradient, the middle one used where its box is ticked.
 * {@link GradientChooser} and {@link GradientPanel} build on it.
 */
@SuppressWarnings("serial")
class GradientChooserBase extends ValueChooser<GradientSettings>
{
    private final ColorButton startColourChooser;
    /**
     * Decides whether the middle colour counts; the button below keeps its colour either way, so
     * unticking and reticking restores it.
     */
    private final JCheckBox midColourBox;
    private final ColorButton midColourChooser;
    private final ColorButton endColourChooser;

    GradientChooserBase(GradientSettings setting)
    {
        super(setting);
        startColourChooser = new ColorButton(Messages.get("gradient.start"), setting.gradStartColour);
        midColourBox = new JCheckBox(Messages.get("gradient.middle"));
        midColourBox.setOpaque(false);
        // No label of its own: the check box placed just before it in the colours row names it.
        midColourChooser = new ColorButton("", setting.gradMidColour);
        endColourChooser = new ColorButton(Messages.get("gradient.end"), setting.gradEndColour);
    }

    @Override
    protected String getKey()
    {
        return GradientSettings.class.getSimpleName();
    }

    @Override
    protected JPanel createPanel()
    {
        // Preset row at the top and the colours row in the centre, 5 pixels apart vertically.
        JPanel controlsPanel = new BasePanel2(new BorderLayout(0, 5));
        controlsPanel.setOpaque(false);
        controlsPanel.add(controller, BorderLayout.NORTH);
        JPanel coloursPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        coloursPanel.setOpaque(false);
        coloursPanel.add(startColourChooser);
        coloursPanel.add(midColourBox);
        coloursPanel.add(midColourChooser);
        coloursPanel.add(endColourChooser);
        controlsPanel.add(coloursPanel, BorderLayout.CENTER);
        return controlsPanel;
    }

    @Override
    protected void writeValue(GradientSettings settings)
    {
        // Listeners are detached first so that setting the widgets here, such as the check box's
        // setSelected firing an item event, is not taken as a user edit; they are attached again
        // at the end.
        onDeactivated();
        controller.setSetting(settings);
        startColourChooser.setColor(settings.gradStartColour);
        midColourBox.setSelected(settings.gradMidColourSpecified);
        midColourChooser.setColor(settings.gradMidColour);
        endColourChooser.setColor(settings.gradEndColour);
        onActivated();
    }

    @Override
    protected GradientSettings readValue()
    {
        GradientSettings setting = new GradientSettings();
        // A new setting starts at version 0, so every value read back carries version 1.
        setting.version++;
        setting.gradStartColour = startColourChooser.getColor();
        setting.gradMidColourSpecified = midColourBox.isSelected();
        // The middle colour is read even when its box is unticked; gradMidColourSpecified tells
        // readers of the setting whether to apply it.
        setting.gradMidColour = midColourChooser.getColor();
        setting.gradEndColour = endColourChooser.getColor();
        return setting;
    }

    @Override
    protected void onActivated()
    {
        super.onActivated();
        startColourChooser.addColorListener(itemListener);
        midColourBox.addItemListener(itemListener);
        midColourChooser.addColorListener(itemListener);
        endColourChooser.addColorListener(itemListener);
    }

    @Override
    protected void onDeactivated()
    {
        super.onDeactivated();
        startColourChooser.removeColorListener(itemListener);
        midColourBox.removeItemListener(itemListener);
        midColourChooser.removeColorListener(itemListener);
        endColourChooser.removeColorListener(itemListener);
    }

    @Override
    protected void onUpdate()
    {
        super.onUpdate();
        // Enabled only while the box is ticked: unticking greys the middle colour button out but
        // keeps its colour.
        midColourChooser.setEnabled(midColourBox.isSelected());
    }

    /**
     * The factory of the gradient presets: the gradient schemes' factory (StyleRegistry), as the gradient menu
     * (GradientEllipseRenderer) reads its presets.
     */
    @Override
    protected AbstractHueFactory createModel()
    {
        return AbstractHueFactory.DEFAULT;
    }
}
