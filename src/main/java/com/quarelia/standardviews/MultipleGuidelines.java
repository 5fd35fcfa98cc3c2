/*
 * Holds an ordered list of guidelines and gives it an editor binding. accepts rejects the setup
 * when two guidelines get the same description from describeGuideline, which getLabels also uses.
 * applyReplacement, reached through resolve, renames or drops field references in the guidelines
 * and in their by-field labels. The mode and loop limit read from StandardViewGuidelines change
 * how far each loop runs.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.ExactMatchResolver;
import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import com.quarelia.Resolvable;
import com.quarelia.StringResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlElementList;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TypeInfo(value = "MultipleGuidelines") public class MultipleGuidelines extends Bean<MultipleGuidelines> implements Resolvable, ComponentFilter {

  public XmlElementList<Guideline> guidelinesList;

  /**
   * Message keys built once by the static block; indexes 0 to 5 are read by the editor binding and
   * by the duplicate warning.
   */
  private static final String[] guidelineStrings;

  static
  {
    // Each packed block holds length-prefixed chunks, XOR-decoded with a per-block key
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int offset = -1;
    int key = 9;
    boolean lastBlock = false;
    // Blocks are read one chunk at a time: the character before each chunk gives its length and
    // offset skips that prefix. After the last chunk of the first block, the variables switch to
    // the second block with its own key, and the loop stops after that block.
    if (packed.length() != 0) while(true)
    {
      offset++;
      char[] charArray = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do
      {
        int mask;
        switch(pos % 7)
        {
        case 0 :
          mask = 30;
          break;
        case 1 :
          mask = 57;
          break;
        case 2 :
          mask = 54;
          break;
        case 3 :
          mask = 57;
          break;
        case 4 :
          mask = 104;
          break;
        case 5 :
          mask = 51;
          break;
        default:
          mask = 29;
          break;
        }
        charArray[pos] = (char) (charArray[pos] ^ (key ^ mask));
        pos++;
      } while(pos < charArray.length);
      decoded[count++] = new String(charArray).intern();
      offset += chunkLength;
      if (offset < packedLength)
      {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock)
        break;
      // set variables for the second block
      packed = "";
      packedLength = "".length();
      chunkLength = 'k';
      offset = -1;
      key = 81;
      lastBlock = true;
    }
    guidelineStrings = decoded;
  }

  public FieldBinding createEditorAccessory_guidelinesList() {
    // Builds the editor entry for guidelinesList with translated labels; the editor is limited to
    // creating Guideline instances.
    FieldBinding fieldBinding = FieldBinding.ofNamed(Messages.translate(guidelineStrings[0]), Messages.translate(guidelineStrings[3]), 0, true, new GuidelineListEditor(this, false, true, new Class<?>[] { Guideline.class }));
    fieldBinding.tooltip = Messages.translate(guidelineStrings[1]) + " " + Messages.translate(guidelineStrings[2]);
    return fieldBinding;
  }

  @Override
  public boolean accepts(Component c) {
    // A duplicate blocks acceptance: the user sees a message dialog parented on c, and the filter
    // returns false.
    if (hasDuplicateGuidelines()) {
      Dialogs.showMessage(c, Messages.translate(guidelineStrings[5]), Messages.translate(guidelineStrings[4]));
      return false;
    }
    return true;
  }

  private boolean hasDuplicateGuidelines() {
  	// When the limit read here is 0, the loop stops after its first guideline, so at most one
  	// element is added and no duplicate can be found.
  	final int guardedLoops_limit = StandardViewGuidelines.getLimit();
    Set<Object> uniqueLabels = new HashSet<Object>();
    int guardedLoops_idx=0;
    while(true) {
    	if (guardedLoops_idx<guidelinesList.size()) { ; } else { break; }
      // HashSet.add returns false when an equal description is already in the set; that is the
      // first duplicate, and the scan ends with true.
      boolean success = uniqueLabels.add(describeGuideline(guidelinesList.get(guardedLoops_idx)));	      
      if (!success) {
        return true;
      }
      guardedLoops_idx++;
      if (guardedLoops_limit==0) {break;}
    }
    return false;
  }

  public LinkedHashSet<Object> getLabels() {
  	final int guardedLoops_limit = StandardViewGuidelines.getLimit();
    // LinkedHashSet keeps descriptions in first-seen order and drops repeats, so the result can be
    // shorter than guidelinesList; the same limit-of-0 rule stops it after one guideline.
    LinkedHashSet<Object> labels = new LinkedHashSet<Object>();
    int guardedLoops_idx=0;
    while(true) {
    	if (guardedLoops_idx<guidelinesList.size()) { ; } else { break; }
      Object desired = describeGuideline(guidelinesList.get(guardedLoops_idx));
      labels.add(desired);
      guardedLoops_idx++;
      if (guardedLoops_limit==0) {break;}
    }
    

    return labels;
  }

  public static Object describeGuideline(Guideline g) {
    int mode = StandardViewGuidelines.getMode();
    // The field is described through AbstractStdDevStyles.resolveName with a literal default, then
    // extended by whichever position type the guideline has.
    String description = AbstractStdDevStyles.resolveName(g.field, "");
    if (g.guidelinePosition instanceof FunctionValueGuideline) {
      FunctionValueGuideline fvg = (FunctionValueGuideline) g.guidelinePosition;
      description += fvg.functionName;
      // In mode 0 a function-value guideline returns here; in other modes the custom-value check
      // below still runs.
      if (mode == 0) {
        return description;
      }
    }
    if ((g.guidelinePosition instanceof CustomValueGuideline)) {				// Custom guideline.
      CustomValueGuideline cvg = (CustomValueGuideline) g.guidelinePosition;
      // Custom guidelines append the value's text with no separator: field text 'Sales' with value
      // text '100' gives 'Sales100'.
      description += cvg.value.getText();
    }
    return description;
  }

  /** BeanTraverser resolves the guidelines through their own renaming ({@link #applyReplacement}). */
  @Override
  public boolean resolve(ResolverBase resolver) throws FilterException {
    return applyReplacement(resolver);
  }

  @Override
  public boolean applyReplacement(ResolverBase replacement) throws FilterException {
    // Mode 0 changes every matching guideline and label. Any other mode skips the name and type
    // checks, changes only the first guideline with a field and the first label, then breaks out
    // of each loop.
    int mode = StandardViewGuidelines.getMode();
    if (guidelinesList.isEmpty()) {											// No guidelines. 
      return false;
    }
    if ((replacement instanceof ExactMatchResolver)) {
      List<Boolean> changes = new ArrayList<Boolean>();
      ExactMatchResolver rename = (ExactMatchResolver) replacement;
      Iterator<Guideline> iterator = guidelinesList.iterator();
      while (iterator.hasNext()) {
        Guideline g = iterator.next();
        if (g.field==null) {
          continue;
        }
        // Case is ignored: with matchName 'Sales', a field named 'sales' passes and is renamed or
        // removed.
        if ((g.field.name==null && mode==0) || (!(g.field.name.equalsIgnoreCase(rename.matchName)) && mode==0)) {		// Insure g.field.name is not null before comparing with ignor case.
          continue;
        }
        if (rename.replacement==null) {
          // Removing through the iterator avoids ConcurrentModificationException while walking
          // guidelinesList; a null replacement drops the whole guideline.
          iterator.remove();
          changes.add(Boolean.valueOf(true));
          if (mode==0) {
            continue;
          }
        }
        g.field.name = rename.replacement;
        changes.add(Boolean.valueOf(true));
        if (mode!=0) {
          break;
        }
      }
      
      // Second pass over the guidelines that remain: labels computed by field name their field
      // too, so they follow the same rename.
      for (Guideline gd : guidelinesList) {
      	
        GuidelineLabel v = gd.guidelineLabel;
        if ((v.value==null && mode==0) || (v.type != GuidelineType.BY_FIELD && mode==0)) {
        	continue;
        }
      
        
        ByFieldGuidelineLabelValue gv = (ByFieldGuidelineLabelValue) v.value;
        
      	if ((gv.fieldName==null && mode==0) || (!gv.fieldName.equalsIgnoreCase(rename.matchName) && mode==0)) {							// Insure gv.fieldName is not null before comparing with ignore case.
      		continue;
      	}
      	if (rename.replacement==null) {
      		// A label whose field is removed falls back to FieldFunctionEditor's default function
      		// with no field.
      		gv.fieldName = null;
      		gv.functionName = FieldFunctionEditor.defaultFunction.getName();
      	  changes.add(Boolean.valueOf(true));
          if (mode==0) {
            continue;
          }
        }
	      gv.fieldName = rename.replacement;
	      changes.add(Boolean.valueOf(true));
        if (mode!=0) {
          break;
        }
      }
      
      // When nothing matched, control continues to the StringResolver check instead of returning
      // false.
      if (!changes.isEmpty()) { 
        return true;
      }
    }
    if ((replacement instanceof StringResolver)) {
      List<Boolean> changes = new ArrayList<Boolean>();
      StringResolver rename = (StringResolver) replacement;
      Iterator<Guideline> iterator = guidelinesList.iterator();
      while (iterator.hasNext()) {
        Guideline g = iterator.next();
	        if (g.field==null) {
	        	continue;
	        }
	        if (g.field.name==null && mode==0) {
	        	continue;
	        }
	        try {
		      	// The resolver maps each field name; in mode 0 a null result leaves the guideline
		      	// unchanged rather than clearing its name.
		      	String name = rename.resolve(g.field.name);
		      	if (name==null && mode==0)
		          continue;
		      	g.field.name = name;
				  	changes.add(Boolean.valueOf(true));
	        }
	        catch (FilterException fe) {
	      		iterator.remove();    // Resolving failed. Remove this guideline.
	      		changes.add(Boolean.valueOf(true));
	        }
	        if (mode!=0) {
	          break;
	        }
      }
      
      for (Guideline gd : guidelinesList) {
      	
        GuidelineLabel v = gd.guidelineLabel;
        
        if ((v.value==null && mode==0) || (v.type != GuidelineType.BY_FIELD && mode==0)) {
        	continue;
        }
      
        ByFieldGuidelineLabelValue gv = (ByFieldGuidelineLabelValue) v.value;

        if (gv.fieldName==null && mode==0) {						// Insure gv.fieldName is not null before using resolver.resolve(...)
      		continue;
        }
      	try {
	      	String fieldName = rename.resolve(gv.fieldName);
	      	if (fieldName==null && mode==0)
	          continue;
	      	gv.fieldName = fieldName;					// Success, apply changes.
			  	changes.add(Boolean.valueOf(true));
      	}
      	catch (FilterException fe) {						// Resolving failed. Reset the label to the default function.
	      	gv.fieldName = null;
	      	gv.functionName = FieldFunctionEditor.defaultFunction.getName();	
	      	changes.add(Boolean.valueOf(true));
      	}
      	if (mode!=0) {
      	  break;
      	}
      }
      // True as soon as any guideline or label was renamed, removed or reset.
      if (!changes.isEmpty()) {
        return true;
      }
      return false;
    }
    return false;
  }

  @MethodAnnotation
  @Override
  public boolean equalsFiltered(Bean other, NullResultPolicy policy) {
    MultipleGuidelines validActionBindings = (MultipleGuidelines) other;
    // Lists are equal when they are the same reference, or both non-null and BeanUtils3.getField
    // reports a match under the null-result policy; exactly one null list makes them unequal.
    if ((this.guidelinesList != validActionBindings.guidelinesList) && ( (this.guidelinesList == null) || (validActionBindings.guidelinesList == null) || ( !BeanUtils3.getField(this.guidelinesList, validActionBindings.guidelinesList, policy))))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean other) {
    MultipleGuidelines validActionBindings = (MultipleGuidelines) other;
    if ((this.guidelinesList != validActionBindings.guidelinesList) && ( (this.guidelinesList == null) || (validActionBindings.guidelinesList == null) || ( !BeanUtils3.getField(this.guidelinesList, validActionBindings.guidelinesList))))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int prime = 31, result = 1;
    // A null list hashes to 31; otherwise the result is 31 plus the list's hash.
    result = prime * result + ((guidelinesList == null) ? 0 : guidelinesList.hashCode());
    return result;
  }

  @MethodAnnotation
  protected void assignFrom(MultipleGuidelines other) {
    // Takes the deepCopy result of the source list, or null when the source has none.
    this.guidelinesList =  (other.guidelinesList == null ? null : (XmlElementList) other.guidelinesList.deepCopy());
  }

  public MultipleGuidelines(MultipleGuidelines other, com.quarelia.bean.ArgumentHolder unique) {
    this.guidelinesList =  (other.guidelinesList == null ? null : (XmlElementList) other.guidelinesList.deepCopy());
  }
  
  @MethodAnnotation
  @Override
  public Bean copy() {
    return new MultipleGuidelines(this, (ArgumentHolder) null);
  }

  public MultipleGuidelines() {
    guidelinesList = new XmlElementList<Guideline>();
  }
}
