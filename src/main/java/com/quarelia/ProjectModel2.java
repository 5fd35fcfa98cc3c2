/*
 * Gathers a project's named view types, localisation, number abbreviations, lock and creator
 * browser id into one bean, which is read from and written to a ProjectModel3 through
 * ProjectSerializer. load starts from a freshly constructed instance, so any field the serializer
 * does not fill keeps its initializer value. There are two kinds of equality: one passes a
 * NullResultPolicy down to BeanUtils3 for every nested value, and the other uses each nested
 * value's own comparison. Copying builds new instances of the bean-typed fields, passes the map
 * through ListCopier, and shares the string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Skipped;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.FieldMarker;
import com.quarelia.util.LevelList;

import java.util.HashMap;

@TypeInfo(value="pmfr", group="ProjectModel")
@Skipped
public class ProjectModel2 extends ReflectiveBean {
	
	
	/**
	 * Starts as an empty map rather than null, though equality, hashing and copying all still
	 * handle a null map.
	 */
	@ApiMarker
	@FieldAlias(value="")
	@FieldTagThree
	@BeanProperty
	public HashMap<String, AbstractAvailableViewType> viewTypesByName = new HashMap<>();
	
	
	@FieldMarker()
	@FieldTagThree
	public LocalisationModel localisation = new LocalisationModel();

	
	@FieldTagThree
	public LevelList customNumberAbbreviations = new LevelList();

	@FieldTagThree
	public ProjectLock projectLock = new ProjectLock();
	
	
	
	/**
	 * Unlike the other fields it has no initializer and no FieldTagThree annotation, so it stays
	 * null until something assigns it.
	 */
	public String creatorBrowserId; 
	
	
	
	public ProjectModel2() {
		
	}
	

	
	/**
	 * readInto fills p in place, so p must be fully constructed first; its initializer defaults
	 * remain for anything the store does not supply.
	 */
	public static ProjectModel2 load(ProjectModel3 projectStore) {
		ProjectModel2 p = new ProjectModel2();
		ProjectSerializer.readInto(projectStore, p);
		return p;
	}
	
	
	/**
	 * The reverse direction of load: this model is the source and projectStore the target.
	 */
	public void save(ProjectModel3 projectStore) {
		ProjectSerializer.writeFrom(this, projectStore);
	}


	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		
		final ProjectModel2 other = (ProjectModel2)obj;
		
		
		// The same reference, including both null, counts as equal. Otherwise both maps must be
		// non-null and of exactly the same class, so a HashMap subclass never equals a plain
		// HashMap. The contents are then judged by BeanUtils3.getField with the policy.
		if ( this.viewTypesByName != other.viewTypesByName ) {
			if ( this.viewTypesByName == null || other.viewTypesByName == null || this.viewTypesByName.getClass() != other.viewTypesByName.getClass() ) {
				return false;
			} else if ( !BeanUtils3.getField( this.viewTypesByName, other.viewTypesByName, filterForNested ) ) {
				return false;
			}
		}
		
		
		// Each nested bean follows the same pattern: identical references pass, a single null
		// fails, and otherwise BeanUtils3.isEqual decides under the given policy.
		if ( this.localisation != other.localisation ) {
			if ( this.localisation == null || other.localisation == null ) {
				return false;
			} else if ( !BeanUtils3.isEqual( this.localisation, other.localisation, filterForNested ) ) {
				return false;
			}
		}
		
		
		if ( this.customNumberAbbreviations != other.customNumberAbbreviations ) {
			if ( this.customNumberAbbreviations == null || other.customNumberAbbreviations == null ) {
				return false;
			} else if ( !BeanUtils3.isEqual( this.customNumberAbbreviations, other.customNumberAbbreviations, filterForNested ) ) {
				return false;
			}
		}
		
		
		if ( this.projectLock != other.projectLock ) {
			if ( this.projectLock == null || other.projectLock == null ) {
				return false;
			} else if ( !BeanUtils3.isEqual( this.projectLock, other.projectLock, filterForNested ) ) {
				return false;
			}
		}
		
		
		// Strings are compared with equals, so two distinct but equal ids match.
		if ( this.creatorBrowserId != other.creatorBrowserId ) {
			if ( this.creatorBrowserId == null || other.creatorBrowserId == null ) {
				return false;
			} else if ( !this.creatorBrowserId.equals( other.creatorBrowserId ) ) {
				return false;
			}
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj) {
		
		final ProjectModel2 other = (ProjectModel2)obj;
		
		
		// Without a policy, the map contents go through BeanUtils3.isMapEqual after the same
		// reference, null and class checks.
		if ( this.viewTypesByName != other.viewTypesByName ) {
			if ( this.viewTypesByName == null || other.viewTypesByName == null || this.viewTypesByName.getClass() != other.viewTypesByName.getClass() ) {
				return false;
			} else if ( !BeanUtils3.isMapEqual( this.viewTypesByName, other.viewTypesByName ) ) {
				return false;
			}
		}
		
		
		// The cast to Bean on the other side selects the one-argument isEqualTo of
		// LocalisationModel.
		if ( this.localisation != other.localisation ) {
			if ( this.localisation == null || other.localisation == null ) {
				return false;
			} else if ( !this.localisation.isEqualTo( (Bean) other.localisation ) ) {
				return false;
			}
		}
		
		
		if ( this.customNumberAbbreviations != other.customNumberAbbreviations ) {
			if ( this.customNumberAbbreviations == null || other.customNumberAbbreviations == null ) {
				return false;
			} else if ( !this.customNumberAbbreviations.isEqualTo( other.customNumberAbbreviations ) ) {
				return false;
			}
		}
		
		
		if ( this.projectLock != other.projectLock ) {
			if ( this.projectLock == null || other.projectLock == null ) {
				return false;
			} else if ( !this.projectLock.isEqualTo( other.projectLock ) ) {
				return false;
			}
		}
		
		
		if ( this.creatorBrowserId != other.creatorBrowserId ) {
			if ( this.creatorBrowserId == null || other.creatorBrowserId == null ) {
				return false;
			} else if ( !this.creatorBrowserId.equals( other.creatorBrowserId ) ) {
				return false;
			}
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public int hashCode() {
		
		final int prime = 31;
		int hash = 1;
		
		
		// A null field contributes 0, so if all five fields were null the result would be 31 to
		// the fifth power, 28629151. The int arithmetic wraps silently on overflow.
		hash = prime * hash + (this.viewTypesByName==null?0:this.viewTypesByName.hashCode());
		
		
		hash = prime * hash + (this.localisation==null?0:this.localisation.hashCode());
		
		
		hash = prime * hash + (this.customNumberAbbreviations==null?0:this.customNumberAbbreviations.hashCode());
		
		
		hash = prime * hash + (this.projectLock==null?0:this.projectLock.hashCode());
		
		
		hash = prime * hash + (this.creatorBrowserId==null?0:this.creatorBrowserId.hashCode());
		
		
		return hash;
		
		
	}
	
	
	
	/** Copy constructor. */
	public ProjectModel2(ProjectModel2 copyFrom, ArgumentHolder marker) {
		
	
		
		// The map goes through ListCopier.copyOf, while the three bean fields below get new
		// instances from their own copy constructors. A null source stays null, and marker is not
		// read.
		this.viewTypesByName = copyFrom.viewTypesByName==null ? null : ListCopier.copyOf(copyFrom.viewTypesByName);
		
		
		this.localisation = copyFrom.localisation==null ? null : new LocalisationModel(copyFrom.localisation, null);
		
		
		this.customNumberAbbreviations = copyFrom.customNumberAbbreviations==null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
		
		
		this.projectLock = copyFrom.projectLock==null ? null : new ProjectLock(copyFrom.projectLock, null);
		
		
		// Strings are immutable, so sharing the reference is enough.
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		
		
		
	}
	
	
	
	@MethodAnnotation()
	protected void copyFieldsFrom(ProjectModel2 copyFrom) {
		
		// Mirrors the copy constructor field for field and overwrites all five fields of this
		// instance.
		this.viewTypesByName = copyFrom.viewTypesByName==null ? null : ListCopier.copyOf(copyFrom.viewTypesByName);
		
		
		this.localisation = copyFrom.localisation==null ? null : new LocalisationModel(copyFrom.localisation, null);
		
		
		this.customNumberAbbreviations = copyFrom.customNumberAbbreviations==null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
		
		
		this.projectLock = copyFrom.projectLock==null ? null : new ProjectLock(copyFrom.projectLock, null);
		
		
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		
		
	
	}
	


	@Override
	@MethodAnnotation()
	public Bean copy() {
		// A null marker is enough because the copy constructor never reads it.
		return new ProjectModel2(this, null);
	}
	
}
