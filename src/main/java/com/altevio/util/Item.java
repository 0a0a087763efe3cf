/*
 * Holds a named value together with an optional description, type object and owner object. The
 * value is stored as a plain Object and read back as text. An item counts as set only while its
 * value is non-null.
 */
package com.altevio.util;

import com.altevio.naming.Name;

public class Item {

	private Name _name = null;
	private String _description = null;
	private Object _value = null;
	private Object _type = null;
	private Object _owner = null;

	public Item (String name, Object owner) {
		// The Name is created with this item passed in, so each name object is tied to the item
		// that owns it.
		_name = new Name(name, this);
		_owner = owner;
	}
	public Item (String name) {
		this(name, null);
	}
	
	public String getName() {
		return (_name == null) ? null : _name.toString();
	}
	public void setName(String s) {
		// The previous Name is destroyed before a new one bound to this item replaces it.
		if (_name != null) _name.destroy();
		_name = new Name(s, this);
	}
	protected Name getNameObject() {
		return _name;
	}
	public Object getOwnerObject() {
		return _owner;
	}
	public void setOwnerObject(Object o) {
		_owner = o;
	}
	public Object getTypeObject() {
		return _type;
	}
	public void setTypeObject(Object o) {
		_type = o;
	}
	public String getShortDescription() {
		return (_description == null) ? "" : _description;
	}
	public void setShortDescription(String s) {
		_description = s;
	}
	/**
	 * An unset value reads as an empty string rather than null.
	 */
	public String getString() {
		return (_value == null) ? "" : _value.toString();
	}
	public void setString(String s) {
		setValueObject(s);
	}
	public Object getValueObject() {
		return _value;
	}
	public void setValueObject(Object o) {
		_value = o;
	}
	
	public boolean isSet() {
		return (_value != null);
	}
}
