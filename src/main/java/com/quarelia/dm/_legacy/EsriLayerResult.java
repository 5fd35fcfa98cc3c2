package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.NamesProvider;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

@TypeInfo("EsriLayerResult")
public class EsriLayerResult extends Bean<EsriLayerResult>
  implements DisplayItem, NamesProvider
{
  public ResourceLink service;
  public int id;
  public String name;
  private static final String[] PROPERTY_KEYS;

  // the property keys are stored XOR-masked and decoded when the class loads
  static
  {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0002';
    int pos = -1;
    if (packed.length() > 0) while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 34;
          break;
        case 2:
          mask = 102;
          break;
        case 3:
          mask = 34;
          break;
        case 4:
          mask = 61;
          break;
        case 5:
          mask = 90;
          break;
        default:
          mask = 89;
          break;
        }
        chars[j] = (char)(chars[j] ^ (54 ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packedLength)
        break;
      segmentLength = packed.charAt(pos);
    }
    PROPERTY_KEYS = decoded;
  }

  @Override
  public String getDescription()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public String getProperties()
  {
    Map<String,String> props = new LinkedHashMap<>();
    props.put(PROPERTY_KEYS[0], String.valueOf(this.id));
    props.put(PROPERTY_KEYS[1], String.valueOf(this.name));
    return ArcGisRestUtil.buildQueryString(props);
  }

  @Override
  public Icon getIcon()
  {
    return null;
  }

  @Override
  public Color getTextColor()
  {
    return null;
  }

  @Override
  public Color getBackgroundColor()
  {
    return null;
  }

  @Override
  public int getSortOrder()
  {
    return -1;
  }

  @Override
  public String getTooltip()
  {
    return null;
  }

  @Override
  public String[] getNames()
  {
    return new String[] { this.service.getName() };
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean bean, NullResultPolicy filterForNested)
  {
    EsriLayerResult other = (EsriLayerResult)bean;
    if ((this.service != other.service) && ((this.service == null) || (other.service == null) || (this.service.getClass() != other.service.getClass()) || (!BeanUtils3.equalsFiltered(this.service, other.service, filterForNested))))
      return false;
    if (this.id != other.id)
      return false;
    if ((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name))))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean bean)
  {
    EsriLayerResult other = (EsriLayerResult)bean;
    if ((this.service != other.service) && ((this.service == null) || (other.service == null) || (this.service.getClass() != other.service.getClass()) || (!this.service.equalsBean((Bean)other.service))))
      return false;
    if (this.id != other.id)
      return false;
    if ((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name))))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int hash = 1;
    hash = 31 * hash + (this.service == null ? 0 : this.service.hashCode());
    hash = 31 * hash + this.id;
    return 31 * hash + (this.name == null ? 0 : this.name.hashCode());
  }

  public EsriLayerResult()
  {
  }

  public EsriLayerResult(EsriLayerResult original, ArgumentHolder holder)
  {
    this.service = ((ResourceLink)(original.service == null ? null : original.service.copy()));
    this.id = original.id;
    this.name = original.name;
  }

  @MethodAnnotation
  protected void copyFrom(EsriLayerResult original)
  {
    this.service = ((ResourceLink)(original.service == null ? null : original.service.copy()));
    this.id = original.id;
    this.name = original.name;
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new EsriLayerResult(this, null);
  }
}
