/*
 * Draws a horizontal bar split into a left and a right segment in proportion to a left count
 * within a total, with optional number labels beside it and a squashed selection rectangle on
 * either side. Callers push counts through setValues, which triggers layout. doLayout formats and
 * measures the labels, shrinks the bar to make room for them, splits its width with computeSplit
 * and precomputes the selection shapes. paintComponent reads that cached geometry (bounds,
 * segmentWidths, text positions), so layout must run before painting. A static string table filled
 * once in the class initializer supplies the accessibility tag, the width sample pattern, the
 * total-label prefix and prefix; a static shared-string array gates several special cases.
 */
package com.quarelia.pub;

import com.quarelia.Accessibility;
import com.quarelia.Appearance;
import com.quarelia.ColorStyle;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Fadeable;
import com.quarelia.MarathonPreserveName;
import com.quarelia.RenderHints2;
import com.quarelia.Repaintable;
import com.quarelia.SupportedSizes;
import com.quarelia.UiFonts;
import com.quarelia.UiMetrics;
import com.quarelia.WorkspaceManager;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThemeColor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Subclasses supply refresh and getBaseColor; the base colour decides whether the frame is drawn.
 */
public abstract class Barometer extends  JComponent implements Repaintable, SupportedSizes, MarathonPreserveName, Fadeable {
	
	/**
	 * Assigned from slot 3 of the string table at the end of the class initializer.
	 */
	protected final static String prefix;
	
	// state
	protected final Rectangle bounds=new Rectangle();
	/**
	 * Used as the paint opacity only while the dimmed flag is false.
	 */
	private float alpha=1f;
	/**
	 * When true, getOpacity returns 1 whatever alpha holds.
	 */
	private boolean dimmed=false; 
	
	// geometry
	private Insets insets;
	
	private String leftText;
	private String rightText;
	private String totalText;
	/**
	 * labelWidth is the width of the formatted total plus 20% and one pixel; labelsWidth is the
	 * horizontal space taken from the bar for all shown labels.
	 */
	private int labelWidth,leftTextWidth,rightTextWidth,labelsWidth;
	private int leftTextX,rightTextX,totalTextX;
	private int textBaseline;
	/**
	 * Set only when the bar still keeps more than 20 pixels after the labels are taken out.
	 */
	private boolean showLabels;

	/**
	 * Holds {left, right} from computeSplit; the two always add up to the bar width.
	 */
	protected int[] segmentWidths;
	protected int leftWidth,rightWidth;
	/**
	 * X where the left segment ends, in component coordinates.
	 */
	protected int centerX;
	
	// bar params
	private int leftCount,totalCount;
	/**
	 * Both flags change the preferred width as well as which labels are drawn.
	 */
	private boolean showRight=true,showTotal=true;
	
	/**
	 * A count of zero or less means no selection on that side.
	 */
	private int leftSelectionCount=0,rightSelectionCount=0;
	private String leftSelectionLabel,rightSelectionLabel;
	/**
	 * Selection rectangles in component coordinates, rebuilt on every layout.
	 */
	protected Shape leftSelectionShape,rightSelectionShape;
	
	private boolean drawBorder=true;
	
	public final WorkspaceManager model;
	
	/**
	 * The font is set, and the parent revalidated, before the component is tagged.
	 */
	protected Barometer(final WorkspaceManager model){
		this.model=model;
		refreshFont();
		Accessibility.tagComponent(this,constants[0]);
	}

	
	
	public Object getMarathonProperty_LeftCount() {
		return new Integer(leftCount);
	}
	
	/**
	 * The right count is not stored but derived; for total 10 and left 3 this gives 7.
	 */
	public Object getMarathonProperty_RightCount() {
		return new Integer(totalCount-leftCount);
	}
	
	public Object getMarathonProperty_TotalCount() {
		return new Integer(totalCount);
	}
	
	/**
	 * Returns null, not zero, when that side has no selection.
	 */
	public Object getMarathonProperty_LeftSelectionCount(){
		if (leftSelectionCount<=0) return null;
		return new Integer(leftSelectionCount);
	}
	
	public Object getMarathonProperty_RightSelectionCount(){
		if (rightSelectionCount<=0) return null;
		return new Integer(rightSelectionCount);
	}
	
	/**
	 * Adds only positive sides; left 2 and right -1 give 2, and two non-positive sides give null.
	 */
	public Object getMarathonProperty_TotalSelectionCount(){
		int s=0;
		if (leftSelectionCount>0) s+=leftSelectionCount;
		if (rightSelectionCount>0) s+=rightSelectionCount;
		if (s==0) return null;
		return new Integer(s);
	}
	
	/**
	 * The font is reapplied after a look-and-feel change because every text width is measured from
	 * it.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		refreshFont();
	}

    protected void refreshFont(){
        setFont(UiFonts.getDefaultFont());
		revalidateParent();
    }
    
    /**
     * Climbs to the nearest JComponent ancestor and revalidates it; with no ancestor nothing
     * happens. When the shared strings are null the climb stops after one step.
     */
    protected void revalidateParent(){
    	final String[] a=getSharedStrings();
    	Component at=getParent();
    	while (at!=null && !(at instanceof JComponent)){
    		at=at.getParent();
    		if (a==null)
    			break;
    	}
    	if (at==null)
    		return;
    	((JComponent)at).revalidate();
    }
    
    /**
     * Because this component is a validate root, its own revalidate stops here; that is why size
     * changes also revalidate the parent explicitly.
     */
    @Override
	public boolean isValidateRoot() {
		return true;
	}
	
	public abstract void refresh();
	
	public void setValues(final int total,final int left,final boolean showLeftRight,final boolean showTotal,final int leftSelection,final int rightSelection,final String leftSelectionLabel,final String rightSelectionLabel,final boolean drawBorder){
		
		// Compared before the fields are overwritten. Only the total and the two label flags feed
		// computeWidth, so a change in the left count or the selection leaves the preferred size
		// alone.
		final boolean prefSize=totalCount!=total || showRight!=showLeftRight || this.showTotal!=showTotal;
		
		totalCount=total;
		leftCount=left;
		leftSelectionCount=leftSelection;
		rightSelectionCount=rightSelection;
		this.leftSelectionLabel=leftSelectionLabel;
		this.rightSelectionLabel=rightSelectionLabel;
		this.drawBorder=drawBorder;
		
		this.showRight=showLeftRight; 
		this.showTotal=showTotal; 
		
		if (prefSize) revalidateParent();
		revalidate();
		repaint();
	}
	
	@Override
	public boolean isRepaintable() {
		return true;
	}
	
	@Override
	public final Set<Dimension> getSizes() {
		return Collections.singleton(new Dimension(getPreferredWidth(),getBarHeight()));
	}

	/**
	 * Allows 30% growth; a preferred width of 200 gives a maximum of 260.
	 */
	@Override
	public Dimension getMaximumSize() {
		return new Dimension((int)(1.3f*getPreferredWidth()),getBarHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(),getBarHeight());
	}
	
	/**
	 * With zero visible fields computeWidth returns only its 25-pixel base.
	 */
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(computeWidth(0),getBarHeight());
	}

	
	protected int getBarHeight(){
		return UiMetrics.getScaledIconSize();
	}
	
	protected int getPreferredWidth() { 
		return computeWidth(3); 
	}
	
	private static String formatNumber(final int n){
		return SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(n);
	}
	
	/**
	 * Measures the formatted total, after removing every match of the pattern from slot 1, and
	 * pads it by 1/20 plus one pixel; a 40-pixel sample gives 43. With three fields and both flags
	 * set this is 25+86+43+43+43 = 240, plus the width of the slot-2 string.
	 */
	protected int computeWidth(final int visibleFields){
		// compute minimal size based on font
		final String samplePreferredCount=formatNumber(totalCount).replaceAll(constants[1],"");
		final FontMetrics fm=getFontMetrics(getFont());
		int width=25; // minimum width
		final int w0=DelayedRepaintPanel.stringWidth3(samplePreferredCount,null,fm,false);
		final int w=w0+(w0/20)+1; // slightly oversize
		if(visibleFields>=1)width+=w*2;
		if(visibleFields>=2)width+=w;
		if(visibleFields>=3&&showRight)width+=w;
		if(visibleFields>=3&&showTotal)width+=w+DelayedRepaintPanel.stringWidth3(constants[2],null,fm,false);
		return width;
	}
	
	public int getLeftCount(){
		return leftCount;
	}
	
	public int getTotalCount(){
		return totalCount;
	}
	
	@Override
	public void doLayout() {
		insets=getInsets();
		
		bounds.x=insets.left;
		bounds.width=getWidth()-(insets.left+insets.right);
		
		final String[] a = getSharedStrings();
		
		bounds.y=insets.top;
		bounds.height=getHeight()-(insets.top+insets.bottom);
		
		// Label texts are rebuilt on every layout from the current counts.
		leftText=formatNumber(leftCount);
		rightText=formatNumber(totalCount-leftCount);
		totalText=constants[4]+formatNumber(totalCount);
		// Measures with the toolkit's metrics for the font, not the component's own.
		final FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		// The total is the widest count, so it sizes every label slot; 50 pixels becomes 60 and
		// then 61.
		labelWidth=DelayedRepaintPanel.stringWidth3(formatNumber(totalCount),null,fm,false); // max
		labelWidth+=labelWidth/5; // add 20%
		
		labelWidth++;
		leftTextWidth=DelayedRepaintPanel.stringWidth3(leftText,null,fm,false);
		rightTextWidth=DelayedRepaintPanel.stringWidth3(rightText,null,fm,false);
		// One slot for the left label, another for the right one when shown, and for the total one
		// slot plus the prefix width.
		labelsWidth=labelWidth;
		if (showRight)
			labelsWidth+=labelWidth; // more labels (inset)
		if (showTotal)
			labelsWidth+=labelWidth+DelayedRepaintPanel.stringWidth3(constants[4],null,fm,false);
		// For a 200-pixel interior and labelsWidth 122, 78 > 20, so labels show and the bar
		// shrinks to 78 pixels, shifted right by labelWidth. The left text ends flush at the bar
		// start, the right text starts one pixel past its end, and the total text follows the
		// right text's measured width.
		if (bounds.width-labelsWidth>20){
			showLabels=true;
			// indent the left offset of the bar
			bounds.width-=labelsWidth;
			bounds.x+=labelWidth;
			leftTextX=bounds.x-leftTextWidth;
			rightTextX=bounds.x+bounds.width+1;
			totalTextX=rightTextX+rightTextWidth;
			textBaseline=fm.getMaxAscent();
			// Centres the text vertically; height 24, ascent 12 and descent 4 give a baseline of
			// 12+4 = 16.
			textBaseline+=((bounds.height-(fm.getMaxAscent()+fm.getMaxDescent())))/2;
			// With no shared strings, a new array is installed through Bean and labels stay hidden
			// for this layout.
			if (a==null){
				Bean.setSharedStrings(new String[2]);
				showLabels=false;
			}
		}else{
			showLabels=false;
		}
		
		segmentWidths=computeSplit(bounds.width,totalCount,leftCount);
		centerX=bounds.x+segmentWidths[0];
		
		leftSelectionShape=null;
		rightSelectionShape=null;
		if (segmentWidths!=null){
			leftWidth=segmentWidths[0];
			rightWidth=segmentWidths[1];
			
			// Passing null graphics makes paintSelection only compute the rectangle, in bar-local
			// coordinates.
			if (leftSelectionCount>0)
				leftSelectionShape=paintSelection(null,bounds,totalCount,leftCount,leftSelectionCount,true,leftSelectionLabel,false,segmentWidths[0],segmentWidths[1],ColorStyle.plainColor,getFont(),drawBorder,isFrameVisible());
			if (rightSelectionCount>0)
				rightSelectionShape=paintSelection(null,bounds,totalCount,leftCount,rightSelectionCount,false,rightSelectionLabel,false,segmentWidths[0],segmentWidths[1],ColorStyle.plainColor,getFont(),drawBorder,isFrameVisible());
		}
		
		// map the x,y coords of the selection shape to appropriate coordinates
		// within the bar
		final AffineTransform tx=AffineTransform.getTranslateInstance(bounds.x,bounds.y);
		// Translating by the bar origin turns the bar-local rectangles into component coordinates.
		if (leftSelectionShape!=null)
			leftSelectionShape=tx.createTransformedShape(leftSelectionShape);
		if (rightSelectionShape!=null)
			rightSelectionShape=tx.createTransformedShape(rightSelectionShape);
	}
	
	/**
	 * The left segment uses the secondary style, the right the primary and the total label the
	 * blank style.
	 */
	protected final ThemeColor getLeftPalette(){
		return ColorStyle.secondaryStyle;
	}
	
	protected final ThemeColor getRightPalette(){
		return ColorStyle.primaryStyle;
	}
	
	protected final ThemeColor getTotalPalette(){
		return ColorStyle.blankStyle;
	}
	
	@Override
	public void setOpacity(final float f){
		this.alpha=f;
		repaint();
	}
	
	@Override
	public boolean isVisible2(){
		return dimmed;
	}
	
	@Override
	public void setActive(final boolean b){
		this.dimmed=b;
		repaint();
	}
	
	/**
	 * Full opacity while the dimmed flag is set, otherwise the stored alpha.
	 */
	@Override
	public float getOpacity(){
		return isVisible2()?1f:alpha;
	}
	
	@Override
	public void paintComponent(final Graphics g0){
		// Works on a copy so the composite, hints and translations do not leak to the caller; the
		// copy is disposed at the end.
		final Graphics2D g=(Graphics2D)g0.create();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,getOpacity()));
		RenderHints2.applyHints(g,true,false,false);
		final ThemeColor colorLeftBar=getLeftPalette();
		final ThemeColor colorRightBar=getRightPalette();
		final ThemeColor colorTotalBar=getTotalPalette();
		final Font bf=getFont();
		
		g.setFont(bf);
		// Bars and selections are drawn in bar-local coordinates; labels are drawn after
		// translating back.
		g.translate(bounds.x,bounds.y);

		// A null result means the total is zero, so the border and the selections are skipped.
		final int[] segments=paintBars(g,colorLeftBar,colorRightBar);
		if (segments!=null){
			paintBorder(g,bounds.width,bounds.height,segments[0],segments[1]);
			// Paints when there is a count or a label, while doLayout builds a shape only for a
			// positive count.
			if (leftSelectionCount>0 || leftSelectionLabel!=null)
				paintSelection(g,bounds,totalCount,leftCount,leftSelectionCount,true,leftSelectionLabel,false,segments[0],segments[1],ColorStyle.plainColor,bf,drawBorder,true);
			if (rightSelectionCount>0 || rightSelectionLabel!=null)
				paintSelection(g,bounds,totalCount,leftCount,rightSelectionCount,false,rightSelectionLabel,false,segments[0],segments[1],ColorStyle.plainColor,bf,drawBorder,true);
		}
		
		g.translate(-bounds.x,-bounds.y);
		
		if (showLabels){
			// A non-null override colour replaces all three palette colours for the labels.
			final Color c=getOverrideColor();
			g.setColor(c==null?colorLeftBar.colorFor(.7f):c);
			g.drawString(leftText,leftTextX,textBaseline);
			if (showRight){
				g.setColor(c==null?colorRightBar.colorFor(.7f):c);
				g.drawString(rightText,rightTextX,textBaseline);
			}
			if (showTotal){
				g.setColor(c==null?colorTotalBar.colorFor(.7f):c);
				g.drawString(totalText,totalTextX,textBaseline);
			}
		}
		
		g.dispose();
	}
	
	protected Color getOverrideColor(){
		Appearance a = getColorScheme();
		if (a==null)
			return null;
		return a.getBlendedToolbarColour();
	}
	
	/**
	 * Returns null by default, so no override colour applies unless a subclass supplies a scheme.
	 */
	protected Appearance getColorScheme(){
		return null;
	}
	
	/**
	 * While the shared strings are set, a left count of 0 gives {0, width} and left equal to total
	 * gives {width, 0}. Otherwise the split is proportional: width 100, total 3, left 1 gives {33,
	 * 67}.
	 */
	private static int[] computeSplit(final int totalWidth,final int total,final int left){
    	String[] a;
    	
    	a = getSharedStrings();
    	
		if (left==0){
			// this is the only bar, it occupies the whole width
			if (a!=null)
				return new int[]{0,totalWidth};
		}
		if (left==total){
			// this is the only bar, it occupies the whole width
			if (a!=null)
				return new int[]{totalWidth,0};
		}
		
		int leftBar=(int)(totalWidth*(double)left/(double)total);
		// Keeps at least one pixel on the left; 1 of 1000 over 100 pixels rounds to 0 and becomes
		// 1.
		if (leftBar<1)
			leftBar=1; // has to be a bar
		// Keeps two pixels on the right; 999 of 1000 over 100 pixels gives 99, clamped to 98.
		if (leftBar>totalWidth-2)
			leftBar=totalWidth-2; // has to be a bar
		
		return  new int[]{leftBar,totalWidth-leftBar};
	}
	
	protected void paintBorder(final Graphics2D g,final int width,final int height,final int leftBar,final int rightBar) {
		
		if(!isFrameVisible())return;
		// The frame alpha grows with bar height up to full; a 25-pixel bar gives 0.5.
		final float TG=getBarHeight()/50f;
		final float alphaAdjustment=Math.min(1f,TG);

		g.setColor(ColorUtil.scaleAlpha(getFrameColor(),(double)alphaAdjustment));
		g.drawRect(0,0,width-1,height-1);
		
	}
	
	protected final Color getFrameColor(){ 
		final String[] a=getSharedStrings();
		// White on a dark base (luminance below 0.5) while the shared strings are set, else black,
		// at the border alpha.
		final Color c=ColorUtil.luminance(getBaseColor())<.5f && a!=null?Color.WHITE:Color.BLACK;
		return ColorUtil.scaleAlpha( c , (double)getBorderAlpha() );
	}
	
	protected float getBorderAlpha(){ 
		return .25f;
	}
	
	protected boolean isFrameVisible(){
		// The frame is drawn only when the base colour nearly matches either bar fill, taken at
		// the same 0.31111112 level paintBars uses.
		if (ColorUtil.isNearlySame(getBaseColor(),getLeftPalette().colorFor(0.31111112f)))
			return true;
		if (ColorUtil.isNearlySame(getBaseColor(),getRightPalette().colorFor(0.31111112f)))
			return true;
		return false;
	}
	
	protected abstract Color getBaseColor();
	
	private int[] paintBars(final Graphics g,final ThemeColor colorLeftBar,final ThemeColor colorRightBar){
		
		final Graphics2D g2=(Graphics2D)g;
		Paint paint0 = g2.getPaint();
		
		final int width=bounds.width;
		final int height=bounds.height;
		
		// A zero total paints a grey framed box only when the frame is visible, and yields no
		// segments.
		if(totalCount==0) {
			if(isFrameVisible()) {
				g2.setColor(Color.lightGray);
				g2.fillRect(0,0,width,height);
				g2.setColor(Color.black);
				g2.drawRect(0,0,width-1,height-1);
			}
			return null;
		}
		
		// paint bars
		if (leftWidth>=1)
			{g2.setColor(colorLeftBar.colorFor(0.31111112f));
			g2.fillRect(0,0,leftWidth,height);
			}
			// left bar on left
			if (rightWidth>=1){
			g2.setColor(colorRightBar.colorFor(0.31111112f));
			g2.fillRect(width-rightWidth,0,rightWidth,height);
			}
			// right bar on right
			g2.setPaint(paint0);		
			
		return segmentWidths;
	}
	
	/**
	 * Computes the selection rectangle for one side of the bar and, when g2 is
	 * not null, paints it together with its label.
	 */
	private Shape paintSelection(final Graphics2D g2,final Rectangle r,
					final int total,final int count,
					final double selectionValue,
					final boolean leftSelection,
					final String textOverride,
					final boolean selectionFrame,
					
					final int leftBar,final int rightBar,
					final Color color,
					final Font bf,
					final boolean drawBorder,
					final boolean paintBorder
				){
    	String[] a;
    	a = getSharedStrings();
		// paint
		if (!(selectionValue>0 || textOverride!=null)) // null selection
			return null;
		
		final int width=r.width;
		final int height=r.height;
		
		// Works on the chosen side's pixel width and count; the right count is total minus left.
		final int selectionBarTotal=leftSelection?leftBar:rightBar;
		final int selectionCount=leftSelection?count:total-count;
		
		// A zero- or one-pixel side keeps that width, and a selection covering the whole side
		// fills it. Otherwise the width is proportional: side 60, count 30, selection 10 gives 20,
		// kept between 1 and side-1.
		int selectionBar=0;
		if (selectionBarTotal==0 && a!=null){
			selectionBar=0;
		}else if (selectionBarTotal==1 && a!=null){
			selectionBar=1;
		}else if (selectionCount==selectionValue && a!=null){
			selectionBar=selectionBarTotal;
		}else{
			selectionBar=(int)(selectionBarTotal*selectionValue/selectionCount);
			if (selectionBar<1)
				selectionBar=1; // has to be a bar
			if (selectionBar>selectionBarTotal-1)
				selectionBar=selectionBarTotal-1; // has to be a bar
		}
		
		// Inset top and bottom by a third, so a 24-pixel bar yields an 8-pixel-high rectangle.
		final int selectionInset=height/3; // default selection has squashed height
		
		// the label is the selection count, or the override text, and is only shown with borders
		String tx=null;
		// The label appears only with borders, and the override text replaces the number.
		if (drawBorder){
			tx=formatNumber((int)selectionValue);
			if (textOverride!=null)
				tx=textOverride;
		}
		final FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(bf);
		
		// Adds 8 pixels of padding; no text means zero width.
		final int twidth=tx==null?0:8+DelayedRepaintPanel.stringWidth3(tx,null,fm,false); // text width plus padding
		final int theight=fm.getMaxAscent();
		final String selectionText=tx;
		int textBaseline=theight;
		textBaseline+=(height-(fm.getMaxAscent()+fm.getMaxDescent()))/2;
		
		
		// look for ideal indent of text
		// prefer within the selection bar, then beside it, then at the left bar's end
		int textBarCentre=-1;
		final int indent=4;
		int textL=indent;
		Rectangle rect;
		// The label is centred inside the selection when it fits (right-aligned with a selection
		// frame). Otherwise it goes just past the selection but no further than width-twidth+8, or
		// else at leftBar. A 40-pixel selection and 20-pixel text give 10+4 = 14.
		if (leftSelection && a!=null){
			rect=new Rectangle(1,selectionInset,selectionBar,height-selectionInset*2);
			if (twidth<selectionBar){
				if (selectionFrame)
					textL=selectionBar-twidth+indent;
				else
					textL=(selectionBar-twidth)/2+indent;
			}else if (twidth<leftBar+rightBar){
				textL=Math.min(selectionBar+1+indent,width-twidth+indent*2);
			}else
				textL=leftBar;
		}else{
			// The right selection hangs from the right edge, one pixel in.
			rect=new Rectangle(width-selectionBar-1,selectionInset,selectionBar,height-selectionInset*2);
			if (twidth<selectionBar && a!=null) {
				textL=indent+width-selectionBar-1+(selectionBar-twidth)/2;
			}else if (twidth<leftBar+rightBar && a!=null){
				textL=Math.max(indent+width-selectionBar-1-twidth,0);
			}else
				textL=leftBar;
		}
		
		// The shape returned is one pixel smaller in each dimension, while the full-size outer
		// rectangle is drawn and filled.
		final Rectangle selectionRect=rect;
		final Rectangle outerRect=new Rectangle(selectionRect);
		selectionRect.width--;
		selectionRect.height--;
		
		// Without graphics only the geometry is produced.
		if (g2!=null){
			g2.setColor(ColorUtil.scaleAlpha(Color.WHITE,.5d)); // veil the colour
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
			// The 2-pixel veil border is stroked first, so the fill that follows covers its inner
			// half.
			g2.setStroke(new BasicStroke(2f));
			if (paintBorder)
				g2.draw(outerRect); // draw border
			
			g2.setColor(color); // fill with colour
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
			g2.setStroke(new BasicStroke(1f));
			g2.fill(outerRect);
			
			// the clip keeps the text within the bar
			if (selectionText!=null && textL>=0){
				final Composite composite=g2.getComposite();
				final Shape c=g2.getClip();
				g2.clipRect(0,0,leftBar+rightBar+2,height);
				DelayedRepaintPanel.drawOutlinedText(g2,selectionText,bf,null,ColorUtil.interpolate(Color.BLUE,Color.BLACK,.2f),textL,textBaseline,getOpacity());
				g2.setClip(c);
				g2.setComposite(composite);
			}
			
		}
		return selectionRect;
	}


	public static void setSharedStrings(final String[] sharedStrings) {
		Barometer.sharedStrings = sharedStrings;
	}
	
	
	/**
	 * Static and shared by every instance; several branches behave differently when it is null.
	 */
	private static String[] sharedStrings;
	public static String[] getSharedStrings() {
		return sharedStrings;
	}
	
	/** decoded string constants */
	private static final String[] constants;
	static{
		// Five slots; the shared strings get a three-element array before any decoding.
		final String[] SRC=new String[5];
		int count=0;
		setSharedStrings(new String[3]);
		// two encoded blocks; each holds length-prefixed chunks, the first chunk's length is given
		final String[] encoded={"",""};
		// Each block is a run of chunks. The first chunk's length is fixed (9 for the first block,
		// 10 for the second), and each later length is read from the character just before the
		// chunk. Every character is XORed with the block key combined with a mask that cycles
		// through seven values by position. A block of length zero adds no entries.
		for (int part=0;part<encoded.length;part++){
			final String data=encoded[part];
			final int dataLength=data.length();
			final int key=part==0?87:83;
			int chunkLength=part==0?'\t':'\n';
			int pos=-1;
			if (dataLength > 0) while (true){
				// Moves past the length character; at the start it turns -1 into 0.
				pos++;
				final char[] chars=data.substring(pos,pos+chunkLength).toCharArray();
				int index=0;
				do{
					final int mask;
					switch (index%7){
						case 0:
							mask=77;
							break;
						case 1:
							mask=64;
							break;
						case 2:
							mask=69;
							break;
						case 3:
							mask=5;
							break;
						case 4:
							mask=111;
							break;
						case 5:
							mask=58;
							break;
						default:
							mask=113;
							break;
					}
					chars[index]^=(char)(key^mask);
					index++;
				}while (index<chars.length);
				// Each chunk is interned and fills the next slot in order.
				SRC[count++]=new String(chars).intern();
				// Stops once the position reaches the end of the block; otherwise the character
				// there gives the next chunk's length.
				if ((pos+=chunkLength)>=dataLength)
					break;
				chunkLength=data.charAt(pos);
			}
		}
		constants=SRC;
		prefix=constants[3];
	}

	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}
}
