/*
 * Bean that pairs a worksheet name list with a data fingerprint, on top of a BlueprintBean over
 * WorksheetSource. The copy constructor, copy() and copyBlueprintFrom rebuild both fields from the
 * source bean. Equality, filtered equality and blueprint comparison check the base first, then
 * each field. They treat identical references, two nulls included, as equal and a single null as
 * different.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.util.BlueprintBean;
import com.quarelia.util.res.DataFingerprint;

import java.util.ArrayList;

public class WorksheetSelection extends BlueprintBean<WorksheetSelection, WorksheetSource>
{

    public DataFingerprint fingerprint;
    public StringList worksheets;

    public WorksheetSelection(WorksheetSelection worksheetselection, ArgumentHolder argumentholder)
    {
        super(worksheetselection, null);
        Bean abean[] = AbstractDatasetView.getRegistry2();
        // Nulls stay null; otherwise the fingerprint is rebuilt with DataFingerprint's copy
        // constructor and the list is taken from its copy method.
        fingerprint = worksheetselection.fingerprint == null ? null : new DataFingerprint(worksheetselection.fingerprint, null);
        worksheets = (StringList) (worksheetselection.worksheets == null ? null : worksheetselection.worksheets.copy());
        // With no registry instance, a fresh four-slot registry is installed in
        // AbstractDatasetView.
        if(Bean.getRegistryInstance() == null)
        {
            AbstractDatasetView.setRegistry2(new Bean[4]);
        }
    }

    @MethodAnnotation()
    protected void copyBlueprintFrom(WorksheetSelection worksheetselection)
    {
        // Base fields are taken first, then the two fields, by the same rules as the copy
        // constructor.
        super.copyBlueprintFrom(worksheetselection);
        fingerprint = worksheetselection.fingerprint == null ? null : new DataFingerprint(worksheetselection.fingerprint, null);
        worksheets = (StringList) (worksheetselection.worksheets == null ? null : worksheetselection.worksheets.copy());
    }

    public WorksheetSelection()
    {
        // Starts with an empty worksheet list and a null fingerprint.
        worksheets = new StringList();
    }

    public WorksheetSelection(WorksheetSource worksheetsource, DataFingerprint datafingerprint, ArrayList<String> arraylist)
    {
        super(worksheetsource);
        worksheets = new StringList();
        // The fingerprint is stored as given, not rebuilt as in the copy paths.
        fingerprint = datafingerprint;
        worksheets = new StringList(arraylist);
    }

    @Override
    @MethodAnnotation()
    public Bean copy()
    {
        return new WorksheetSelection(this, null);
    }

    @Override
    @MethodAnnotation()
    public int hashCode()
    {
        // Combines the base, fingerprint and list hashes with multiplier 31, counting nulls as 0:
        // base 5, a null fingerprint and list hash 7 give (5*31+0)*31+7 = 4812.
        return (super.hashCode() * 31 + (fingerprint != null ? fingerprint.hashCode() : 0)) * 31 + (worksheets != null ? worksheets.hashCode() : 0);
    }

    @Override
    @MethodAnnotation()
    public boolean equalsFiltered(Bean bean, NullResultPolicy nullresultpolicy)
    {
        if(!super.equalsFiltered(bean, nullresultpolicy))
        {
            return false;
        }
        WorksheetSelection worksheetselection = (WorksheetSelection)bean;
        // Matches on the same reference; one null fails; otherwise BeanUtils3.filteredEquals
        // decides under the given policy.
        if(fingerprint != worksheetselection.fingerprint && (fingerprint == null || worksheetselection.fingerprint == null || !BeanUtils3.filteredEquals(fingerprint, worksheetselection.fingerprint, nullresultpolicy)))
        {
            return false;
        }
        // The lists must also share the exact runtime class, so a subclass instance never matches
        // a plain StringList.
        if(worksheets != worksheetselection.worksheets && (worksheets == null || worksheetselection.worksheets == null || worksheets.getClass() != worksheetselection.worksheets.getClass() || !BeanUtils3.filteredEquals(worksheets, worksheetselection.worksheets, nullresultpolicy)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation()
    public boolean sameBlueprint(Bean bean)
    {
        if(!super.sameBlueprint(bean))
        {
            return false;
        }
        WorksheetSelection worksheetselection = (WorksheetSelection)bean;
        // Same null rules as equalsFiltered, but sameBlueprint compares the fingerprints.
        if(fingerprint != worksheetselection.fingerprint && (fingerprint == null || worksheetselection.fingerprint == null || !fingerprint.sameBlueprint((Bean) worksheetselection.fingerprint)))
        {
            return false;
        }
        // True only when the lists pass the same reference, class and sameBlueprint checks.
        return !(worksheets != worksheetselection.worksheets && (worksheets == null || worksheetselection.worksheets == null || worksheets.getClass() != worksheetselection.worksheets.getClass() || !worksheets.sameBlueprint(worksheetselection.worksheets)));
    }

    @Override
    public String toString()
    {
        // A null list shows as the text null.
        return strings + worksheets;
    }

    private static final String strings;

    static 
    {
        // Decodes the obfuscated string constant.
        char ac[] = "".toCharArray();
        int i = ac.length;
        int j = 0;
        // The guard keeps the do-while from reading ac[0] of an empty array.
        if (i > 0) do
        {
            char c = ac[j];
            char c1;
            switch(j % 7)
            {
            case 0:
                c1 = 's';
                break;

            case 1:
                c1 = '2';
                break;

            case 2:
                c1 = '\005';
                break;

            case 3:
                c1 = 'X';
                break;

            case 4:
                c1 = '\027';
                break;

            case 5:
                c1 = '_';
                break;

            default:
                c1 = ':';
                break;
            }
            // Each character is XORed with 122 and with a key character chosen by its position
            // modulo 7.
            ac[j] = (char)(c ^ 122 ^ c1);
            j++;
        } while(j < i);

        strings = (new String(ac)).intern();
    }


}
