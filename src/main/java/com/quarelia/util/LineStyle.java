package com.quarelia.util;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Drawing style for a line: scaling, opacity, colours, paints, stroke and offset.
 */
public class LineStyle
{
	public boolean visible=false;
	public float scaleX=1,scaleY=1,opacity=1;
	public Color fillColor=null,lineColor=null;
	public Paint fillPaint=null,linePaint=null;
	public boolean filled=true,stroked=true;
	public Stroke stroke=null;
	public float offsetX=0,offsetY=0;
	public String label;
}
