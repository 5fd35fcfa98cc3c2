/*
 * Keys a resource consumer by a class name, with a separate label for display; equality and
 * hashing use only the name. The factories take a Class, read through getName, or a raw name, and
 * the label defaults to the name. Blocking notifications are accepted and change nothing.
 */
package com.quarelia.resman;

public class ClassResourceKey extends ResourceKey
{
  private final String className;
  private final String label;

  private ClassResourceKey(String className)
  {
    // Uses the name as its own label, so forClass and forName display the class name or the given
    // name.
    this(className, className);
  }
  
  private ClassResourceKey(String className, String label)
  {
    this.className = className;
    this.label = label;
  }

  @Override
  public String getDisplayName() {
    return this.label;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null name, possible through forName, hashes to 0 and equals only another null-named key.
    result = prime * result + ((className == null) ? 0 : className.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ClassResourceKey other = (ClassResourceKey) obj;
    if (className == null) {
      if (other.className != null)
        return false;
    }
    else if (!className.equals(other.className))
      return false;
    return true;
  }

  @Override
  void clearBlocked(ResourceKind reason)
  {

  }

  @Override
  void markBlocked(ResourceKind reason)
  {

  }
  
  public static ClassResourceKey forClass(Class c) {
    return new ClassResourceKey(c.getName());
  }
  
  public static ClassResourceKey forClassWithLabel(Class c, String label)
  {
    return new ClassResourceKey(c.getName(), label);
  }

  public static ClassResourceKey forName(String name) {
    return new ClassResourceKey(name);
  }

}
