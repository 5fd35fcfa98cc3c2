/*
 * Draws the text label of a dial's active alert inside the fit bounds, positioned through the
 * anchor dial model. layout() picks the text and wraps it in a bold font sized to the fit bounds,
 * storing the result that getShape and paintContent then read. getAspectRatio measures the same
 * text at font size 1 to report its width-to-height ratio. Painting shrinks the text about the
 * centre of the bounds while throbAmount is below 1 and colours it by the active alert.
 */
package com.quarelia.standardviews;

import com.quarelia.FontManager;
import com.quarelia.Fonts;
import com.quarelia.FontResolver;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * VIEW FOR ALERT LABEL
 */
class LabelShape extends ShapeView<LabelShape,AlertDialStyle> {

    private WrappedText layout; // created in layout()

    private LabelShape(Object id) {
        super(id);
    }

    LabelShape(Object id, DialModel anchor, Rectangle2D.Float fitBounds, AlertDialStyle style) {
        super(id,anchor,fitBounds,style);
    }

    @Override
    protected ViewNode newInstance() {
        // Builds the copy through the id-only constructor, which passes no anchor, fit bounds or
        // style to ShapeView.
        return new LabelShape(value);
    }

    @Override
    protected Shape getShape() {
        // Without a style, or when no text layout results, the shape is an empty rectangle at the
        // origin rather than null.
        if (style == null) return new Rectangle(0,0,0,0);
        ensureLayout();
        if (layout == null) return new Rectangle(0,0,0,0);
        return layout.getBounds();
    }

    @Override
    protected void layout() {
        super.layout();
        // Returns early when ShapeView's layout left no bounds or the anchor has no position; in
        // both cases the layout field keeps whatever value it had before.
        if (bounds == null) return;

        // ENSURE HAS ANCHOR POSITION
        if (anchor.currentPosition == null) return;

        // Font size is the smaller side of the fit bounds, e.g. 40 wide by 24 high gives 24,
        // truncated to int where the font is made.
        double fontSize = Math.min(fitBounds.width,fitBounds.height);

        DialAlert alert = anchor.getActiveAlert();
        // Text is the active alert's label, else the default name, but the default applies only
        // when the anchor has no alerts at all; otherwise there is no text and no layout.
        String myText = alert!=null ? alert.alertLabel : DialAlert.defaultName;
        if (alert==null && !anchor.alerts.isEmpty()) myText=null; // alerts exist but none is active

        if (myText != null) {
            // Text flows within the integer bounds of the fit bounds, starting from their centre
            // point.
            TextFlowLayout fl = new TextFlowLayout(
                                               fitBounds.getBounds(), // container of text
                                               new Point((int)fitBounds.getCenterX(),(int)fitBounds.getCenterY()), // start position
                                               true,
                                               1,
                                               FontManager.deriveStyledFont(Font.BOLD, (int)fontSize) // font
                                               );
            this.layout = new FontResolver(fl,false).resolve(myText);
        } else {
            this.layout = null;
        }

        // keep the layout only when it reports true
        if (layout != null && !layout.isOverflowed()) {
            this.layout = null;
        }
    }

    @Override
    protected float getAspectRatio() {
        // Chooses the text by the same rule as layout(); no text gives a ratio of 1.
        DialAlert alert = anchor.getActiveAlert();
        String myText = alert!=null ? alert.alertLabel : DialAlert.defaultName;
        if (alert==null && !anchor.alerts.isEmpty()) myText=null; // alerts exist but none is active
        if (myText == null) return 1f;

        int textSize = 1;
        // Measured at font size 1 in a 100000-pixel-square container; e.g. text bounds 30 wide and
        // 6 high give a ratio of 5.0.
        TextFlowLayout fl = new TextFlowLayout(new Rectangle(100000,100000), // big container of text
                                           new Point(0,0), // start position
                                           true,
                                           1,
                                           Fonts.deriveSize(textSize) // font
                                           );
        WrappedText layout = fl.layoutText(myText);
        // No laid-out lines, or a zero height, fall back to 1, so the division below always has a
        // non-zero divisor.
        if (!layout.hasLayouts()) return 1f;
        Rectangle r = layout.getBounds();
        if (r.height == 0) {
            return 1f;
        } else {
            return (float)r.width / (float)r.height;
        }
    }

    /**
    * PAINT
    */
    @Override
    protected void paintContent(Graphics2D g) {
        if (layout == null) return;

        // A throbAmount of 0 is treated as full size and written back to the field.
        if (throbAmount==0) throbAmount = 1;

        // CREATE SCALED GRAPHICS
        Graphics2D sg = (Graphics2D)g.create();
        // Only an amount below 1 adds a transform; 1 or more draws the text unscaled.
        if (throbAmount<1) {
            AffineTransform tx = new AffineTransform();
            // Translates to the centre minus half the scaled size, then scales; e.g. bounds
            // centred at (100,50) of size 80x40 with throb 0.5 translate by (80,40) and halve
            // every coordinate.
            tx.translate(
                         bounds.getCenterX() - bounds.getWidth()*throbAmount/2,
                         bounds.getCenterY() - bounds.getHeight()*throbAmount/2
                         );
            tx.scale(throbAmount,throbAmount);
            sg.transform(tx);
        }
        DialAlert alert = anchor.getActiveAlert();
        // Transform and colour are set on the copy made by g.create(), so g keeps its own; with no
        // active alert the default colour is used.
        sg.setColor(alert!=null ? alert.alertColor : DialAlert.defaultColor);

        // DRAW TEXT
        layout.paintText(sg);
    }

}
