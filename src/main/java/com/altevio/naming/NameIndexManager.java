package com.altevio.naming;

/**
 * Index objects.  You can register the NameIndexManager with 
 * the Name class and it will be used to make entries in its index
 * when a Name object is constructed.
 */
 
public interface NameIndexManager 
{
  /**
   * Add an index entry for the specified object.
   *
   * @param   object object
   * @see     #index(java.lang.Object, java.lang.Object)
   */
  void index(Object object);

  /**
   * Add an index entry for the specified object.  In this case, the "key"
   * is used as the key in the table and "object" is the value (though
   * the value may be null in which case using this is the same as index(object)).
   *
   * @param   key key
   * @param   object object
   */
  void index(Object key, Object object);

  /**
   * Remove the specified object from the index.  
   *
   * @param   object object
   */
  void destroy(Object object);

  /**
   * Find the value registered in the index for the specified key.
   *
   * @param   object key to be located
   */
  public Object find(Object object);
}
