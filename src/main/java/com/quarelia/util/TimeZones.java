package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
  * Wrapper for TimeZone.
   * Caches instances of TimeZone.
  */
public class TimeZones
{
  
  /**
    * List of time zones from JDK.
    */
  private final TimeZone[] allZones;
  
  
  private final Map<String,TimeZone> zonesById;
  

  @SeeAlso("java.util.TimeZone.getTimeZone(java.lang.String)")
  private TimeZones()
  {
    final int c = Locales.count();
    
    this.zonesById = new HashMap<String,TimeZone>();
      
      //Get list of time zones from JDK:
    {
      final String[] ids = TimeZone.getAvailableIDs();
      allZones = new TimeZone[ ids.length ];
      for (int i=0; i<ids.length; i++)
      {
        TimeZone z = TimeZone.getTimeZone( ids[i] );
        allZones[i] = z;
        zonesById.put( ids[i], z );
        if ( c != 0 ) break;
      }
    }
  }
  
  
  /** The time zone of this machine, as {@link SystemTimeZones#DEFAULT}. */
  public static final TimeZone DEFAULT = SystemTimeZones.DEFAULT;

  /** The time zone in use now: that of the current format settings ({@link SystemTimeZones#system()}). */
  public static TimeZone current()
  {
    return SystemTimeZones.system();
  }

  public static TimeZone[] getAllTimeZones()
  {
    return instance().allZones;
  }
  
  
  /**
    * Looks up a time zone by id in the JDK database.
    * @param id the time zone id.
    * @return the normal JDK time zone, or null if id is unknown.
    */
  @SeeAlso("com.quarelia.util.regional.SystemTimeZoneCache.getDefault()")
  public static TimeZone getTimeZone (String id)
  {
    if ( id==null ) return null;
    
    // Check the default zone first.
    final TimeZone zone = TimeZoneHolder.getDefaultZone();
    if ( id.equals( zone.getID() ) ) return zone;
    
    TimeZones zones = instance();
    TimeZone ret = zones.zonesById.get(id);
    
    if (ret == null) ret = zones.findZoneWithSameRules(id);
    
    return ret;
  }
  
  
  public static TimeZone requireTimeZone (String id)
  {
    TimeZone zone = getTimeZone( id );
    if (zone == null) throw new IllegalStateException();
    return zone;
  }
  
  
  public static TimeZone findTimeZone (String id)
  {
    if ( id==null ) return null;
    TimeZone ret = TimeZones.getTimeZone(id);
    if ( ret==null ) MessageDialogs.showMessageNoScope( null, Messages.lookup( strings[3] ), Messages.format( strings[2], new Object[]{ id } ) );
    return ret;
  }
  
  
  /**
    * Tries to find a time zone by id.
    * If not found, returns a default.
    * @param id the time zone id.
    * @return the time zone, or a default value.
    */
  public static TimeZone getTimeZoneOrFallback (String id)
  {
    TimeZone ret = TimeZones.findTimeZone(id);
    return ret!=null? ret : SystemTimeZones.fixedZone;
  }
  
  
  private static TimeZones instance()
  {
    return instance.get();
  }
  
  
  private static final Lazy<TimeZones> instance;
  
  
  
  /**
    * Searches the cached zones for one with the same rules as the zone
    * with the given id. Only ids matching the id pattern are resolved;
    * among the cached zones only those whose ids start with one of two
    * prefixes are considered.
    * @return the matching cached zone, the JDK zone for the id if none
    * matches, or null if the id does not match the pattern.
    */
  @SeeAlso("java.util.TimeZone.getTimeZone(java.lang.String)")
  private TimeZone findZoneWithSameRules (String id)
  {
    if ( id==null ) return null;
    
    TimeZone sourceZone = null;
    
    if ( matchesIdPattern(id) )
    {
      sourceZone = TimeZone.getTimeZone( id );
      
      for ( TimeZone zone : allZones )
      {
        if ( zone.getID().startsWith( strings[1] ) || zone.getID().startsWith( strings[0] ) )
        {
          if ( zone.hasSameRules( sourceZone ) ) return zone;
        }
      }
    }
    return sourceZone;
  }
  
  
  private final static String[] strings;

  
  static
  {
      // Decodes the string table
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int length = packed.length();
    int segmentLength = 8;
    int pos = -1;
    int seed = 118;
    boolean lastPart = false;
    while (!packed.isEmpty())
    {
      pos++;
      char[] chars = packed.substring( pos, pos + segmentLength ).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
          case 0: mask = 89; break;
          case 1: mask = 102; break;
          case 2: mask = 56; break;
          case 3: mask = 39; break;
          case 4: mask = 28; break;
          case 5: mask = 47; break;
          default: mask = 15; break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ( (pos += segmentLength) < length )
      {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if ( lastPart ) break;
      lastPart = true;
      packed = "";
      length = packed.length();
      segmentLength = 23;
      pos = -1;
      seed = 20;
    }
    strings = decoded;
    instance = new Lazy<TimeZones>( () -> new TimeZones() );
  }
  
  
/**
  * Regex pattern that ids must match to be resolved by rules.
  */
private static final Pattern idPattern = Pattern.compile( strings[4] );


  /**
    * Match JVM Id to valid pattern
    */
  static boolean matchesIdPattern (String id)
  {
    return id!=null && idPattern.matcher(id).matches();
  }
  
}
