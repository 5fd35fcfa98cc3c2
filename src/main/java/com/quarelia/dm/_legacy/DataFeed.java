package com.quarelia.dm._legacy;

import com.quarelia.Categorized;
import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.IconLoader;

import java.awt.Color;

import javax.swing.Icon;

import org.json.ordered.JSONException;
import org.json.ordered.JSONObject;

public class DataFeed 
extends Bean<DataFeed>
implements DisplayItem, Categorized
{
  public String category, id, name, description, detailedDescription, imageURL;
  public Long feedDisplayOrder, categoryDisplayOrder;
  
    
  public DataFeed() {}
  
  public DataFeed(JSONObject r) throws JSONException {
    this.category = r.get(strings[2]).toString();
    this.id = r.get(strings[10]).toString();
    this.name = r.get(strings[9]).toString();
    this.description = JsonValues.getString(r,strings[3]);
    this.detailedDescription = JsonValues.getString(r,strings[7]);
    this.imageURL = JsonValues.getString(r,strings[1]);
    
    this.categoryDisplayOrder = JsonValues.getLong(r,strings[6]);
    this.feedDisplayOrder = JsonValues.getLong(r,strings[11]);
    
  }

  //////////////////////////////////////////////////////////////////////
  // Implement DisplayItem
  
  @Override
  public String getSubtitle() {return null;}
  
  @Override
  public String getName() {return name;}
  
  @Override
  public String getSummary() {
    String description = this.description;
    description = strings[4] + description;
    if(imageURL != null){
      description += strings[0] + imageURL + strings[5];
    }
    return description;
  }
  
  @Override
  public Icon getIcon() {
    return IconLoader.load(strings[8]);
  }

  @Override
  public Color getBackgroundColor() {return null;}
  
  @Override
  public Color getForegroundColor() {return null;}
  
  @Override
  public int getSortOrder() {return -1;}
  
  @Override
  public String getTooltip() {return null;}
  
  @Override
  public String[] getNames() {
    if (category==null) return null;
    return new String[] {category};
  }
  
  
  ///////////////////////////////////////////////////////////////////////////////
  
  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean theirBean, NullResultPolicy filterForNested){
    final DataFeed their = (DataFeed)theirBean;
    {
      {
          				if (this.category != their.category) {
          					if (this.category == null) return false;
          					if (their.category == null) return false;
          					if (!this.category.equals(their.category)) return false;
          				}
          			}{
          				if (this.id != their.id) {
          					if (this.id == null) return false;
          					if (their.id == null) return false;
          					if (!this.id.equals(their.id)) return false;
          				}
          			}{
          				if (this.name != their.name) {
          					if (this.name == null) return false;
          					if (their.name == null) return false;
          					if (!this.name.equals(their.name)) return false;
          				}
          			}{
          				if (this.description != their.description) {
          					if (this.description == null) return false;
          					if (their.description == null) return false;
          					if (!this.description.equals(their.description)) return false;
          				}
          			}{
          				if (this.detailedDescription != their.detailedDescription) {
          					if (this.detailedDescription == null) return false;
          					if (their.detailedDescription == null) return false;
          					if (!this.detailedDescription.equals(their.detailedDescription)) return false;
          				}
          			}{
          				if (this.imageURL != their.imageURL) {
          					if (this.imageURL == null) return false;
          					if (their.imageURL == null) return false;
          					if (!this.imageURL.equals(their.imageURL)) return false;
          				}
          			}{
          				if (this.feedDisplayOrder != their.feedDisplayOrder) {
          					if (this.feedDisplayOrder == null) return false;
          					if (their.feedDisplayOrder == null) return false;
          					if (!this.feedDisplayOrder.equals(their.feedDisplayOrder)) return false;
          				}
          			}{
          				if (this.categoryDisplayOrder != their.categoryDisplayOrder) {
          					if (this.categoryDisplayOrder == null) return false;
          					if (their.categoryDisplayOrder == null) return false;
          					if (!this.categoryDisplayOrder.equals(their.categoryDisplayOrder)) return false;
          				}
          			}
    }
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean theirBean){
    final DataFeed their = (DataFeed)theirBean;
    {
      {
          				if (this.category != their.category) {
          					if (this.category == null) return false;
          					if (their.category == null) return false;
          					if (!this.category.equals(their.category)) return false;
          				}
          			}{
          				if (this.id != their.id) {
          					if (this.id == null) return false;
          					if (their.id == null) return false;
          					if (!this.id.equals(their.id)) return false;
          				}
          			}{
          				if (this.name != their.name) {
          					if (this.name == null) return false;
          					if (their.name == null) return false;
          					if (!this.name.equals(their.name)) return false;
          				}
          			}{
          				if (this.description != their.description) {
          					if (this.description == null) return false;
          					if (their.description == null) return false;
          					if (!this.description.equals(their.description)) return false;
          				}
          			}{
          				if (this.detailedDescription != their.detailedDescription) {
          					if (this.detailedDescription == null) return false;
          					if (their.detailedDescription == null) return false;
          					if (!this.detailedDescription.equals(their.detailedDescription)) return false;
          				}
          			}{
          				if (this.imageURL != their.imageURL) {
          					if (this.imageURL == null) return false;
          					if (their.imageURL == null) return false;
          					if (!this.imageURL.equals(their.imageURL)) return false;
          				}
          			}{
          				if (this.feedDisplayOrder != their.feedDisplayOrder) {
          					if (this.feedDisplayOrder == null) return false;
          					if (their.feedDisplayOrder == null) return false;
          					if (!this.feedDisplayOrder.equals(their.feedDisplayOrder)) return false;
          				}
          			}{
          				if (this.categoryDisplayOrder != their.categoryDisplayOrder) {
          					if (this.categoryDisplayOrder == null) return false;
          					if (their.categoryDisplayOrder == null) return false;
          					if (!this.categoryDisplayOrder.equals(their.categoryDisplayOrder)) return false;
          				}
          			}
    }
    return true;
  }
  
  @Override
  @MethodAnnotation
  public int hashCode(){
    CounterState.counters();
    int hashCode = 1;
    
        				hashCode = hashCode * 31 + (this.category == null ? 0 : this.category.hashCode());
        			
        				hashCode = hashCode * 31 + (this.id == null ? 0 : this.id.hashCode());
        			
        				hashCode = hashCode * 31 + (this.name == null ? 0 : this.name.hashCode());
        			
        				hashCode = hashCode * 31 + (this.description == null ? 0 : this.description.hashCode());
        			
        				hashCode = hashCode * 31 + (this.detailedDescription == null ? 0 : this.detailedDescription.hashCode());
        			
        				hashCode = hashCode * 31 + (this.imageURL == null ? 0 : this.imageURL.hashCode());
        			
        				hashCode = hashCode * 31 + (this.feedDisplayOrder == null ? 0 : this.feedDisplayOrder.hashCode());
        			
        				hashCode = hashCode * 31 + (this.categoryDisplayOrder == null ? 0 : this.categoryDisplayOrder.hashCode());
    if (Bean.counters() == null) {
      CounterState.setCounters(new int[5]);
    }
        			return hashCode;
  }
  
  /**
   * \"Private\" constructor to clone an existing object
   */
  @java.lang.SuppressWarnings(value={"unused","null","all"})
  public DataFeed(DataFeed original, ArgumentHolder argumentHolder){
    super();
    {
      					this.category = original.category;
      				}{
      					this.id = original.id;
      				}{
      					this.name = original.name;
      				}{
      					this.description = original.description;
      				}{
      					this.detailedDescription = original.detailedDescription;
      				}{
      					this.imageURL = original.imageURL;
      				}{
      					this.feedDisplayOrder = original.feedDisplayOrder;
      				}{
      					this.categoryDisplayOrder = original.categoryDisplayOrder;
      				}
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(DataFeed o){
    				this.category = o.category;
    				this.id = o.id;
    				this.name = o.name;
    				this.description = o.description;
    				this.detailedDescription = o.detailedDescription;
    				this.imageURL = o.imageURL;
    				this.feedDisplayOrder = o.feedDisplayOrder;
    				this.categoryDisplayOrder = o.categoryDisplayOrder;
  }
  
  /**
   * Re-generates a copy of this Bean from scratch.
   */
  @Override
  @MethodAnnotation
  public Bean copy(){
    return new DataFeed(this,null);
  }
  
  static final private String[] strings;
  // Decodes the packed string table: each block is a run of length-prefixed entries.
  static {
    int[] mask = {77, 35, 25, 9, 64, 97, 67};
    String[] blocks = {"", ""};
    int[] keys = {41, 24};
    int[] firstLengths = {'\u0012', '\u0002'};
    String[] v = new String[12];
    int n = 0;
    for (int b = 0; b < blocks.length; b++) {
      String packed = blocks[b];
      int pos = 0;
      int len = firstLengths[b];
      if (packed.length() > 0) while (true) {
        char[] t = packed.substring(pos, pos + len).toCharArray();
        for (int i=0,l=t.length;i<l;i++) t[i] ^= keys[b] ^ mask[i % 7];
        v[n++] = new String(t).intern();
        pos += len;
        if (pos >= packed.length()) break;
        len = packed.charAt(pos++);
      }
    }
    strings = v;
  }
  
}
