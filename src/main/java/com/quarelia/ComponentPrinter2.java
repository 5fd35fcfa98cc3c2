/*
 * Prints a text pane that is also a ResourceHost, as a Printable that a PrinterJob calls back once
 * or more per page. The constructor turns a PageSetup into a PageFormat whose imageable area
 * excludes the margins. print2 sets the pane, shows the print dialog and runs the job. Each page
 * goes through printPage, which slices the content by a ZoomableBlockView's stored page tops and
 * heights when one exists, and otherwise by printScaled's running offset. paintChildren and
 * paintView paint the views and print embedded components; currentPage, pageOffset and pageHeight
 * carry paging state between calls and are reset when a page comes back empty or the job fails.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

import com.quarelia.util.ErrorReporter2;

public class ComponentPrinter2<T extends JTextPane & ResourceHost> implements Printable {

  /**
   * When true and the graphics is a ListEditor, each embedded component is first drawn as an image
   * at imageScale, then also printed to the editor.
   */
  private final boolean renderAsImage;
  private final double imageScale;

  private final PageFormat pageFormat;
  private final PrinterJob printerJob;

  /**
   * Paging state for printScaled, with -1 meaning no page printed yet. With a clip height of 700,
   * page 0 starts at offset 0, page 1 at 700 and page 2 at 1400.
   */
  private int currentPage = -1;
  private T pane;
  private double pageHeight = 0;
  private double pageOffset = 0;

  private boolean fitToWidth = true;

  /**
   * Same as the three-argument constructor with renderAsImage set to false.
   */
  public ComponentPrinter2(PageSetup setup, double imageScale) {
    this(setup, false, imageScale);
  }

  public ComponentPrinter2(PageSetup setup, boolean renderAsImage, double imageScale) {
    this.renderAsImage = renderAsImage;
    this.imageScale = imageScale;

    Dimension frameSize = setup.getPixelSize();
    Insets margin = setup.getInsets();
    int orientation = setup.getOrientation()==Orientation.LANDSCAPE ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT;

    pageFormat = new PageFormat();
    Paper paper = new Paper();
    // The pixel size is used directly as the paper size. A 600x800 frame with margins of 50 on
    // every side gives an imageable area at (50,50) of size 500x700.
    paper.setSize(frameSize.width, frameSize.height);

    int x = 0 + margin.left;
    int y = 0 + margin.top;
    int w = frameSize.width - margin.left - margin.right;
    int h = frameSize.height - margin.top - margin.bottom;
    paper.setImageableArea(x, y, w, h);
    pageFormat.setPaper(paper);
    pageFormat.setOrientation(orientation);

    // The job is fetched once here and reused by every call to print2.
    printerJob = PrinterJob.getPrinterJob();
  }
  
  
  public Document getDocument() {
    return (pane != null) ? pane.getDocument() : null;
  }
  
  /**
   * Depth-first search for the view whose element is named body; the first match in child order
   * wins, and null comes back when there is none.
   */
  protected View findBodyView(View view) {
    if (HTML.Tag.BODY.toString().equals(view.getElement().getName())) {
      return view;
    }

    for (int i = 0; i < view.getViewCount(); i++) {
      View bodyView = findBodyView(view.getView(i));
      if (bodyView != null) {
        return bodyView;
      }
    }

    return null;
  }

  public boolean isFitToWidth() {
    return fitToWidth;
  }

  @Override
  public int print(Graphics graphics, PageFormat pf, int pageIndex) {
    // The page starts at origin 0,0 and spans the full page width and height, not just the
    // imageable area.
    return printPage(graphics, pageIndex, 0, 0, pf.getWidth(), pf.getHeight());
  }

  /**
   * Requires a pane to be set. The count is the number of stored page tops, or 1 when the view
   * tree has no ZoomableBlockView.
   */
  public int getPageCount() {
    View view = pane.getUI().getRootView(pane);
    ZoomableBlockView pageView = findPageView(view);
    if(pageView != null) {
        return pageView.tops.size();
    }
    return 1;
  }
  
  public int printPage(Graphics graphics, int pageNum, double rx, double ry, double rw, double rh) {
    Graphics2D g2d = (Graphics2D) graphics;
    // The clip is widened by one pixel on each side so that truncating to int does not cut off
    // edge pixels.
    g2d.setClip((int)rx - 1,(int)ry - 1, (int)rw + 2, (int)rh + 2);
    double minWidth = 1.0;
    View view = pane.getUI().getRootView(pane);
    ZoomableBlockView pageView = findPageView(view);
    if(pageView != null) {
        // An index past the last stored top returns NO_SUCH_PAGE, which ends the job.
        if(pageNum >= pageView.tops.size()) {
            return Printable.NO_SUCH_PAGE;
        }
        int py = 0;
        Insets insets = pageView.getBaseInsets();
        py = pageView.tops.get(pageNum).intValue();
        int pw = pageView.getWidth() - insets.left - insets.right;
        int ph = pageView.heights.get(pageNum).intValue();
        int px = 0;

        currentPage = pageNum;
        // The allocation is shifted up by the page top so this page's slice lands at insets.top.
        // With tops 0 and 900, page 1 is painted at y = insets.top - 900.
        paintChildren(g2d, new Rectangle(px, insets.top - py, pw, ph), view);
        return Printable.PAGE_EXISTS;
    } else {
        return printScaled(pageNum, rx, ry, rw, rh, minWidth, g2d, view);
    }
  }
  
    /**
     * Searches only the root, its children and its grandchildren. The loop runs even when the root
     * matches, so a match in the first child or its children replaces the root match before the
     * break.
     */
    private ZoomableBlockView findPageView(View view) {
        ZoomableBlockView pageView = null;
        if(view instanceof ZoomableBlockView){
            pageView = (ZoomableBlockView)view;
        }
        for(int i = 0; i < view.getViewCount(); i++) {
            if(view.getView(i) instanceof ZoomableBlockView){
                pageView = (ZoomableBlockView)view.getView(i);
            }
            for(int j = 0; j < view.getView(i).getViewCount(); j++) {
              if(view.getView(i).getView(j) instanceof ZoomableBlockView){
                  pageView = (ZoomableBlockView)view.getView(i).getView(j);
                  break;
              }
            }
            if(pageView != null) {
              break;
            }
        }
        return pageView;
    }

    private int printScaled(int pageNum, double rx, double ry, double rw,
        double rh, double minWidth, Graphics2D g2d, View view) {
        if(fitToWidth) {
            // Scales down only when the minimum width is wider than the page. A 1000-wide pane on
            // a 500-wide page gives a scale of 0.5.
            if(pane.getMinimumSize().getWidth() > rw) {
                minWidth = rw / pane.getMinimumSize().getWidth();
                g2d.scale(minWidth, minWidth);
            }
        }
        // The clip is divided by the scale so that, once scaled, it covers the same page area.
        // With a scale of 0.5, a 500x700 page becomes a 1000x1400 clip.
        g2d.setClip((int)(rx / minWidth), (int)(ry / minWidth), (int)(rw / minWidth), (int)(rh / minWidth));
        // The offset advances only when the index grows, so repeated calls for the same page reuse
        // the same slice.
        if(pageNum > currentPage) {
          currentPage = pageNum;
          pageOffset = pageOffset + pageHeight;
          pageHeight = g2d.getClipBounds().getHeight();
        }
        // Moves the origin to the clip corner so the content starts at the top-left of the page.
        g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());
        boolean printed = paintChildren(g2d, new Rectangle(0, (int)-pageOffset, (int)pane.getMinimumSize().getWidth(), (int)pane.getPreferredSize().getHeight()), view);
        // When no child meets the clip, the content is exhausted. The state is reset so the next
        // job starts again from the top.
        if(!printed) {
          pageOffset = 0;
          pageHeight = 0;
          currentPage = -1;
          return Printable.NO_SUCH_PAGE;
        } else {
          return Printable.PAGE_EXISTS;
        }
    }
  
  
  
  /**
   * Prints only if the user confirms the dialog. On a PrinterException the paging state is reset
   * and the error is reported, and the pane is revalidated whenever a job was attempted.
   */
  public void print2(T p, String Title) {
    this.setPane(p);
    printerJob.setPrintable(this, pageFormat);
    if (printerJob.printDialog()) {
      try {
        printerJob.print();
      } catch (PrinterException ex) {
        pageOffset = 0;
        pageHeight = 0;
        currentPage = -1;
        ErrorReporter2.report(text, (Object) ex);
      }
      finally {
        p.revalidate();
      }
    }
  }
  
  /**
   * Falls back to the view itself when there is no body view. It returns true only if some child
   * allocation meets the clip, which printScaled uses to detect the end of the content.
   */
  private boolean paintChildren(Graphics2D g, Shape allocation, View view) {
      boolean printed = false;
      View bodyView = findBodyView(view);
      if(bodyView == null) {
        bodyView = view;
      }
      Rectangle clipRect = g.getClipBounds();
      // The transform is captured once, so every child paint and every paintView call starts from
      // the same transform.
      AffineTransform save = new AffineTransform(g.getTransform());
      for (int viewNum = 0; viewNum < bodyView.getViewCount(); viewNum++ ) {
          Shape ca = bodyView.getChildAllocation(viewNum, allocation);
          if(ca != null) {
              if (ca.intersects(clipRect))
              {
                  printed = true;
                  // restore transform
                  g.setTransform(save);
                  bodyView.getView(viewNum).paint(g, ca);
                  // restore transform
                  g.setTransform(save);
                  paintView(g, ca, bodyView.getView(viewNum));
              }
          }
      }
      return printed;
  }
  /**
   * Recurses down to leaf views. At each leaf that meets the clip, it prints the component inside
   * an HtmlAnchorPanel. Then, for every view visited, it records a link area when the graphics is
   * a ListEditor.
   */
  private void paintView(Graphics2D g, Shape allocation, View view) {
    Rectangle clipRect = g.getClipBounds();
    if (view.getViewCount() > 0) {
      for (int viewNum = 0; viewNum < view.getViewCount(); viewNum++) {
        paintView(g, view.getChildAllocation(viewNum, allocation), view.getView(viewNum));
      }
    }
    else {
      if (allocation != null) {
        if (allocation.intersects(clipRect)) {
          if (view instanceof ComponentView || view instanceof ComponentElementBase) {
            Component comp = null;
            if (view instanceof ComponentView) {
              comp = ((ComponentView) view).getComponent();
            }
            if (view instanceof ComponentElementBase) {
              comp = ((ComponentElementBase) view).getComponent();
            }
            if (comp instanceof HtmlAnchorPanel) {
              JComponent subComp = ((HtmlAnchorPanel) comp).window;
              
              if (subComp == null) {
                // When the panel has no window, the panel itself is printed.
                subComp = ((HtmlAnchorPanel) ((ComponentView) view).getComponent());
              }
              
              // The clip is saved before drawing and restored afterwards, so a null clip is
              // restored as null.
              Rectangle a2, a1 = null;
              if (g.getClip() != null) {
                a1 = new Rectangle(g.getClip().getBounds());
              }
              a2 = allocation.getBounds();
              final AffineTransform saveTransform = new AffineTransform(g.getTransform());

              g.translate(a2.x, a2.y);
              // The component is drawn at the inverse of the index scale. A scale of 2 gives 0.5.
              double minWidth = 1.0d / pane.getIndex().getScale();
              g.scale(minWidth, minWidth);
              // if true, don't render the real vector, render an image.
              if (renderAsImage && g instanceof ListEditor) {
                ListEditor editor = (ListEditor) g;

                GraphicsUtil.setEnabledFlag(true);
                try {
                  
                  GraphicsUtil.setOverride(true);
                  try {
                    // paint the image
                    int iw = (int) (imageScale * subComp.getWidth());
                    int ih = (int) (imageScale * subComp.getHeight());
                    
                    // create an image and fill it
                    BufferedImage i = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D graphics = (Graphics2D) i.getGraphics();
                    Rectangle bounds = ComponentUtil.visibleRect(subComp);
                    
                    graphics.scale(imageScale, imageScale);
                                        
                    graphics.setColor(Color.white);
                    graphics.fillRect(0, 0, i.getWidth(), i.getHeight());
                    
                    // The translate and clip move the component's visible rectangle to the image
                    // origin and paint only that area.
                    graphics.translate(-bounds.x, -bounds.y);
                    graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
        
                    subComp.printAll(graphics);
                    
                    graphics.dispose();
                
                    // draw the image
                    editor.drawImage(i, 0, 0, subComp.getWidth(), subComp.getHeight(), null);        
                  }
                  finally {
                    // The override is cleared even if painting throws.
                    GraphicsUtil.setOverride(false);
                  }
                  
                  try {
                    // The component is printed a second time, into the editor in buffered mode and
                    // clipped to its bounds. endGroup and unbuffering always run afterwards.
                    editor.setBuffered(true);

                    Rectangle componentBounds = subComp.getBounds();
                    editor.setClipRect(new Rectangle2D.Double(componentBounds.x, componentBounds.y, componentBounds.width, componentBounds.height));                    
                    subComp.printAll(editor);
                    
                  }
                  finally {
                    editor.endGroup();
                    editor.setBuffered(false); 
                  }
                }
                finally {
                  GraphicsUtil.setEnabledFlag(false);
                }                
              }
              else {
                // paint the vectors
                GraphicsUtil.setEnabledFlag(true);
                try {
                  subComp.printAll(g);
                }
                finally {
                  GraphicsUtil.setEnabledFlag(false);                  
                }
              }
              // Restores the transform and clip that were in place before the component was drawn.
              g.setTransform(saveTransform);
              g.setClip(a1);
            }
          }
        }
      }
    }

    if(g instanceof ListEditor) {
      Element element = view.getElement();
      // Assumes the A attribute, when present, is a SimpleAttributeSet.
      SimpleAttributeSet as = (SimpleAttributeSet) element.getAttributes().getAttribute(HTML.Tag.A);
      if(as != null) {
        String link = (String) as.getAttribute(HTML.Attribute.HREF);
        if(link != null) {
          // The link area uses the allocation bounds in the current coordinates.
          Rectangle bounds = allocation.getBounds();
          ((ListEditor) g).addLink(link, bounds.x, bounds.y, bounds.width, bounds.height);
        }
      }
    }
  }

  public void setContentType(String contentType) {
    pane.setContentType(contentType);
  }

  public void setPane(T pane) {
    this.pane = pane;
  }

  public void setFitToWidth(boolean fitToWidth) {
    this.fitToWidth = fitToWidth;
  }
  
  /**
   * The message passed to ErrorReporter2.report when printing fails.
   */
  private static final String text;
  static {
      // decode the XOR-masked message text
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
          int mask;
          switch (index % 7) {
            case 0: mask = 54; break;
            case 1: mask = 90; break;
            case 2: mask = 21; break;
            case 3: mask = 21; break;
            case 4: mask = 37; break;
            case 5: mask = 20; break;
            default: mask = 124; break;
          }
          chars[index] = (char) (chars[index] ^ (38 ^ mask));
          index++;
      } while (index < chars.length);
      text = new String(chars).intern();
  }}
