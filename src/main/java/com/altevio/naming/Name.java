package com.altevio.naming;

/**
 * A string for which there may be an index.  When an instance is
 * constructed and a NameIndexManager is registered, the instance is
 * indexed.  You can also cause a Name to be taken out
 * of the index by calling destroy().  
 * 
 * @see NameIndexManager
 */
public class Name
{
  private String _name = null;

  private static NameIndexManager _indexManager = null;
  
  /**
   * Set the NameIndexManager for the Name class.  This
   * NameIndexManager is used by the Name constructor to index
   * objects that it constructs.
   *
   * @param  n name index manager
   */
  public static void setNameIndexManager(NameIndexManager n)
  {
    _indexManager = n;
  }

  /**
   * Get the NameIndexManager for the Name class.  
   *
   * @return name index manager
   */
  public static NameIndexManager getNameIndexManager()
  {
    return _indexManager;
  }

  /**
   * Construct a new name.  This will automatically index itself
   * (if a name index manager is available).
   *
   * @param   name name
   */
  public Name(String name) 
  {
      _name = name;
      if (_indexManager != null)
        _indexManager.index(this);
  }
  
  public Name(String name, Object owner) 
  {
      this(name);
      if (_indexManager != null)
        _indexManager.index(this, owner);
  }

  public void destroy()
  {
    if (_indexManager != null)
      _indexManager.destroy(this);
  }

  public String getString()
  {
    return _name;
  }

    /**
    * @return name
    */
  public String toString()
  {
    return _name;
  }
}
