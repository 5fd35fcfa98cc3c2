/*
 * Presents a ThreePartNameImpl as a ThreePartName. Each getter passes the matching stored name
 * through Messages.resolve on every call, with nothing cached.
 */
package com.quarelia.util;

class NamesAdapter extends ThreePartName
{
  private final ThreePartNameImpl names;
  
  
  NamesAdapter (ThreePartNameImpl names)
  {
    this.names = names;
  }
  
  
  @Override
  public String getPrimary()
  {
    return Messages.resolve( names.primary );
  }
  
  
  @Override
  public String getSecondary()
  {
    return Messages.resolve( names.secondary );
  }
  
  
  @Override
  public String getTertiary()
  {
    return Messages.resolve( names.tertiary );
  }
}
