/*
 * A Canvas region that holds three label lists, two axis setting groups and a RectangleHandler of
 * areas clipped to its own bounds. Child regions come from createChild and take an expanded copy
 * of the parent's areas in initFrom. The intersects and containsRegion methods test rectangles
 * against those areas. The names for the labels and axes come from a static table built once when
 * the class loads.
 */
package com.quarelia.util;

import com.quarelia.WrappedText;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class DrawRegion extends Canvas {
	
	public final ObserverList header, footer, label;
	
	private RectangleHandler regions = new RectangleSet();
	
	public final SettingsGroup xAxis, yAxis;
	
	public DrawRegion(ResizableCanvas canvas,Rectangle bounds, DrawRegion parent, boolean auto){
		super(canvas,bounds,parent,auto);
		// Table entries are used out of order: 0 header, 1 label, 2 xAxis, 3 footer, 4 yAxis.
		String[] labels=DrawRegion.labels;
		header = createLabel(labels[0],canvas.context);
		footer = createLabel(labels[3],canvas.context);
		label = createLabel(labels[1],canvas.context);
		xAxis = new SettingsGroup(this,labels[2],canvas.context);
		yAxis = new SettingsGroup(this,labels[4],canvas.context);
	}
	
	@Override protected Canvas createChild(Rectangle bounds,boolean auto){
		return new DrawRegion(canvas,bounds,this,auto);
	}
		
	protected ObserverList createLabel(String name,LabelStyle style){
		ObserverList list = new ObserverList(name,style);
		registry.add(list);
		return list;
	}
	
	public SettingsGroup pickAxis(boolean left){
		return left ? yAxis : xAxis;
	}
	
	public ScaledImageView createItem(Object callback,Object payload,ComponentInputTool tool,Rectangle destination,Rectangle source,boolean drawOnly,Color bg,Color fg,float scaleX,float scaleY,String id,int symbol,WrappedText text){
		 // No view is made, and null is returned, when destination does not fit this region.
		 if(!fits(destination)){
			 return null;
		 }
		 return new ScaledImageView(callback,payload,tool,this,destination,source,drawOnly,bg,fg,scaleX,scaleY,id,symbol,false,text);
	}
	
	public void addRegion(Rectangle bounds){
		// The caller's rectangle is clipped in place, so it is changed; a rectangle wholly outside
		// this region becomes empty and is ignored.
		Rectangle2D.intersect(bounds, this.bounds, bounds);
		if(bounds.isEmpty()){
			return;
		}
		this.regions.setBounds(bounds);
	}
	
	@Override protected void initFrom(Canvas from,Rectangle bounds){
		// from must be a DrawRegion, else the cast throws ClassCastException.
		this.regions = ((DrawRegion)from).regions.expand(bounds);
	}
	
	/** Whether the rectangle shares area with the part of this region that is still to be drawn; it is left unchanged. */
	public boolean intersects(Rectangle r){
		return fits(r) && this.regions.intersects(r.intersection(this.bounds));
	}
	
	public boolean containsRegion(Rectangle b){
		// Like addRegion this clips b in place, unlike intersects, which clips a copy made by
		// intersection and leaves r unchanged.
		Rectangle2D.intersect(b, this.bounds, b);
		return this.regions.intersects(b);
	}
	
	//scrambler

	private static final String[] labels = unpackLabels();

	private static String[] unpackLabels(){
		String[] ret = new String[5];
		// The second call starts writing at the index the first returned, so both runs share one
		// five-slot array.
		int count = unpack("",48,ret,0);
		unpack("",56,ret,count);
		return ret;
	}

	// the packed text is a run of segments, each after the first prefixed by its length
	private static int unpack(String packed,int seed,String[] out,int count){
		// The first segment is six chars long, and the value returned is the index after the last
		// entry written.
		int len = packed.length();
		int pos = 0;
		int size = 6;
		if(packed.isEmpty()) return count;
		while(true){
			out[count++] = decode(packed.substring(pos,pos+size),seed);
			pos += size;
			if(pos>=len){
				return count;
			}
			size = packed.charAt(pos++);
		}
	}

	private static String decode(String s,int seed){
		int[] keys = {33, 52, 80, 15, 77, 2, 58};
		char[] c = s.toCharArray();
		for(int i=0;i<c.length;i++){
			// Each char is XORed with seed XOR keys[i % 7], so the seven keys repeat along the
			// string; intern makes equal results share one instance.
			c[i] = (char)(c[i]^(seed^keys[i%7]));
		}
		return new String(c).intern();
	}
	
}
