/*
 * Captures an olap4j cube's catalog name, schema name, unique name and name as plain strings. This
 * lets the cube be shown, compared, hashed and copied without holding the olap4j objects. getNames
 * gives the catalog/schema path, and the label and name getters both return the cube name. getIcon
 * loads an image from a path that is computed once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.PathItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.IconLoader;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.Icon;

import org.olap4j.OlapException;
import org.olap4j.metadata.Catalog;
import org.olap4j.metadata.Cube;
import org.olap4j.metadata.Schema;

@Marker
public class OlapCube extends Bean implements PathItem, DisplayItem {

   public String catalogName;

   public String schemaName;

   public String uniqueName;

   public String name;

   public OlapCube() {
   }
   
   /**
    * Only names are read here, so no olap4j object is kept after construction.
    */
   public OlapCube(Catalog catalog, Schema schema, Cube element) throws OlapException {
      this.catalogName = catalog.getName();
      this.schemaName = schema.getName();
      this.uniqueName = element.getUniqueName();
      this.name = element.getName();
   }

   @Override
   public String toString() {
      return this.name;
   }

	@Override
	public String[] getNames() {
		// Builds the parent path and skips absent parts. Catalog "Sales" with schema "Retail"
		// gives {"Sales", "Retail"}, and with an empty schema gives {"Sales"}. A null catalog is
		// dropped, but an empty catalog is kept, unlike the schema.
		ArrayList<String> names = new ArrayList<String>();
		if (this.catalogName!=null) names.add(this.catalogName);
		if (this.schemaName!=null && this.schemaName.length()>0) names.add(this.schemaName);
		return names.toArray(new String[0]);
	}



	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getLabel() {
		return this.name;
	}

	/**
	 * Computed once by decode during class initialisation, before any getIcon call can run.
	 */
	private static final String iconPath = decode("");

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String encoded) {
		// Works on a char array built from the input. The length check keeps the do-while, which
		// would otherwise run its body once, from indexing an empty array.
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			// Picks one of seven keys from the character's position, so the key sequence repeats
			// every seven characters. Each character is then XORed with 115 ^ key.
			switch (pos % 7) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 60;
				break;
			case 4:
				key = 48;
				break;
			case 5:
				key = 18;
				break;
			default:
				key = 87;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (115 ^ key));
			pos++;
		} while (pos < chars.length);
		// Interning returns the canonical String instance for the resulting content.
		return new String(chars).intern();
	}

	@Override
	public Icon getIcon() {
		return IconLoader.load(iconPath);
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getSortOrder() {
		// Every cube returns -1, so sorting by this value leaves all cubes tied.
		return -1;
	}

	@Override
	public String getSubtitle() {
		return null;
	}


	   @Override
	  @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
	      final OlapCube cloneObject = (OlapCube) argObject;
	      
	      if ( this.catalogName != cloneObject.catalogName && ( this.catalogName == null || cloneObject.catalogName == null || !this.catalogName.equals( cloneObject.catalogName ) ) ) { return false; }
	      if ( this.schemaName != cloneObject.schemaName && ( this.schemaName == null || cloneObject.schemaName == null || !this.schemaName.equals( cloneObject.schemaName ) ) ) { return false; }
	      if ( this.uniqueName != cloneObject.uniqueName && ( this.uniqueName == null || cloneObject.uniqueName == null || !this.uniqueName.equals( cloneObject.uniqueName ) ) ) { return false; }
	      if ( this.name != cloneObject.name && ( this.name == null || cloneObject.name == null || !this.name.equals( cloneObject.name ) ) ) { return false; }
	      return true;
	   
	   }
	
	  @Override
	   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
	      final OlapCube cloneObject = (OlapCube) argObject;
	      
	      if ( this.catalogName != cloneObject.catalogName && ( this.catalogName == null || cloneObject.catalogName == null || !this.catalogName.equals( cloneObject.catalogName ) ) ) { return false; }
	      if ( this.schemaName != cloneObject.schemaName && ( this.schemaName == null || cloneObject.schemaName == null || !this.schemaName.equals( cloneObject.schemaName ) ) ) { return false; }
	      if ( this.uniqueName != cloneObject.uniqueName && ( this.uniqueName == null || cloneObject.uniqueName == null || !this.uniqueName.equals( cloneObject.uniqueName ) ) ) { return false; }
	      if ( this.name != cloneObject.name && ( this.name == null || cloneObject.name == null || !this.name.equals( cloneObject.name ) ) ) { return false; }
	      return true;
	   
	   }
	
	   @Override
	   @MethodAnnotation public int hashCode() {
		   // Folds in each field as result*31 + hash, with null counted as 0. With all four fields
		   // null this gives 31^4 = 923521.
		   int result = 1;
		   result = result*31 + (( this.catalogName == null ) ? 0 : this.catalogName.hashCode());
		   result = result*31 + (( this.schemaName == null ) ? 0 : this.schemaName.hashCode());
		   result = result*31 + (( this.uniqueName == null ) ? 0 : this.uniqueName.hashCode());
		   result = result*31 + (( this.name == null ) ? 0 : this.name.hashCode());
		return result;
	   
	   }

  
         /**
          * nullArg is not read, and copy() passes null for it. The four strings are shared by
          * reference.
          */
         public OlapCube( OlapCube argObject, ArgumentHolder nullArg ) {
      this.catalogName = argObject.catalogName;
      this.schemaName = argObject.schemaName;
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   
   }

   
   /**
    * Overwrites this instance's four fields from argObject, using the same assignments as the copy
    * constructor.
    */
   @MethodAnnotation protected void copyFields( OlapCube argObject ) {
      this.catalogName = argObject.catalogName;
      this.schemaName = argObject.schemaName;
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   
	}


   @Override
   @MethodAnnotation public Bean copy() { return new OlapCube( this, null ); }


}
