package com.quarelia.util;

public interface Source3
{
   ModelListener getSource();
   void close();
}
