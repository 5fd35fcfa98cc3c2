/*
 * Computes five readability scores over text that arrives one word at a time. addText adds each
 * word's characters, syllables and complex-word count to a lazily created TextCounters, finish
 * closes a sentence, and getResults turns the totals into Flesch Reading Ease, Flesch-Kincaid
 * grade, Gunning Fog, Coleman-Liau and Automated Readability scores. getOutputColumns declares one
 * DOUBLE column per score, with labels from the static messages table. reset discards the counters
 * so the next text starts from zero.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;

public class SentenceStats extends TextAnalysisRoutine
{
	/**
	 * Seven slots shared by both unpack calls in the static block below.
	 */
	private static final String [] messages = new String[7];

	static
	{
		// The first call fills slots from 0 with seed 118; the second continues at the returned
		// count with seed 68.
		int count = unpack("", '\u001a', 118, 0);
		unpack("", '\u001b', 68, count);
	}

	/** Splits a packed string into its length-prefixed parts and decodes them into consecutive slots */
	private static int unpack(String packed, char firstLength, int seed, int start)
	{
		int count = start;
		int length = packed.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true)
		{
			pos++;
			messages[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos >= length)
				return count;
			chunkLength = packed.charAt(pos);
		}
	}

	/**
	 * The per-position key is XORed with the seed, so the same packing yields different text under
	 * different seeds.
	 */
	private static String decode(String encoded, int seed)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 88; break;
				case 1: key = 34; break;
				case 2: key = 62; break;
				case 3: key = 97; break;
				case 4: key = 127; break;
				case 5: key = 39; break;
				default: key = 67; break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}

    /**
     * In TextCounters, count is characters, depth is words, index is words in the open sentence,
     * size is syllables, limit is words of three or more syllables, and offset is closed
     * sentences.
     */
    private TextCounters stats = null;

    // ----------------------------------------------------------------------
    // METADATA
    // ----------------------------------------------------------------------
    
	public SentenceStats()
		{ super(null); }
    
	/** @see TextAnalysisRoutine#getOutputColumns() */
	@Override
	public List<FieldMeta> getOutputColumns()
	{ 
		List<FieldMeta> metas = new ArrayList<FieldMeta>();
		
		// The first column takes its description from messages[3]; the other four share
		// messages[2].
		metas.add(new FieldMeta(messages[6], DataType2.DOUBLE, toSource(messages[3])));
		metas.add(new FieldMeta(messages[0], DataType2.DOUBLE, toSource(messages[2])));
		metas.add(new FieldMeta(messages[4], DataType2.DOUBLE, toSource(messages[2])));
		metas.add(new FieldMeta(messages[1], DataType2.DOUBLE, toSource(messages[2])));
		metas.add(new FieldMeta(messages[5], DataType2.DOUBLE, toSource(messages[2])));
		return metas; 
	}
	
	private static FieldExtMeta toSource(String id)
	{ return ExtendedMetaUtils.ofDescription(id); }
	
    // ----------------------------------------------------------------------
    // INCREMENTAL INTERFACE
    // ----------------------------------------------------------------------
    
    private TextCounters getStats() {
        // Created on first use, which is why reset only needs to null the field.
        if (stats == null) {
            stats = new TextCounters();
        }
        return stats;
    }

	/** @see TextAnalysisRoutine#addText(String) */
	@Override
	public void addText(String raw)
    {
        // Update statistics
        getStats().count += raw.length();
        getStats().depth++;

        // Unlike depth, this counts only the open sentence and is zeroed by finish.
        getStats().index++;

        // syllables in this word
        int c = 0;
        c = SyllableCounter.countSyllables(raw);
        getStats().size += c;

        // Words of three or more syllables count as complex for the Gunning Fog score.
        if (c >= 3) {
            getStats().limit += 1;
        }
    }

    // Closes the current sentence, counting it only if words were added to it
	@Override public void finish() {
        // Calling finish twice in a row adds no empty sentence, because index is already zero.
        if(getStats().index > 0) getStats().offset++;
        getStats().index = 0;
    }
	
	/** @see TextAnalysisRoutine#getResults() */
	@Override
	public List getResults()
	{
		List results = new ArrayList();
		
		// The order here must match the column order in getOutputColumns.
		results.add(computeFleschReadingEase());
		results.add(computeFleschKincaidGrade());
		results.add(computeGunningFog());
		results.add(computeColemanLiau());
		results.add(computeAutomatedReadability());
		
		return results;
	}
	
    //#Scores
	private Double computeFleschReadingEase() {
        double score = 0.0;
        // For 10 words, 1 sentence and 15 syllables: 206.835 - 10.15 - 126.9 = 69.785.
        if (getStats().depth > 0) {
            //206.835 - 1.015 * (total words/total sentences) - 84.6 * (total syllables / total words)
            score = 206.835
                    - (1.015 * ((double)getStats().depth / (double)getStats().offset))
                    - (84.6 * ((double)getStats().size / (double)getStats().depth));
        } else {
        	return null;
        }
        return score;
    }

    private Double computeFleschKincaidGrade() {
        double grade = 0.0;
        // For the same counts: 3.9 + 17.7 - 15.59 = 6.01.
        if (getStats().depth > 0) {

            //0.39 * (total words/total sentences) + 11.8 * (total syllables/total words) - 15.59.
            grade = (0.39 * ((double)getStats().depth/(double)getStats().offset))
                    + (11.8 * ((double)getStats().size/(double)getStats().depth))
                    - 15.59;
        } else {
        	return null;
        }

        return grade;
    }

    private Double computeGunningFog() {
        double result = 0.0;
        // With 10 words, 1 sentence and 2 complex words: 0.4 * (10 + 20) = 12.
        if (getStats().depth > 0) {

            //0.4 * ( (words/sentences) + 100 * (complex words/words) )
            result = 0.4 * (((double)getStats().depth/(double)getStats().offset)
                    + (100 * ((double)getStats().limit/(double)getStats().depth)));
        } else {
        	return null;
        }

        return result;
    }

    private Double computeColemanLiau() {
        double result = 0.0;
        // Characters include every character passed to addText; for 50 characters, 10 words and 1
        // sentence: 29.4 - 0.296 - 15.8 = 13.304.
        if (getStats().depth > 0) {
            //5.88 * (characters / words) - 2.96 * (sentences / words) - 15.8
            result = 5.88 * ((double)getStats().count /(double)getStats().depth) //Letters
                    - 2.96 * ((double)getStats().offset/(double)getStats().depth) //Sentences
                    - 15.8;
        } else {
        	return null;
        }

        return result;
    }


    private Double computeAutomatedReadability() {
        double result = 0.0;
        // For 50 characters, 10 words and 1 sentence: 23.55 + 5 - 21.43 = 7.12.
        if (getStats().depth > 0) {
            //4.71 * (characters / words) + 0.5 * (words / sentences) - 21.43
            result = (4.71 * ((double)getStats().count /(double)getStats().depth)) //Letters
                    + 0.5 * ((double)getStats().depth/(double)getStats().offset) //Sentences
                    - 21.43;
        } else {
        	return null;
        }

        return result;
    }
    
	/** @see TextAnalysisRoutine#reset() */
	@Override
	public void reset()
	{ stats = null; }
}
