/*
 * Holds legacy text-analysis settings (shared field names plus flags for keywords, word counts,
 * sentiment, language detection, custom entities and HTML extraction) alongside their newer form,
 * an array of per-feature routines. On load, readXml turns the flat legacy fields into one routine
 * per enabled feature, all sharing the same field names. On save, prepareForSave copies the
 * routines' settings back into the legacy fields, but only while every routine selects identical
 * field names. The legacy fields are cleared before and after each conversion, so between calls
 * the instance effectively carries only routines. At run time execute hands the routines to a
 * RoutineRunTask queued on the data table, giving each routine its own task node when there are
 * several.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionExecutor;
import com.quarelia.ItemHolder2;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.SentimentSource;
import com.quarelia.OrderedName;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.CustomEntityExtractor;
import com.quarelia.util.FieldSelection;
import com.quarelia.util.KeywordExtractor;
import com.quarelia.util.LanguageDetectionJob;
import com.quarelia.util.Messages;
import com.quarelia.util.SentimentKeywordSettings;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Legacy text analysis settings, converted to and from a list of routines.
 */
public class BlockTypes extends ActionExecutor<BlockTypes>
{
    /**
     * Field names shared by every routine built from legacy settings; readXml converts nothing
     * while this is null.
     */
    @Alias("fieldNames") 
    public String[] _LEGACY_fieldNames = null;
    
    @Alias("getKeywords") 
    public boolean _LEGACY_getKeywords = false;
    
    /**
     * The default of 10 must match the value restored in resetDefaults.
     */
    @Alias("maxKeywords") 
    public int _LEGACY_maxKeywords = 10;
    
    @Alias("getWordCount") 
    public boolean _LEGACY_getWordCount = false;
    
    @Alias("getUniqueWordCount") 
    public boolean _LEGACY_getUniqueWordCount = false;
    
    @Alias("getSentiment") 
    public boolean _LEGACY_getSentiment = false;
    
    @Alias("sentimentKeywordSource") 
    public SentimentSource _LEGACY_sentimentKeywordSource;
    
    /**
     * Naming a language detection service here makes readXml add a LanguageDetectionJob routine.
     */
    @Alias("langugeDetectionServiceNameInternal") 
    public String _LEGACY_langugeDetectionServiceNameInternal;
    
    @Alias("customEntities") 
    public String[] _LEGACY_customEntities = null;
    
    @Alias("extractHtmlText")
    public boolean _LEGACY_extractHtmlText = false;

    @Alias("extractHtmlLinks")
    public boolean _LEGACY_extractHtmlLinks = false;
    
    /**
     * The settings that execute actually runs, in order. Null or empty means execute does nothing.
     */
    public FieldSelection[] routines;

    /**
     * Two entries: index 0 is the Messages format pattern for per-routine task node labels, index
     * 1 the Messages key for the display name.
     */
    private static final String LOOKUP_STRINGS[];

    // Decodes the encoded string table
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        // Each pass takes a chunk of the encoded text whose length comes from the preceding
        // character, transforms it in place and stores it as the next table entry.
        if (encoded.length() > 0) while (true)
        {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int key;
                // The key cycles with period seven over the position within the chunk, and each
                // character is XORed with 19 XOR that key.
                switch (j % 7)
                {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 29;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 54;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (19 ^ key));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the next character (if any) gives the length of the following chunk;
            // the loop ends once the position passes the encoded length.
            if ((pos += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        LOOKUP_STRINGS = decoded;
    }
    
    public BlockTypes()
    {
    }
    
    /**
     * Reads the bean from XML and converts legacy settings into routines.
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    @Override
    public void readXml(SerializerOptions so, org.jdom2.Element moduleElem) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Clears legacy values left over from an earlier read, so fields absent from this XML
        // start at their defaults rather than stale values.
        resetDefaults();
        // The superclass fills both the aliased legacy fields and routines from the element.
        super.readXml(so, moduleElem);
        
        // Conversion runs only for old-format data: no stored routines, and legacy field names
        // present.
        if (routines==null && _LEGACY_fieldNames!=null)
        {
            List<FieldSelection> routineList = new ArrayList<FieldSelection>();
            // Any one of the three keyword flags is enough for a KeywordExtractor, which receives
            // all four keyword settings together. Example: only getWordCount=true gives a routine
            // with getKeywords=false, maxKeywords=10, getWordCount=true.
            if (_LEGACY_getKeywords || _LEGACY_getWordCount || _LEGACY_getUniqueWordCount)
            {
            	KeywordExtractor fd = new KeywordExtractor();
            	fd.fieldNames=_LEGACY_fieldNames;
            	fd.getKeywords = _LEGACY_getKeywords;
            	fd.maxKeywords = _LEGACY_maxKeywords;
            	fd.getWordCount = _LEGACY_getWordCount;
            	fd.getUniqueWordCount = _LEGACY_getUniqueWordCount;            	
            	routineList.add(fd);
            }
            // The sentiment source is copied only when the sentiment flag is set; a source with
            // the flag off is dropped.
            if (_LEGACY_getSentiment)
            {
            	SentimentKeywordSettings ss = new SentimentKeywordSettings();
            	ss.fieldNames = _LEGACY_fieldNames;
            	ss.sentimentKeywordSource=_LEGACY_sentimentKeywordSource;
            	routineList.add(ss);
            }
            if (_LEGACY_langugeDetectionServiceNameInternal!=null)
            {
            	LanguageDetectionJob ss = new LanguageDetectionJob();
            	ss.fieldNames = _LEGACY_fieldNames;
            	ss.langugeDetectionServiceNameInternal=_LEGACY_langugeDetectionServiceNameInternal;     
            	routineList.add(ss);
            }
            // A non-null array, even an empty one, produces a CustomEntityExtractor.
            if (_LEGACY_customEntities!=null)
            {
            	CustomEntityExtractor ss = new CustomEntityExtractor();
            	ss.fieldNames = _LEGACY_fieldNames;
            	ss.customEntities = _LEGACY_customEntities;  
            	routineList.add(ss);
            }
            // One HtmlExtractSettings routine covers both HTML flags.
            if (_LEGACY_extractHtmlText||_LEGACY_extractHtmlLinks)
            {
                HtmlExtractSettings ss = new HtmlExtractSettings();
            	ss.fieldNames = _LEGACY_fieldNames;
            	ss.extractHtmlText = _LEGACY_extractHtmlText;
            	ss.extractHtmlLinks = _LEGACY_extractHtmlLinks;     
            	routineList.add(ss);            	
            }
            // With no feature enabled, routines stays null instead of becoming an empty array.
            if (routineList.size()>0)
            {
            	routines = routineList.toArray(new FieldSelection[0]);
            }
        }
        // Clears the legacy fields again so the loaded instance is described by routines alone.
        resetDefaults();
    }
    
    @Override
    public NamedElement prepareForSave(SerializerOptions so)
    {
        // Starts from defaults so that no feature absent from the current routines is written out.
        resetDefaults();
        
        // Routine order matters: when two routines share a type, the later one's settings
        // overwrite the earlier's.
        if (routines!=null && routines.length>0)
        {
            String[] fieldNames = null;
            for (int i=0;i<routines.length;i++)
            {
            	FieldSelection r = routines[i];
            	// Tracks the field names every routine has in common so far. Example: {"a","b"}
            	// then {"a","b"} keeps {"a","b"}; a third routine with {"a"} makes it null.
            	fieldNames = commonFieldNames(fieldNames, r.fieldNames);
                // Once routines disagree on field names, the legacy form cannot represent them, so
                // everything copied so far is discarded and only routines will be saved. The check
                // skips the first routine because its field names may themselves be null.
                if (i>0 && fieldNames==null)
                {
                	resetDefaults();
                	break;
                }
            	if (r instanceof KeywordExtractor)
            	{
            		KeywordExtractor irr = (KeywordExtractor)r;
                    _LEGACY_getKeywords = irr.getKeywords;
                    _LEGACY_maxKeywords = irr.maxKeywords;
                    _LEGACY_getWordCount = irr.getWordCount;
                    _LEGACY_getUniqueWordCount = irr.getUniqueWordCount;            		
            	}
            	if (r instanceof SentimentKeywordSettings)
            	{
            		SentimentKeywordSettings irr = (SentimentKeywordSettings)r;
                    // The legacy form has no separate on/off for sentiment, so the presence of
                    // this routine sets the flag.
                    _LEGACY_getSentiment = true;
                    _LEGACY_sentimentKeywordSource = irr.sentimentKeywordSource;
            	}
            	if (r instanceof LanguageDetectionJob)
            	{
            		LanguageDetectionJob irr = (LanguageDetectionJob)r;
                    _LEGACY_langugeDetectionServiceNameInternal = irr.langugeDetectionServiceNameInternal;        		
            	}
            	if (r instanceof CustomEntityExtractor)
            	{
            		CustomEntityExtractor irr = (CustomEntityExtractor)r;
                    _LEGACY_customEntities = irr.customEntities;
            	}
            	if (r instanceof HtmlExtractSettings)
            	{
            		HtmlExtractSettings irr = (HtmlExtractSettings)r;
                    _LEGACY_extractHtmlText = irr.extractHtmlText;
                    _LEGACY_extractHtmlLinks = irr.extractHtmlLinks;
            	}
            }
        }
        
        // The superclass serializes whatever is now in the fields, legacy values included.
        NamedElement b = super.prepareForSave(so);
        // Returns the instance to its routines-only state after the legacy values have been
        // written.
        resetDefaults();
        return b;
    }
    
    /**
     * Returns fn2 when fn1 is null (nothing collected yet) or when both arrays hold equal elements
     * in the same order; otherwise null. Order matters, so {"a","b"} and {"b","a"} count as
     * different.
     */
    private static String[] commonFieldNames(String[] fn1, String[] fn2)
    {
        if (fn1==null || Arrays.equals(fn1, fn2))
        {
            return fn2;
        }
    	return null;
    }
    
    /**
     * The values here are the same initial values as the field declarations, and readXml and
     * prepareForSave rely on them to mark a feature as off.
     */
    private void resetDefaults()
    {
        _LEGACY_fieldNames = null;
        _LEGACY_getKeywords = false;
        _LEGACY_maxKeywords = 10;
        _LEGACY_getWordCount = false;
        _LEGACY_getUniqueWordCount = false;        
        _LEGACY_getSentiment = false;
        _LEGACY_sentimentKeywordSource = null;
        _LEGACY_langugeDetectionServiceNameInternal = null;
        _LEGACY_customEntities = null;
        _LEGACY_extractHtmlText = false;
        _LEGACY_extractHtmlLinks = false;
    }
    
    @Override
    protected void execute(DataTable cs, boolean keepData, boolean keepFormatting,
                DataTable2 env, OrderedName executedByActionName, TaskNode taskNode,
                java.awt.Component c, ItemHolder2 actionContext)
    {
        // Nothing is queued when there are no routines.
        if(routines==null || routines.length==0)
        {
            return;
        }
        
        // Entries stay null when no task node is supplied, and RoutineRunTask receives the array
        // as is.
        TaskNode[] routineNodes = new TaskNode[routines.length];
        if (taskNode!=null)
        {
            // A single routine reports directly to the caller's node instead of getting a child
            // node.
            if (routines.length==1)
            {
                routineNodes[0] = taskNode;
            }
            else
            {
                for (int i=0;i<routines.length;i++)
                {
                    // Each child node is labelled with the name of the routine's source, inserted
                    // into the format pattern.
                    routineNodes[i] = taskNode.addChild(Messages.format(LOOKUP_STRINGS[0], new Object[]{routines[i].getSource().getName()}));
                }
            }
        }
        
        // The routines are not run here; the task is queued on the data table with this instance,
        // the node array and the UI component.
        RoutineRunTask rt = new RoutineRunTask(this, cs, routineNodes, c);
        cs.addTask(rt);
    }
    
    @Override
    public boolean isRunnable()
    {
        return true;
    }
    
    @Override
    public String getDisplayName() {
        // The display name is looked up through Messages using the second table entry.
        return Messages.get(LOOKUP_STRINGS[1]);
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
  
    /**
     * Compares field by field and returns false at the first difference. obj must be a BlockTypes,
     * or the cast throws ClassCastException. For each reference field, the same reference or both
     * null counts as equal, exactly one null as unequal, and two non-null values are compared with
     * the filter passed on.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
    {
        BlockTypes other = (BlockTypes)obj;
        if(this._LEGACY_fieldNames!=other._LEGACY_fieldNames)
        {
          if(this._LEGACY_fieldNames!=null && other._LEGACY_fieldNames!=null)
          {
            if(!BeanUtils3.equalsFiltered(this._LEGACY_fieldNames, other._LEGACY_fieldNames, filterForNested))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_getKeywords!=other._LEGACY_getKeywords)
        {
          { return false; }
        }
        if(this._LEGACY_maxKeywords!=other._LEGACY_maxKeywords)
        {
          { return false; }
        }
        if(this._LEGACY_getWordCount!=other._LEGACY_getWordCount)
        {
          { return false; }
        }
        if(this._LEGACY_getUniqueWordCount!=other._LEGACY_getUniqueWordCount)
        {
          { return false; }
        }
        if(this._LEGACY_getSentiment!=other._LEGACY_getSentiment)
        {
          { return false; }
        }
        if(this._LEGACY_sentimentKeywordSource!=other._LEGACY_sentimentKeywordSource)
        {
          if(this._LEGACY_sentimentKeywordSource!=null && other._LEGACY_sentimentKeywordSource!=null)
          {
            // Sentiment sources must also share the same runtime class before their contents are
            // compared.
            if(this._LEGACY_sentimentKeywordSource.getClass()!=other._LEGACY_sentimentKeywordSource.getClass()
            || !BeanUtils3.equalsFiltered(this._LEGACY_sentimentKeywordSource, other._LEGACY_sentimentKeywordSource, filterForNested))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_langugeDetectionServiceNameInternal!=other._LEGACY_langugeDetectionServiceNameInternal)
        {
          if(this._LEGACY_langugeDetectionServiceNameInternal!=null && other._LEGACY_langugeDetectionServiceNameInternal!=null)
          {
            // Service names are compared with String.equals, with no filtering.
            if(!this._LEGACY_langugeDetectionServiceNameInternal.equals(other._LEGACY_langugeDetectionServiceNameInternal))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_customEntities!=other._LEGACY_customEntities)
        {
          if(this._LEGACY_customEntities!=null && other._LEGACY_customEntities!=null)
          {
            if(!BeanUtils3.equalsFiltered(this._LEGACY_customEntities, other._LEGACY_customEntities, filterForNested))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_extractHtmlText!=other._LEGACY_extractHtmlText)
        {
          { return false; }
        }
        if(this._LEGACY_extractHtmlLinks!=other._LEGACY_extractHtmlLinks)
        {
          { return false; }
        }
        // Routines are compared as whole arrays through BeanUtils3 with the same filter.
        if(this.routines!=other.routines)
        {
          if(this.routines!=null && other.routines!=null)
          {
            if(!BeanUtils3.equalsFiltered(this.routines, other.routines, filterForNested))
              { return false; }
          }
          else { return false; }
        }
        return true;
    }
    

    /**
     * Same structure as equalsFiltered, with no filter: arrays go through BeanUtils3.equalsDeep
     * and the sentiment source through its own equalsDeep after a runtime class check. obj must be
     * a BlockTypes.
     */
    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj)
    {
        BlockTypes other = (BlockTypes)obj;
        if(this._LEGACY_fieldNames!=other._LEGACY_fieldNames)
        {
          if(this._LEGACY_fieldNames!=null && other._LEGACY_fieldNames!=null)
          {
            if(!BeanUtils3.equalsDeep(this._LEGACY_fieldNames, other._LEGACY_fieldNames))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_getKeywords!=other._LEGACY_getKeywords)
        {
          { return false; }
        }
        if(this._LEGACY_maxKeywords!=other._LEGACY_maxKeywords)
        {
          { return false; }
        }
        if(this._LEGACY_getWordCount!=other._LEGACY_getWordCount)
        {
          { return false; }
        }
        if(this._LEGACY_getUniqueWordCount!=other._LEGACY_getUniqueWordCount)
        {
          { return false; }
        }
        if(this._LEGACY_getSentiment!=other._LEGACY_getSentiment)
        {
          { return false; }
        }
        if(this._LEGACY_sentimentKeywordSource!=other._LEGACY_sentimentKeywordSource)
        {
          if(this._LEGACY_sentimentKeywordSource!=null && other._LEGACY_sentimentKeywordSource!=null)
          {
            if(this._LEGACY_sentimentKeywordSource.getClass()!=other._LEGACY_sentimentKeywordSource.getClass()
            || !this._LEGACY_sentimentKeywordSource.equalsDeep(other._LEGACY_sentimentKeywordSource))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_langugeDetectionServiceNameInternal!=other._LEGACY_langugeDetectionServiceNameInternal)
        {
          if(this._LEGACY_langugeDetectionServiceNameInternal!=null && other._LEGACY_langugeDetectionServiceNameInternal!=null)
          {
            if(!this._LEGACY_langugeDetectionServiceNameInternal.equals(other._LEGACY_langugeDetectionServiceNameInternal))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_customEntities!=other._LEGACY_customEntities)
        {
          if(this._LEGACY_customEntities!=null && other._LEGACY_customEntities!=null)
          {
            if(!BeanUtils3.equalsDeep(this._LEGACY_customEntities, other._LEGACY_customEntities))
              { return false; }
          }
          else { return false; }
        }
        if(this._LEGACY_extractHtmlText!=other._LEGACY_extractHtmlText)
        {
          { return false; }
        }
        if(this._LEGACY_extractHtmlLinks!=other._LEGACY_extractHtmlLinks)
        {
          { return false; }
        }
        if(this.routines!=other.routines)
        {
          if(this.routines!=null && other.routines!=null)
          {
            if(!BeanUtils3.equalsDeep(this.routines, other.routines))
              { return false; }
          }
          else { return false; }
        }
        return true;
    }
    

    /**
     * Combines every field compared by the equality methods, using multiplier 31 from a start of
     * 1. Booleans contribute 1231 or 1237, null references 0, and array fields go through
     * BeanUtils3.getField.
     */
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (_LEGACY_fieldNames==null ? 0 : BeanUtils3.getField(_LEGACY_fieldNames));
        result = prime * result + (_LEGACY_getKeywords ? 1231 : 1237);
        result = prime * result + _LEGACY_maxKeywords;
        result = prime * result + (_LEGACY_getWordCount ? 1231 : 1237);
        result = prime * result + (_LEGACY_getUniqueWordCount ? 1231 : 1237);
        result = prime * result + (_LEGACY_getSentiment ? 1231 : 1237);
        result = prime * result + (_LEGACY_sentimentKeywordSource==null ? 0 : _LEGACY_sentimentKeywordSource.hashCode());
        result = prime * result + (_LEGACY_langugeDetectionServiceNameInternal==null ? 0 : _LEGACY_langugeDetectionServiceNameInternal.hashCode());
        result = prime * result + (_LEGACY_customEntities==null ? 0 : BeanUtils3.getField(_LEGACY_customEntities));
        result = prime * result + (_LEGACY_extractHtmlText ? 1231 : 1237);
        result = prime * result + (_LEGACY_extractHtmlLinks ? 1231 : 1237);
        result = prime * result + (routines==null ? 0 : BeanUtils3.getField(routines));
        return result;
    }
    

    /**
     * Copy constructor used by copy(). The marker argument is not read, and null is passed to the
     * superclass in its place.
     */
    public BlockTypes(BlockTypes copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null);
        // Arrays of strings are cloned so the copy can replace entries without touching the
        // original; the strings themselves are shared.
        this._LEGACY_fieldNames = copyFrom._LEGACY_fieldNames==null ? null  : copyFrom._LEGACY_fieldNames.clone();
        this._LEGACY_getKeywords = copyFrom._LEGACY_getKeywords;
        this._LEGACY_maxKeywords = copyFrom._LEGACY_maxKeywords;
        this._LEGACY_getWordCount = copyFrom._LEGACY_getWordCount;
        this._LEGACY_getUniqueWordCount = copyFrom._LEGACY_getUniqueWordCount;        
        this._LEGACY_getSentiment = copyFrom._LEGACY_getSentiment;
        // The sentiment source is duplicated through its own copy() and cast back to
        // SentimentSource.
        this._LEGACY_sentimentKeywordSource = copyFrom._LEGACY_sentimentKeywordSource==null ? null  : (SentimentSource)copyFrom._LEGACY_sentimentKeywordSource.copy();
        this._LEGACY_langugeDetectionServiceNameInternal = copyFrom._LEGACY_langugeDetectionServiceNameInternal;
        this._LEGACY_customEntities = copyFrom._LEGACY_customEntities==null ? null  : copyFrom._LEGACY_customEntities.clone();
        this._LEGACY_extractHtmlText = copyFrom._LEGACY_extractHtmlText;
        this._LEGACY_extractHtmlLinks = copyFrom._LEGACY_extractHtmlLinks;
        // Routines go through ListCopier.deepCopy with a clone of the array as the target, so the
        // copy gets its own array.
        this.routines = copyFrom.routines==null ? null  : (FieldSelection[])ListCopier.deepCopy(copyFrom.routines, copyFrom.routines.clone());
    }
    /**
     * Overwrites this instance's fields from copyFrom in the same way as the copy constructor,
     * after the superclass copies its own fields.
     */
    @MethodAnnotation
    protected void copyFields(BlockTypes copyFrom)
    {
        super.copyFields(copyFrom);
        this._LEGACY_fieldNames = copyFrom._LEGACY_fieldNames==null ? null  : copyFrom._LEGACY_fieldNames.clone();
        this._LEGACY_getKeywords = copyFrom._LEGACY_getKeywords;
        this._LEGACY_maxKeywords = copyFrom._LEGACY_maxKeywords;
        this._LEGACY_getWordCount = copyFrom._LEGACY_getWordCount;
        this._LEGACY_getUniqueWordCount = copyFrom._LEGACY_getUniqueWordCount;        
        this._LEGACY_getSentiment = copyFrom._LEGACY_getSentiment;
        this._LEGACY_sentimentKeywordSource = copyFrom._LEGACY_sentimentKeywordSource==null ? null  : (SentimentSource)copyFrom._LEGACY_sentimentKeywordSource.copy();
        this._LEGACY_langugeDetectionServiceNameInternal = copyFrom._LEGACY_langugeDetectionServiceNameInternal;
        this._LEGACY_customEntities = copyFrom._LEGACY_customEntities==null ? null  : copyFrom._LEGACY_customEntities.clone();
        this._LEGACY_extractHtmlText = copyFrom._LEGACY_extractHtmlText;
        this._LEGACY_extractHtmlLinks = copyFrom._LEGACY_extractHtmlLinks;
        this.routines = copyFrom.routines==null ? null  : (FieldSelection[])ListCopier.deepCopy(copyFrom.routines, copyFrom.routines.clone());
    }  
    
    /**
     * Returns a new instance built by the copy constructor, so it has the same runtime class only
     * when called on a plain BlockTypes.
     */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new BlockTypes(this, null);
    }
}
