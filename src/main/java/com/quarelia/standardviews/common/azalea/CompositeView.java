package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.OrFilter2;
import com.quarelia.SelectionTreeNode;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.IntSet;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Container element with multiple children
 */
public class CompositeView extends ChartHit {
	
	private static final String[] strings;

	// decodes the packed message strings in two parts with different keys
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0011';
		int offset = -1;
		int key = 36;
		boolean secondPart = false;
		if (packedLength == 0) strings = decoded; else
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 3;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 21;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				strings = decoded;
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0002';
			offset = -1;
			key = 109;
			secondPart = true;
		}
	}

	public CompositeView(AzaleaLayerRef chart) {
		super(chart);
	}

	public ItemSource children=EmptyNodeList.INSTANCE;
	public ViewLayout layout=EmptyLayout.EMPTY;
	
	public CullingFilter cullingFilter=null;

	private Shape cachedShape=null;

	@Override
	public void relayout(IntRectangle oldPos,IntRectangle newPos) {
		super.relayout(oldPos, newPos);
		if (innerBounds.width>0 && innerBounds.height>0) {
			LayoutBox childContainer=getChildContainer();
			if (childContainer==null) {
			  layout=EmptyLayout.EMPTY;
			  cullingFilter=null;
			} else {
			  layout=childContainer.computeLayout(this, bounds.toRectangle());
			  cullingFilter=childContainer.resolveSize(this);
			}
			
			if (layout.getIndex()==0) {
				children=EmptyNodeList.INSTANCE;
			} else {
				children = new LayoutItemSource((AbstractLayout)layout,layout.getIndex(),this);
			}
		}
  }

	@Override
  public void onUpdate() {
		for (int i=0,n=children.size();i<n;++i) {
			ChartHit element = children.getItemAt(i);
			if (element!=null) element.onUpdate();
		}
  }

	@Override
	protected void layoutVisible(Rectangle ownBounds, Rectangle clip) {
		// invalidate the cached bounds shape before children are laid out
		cachedShape=null;
		IntSet subset = layout.getHitTarget(clip,isCached());
		for (int i=subset.last();i>=0;i=subset.size()) {
			Errors.enforceNoStall();
			ChartHit element=children.getItem(i);
			if (element!=null && element.intersectsClip(ownBounds)) {
				element.layoutVisible(ownBounds,clip);
			}
		}
	}

	protected boolean isCached() {
	  return false;
  }
	
	@Override
	public void paint(PaintPass pass,Graphics2D g2, Rectangle ownBounds, Rectangle clip, ItemFilter filter) {
	  super.paint(pass,g2,ownBounds,clip,filter);
		paintChildren(pass,g2, ownBounds, clip,filter);
	}
	
	protected void paintChildren(PaintPass pass, Graphics2D g2, Rectangle ownBounds, Rectangle clip, 
			ItemFilter filter) {
		Rectangle clip2 = ShapeOutlines.getPaddedBounds((Rectangle2D) clip);
		IntSet subset = layout.getHitTarget(clip2, false);
		if (cullingFilter!=null) {
			subset=cullingFilter.filter(subset);
		}
		
		// order views so that earlier items are on top
		for (int i=subset.last();i>=0;i=subset.size()) {
			ChartHit element=children.getItem(i);
			if (element!=null && (filter==null || filter.accept(element))) {
				if (element.intersectsClip(ownBounds)) {
					element.paint(pass,g2,ownBounds,clip,filter);
				}
			}
		}
	}

	@Override
	protected void addChildrenTo(Rectangle ownBounds, Rectangle clip, ArrayList<ChartHit> result) {
		IntSet subset = layout.getHitTarget(clip,false);
		for (int i=subset.last();i>=0;i=subset.size()) {
			ChartHit element=children.getItem(i);
			if (element!=null) element.addChildrenTo(ownBounds,clip,result);
		}
	}
	
	@Override 
	protected ChartHit hitTest(Point2D.Float dataA, Point2D.Float dataB, 
			int distance, AzaleaScale clip) {
		if (!ShapeOutlines.computeRectDistance(bounds, dataA, distance, clip)) {
			return null;
		}
		
		// find children hits
		Rectangle clipRect=new Rectangle((int)Math.floor(dataA.x), (int)Math.floor(dataA.y),1,1);
		clipRect.grow(distance,distance);
		IntSet subset = layout.getHitTarget(clipRect, false);
		if (cullingFilter!=null) {
			subset=cullingFilter.filter(subset);
		}

		ChartHit result=null;
		
		float bestDistance=0;
		for (int i=subset.last();i>=0;i=subset.size()) {
			ChartHit element=children.getItem(i);
			if (element==null) continue;
			
			ChartHit child = element.hitTest(dataA, dataB, distance,this.clip);
			if (child==null) continue;
			
			float childDist=this.clip.scale;
			if (result==null || bestDistance>=childDist) {
				result=child;
				bestDistance=childDist;
			}
		}

		if (clip!=null) {
			clip.scale=bestDistance;
		}
		return result;
	}

	@Override
	public Shape getShape() {
		if (visibility.isDisplayed()) {
			return getBoundsShape();
		}
		
		Area result=new Area();
		for (int i=0,n=children.size();i<n;++i) {
			ChartHit element = children.getItemAt(i);
			if (element==null) continue;
			Shape childShape=element.getShape();
			if (childShape!=null) {
				result.add(new Area(childShape));
			}
		}
		if (result.isEmpty()) return null;
		return result;
	}


	@Override
	public SelectionTreeNode collectItems(boolean checkVisibility,boolean maximalOnly) {
		if (visibility.isFullyExpanded()) {
			return super.collectItems(checkVisibility, maximalOnly);
		}
		
		if (!visibility.size()) {
			return null;
		}
		
		ArrayList<SelectionTreeNode> fragments=new ArrayList<SelectionTreeNode>(children.size());
		for (int i=0,n=children.size();i<n;++i) {
			ChartHit element=children.getItemAt(i);
			if (element==null) continue;
			
			SelectionTreeNode childItems=element.collectItems(checkVisibility,maximalOnly);
			if (childItems!=null) {
				fragments.add(childItems);
			}
		}
		
		 OrFilter2 filter = new OrFilter2(fragments);
		if (checkVisibility) {
			filter.markBits(context.getContext());
		}

		return maximalOnly ? filter.maximal() : filter;
	}
	
	@Override
	public final boolean offerAll(ArrayList<ValueSnapshot> result) {
		if (super.offerAll(result)) return true;
		boolean ok[]={false};
		for (int i=0,n=children.size();i<n;++i) {
			ChartHit element = children.getItemAt(i);
			if (element!=null && element.offerAll(result)) {
				ok[0]=true; // keep going so that every child can add its offers
			}
		}
		return ok[0];
	}
	
	@Override
	public ChartHit findChild(SplitPath descendantUnit) {
		Attribute2 currentUnit = getUnit();
		if (descendantUnit.equals(currentUnit)) {
			return this;
		}
		
		// check descendance
		if (!descendantUnit.matchesPrefix(currentUnit)) {
			return null;
		}
		
		// get child container
		LayoutBox bar=getChildContainer();
		ChartHit child=null;

		if (bar instanceof ChartBar) {
			BaseDataItem childData=descendantUnit.getItems()[currentUnit.getPath().getItems().length];
			int childIndex=((ChartBar)bar).indexFor(this, childData);
			if (childIndex<0) return null;
			child=children.getItem(childIndex);
		} else if (bar instanceof SingleBarLayout) {
			child=children.getItem(0);
		} else {
			System.err.println(strings[1]+bar);
			return null;
		}
		
		if (child==null) {
			return null;
		}
		
		return child.findChild(descendantUnit);
	}

	/** The element that hits on this group land on: the group itself, which stands for its item. */
	public ChartHit getHitTarget() {
		return this;
	}

	public final LayoutBox getChildContainer() {
		LayoutBox bar=context.adjusters.next(chart);
		return bar;
	}
	
	@Override 
	public void onAttached() {
		cachedShape=null;
		for (int i=0,n=children.size();i<n;++i) {
			ChartHit element = children.getItemAt(i);
			if (element!=null) element.onAttached();
		}
	}
	
	/** 
	 * affects used area of bounds-only shape only, not full shape
	 * @return null if not implemented
	 */
	protected Shape createOwnShape() {
		return null;
	}

	/**
	 * Whether the halo of the own shape is computed.
	 */
	protected boolean useOwnShape() {
	  return true;
  }

	@Override
	protected Shape getBoundsShape() {
		Shape result=cachedShape;
		if (result==null) {
			result = createOwnShape();
			if (result!=null && useOwnShape()) {
				try {
					result=ShapeOutlines.createHalo(result);
				} catch (IllegalStateException t) {
					ErrorReporter2.report((Object) (strings[0]+getClass()), (Throwable) t);
					return null;
				}
			}
			
			if (includeChildShapes()) {
				for (int i=0,n=children.size();i<n;++i) {
					ChartHit element = children.getItemAt(i);
					if (element==null) continue;
					result=ShapeOutlines.unionShapes(result,element.getBoundsShape());
				}
			}

			cachedShape=result;
		}
		return result;
	}

	protected boolean includeChildShapes() {
	  return true;
  }

	@Override
	public void setLabel(String label) {
		super.setLabel(label);
		for (int i=0;i<children.size();++i) {
			ChartHit child=children.getItemAt(i);
			if (child!=null) {
				child.setLabel(label+strings[2]);
			}
		}
	}

	@Override
	protected void logLine(String prefix) {
	  System.err.println(prefix+children.size()+strings[3]);
		super.logLine(prefix);
	}

	@Override
	public void onDetached() {
	  super.onDetached();
	  for (int i=0,n=children.size();i<n;++i) {
			ChartHit element = children.getItemAt(i);
			if (element!=null) element.onDetached();
		}
	}
	
	private static boolean debugMode=false;
	
	public static void setDebugMode(boolean on) {
		debugMode=on;
	}
	
	public static boolean getDebugMode() {
		return debugMode;
	}
	
	public static boolean isRelease() {
		return !getDebugMode();
	}
}
