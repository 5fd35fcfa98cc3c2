/*
 * Splits the plot area's height between bottom labels, measure labels and the plot, all inside the
 * constructor, and leaves the results in the public fields for callers to read. It first runs the
 * chart's layout boxes to get the running size and the size handed to the bottom component. Next
 * it sizes a LabelPainter for the dimension labels. Then it decides whether the model font fits
 * and reserves measure-label space from what is left.
 */
package com.quarelia.standardviews;

import com.quarelia.LabelPainter;
import com.quarelia.RenderHints2;
import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.LayoutBox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;

/**
 * Works out how the height of a chart's plot area is shared between labels and the plot.
 */
public class LabelLayout2
{

    public LabelPainter labelPainter = null;
    public Font font;

    public int labelSize = 0; //Height taken by the bottom labels.

    public int totalHeight; //The height of the plot area.

    public int remainingHeight; //The remaining area to use, not reserved by anything else.
    public int reservedSpace = 0; //Height reserved for the measure labels.

    public Font labelFont;

    public LabelLayout2(ChartView chartView, Rectangle bounds, float scale, float ratio)
    {
        String[] cache = ViewStrings.getStrings();

        // With no measures the constructor stops here: labelPainter, font and labelFont stay null
        // and every size stays zero.
        if (chartView.getModel().measures.measures.size() == 0)
        {
            return;
        }

        font = chartView.getModel().getFont();
        if (chartView.getModel().isFontBold())
        {
            font = font.deriveFont(Font.BOLD);
        }

        labelFont = chartView.getModel().getScaledFont(0.82f, 9);

        // The running size through the layout boxes, and the size given to the plot box.
        Dimension should = bounds.getSize();
        Dimension should2 = null;

        // Each layout box receives the size left by the box before it and returns a new one; the
        // walk stops before the first ChartBar whose data-set flag is extraValueD, so later boxes
        // do not shrink the size.
        addAdjusters:
        {
            for (LayoutBox adjuster : chartView.adjusters.getItems())
            {
                if (adjuster instanceof ChartBar)
                {
                    if (chartView.dataSet.flagOf(((ChartBar) adjuster).index) ==
                        FlagCodes.extraValueD)
                    {
                        break addAdjusters;
                    }
                }

                should = adjuster.preferredSize(chartView, should);

                if (adjuster == chartView.getLayout().bottomComponent)
                {
                    // Captures the running size at the bottom component, minus its inner insets; a
                    // fresh Dimension is shrunk so the running size in should is left as it was.
                    should2 = should;

                    Insets insets1 = chartView.getLayout().bottomComponent.getInnerInsets();
                    if (insets1 != null)
                    {
                        should2 = new Dimension(should2);
                        com.quarelia.util.ShapeGeometry.shrinkDimensionByInsets(should2, insets1);
                    }
                }

                if (cache != null)
                {
                    break addAdjusters;
                }
            }
        }

        int axisRowWidth_available;

        axisRowWidth_available = Math.max(0, should.width - 2);
        // Reads should2, so the bottom component must be reached before the loop stops.
        totalHeight = should2.height;
        remainingHeight = totalHeight;

        int mayFlip = chartView.getModel().layout.bottomLabels.layout;
        int count_dimension = chartView.dataSet.countOf(FlagCodes.extraValueC);

        final Toolkit tk = Toolkit.getDefaultToolkit();

        int labelDimension;
        int labelFontHeight;

        labelFontHeight = tk.getFontMetrics(chartView.getModel().getFont()).getHeight();

        // Mode 1 becomes mode 2, with a label box of 6 or 3 font heights capped at 40% of the
        // height per dimension; e.g. height 200 and 4 dimensions give 20, so a 45-pixel box (3 ×
        // 15) drops to 20.
        if (mayFlip == 1)
        {
            mayFlip = 2;

            if (chartView.getModel().isLongLabels())
            {
                labelDimension = labelFontHeight * 6;
            }
            else
            {
                labelDimension = labelFontHeight * 3;
            }

            float minimalAreaPerLabel = remainingHeight * 0.4f / (float)count_dimension;
            if (labelDimension > minimalAreaPerLabel)
                labelDimension = (int) Math.floor(minimalAreaPerLabel);
        }
        else
        {
            labelDimension = labelFontHeight * 3;
        }

        boolean isHoz = chartView.isHorizontal();
        // When the chart's orientation differs from the flipped mode and the axis row is narrower
        // than one font line, labels are switched off.
        if (isHoz != (mayFlip == 2))
        {
            if (axisRowWidth_available < labelFontHeight)
            {
                mayFlip = 0;
            }
        }

        if ((mayFlip == 0 || chartView.getModel().areLabelsHidden()) && cache == null)
        {
            labelPainter = null;
        }
        else
        {
            boolean minimumAnchorLabelOffset = mayFlip == 2;
            FontRenderContext frc = RenderHints2.fontRenderContext(true, (!minimumAnchorLabelOffset));
            Dimension labelSpace = new Dimension(labelDimension, labelDimension);
            labelPainter = new LabelPainter(chartView.getModel().getFont(), labelSpace, frc, minimumAnchorLabelOffset);
        }

        if (labelPainter != null)
        {
            // Each dimension takes the painter's height when vertical, otherwise its width; e.g. 4
            // dimensions × 20 gives 80 pixels off the remaining height.
            labelSize = count_dimension * ((labelPainter.vertical) ? (labelPainter.size.height) : (labelPainter.size.width));
            remainingHeight -= labelSize;
        }


        final FontMetrics fm = tk.getFontMetrics(font);
        int height = fm.getAscent() + fm.getDescent();

        // The model font is dropped, and one pixel taken, when a vertical chart's axis row is
        // narrower than the text, or the text is taller than 30% of what remains; e.g. 120
        // remaining allows 36, so 40-pixel text is dropped.
        if ((((!isHoz) && (axisRowWidth_available < height)) ||
            height > (remainingHeight * 0.3f)) && cache == null)
        {
            remainingHeight--;
            font = null;
        }
        else
        {
            if (((!isHoz) && (axisRowWidth_available < height)) ||
                height > (remainingHeight * 0.3f))
            {
                remainingHeight--;
                font = null;
            }

            if (chartView.getModel().measures.hasLabels())
            {
                int measuresMode = chartView.getModel().getMeasureLabelMode();
                int measureHeight;

                // Horizontal with mode 3, or vertical with mode 2, takes one text line; otherwise
                // lines × height capped at a third of the remaining height, e.g. min(12 × 3, 90 /
                // 3) = 30.
                if (
                    (isHoz && measuresMode == 3) ||
                    (!isHoz && measuresMode == 2))
                {
                    measureHeight = height;
                }
                else
                {
                    measureHeight = Math.min(height * chartView.getModel().getMeasureLabelLines(), remainingHeight / 3);
                }

                // Two pixels of padding, so 30 reserves 32.
                measureHeight += 2;

                remainingHeight -= measureHeight;
                reservedSpace += measureHeight;
            }
        }
    
    // A border costs one pixel of plot height.
    if (chartView.getModel().showsBorder((Boolean) null))
    {
        remainingHeight--;
    }
    }
}
