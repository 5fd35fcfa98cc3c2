/*
 * Chooses how to label a chart value by building candidate ValueLabelers at different unit levels
 * and abbreviation modes, then keeping the one with the largest weightSum. The constructor pulls
 * the renderer, data set, label style, font and level scale from the hit's context. layout() then
 * sets a magnitude and a search direction, scores level 0, and, when automatic abbreviation is on,
 * walks further levels in that direction. Finally it calls relayout() on the winner. layout() must
 * run before bestLayout is used, and it does nothing when the style has no font.
 */
package com.quarelia.standardviews;

import com.quarelia.util.LevelScale;
import com.quarelia.util.UnitLevel;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.Set;

class ValueLayoutChooser
{
    static final boolean DEBUG = false;

    final com.quarelia.standardviews.common.azalea.ChartHit source;
    final Set<Integer> selectedIndices;
    final com.quarelia.standardviews.common.azalea.ChartItemList options;
    final com.quarelia.standardviews.common.azalea.ChartView renderer;
    final LabelLayout2 styleSet;
    final LevelScale scale;
    /**
     * +1 or −1 step through unit levels; it stays 0 when the model has no data.
     */
    int direction;
    double magnitude;
    final boolean vertical;
    final Font font;
    final FontRenderContext renderContext;
    final boolean hasNoData;

    /**
     * Null until layout() picks a candidate.
     */
    private ValueLabeler bestLayout;

    ValueLayoutChooser( com.quarelia.standardviews.common.azalea.ChartHit source,
                        Set<Integer> selectedIndices, boolean vertical )
    {
        this.source = source;
        this.selectedIndices = selectedIndices;
        this.vertical = vertical;
        this.renderer = source.context;
        this.options = this.renderer.dataSet;
        // The renderer must be a SplitView, or the cast throws ClassCastException.
        this.styleSet = ((SplitView)this.renderer).splitter;
        this.font = this.styleSet.font;
        this.renderContext = com.quarelia.RenderHints2.createFontRenderContext(true,false);
        this.scale = this.renderer.rangeInfo;
        this.hasNoData = this.renderer.getModel().hasNoData();
    }

    public void layout()
    {
        int[] state = ViewCommand.getState();

        if ( this.font == null ) { return; }

        boolean horizontal = !this.vertical;

        if ( !this.hasNoData )
        {
            measure:
            {
                if ( !this.vertical )
                {
                    // For horizontal layout, the magnitude is the largest peak over the selected
                    // indices, taken from the bar layout. The renderer's layout must then be a
                    // BreakdownBarsView.
                    this.magnitude = ((BreakdownBarsView)this.renderer.getLayout()).layoutRenderer.maxPeakOf(this.selectedIndices);

                    if ( state == null ) { break measure; }
                }

                double value = ValueLabeler.valueOf(this.source);
                // −Double.MAX_VALUE stands for no value here and is treated as zero.
                if ( value == -Double.MAX_VALUE ) { value = 0; }
                this.magnitude = Math.abs(value);
            }

            // Values of 10 or more search towards the next level up, and smaller ones towards the
            // next level down. For example, a magnitude of 12500 gives +1 and 3.2 gives −1.
            this.direction = (this.magnitude >= 10) ? 1 : -1;
        }

        int mode = this.renderer.getModel().getAbbreviationMode();

        this.bestLayout = this.chooseLayout( horizontal, this.scale.getLevel(0), mode );

        if ( !this.hasNoData )
        {
            ValueLabeler currentBestLayout = this.bestLayout;

            // Do not attempt shortening if auto shortening is turned off.
            if ( this.renderer.getModel().measures.automaticNumericAbbreviation )
            {
                do
                {
                    // Each step moves from the last candidate's own level, not from the current
                    // best, until the scale returns null past its end.
                    UnitLevel nextLevel = this.scale.getLevel(
                        currentBestLayout.rounding.level + this.direction
                    );

                    if ( nextLevel == null ) { break; }

                    currentBestLayout = this.chooseLayout( horizontal, nextLevel, mode );

                    // Only a strictly larger weightSum replaces the best, so on a tie the earlier,
                    // lower-step level wins.
                    if ( currentBestLayout.weightSum > this.bestLayout.weightSum )
                    {
                        this.bestLayout = currentBestLayout;
                    }
                }
                while ( state == null );
            }
        }

        this.bestLayout.relayout();
    }

    private ValueLabeler chooseLayout( boolean horizontal, UnitLevel level, int mode )
    {
        // Both builders use the model's decimal place count for abbreviated values.
        int decimalPlaces = this.renderer.getModel().measures.decimalPlaceWhenAbbreviated;

        if ( mode == 1 )
        {
            ValueLabeler shortenedLayout = this.buildAbbreviated( horizontal, level, decimalPlaces );
            ValueLabeler standardLayout = this.buildPlain( horizontal, level, decimalPlaces );

            // With mode 1, both forms are scored and the abbreviated one wins ties. Mode 2 forces
            // plain numbers, and any other mode forces abbreviation.
            return ( shortenedLayout.weightSum >= standardLayout.weightSum )
                ? shortenedLayout : standardLayout;
        }
        else if ( mode == 2 )
        {
            return this.buildPlain( horizontal, level, decimalPlaces );
        }
        else
        {
            return this.buildAbbreviated( horizontal, level, decimalPlaces );
        }
    }

    private ValueLabeler buildPlain( boolean horizontal, UnitLevel units, int decimalPlaces )
    {
        // The boolean passed to ValueLabeler selects plain (false) or abbreviated (true) labels;
        // buildAbbreviated below differs only in this flag.
        return new ValueLabeler( this, false, units, this.source, horizontal, decimalPlaces );
    }

    private ValueLabeler buildAbbreviated( boolean horizontal, UnitLevel units, int decimalPlaces )
    {
        return new ValueLabeler( this, true, units, this.source, horizontal, decimalPlaces );
    }
}
