package com.altevio.naming;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Simple name index manager.  Entries hold their names and owners
 * through weak references.
 */
public class SimpleNameIndexManager implements NameIndexManager {
    
  // Table of names.
  static WeakHashMap _nameTable = new WeakHashMap();

  // And a collection of the entries
  static Collection _nameColl = _nameTable.values();

  private class nameEntry {

    public Integer _index;
    public WeakReference _nameRef;
    public WeakReference _ownerRef;

    // Construct new name entry for index table.
    nameEntry(Object name, Object owner) {
      _index = new Integer(name.hashCode());
      _nameRef = new WeakReference(name); // Hanging onto these is weak, too
      if (owner != null)	
	_ownerRef = new WeakReference(owner);
    }

    public Object owner()
    {
      if (_ownerRef != null) {
	return _ownerRef.get();
      } else {
	return null;
      }
    }

    public Object name()
    {
      if (_nameRef != null) {
	return _nameRef.get();
      } else {
	return null;
      }
    }

    public String toString() {
      String s = "  entry " + _index;
      Object n = name();
      if (null == n)
	s += "* Garbage collected *";
      else
	s += " \"" + name() + "\"" + (owner() != null ? " " + owner() : "");

      return s;
    }
  }
  
  public void index(Object name, Object owner) {
    nameEntry e = new nameEntry(name, owner);
    _nameTable.put(name, e);
  }

  public void index(Object name) {
    index(name, null);
  }

  public void destroy(Object name)
  {
    _nameTable.remove(name);
  }

    /** Find name entry and return its owner.
     */
  public Object find(Object name) {
    nameEntry e = (nameEntry)_nameTable.get(name);
    if (null != e)
      return e.owner();
    else
      return null;
  }
     
  /**
   * For debugging, list name index table to stdout.
   *
   * NOTE: Not safe unless called by a thread holding a lock.
   */
  public void listTable() {
    for (Iterator it = _nameColl.iterator(); it.hasNext(); ) {
      nameEntry e = (nameEntry) it.next();
      System.out.println(e);
    }
  }
}
