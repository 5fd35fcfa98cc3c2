/*
 * Mutable request bean holding include and exclude type lists, a request type that defaults to
 * PATH, path components, an optional folder flag, a list of FileLocationOptions2 beans, a browser
 * name and three boolean switches. matchesNested and equalsContent check every field in the same
 * order and stop at the first difference. They differ only in whether a NullResultPolicy is passed
 * to the list comparison. The copy constructor and copyFieldsFrom set the same fields the same
 * way: lists are duplicated through ListCopier, while the enum, Boolean and String are shared by
 * reference.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "ListFilesRequest")
public class ListFilesRequest extends ReflectiveBean
{
	public ArrayList<String> fileTypes;
	public ArrayList<String> fileTypesToExclude;
	@FieldTagThree
	public FileRequestType requestType;
	public ArrayList<String> pathComponents;
	public Boolean isFolder;
	public ArrayList<FileLocationOptions2> beans;
	
	@FieldTagThree
	public String fileBrowserName;

	public boolean foldersOnly;
	
	public boolean showHiddenFiles;
	
	public boolean restrictedAccess;

    

@MethodAnnotation
@Override
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is not a ListFilesRequest.
		ListFilesRequest other = (ListFilesRequest) obj;
		// A list matches only if both sides are the same reference or are non-null lists of the
		// same runtime class that pass the element comparison with the given policy.
		if (!(fileTypes==other.fileTypes || (fileTypes!=null && other.fileTypes!=null && fileTypes.getClass()==other.fileTypes.getClass() && com.quarelia.bean.BeanUtils .getField(fileTypes,other.fileTypes, filterForNested)))) return false;
		if (!(fileTypesToExclude==other.fileTypesToExclude || (fileTypesToExclude!=null && other.fileTypesToExclude!=null && fileTypesToExclude.getClass()==other.fileTypesToExclude.getClass() && com.quarelia.bean.BeanUtils .getField(fileTypesToExclude,other.fileTypesToExclude, filterForNested)))) return false;
		// Enum constants are single instances, so identity is enough here.
		if (!(requestType==other.requestType)) return false;
		if (!(pathComponents==other.pathComponents || (pathComponents!=null && other.pathComponents!=null && pathComponents.getClass()==other.pathComponents.getClass() && com.quarelia.bean.BeanUtils .getField(pathComponents,other.pathComponents, filterForNested)))) return false;
		// The reference check covers two nulls. Otherwise equals is used, so two distinct Boolean
		// objects that both hold true match.
		if (!(isFolder==other.isFolder || (isFolder!=null && other.isFolder!=null && isFolder.equals(other.isFolder)))) return false;
		if (!(beans==other.beans || (beans!=null && other.beans!=null && beans.getClass()==other.beans.getClass() && com.quarelia.bean.BeanUtils .getField(beans,other.beans, filterForNested)))) return false;
		if (!(fileBrowserName==other.fileBrowserName || (fileBrowserName!=null && other.fileBrowserName!=null && fileBrowserName.equals(other.fileBrowserName)))) return false;
		// The primitive flags are compared directly and have no null case.
		if (!(foldersOnly==other.foldersOnly)) return false;
		if (!(showHiddenFiles==other.showHiddenFiles)) return false;
		if (!(restrictedAccess==other.restrictedAccess)) return false;
		return true;
	}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
		ListFilesRequest other = (ListFilesRequest) obj;
		if (!(fileTypes==other.fileTypes || (fileTypes!=null && other.fileTypes!=null && fileTypes.getClass()==other.fileTypes.getClass() && com.quarelia.bean.BeanUtils .getField(fileTypes,other.fileTypes)))) return false;
		if (!(fileTypesToExclude==other.fileTypesToExclude || (fileTypesToExclude!=null && other.fileTypesToExclude!=null && fileTypesToExclude.getClass()==other.fileTypesToExclude.getClass() && com.quarelia.bean.BeanUtils .getField(fileTypesToExclude,other.fileTypesToExclude)))) return false;
		if (!(requestType==other.requestType)) return false;
		if (!(pathComponents==other.pathComponents || (pathComponents!=null && other.pathComponents!=null && pathComponents.getClass()==other.pathComponents.getClass() && com.quarelia.bean.BeanUtils .getField(pathComponents,other.pathComponents)))) return false;
		if (!(isFolder==other.isFolder || (isFolder!=null && other.isFolder!=null && isFolder.equals(other.isFolder)))) return false;
		if (!(beans==other.beans || (beans!=null && other.beans!=null && beans.getClass()==other.beans.getClass() && com.quarelia.bean.BeanUtils .getField(beans,other.beans)))) return false;
		if (!(fileBrowserName==other.fileBrowserName || (fileBrowserName!=null && other.fileBrowserName!=null && fileBrowserName.equals(other.fileBrowserName)))) return false;
		if (!(foldersOnly==other.foldersOnly)) return false;
		if (!(showHiddenFiles==other.showHiddenFiles)) return false;
		if (!(restrictedAccess==other.restrictedAccess)) return false;
		return true;
	}

@MethodAnnotation
@Override
public int hashCode() {
		int $fs[]=FileRequestType.getOrdinals();
		int hash = 
			(((((((((1* 31+(fileTypes==null?0:fileTypes.hashCode()))* 31+(fileTypesToExclude==null?0:fileTypesToExclude.hashCode()))* 31+(requestType==null?0:requestType.ordinal()))* 31+(pathComponents==null?0:pathComponents.hashCode()))* 31+(isFolder==null?0:isFolder.hashCode()))* 31+(beans==null?0:beans.hashCode()))* 31+(fileBrowserName==null?0:fileBrowserName.hashCode()))* 31+(foldersOnly?1231:1237))* 31+(showHiddenFiles?1231:1237))* 31+(restrictedAccess?1231:1237);
		if($fs!=null)Bean.validate(new String[2]);
		return hash;
	}

/**
 * No superclass copy constructor is called here; every field of this class is set from copyFrom.
 * For example, a source with pathComponents ["a","b"] gives a new list with the same two entries,
 * so adding to one list leaves the other unchanged.
 */
public ListFilesRequest(final com.quarelia.datamodel.ListFilesRequest copyFrom, com.quarelia.bean.ArgumentHolder $workaroundForOverloadIssue) {


{
fileTypes = (copyFrom.fileTypes==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fileTypes));


			}
{
fileTypesToExclude = (copyFrom.fileTypesToExclude==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fileTypesToExclude));


			}
{
				
// Enum
requestType = copyFrom.requestType;
			}
{
pathComponents = (copyFrom.pathComponents==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.pathComponents));


			}
{
				
// reference
isFolder = (copyFrom.isFolder==null? null : copyFrom.isFolder);
			}
{
beans = (copyFrom.beans==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.beans));


			}
{
				
// reference
fileBrowserName = (copyFrom.fileBrowserName==null? null : copyFrom.fileBrowserName);
			}
{
				
// primitive
foldersOnly = copyFrom.foldersOnly;
			}
{
				
// primitive
showHiddenFiles = copyFrom.showHiddenFiles;
			}
{
				
// primitive
restrictedAccess = copyFrom.restrictedAccess;
			}

}


/**
 * Overwrites every field of an existing instance with the same per-field rules as the copy
 * constructor, including setting fields to null when the source's are null.
 */
@MethodAnnotation
protected void copyFieldsFrom(final com.quarelia.datamodel.ListFilesRequest copyFrom) {

{
{
fileTypes = (copyFrom.fileTypes==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fileTypes));


			}
{
fileTypesToExclude = (copyFrom.fileTypesToExclude==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fileTypesToExclude));


			}
{
				
// Enum
requestType = copyFrom.requestType;
			}
{
pathComponents = (copyFrom.pathComponents==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.pathComponents));


			}
{
				
// reference
isFolder = (copyFrom.isFolder==null? null : copyFrom.isFolder);
			}
{
beans = (copyFrom.beans==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.beans));


			}
{
				
// reference
fileBrowserName = (copyFrom.fileBrowserName==null? null : copyFrom.fileBrowserName);
			}
{
				
// primitive
foldersOnly = copyFrom.foldersOnly;
			}
{
				
// primitive
showHiddenFiles = copyFrom.showHiddenFiles;
			}
{
				
// primitive
restrictedAccess = copyFrom.restrictedAccess;
			}
}
    }

@Override
@MethodAnnotation
public Bean copy() {
    	// The copy is built by the copy constructor, so its lists are independent of this
    	// object's.
    	return new ListFilesRequest(this, null);
    }

/**
 * Only requestType and isFolder are set. The lists and fileBrowserName stay null and the three
 * flags stay false, so callers must allow for null lists.
 */
public ListFilesRequest() {
        requestType = FileRequestType.PATH;
        isFolder = null;
    }
}
