package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.FeedValuesAction;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;

public class WebPageTextQuery extends FeedValuesAction {

	public boolean removeHTMLFormatting;
	
	public WebPageTextQuery() {
		this.removeHTMLFormatting = true;
	}
	
	@Override
	public ChangeSet createView(TaskNode task, Component parent, String[] ticks,
			FormatSettings progressInPercent) throws Exception {
				
		final boolean addUrlColumn = true;
		
		boolean failed = false;
		
	  ConnectionSettings2 connectionSettings = new ConnectionSettings2();
		
		final String[] names = new String[ticks.length];
		final String[] contents = new String[ticks.length];
		
		for (int i=0; i<ticks.length; ++i) {
			final String url = ticks[i];
			
			String readContent = null;
	    
	    names[i] = url;
	    if (task != null) task.setProgressRatio(i, ticks.length, Messages.format(labels[0], new Object[] { url }));
	    
	    try {
	      final Resource content = ResourceLoader2.getResource(url);
	      if (content != null) {
          readContent = content.getText();
          if (removeHTMLFormatting) {
  					readContent = LinkUtils.htmlToText(readContent);
  				}
	      } else {
	        readContent = Messages.getString(labels[2]) + labels[10] + Messages.format(labels[8], new Object[] { url });
          failed = true;
	      }
	    } catch (Exception e1) {
        readContent = Messages.getString(labels[9]) + labels[4] + ErrorInfo.describe(e1);
        failed = true;
	    }
			
			contents[i] = connectionSettings.intern(readContent);
			
		}
    
		if (failed) {
			MessageDialogs.showMessageChecked(parent,
					Messages.getString(labels[5]),
					Messages.getString(labels[6]));
		}
		
		// names are the URLs
		final String[] columnNames = addUrlColumn ? new String[] { urlColumnName, textColumnName } : new String[] { textColumnName };
		final Class[] classTokens  = addUrlColumn ? new Class[]  { TypeTokens.STRING, TypeTokens.STRING } : new Class[]  { TypeTokens.STRING };
		final Object[] columns     = addUrlColumn ? new Object[] { names, contents } : new Object[] { contents };
		
		return new ChangeSet(
				columnNames,
				classTokens,
				columns,
				null,
				ticks.length,
				progressInPercent);
	}
	
	
	
	private static final String urlColumnName;
	private static final String textColumnName;
	
	@Override
	public String getRightFieldName() {
		return urlColumnName;
	}

	@Override
	public String getDescription() {
		return Messages.getString(labels[7]);
	}

@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, BeanFilter filterForNested) {
  if (!super.equalsNested(obj, filterForNested)) {
    return false;
  }
  WebPageTextQuery other = (WebPageTextQuery) obj;
  if (this.removeHTMLFormatting != other.removeHTMLFormatting) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj) {
  if (!super.isEqualTo(obj)) {
    return false;
  }
  WebPageTextQuery other = (WebPageTextQuery) obj;
  if (this.removeHTMLFormatting != other.removeHTMLFormatting) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public int hashCode() {
  int hash = super.hashCode();
  hash = 31 * hash + (this.removeHTMLFormatting ? 1231 : 1237);
  return hash;
}

public WebPageTextQuery(WebPageTextQuery copyFrom, ArgumentHolder _super_holder) {
  super(copyFrom, null);
  this.removeHTMLFormatting = copyFrom.removeHTMLFormatting;
}

@MethodAnnotation
protected void copyFields(WebPageTextQuery copyFrom) {
  super.copyFields(copyFrom);
  this.removeHTMLFormatting = copyFrom.removeHTMLFormatting;
}

@Override
@MethodAnnotation
public Bean copy() {
  return new WebPageTextQuery(this, null);
}

static private final String[] labels;

static {
  // Unpacks the label strings, which are stored in two packed parts.
  String[] decoded = new String[11];
  int count = 0;
  String packed = "";
  int packedLength = "".length();
  char chunkLength = '\u0011';
  int offset = -1;
  int keyBase = 36;
  boolean secondPart = false;
  if (packed.length() > 0) while (true) {
    offset++;
    char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
    int pos = 0;
    do {
      int key;
      switch (pos % 7) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 71;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 83;
          break;
        case 4:
          key = 26;
          break;
        case 5:
          key = 38;
          break;
        default:
          key = 14;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (keyBase ^ key));
      pos++;
    } while (pos < chars.length);
    decoded[count++] = new String(chars).intern();
    if ((offset += chunkLength) < packedLength) {
      chunkLength = packed.charAt(offset);
      continue;
    }
    if (secondPart) {
      break;
    }
    packed = "";
    packedLength = "".length();
    chunkLength = '\u0005';
    offset = -1;
    keyBase = 42;
    secondPart = true;
  }
  labels = decoded;
  urlColumnName = Messages.getString(labels[3]);
  textColumnName = Messages.getString(labels[1]);
}


}
