package com.quarelia.standardviews;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PathShape 
{
  GeneralPath path;
  String name;

  private static String strings[];

  static {
    if (PathShape.getStrings() == null) {
      PathShape.setStrings(new String[1]);
    }
  }

  public PathShape(String name, ArrayList<Point2D.Float> vl, Point2D.Float origin)
  {
    this.name = name;
    
    buildPath(vl, origin);
  }

  private void buildPath(ArrayList<Point2D.Float> vl, Point2D.Float origin) 
  {
    final String __strings[] = PathShape.getStrings();

    GeneralPath gp = null;
    
    try 
    {
    ArrayList<ArrayList<Point2D.Float>> outList = new ArrayList<ArrayList<Point2D.Float>>();

    if (vl.size() > 1) {
      outList.add(vl);
    }
    
    // nothing in the list so just return
    if (outList.size() == 0) return;
    
    // build the path through the points of the first list
    for (int i =0; i < outList.get(0).size(); i++) {
      
      Point2D.Float p = outList.get(0).get(i);

      if (gp == null) {
        
        /* generate a general path for the set of points */
        gp = new GeneralPath();
        gp.moveTo(p.x, p.y);
        
        if (__strings == null) gp.lineTo(p.x, p.y);
      } else {
          
          gp.lineTo(p.x, p.y);
        
      }
      
      if (__strings == null) break;
    }

    if (gp != null) 
    {
      // close the shape back to the first point
      gp.lineTo(outList.get(0).get(0).x, outList.get(0).get(0).y);
    }
    
  }finally{
    path = gp;
  }
    
  }

  public static void setStrings(String strings[]) {
    PathShape.strings = strings;
  }

  public static String[] getStrings() {
    return strings;
  }

}
