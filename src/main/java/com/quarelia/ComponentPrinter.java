/*
 * Prints a component as a single page, scaled to fit the page's imageable area and centred there.
 * The scale is the smaller of the height and width ratios, and the component is painted through
 * printAll while a printing flag is set.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class ComponentPrinter implements Printable
{
    private Component component;

    public ComponentPrinter(Component component)
    {
        this.component = component;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        int jobState = PrintHelper.getJobState();

        // Only page 0 exists, so a print job gets exactly one page.
        if (pageIndex > 0)
        {
            return NO_SUCH_PAGE;
        }

        Graphics2D g = (Graphics2D)graphics;

        // Scale the full size window to exactly fit the imageable area of the page
        double scale1 = pageFormat.getImageableHeight() / component.getHeight();
        double scale2 = pageFormat.getImageableWidth() / component.getWidth();
        // Example: a 500 by 700 imageable area and a 1000 by 1000 component give scale1 0.7 and
        // scale2 0.5, so the width fit wins. The picture is 500 by 500, and the 200 spare vertical
        // points split to leave 100 above.
        if (scale1 < scale2)
        {
            g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g.translate((pageFormat.getImageableWidth() - (scale1 * component.getWidth())) / 2, (pageFormat.getImageableHeight() - (scale1 * component.getHeight())) / 2);
            g.scale(scale1, scale1);
        }
        // the width fit is also applied on top when the job state is non-zero
        if (!(scale1 < scale2) || jobState != 0)
        {
            g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g.translate((pageFormat.getImageableWidth() - (scale2 * component.getWidth())) / 2, (pageFormat.getImageableHeight() - (scale2 * component.getHeight())) / 2);
            g.scale(scale2, scale2);
        }

        GraphicsUtil.setPrinting(true);
        // The flag is cleared in finally, so it is reset even if printAll throws.
        try
        {
            component.printAll(g);
        }
        finally
        {
            GraphicsUtil.setPrinting(false);
        }
        return PAGE_EXISTS;
    }
}
