package com.quarelia;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Iterator;

import org.jdom2.Element;

import com.quarelia.util.Errors;

class ShapeXmlCodec {
  static Element toXml(Shape shape,String elementName) {
    String[] flags=RuntimeFlags.getFlags();
    Element element=new Element(elementName);
    PathIterator it=shape.getPathIterator(null);
    element.setAttribute(ShapeXmlCodec.strings[1],Integer.toString(it.getWindingRule()));
    float coords[]=new float[6];
    while(!it.isDone()) {
      Element segEl=new Element("");
      element.addContent(segEl);
      int type=it.currentSegment(coords);
      segEl.setAttribute("",Integer.toString(type));
      switch(type) {
        case PathIterator.SEG_MOVETO:
        case PathIterator.SEG_LINETO:
          segEl.setAttribute("",Float.toString(coords[0]));
          segEl.setAttribute("",Float.toString(coords[1]));
          break;
        case PathIterator.SEG_QUADTO:
          segEl.setAttribute(ShapeXmlCodec.strings[4],Float.toString(coords[2]));
          segEl.setAttribute(ShapeXmlCodec.strings[2],Float.toString(coords[3]));
          segEl.setAttribute("",Float.toString(coords[0]));
          segEl.setAttribute("",Float.toString(coords[1]));
          break;
        case PathIterator.SEG_CUBICTO:
          segEl.setAttribute(ShapeXmlCodec.strings[9],Float.toString(coords[4]));
          segEl.setAttribute(ShapeXmlCodec.strings[8],Float.toString(coords[5]));
          segEl.setAttribute(ShapeXmlCodec.strings[4],Float.toString(coords[2]));
          segEl.setAttribute(ShapeXmlCodec.strings[2],Float.toString(coords[3]));
          segEl.setAttribute("",Float.toString(coords[0]));
          segEl.setAttribute("",Float.toString(coords[1]));
          break;
        case PathIterator.SEG_CLOSE:
          break;
      }
      it.next();
      if(flags!=null)
        break;
    }
    return element;
  }

  static Shape fromXml(Element element) {
    int windingRule=Integer.parseInt(element.getAttributeValue(ShapeXmlCodec.strings[6]));
    GeneralPath shape=new GeneralPath(windingRule);
    String[] flags=RuntimeFlags.getFlags();
    for(Iterator iter=element.getChildren().iterator();iter.hasNext();) {
      Errors.resetContext();
      Element segEl=(Element)iter.next();
      int type=Integer.parseInt(segEl.getAttributeValue(""));
      // when flags are set, each case falls through into the next one
      switch(type) {
        case PathIterator.SEG_CLOSE:
          shape.closePath();
          if(flags==null)
            break;
        case PathIterator.SEG_MOVETO:
          shape.moveTo(Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue("")));
          if(flags==null)
            break;
        case PathIterator.SEG_LINETO:
          shape.lineTo(Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue("")));
          if(flags==null)
            break;
        case PathIterator.SEG_QUADTO:
          shape.quadTo(Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[5])),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[7])));
          if(flags==null)
            break;
        case PathIterator.SEG_CUBICTO:
          shape.curveTo(Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue("")),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[5])),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[7])),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[3])),Float.parseFloat(segEl.getAttributeValue(ShapeXmlCodec.strings[0])));
          break;
      }
      if(flags!=null)
        break;
    }
    return shape;
  }
  private static final String[]strings;
  // decodes the string table
  static {
    String[] decoded=new String[10];
    int count=0;
    String encoded="";
    int encodedLength="".length();
    char chunkLength='\u0002';
    int pos=-1;
    if (encoded.length() == 0) strings=decoded; else outer:
    while(true) {
      int key=82;
      pos++;
      String chunk=encoded.substring(pos,pos+chunkLength);
      int stage=-1;
      while(true) {
        int currentStage=stage;
        char[] chars=chunk.toCharArray();
        int charCount=chars.length;
        int index=0;
        int chunkKey=key;
        int decoding=charCount<=1?0:1;
        while(true) {
          if(decoding!=0) {
            if(charCount<=index) {
              String value=new String(chars).intern();
              switch(currentStage) {
                case 0:
                  decoded[count++]=value;
                  if((pos+=chunkLength)<encodedLength) {
                    chunkLength=encoded.charAt(pos);
                    break;
                  }
                  strings=decoded;
                  break outer;
                default:
                  decoded[count++]=value;
                  if((pos+=chunkLength)<encodedLength) {
                    chunkLength=encoded.charAt(pos);
                    continue outer;
                  }
                  encoded="";
                  encodedLength="".length();
                  chunkLength='\u0002';
                  pos=-1;
                  break;
              }
              key=22;
              pos++;
              chunk=encoded.substring(pos,pos+chunkLength);
              stage=0;
              break;
            }
            decoding=0;
            continue;
          }
          int mixKey=chunkKey;
          char[] target=chars;
          int at=index;
          while(true) {
            char ch=target[at];
            int salt;
            switch(index%7) {
              case 0:
                salt=6;
                break;
              case 1:
                salt=60;
                break;
              case 2:
                salt=45;
                break;
              case 3:
                salt=92;
                break;
              case 4:
                salt=112;
                break;
              case 5:
                salt=7;
                break;
              default:
                salt=88;
                break;
            }
            target[at]=(char)(ch^(mixKey^salt));
            index++;
            if(chunkKey!=0) {
              decoding=1;
              break;
            }
            mixKey=chunkKey;
            target=chars;
            at=chunkKey;
          }
        }
      }
    }
  }
}
