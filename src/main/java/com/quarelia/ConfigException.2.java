package com.quarelia;

import com.quarelia.bean.Bean;

@SuppressWarnings( "serial" )
public class ConfigException extends Exception
{
   public ConfigException( Exception parent ) { super( parent ); }

   public static void setDefaults( Bean[] defaults ) {
	   ConfigException.defaults = defaults;
   }

   public static Bean[] getDefaults() { return ConfigException.defaults; }

   private static Bean[] defaults;

   static {
      if (ConfigException.getDefaults() != null)
         ConfigException.setDefaults( new Bean[5] );
   }
}
