/*
 * Builds a per-locale summary from a data table. It keeps the rows matched by a NotFilter, then
 * reads each column whose label splits into a language and a country part and maps that column to
 * a Locale. For each such column it works out a coverage ratio from per-row tallies and records a
 * flag taken from the column's tags. The table constructor fills the four fields once, and the
 * getters wrap them as empty or read-only views; filterLocales prunes the locale list using
 * coverage, the flag and the current locale. Column names and error texts come from the string
 * table unpacked in the static block.
 */
package com.quarelia.util;

import com.quarelia.BreakdownIdentifier;
import com.quarelia.DataTable2;
import com.quarelia.NotFilter;
import com.quarelia.RowSelection2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocaleSupport
{
  /**
   * Leaves every field null, so each getter answers as for an empty catalogue and isEnabled
   * returns false.
   */
  public LocaleSupport()
  {
  }

  @SuppressWarnings("unchecked")
  public LocaleSupport( final DataTable2 dt ) throws ContextException
  {
    if( dt == null )
      return;

    final int i = dt.indexOfColumn( s[1] );

    if( i < 0 )
      throw new ContextException( s[0] );

    final Locale[] ls = LocaleNames.getAvailableLocales();
    final BreakdownIdentifier missingFilterTags = new BreakdownIdentifier( s[7], Arrays.asList( new Object[] { "" } ) );
    final NotFilter filter = new NotFilter( missingFilterTags );
    // Building stops when the filter keeps no row at all.
    if( filter.countMatches( dt ) == 0 )
      throw new ContextException( s[11] );

    final DataTable2 filtered = new RowSelection2( dt, IntSets.ofBitSetCopy( filter.getBits( dt ) ), false );
    // n bounds the column loop below, while width is the number of rows the selection exposes.
    final int n = filtered.getCount();

    final int width = filtered.getRowCount();

    if( width <= 0 )
      throw new ContextException( s[4] );

    final Map<String, Set<BeanRegistry>> groups = new HashMap<String, Set<BeanRegistry>>();

    // The key column must exist, but the index of the second column is passed to fillEnumSetMap
    // exactly as it was found.
    final int uniqueKeyColIndex = filtered.indexOfColumn( s[8] );
    if( uniqueKeyColIndex < 0 )
      throw new ContextException( s[12] );

    final int column = filtered.indexOfColumn( s[10] );
    ResourceUtils.fillEnumSetMap( filtered, uniqueKeyColIndex, column, groups );

    // Each loop pass adds at most one locale, so n is the largest size the list can reach.
    final List<Locale> locales = new ArrayList<Locale>( n );
    final Map<Locale, Float> coverages = new HashMap<Locale, Float>();
    final Map<Locale, Boolean> flags = new HashMap<Locale, Boolean>();

    // Columns whose label lacks the separator or contains a space are skipped. Every other column
    // must split into a language and a country of two or three characters each, must be a string
    // column and must have a string column named after its language; otherwise the build fails and
    // the message names the label.
    for( int c = 0 ; c < n ; c++ )
    {
      final String label = filtered.getColumnLabel( c );
      final int sep = label.indexOf( "" );

      if( sep < 0 )
        continue;

      if( label.contains( " " ) )
        continue;

      final String language = label.substring( 0, sep );
      final String country = label.substring( sep + 1 );

      if( language.length() < 2 || language.length() > 3 )
        throw new ContextException( s[13] + label );

      if( country.length() < 2 || country.length() > 3 )
        throw new ContextException( s[13] + label );

      if( filtered.getColumnClass( c ) != TypeTokens.STRING )
        throw new ContextException( s[5] + label );

      final int langIndex = filtered.indexOfColumn( language );
      if( langIndex < 0 || filtered.getColumnClass( langIndex ) != TypeTokens.STRING )
        throw new ContextException( s[2] + language + s[3] + label );

      // Two labels that map to the same locale add it to the list twice, and the later column's
      // map entries replace the earlier ones.
      final Locale l = LocaleNames.getMatchingLocale( language, country, ls );

      locales.add( l );

      // count ends equal to the row count, and tot counts the rows where the language column or
      // this column is unset. Example: with 10 rows, 4 of which have both set, the ratio is 6/10 =
      // 0.6.
      int tot = 0;
      int count = 0;

      for( int r = 0 ; r < filtered.getRowCount() ; r++ )
      {
        count++;

        if( filtered.isSet( langIndex, r ) && filtered.isSet( c, r ) )
          continue;

        tot++;
      }

      // The width check above rules out zero rows, so this guard only keeps the division defined.
      final float cov = count == 0 ? 0 : (float)tot / count;

      coverages.put( l, new Float( cov ) );

      // Note the experimental status; default to FALSE
      boolean experimental = false;

      // The flag is true only when the column's tags contain the text s[6]; a column with no tags
      // keeps it false.
      final String paths = com.quarelia.ves.LocaleTags.tagsFor( filtered.getColumn( c ) );
      if( paths != null )
        experimental = paths.contains( s[6] );

      flags.put( l, experimental );

      // Example: two columns normalize to the same locale with flags false then true, and the
      // normalized entry ends true; with flags true then false it also stays true.
      final Locale nl = ResourceUtils.normalizeLocale( l );

      if( nl != null )
      {
        // A normalized locale that already has a flag is only overwritten by an experimental one.
        final Boolean b = flags.get( nl );
        if( b == null || experimental )
        {
          flags.put( nl, experimental );
        }
      }
    }

    this.locales = locales;
    this.coverage = coverages;
    this.flags = flags;
    this.groups = groups;

    // Released last because every read above goes through the selection.
    filtered.release();
  }

  /**
   * Tries the locale's own flag first, then the flag of its normalized form. A locale with no
   * entry at all counts as true, while an instance never built from a table answers false.
   */
  public boolean isEnabled( final Locale l )
  {
    if( this.flags == null )
      return false;

    Boolean b = this.flags.get( l );
    if( b == null && ResourceUtils.normalizeLocale( l ) != null )
      b = this.flags.get( ResourceUtils.normalizeLocale( l ) );
    return b == null || b.booleanValue();
  }

  /**
   * An unbuilt instance gives an empty list; otherwise callers get a read-only view of the stored
   * list.
   */
  public List<Locale> getLocales()
  {
    if( this.locales == null )
      return Collections.emptyList();

    return Collections.unmodifiableList( this.locales );
  }

  public Map<Locale, Float> getCoverages()
  {
    if( this.coverage == null )
      return Collections.<Locale, Float> emptyMap();

    return Collections.unmodifiableMap( this.coverage );
  }

  /**
   * With a positive threshold, each locale whose coverage is below it, or whose flag is set, is
   * removed unless its trimmed language and country match the current locale. Example: at thresh
   * 0.5, a locale with coverage 0.3 and flag false that is not current is removed, while one with
   * coverage 0.8 and flag false stays.
   */
  public List<Locale> filterLocales( final BeanRegistry registry, final float thresh )
  {
    final Locale active = Locales.getCurrent();

    final List<Locale> copy = this.getLocales();
    if( thresh <= 0 )
    {
      // Don't really have to filter
      return copy;
    }

    // Copied into a mutable list because the view from getLocales would reject the iterator's
    // remove.
    final List<Locale> keeplist = new ArrayList<Locale>( copy );
    for( final Iterator<Locale> locit = keeplist.iterator() ; locit.hasNext() ; )
    {
      final Locale l = locit.next();
      if( !( this.getCoverage( l ) < thresh || this.isEnabled( l ) ) )
        continue;

      if( active.getLanguage().trim().equals( l.getLanguage().trim() ) && active.getCountry().trim().equals( l.getCountry().trim() ) )
        continue;

      locit.remove();
    }

    return Collections.unmodifiableList( keeplist );
  }

  /** Whether the catalogue flags the locale as left out (see {@link #isEnabled(Locale)}, which answers the flag). */
  public boolean isExcluded( final Locale l )
  {
    return this.isEnabled( l );
  }

  /** The share of the catalogue's texts that are translated into the locale: {@link #getCoverage(Locale)}. */
  public float getCompleteness( final Locale l )
  {
    return this.getCoverage( l );
  }

  /**
   * An unknown locale, and every locale on an unbuilt instance, gives 0.
   */
  public float getCoverage( final Locale l )
  {
    Float f = this.getCoverages().get( l );
    if( f == null )
      f = 0.0f;
    return f.floatValue();
  }

  /**
   * Unlike the other getters, this returns the stored map itself, so changes a caller makes reach
   * it.
   */
  public Map<String, Set<BeanRegistry>> getGroups()
  {
    if( this.groups == null )
      return Collections.emptyMap();

    return this.groups;
  }

  /**
   * Together with the next three fields, set once by the table constructor and null otherwise.
   */
  private List<Locale> locales;

  private Map<Locale, Float> coverage;

  private Map<Locale, Boolean> flags;

  private Map<String, Set<BeanRegistry>> groups;

  // Decodes the packed string table: each packed string holds length-prefixed chunks.
  static
  {
    final String[] strings = new String[14];
    // count is shared across both packs, so the second pack's strings follow the first pack's in
    // the table.
    int count = 0;
    final String[] packs = { "", "" };
    final int[] firstLengths = { 38, 37 };
    final int[] keys = { 97, 100 };

    for( int p = 0 ; p < packs.length ; p++ )
    {
      final String packed = packs[p];
      final int packedLength = packed.length();
      int chunkLength = firstLengths[p];
      // pos starts at -1 because each pass first steps it forward by one, which skips the length
      // character that precedes every chunk after the first.
      int pos = -1;

      while( !packed.isEmpty() )
      {
        pos++;
        final char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
        int j = 0;
        do
        {
          final int mask;
          // The mask repeats every seven characters, so character j is XORed with keys[p] combined
          // with the mask for j mod 7.
          switch( j % 7 )
          {
            case 0:
              mask = 20;
              break;
            case 1:
              mask = 32;
              break;
            case 2:
              mask = 84;
              break;
            case 3:
              mask = 86;
              break;
            case 4:
              mask = 35;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 24;
              break;
          }

          chars[j] = (char)( chars[j] ^ ( keys[p] ^ mask ) );
          j++;
        }
        while( j < chars.length );

        strings[count++] = new String( chars ).intern();

        // Stops once the chunk reaches the end of the pack; otherwise the character at pos gives
        // the next chunk's length.
        if( ( pos += chunkLength ) >= packedLength )
          break;

        chunkLength = packed.charAt( pos );
      }
    }

    s = strings;
    // label takes the tenth entry of the table.
    label = strings[9];
  }

  private final static String label;

  private final static String[] s;
}
