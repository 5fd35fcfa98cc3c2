/*
 * Value bean for one entry in a project folder listing, holding a relative path and a folder name.
 * Both equality methods compare the two strings in the same way, and hashCode folds in the same
 * two fields, so objects that are equal also hash alike. copy goes through the copying
 * constructor, so a copy compares equal to its source under both methods.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="ProjectApi",value="ProjectApiListFolder")
public class FolderEntry extends ReflectiveBean
{
  @ApiNameAnnotation("Path relative to the folder the API was called on, with no leading or trailing slash - pass it back as-is to list this folder")
  @FieldTagThree
  public String path;
  @ApiNameAnnotation("The folder name")
  @FieldTagThree
  public String name;
  public FolderEntry()
  {
  }
  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj,NullResultPolicy filterForNested)
  {
    // The cast assumes the caller passes a FolderEntry, and any other Bean throws
    // ClassCastException. The filter argument is never read.
    FolderEntry other = (FolderEntry) obj;
    // Identical references, including both null, pass; one null side or unequal text returns
    // false.
    if (path != other.path 
      && (path == null || other.path == null 
      || !path.equals(other.path))) {return false;}
    if (name != other.name 
      && (name == null || other.name == null 
      || !name.equals(other.name))) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj)
  {
    FolderEntry other = (FolderEntry) obj;
    if (path != other.path 
      && (path == null || other.path == null 
      || !path.equals(other.path))) {return false;}
    if (name != other.name 
      && (name == null || other.name == null 
      || !name.equals(other.name))) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    // Example: path null and name "a" give 31*(31*1+0)+97 = 1058, since "a".hashCode() is 97.
    result = prime * result + (path == null ? 0 : path.hashCode());
    result = prime * result + (name == null ? 0 : name.hashCode());
    return result;
  }

  public FolderEntry(FolderEntry copyFrom, ArgumentHolder marker) {
    path = copyFrom.path;
    name = copyFrom.name;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(FolderEntry copyFrom) {
    path = copyFrom.path;
    name = copyFrom.name;
  }



  @Override
  @MethodAnnotation
  public Bean copy() {
    // The copying constructor ignores its marker argument, so null is passed.
    return new FolderEntry(this,null);
  }

}
