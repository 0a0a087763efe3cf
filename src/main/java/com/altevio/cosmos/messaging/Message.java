package com.altevio.cosmos.messaging;

import com.altevio.cosmos.CosmosException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>The <code>Message</code> interface is the root interface of all Cosmos message objects.
 * It gives access to the message name, typed properties, body, attachments and the
 * memory settings of the message.</p>
 *
 * @see com.altevio.cosmos.messaging.BytesMessage
 * @see com.altevio.cosmos.messaging.TextMessage
 **/
public interface Message
    extends Serializable
{
    long serialVersionUID = -4073786649499961440L;
    
//=======================================================================
// Datatype constants
//=======================================================================
    /** Property/parm data type unknown. **/
    public static final int PROPERTY_TYPE_UNKNOWN = 0;
    /** Property/parm data type string. **/
    public static final int PROPERTY_TYPE_STRING  = 1;
    /** Property/parm data type int. **/
    public static final int PROPERTY_TYPE_INT     = 2;
    /** Property/parm data type double. **/
    public static final int PROPERTY_TYPE_DOUBLE  = 3;
    /** Property/parm data type decimal. **/
    public static final int PROPERTY_TYPE_DECIMAL = 4;
    /** Property/parm data type boolean. **/
    public static final int PROPERTY_TYPE_BOOLEAN = 5;
    /** Property/parm data type byte. **/
    public static final int PROPERTY_TYPE_BYTE= 6;
    /** Property/parm data type long. **/
    public static final int PROPERTY_TYPE_LONG= 7;


//=======================================================================
// Interface
//=======================================================================
    /**
     * Returns the name of this <code>Message</code> instance.
     **/
    String getName()
        throws CosmosException;

    /**
     * Sets the name of this <code>Message</code> instance.
     * @param name The new name of this <code>Message</code> instance.
     **/
    void setName(String name)
        throws CosmosException;

    /**
     * Sets a <code>java.lang.String</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property.
     * @see #getStringProperty
     **/
    void setProperty(
        String  key,
        String  value)
        throws CosmosException;

    /**
     * Sets an <code>int</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in an <code>int</code>.
     * @see #getIntProperty
     **/
    void setProperty(
        String  key,
        int     value)
        throws CosmosException;

    /**
     * Sets a <code>double</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in a <code>double</code>.
     * @see #getDoubleProperty
     **/
    void setProperty(
        String      key,
        double      value)
        throws CosmosException;

    /**
     * Sets a <code>java.math.BigDecimal</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in a <code>BigDecimal</code>.
     * @see #getDecimalProperty
     **/
    void setProperty(
        String           key,
        BigDecimal value)
        throws CosmosException;

    /**
     * Sets a <code>long</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in a <code>long</code>.
     * @see #getLongProperty
     **/
    void setProperty(
        String      key,
        long       value)
        throws CosmosException;

    /**
     * Sets a <code>boolean</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in a <code>boolean</code>.
     * @see #getBooleanProperty
     **/
    void setProperty(
        String      key,
        boolean     value)
        throws CosmosException;

    /**
     * Sets a <code>byte</code> property.
     * @param key Identifies the use or purpose of the property.
     * @param value The value of the property contained in a <code>byte</code>.
     * @see #getByteProperty
     **/
    void setProperty(
        String      key,
        byte        value)
        throws CosmosException;

    /**
     * Returns an indication as to whether or not a property has been set.
     * @param key Identifies the use or purpose of the property.
     * @return <code>true</code> if set, <code>false</code> otherwise.
     **/
    boolean propertyExists(String key)
        throws CosmosException;

    /**
     * Returns the names of the properties of a <code>Message</code> instance.
     * @see #setProperty
     **/
    String[] getPropertyNames()
        throws CosmosException;

    /**
     * Returns an <code>int</code> containing the type of the property, one of the
     * <code>PROPERTY_TYPE_</code> constants.
     * @param name The name of the property.
     **/
    int getPropertyType(String name)
        throws CosmosException;

    /**
     * Returns a <code>java.lang.String</code> containing the property value.
     * @param name The name of the <code>String</code> to be returned.
     **/
    String getStringProperty(String name)
        throws CosmosException;

    /**
     * Returns an <code>int</code> containing the property  value.
     * @param name The name of the <code>int</code> to be returned.
     **/
    int getIntProperty(String name)
        throws CosmosException;


    /**
     * Returns a <code>long</code> containing the property  value.
     * @param name The name of the <code>long</code> to be returned.
     **/
    long getLongProperty(String name)
        throws CosmosException;

    /**
     * Returns a <code>double</code> containing the property  value.
     * @param name The name of the <code>double</code> to be returned.
     **/
    double getDoubleProperty(String name)
        throws CosmosException;

    /**
     * Returns a <code>java.math.BigDecimal</code> containing the property  value.
     * @param name The name of the <code>java.math.BigDecimal</code> to be returned.
     **/
    BigDecimal getDecimalProperty(String name)
        throws CosmosException;

    /**
     * Returns a <code>boolean</code> containing the property  value.
     * @param name The name of the <code>boolean</code> to be returned.
     **/
    boolean getBooleanProperty(String name)
        throws CosmosException;

    /**
     * Returns a <code>byte</code> containing the property  value.
     * @param name The name of the <code>byte</code> to be returned.
     **/
    byte getByteProperty(String name)
        throws CosmosException;

    /**
     * Removes the contents of the <code>Message</code> instance's body.
     **/
    void clearBody()
        throws CosmosException;

    /**
     * Removes the properties of a <code>Message</code> instance.
     **/
    void clearProperties()
        throws CosmosException;

    /**
     * Returns the number of attachments to the <code>Message</code> instance.
     **/
    int attachmentCount()
        throws CosmosException;

    /**
     * Returns an attachment to a <code>Message</code> instance by name.
     **/
    Message getAttachment(String name)
        throws CosmosException;

    /**
     * Returns an attachment to a <code>Message</code> instance by index.
     **/
    Message getAttachment(int index)
        throws CosmosException;

    /**
     * Adds an attachment to a <code>Message</code> instance.
     **/
    boolean addAttachment(Message attachment)
        throws CosmosException;

    /**
     * Removes an attachment from a <code>Message</code> instance.
     **/
    void removeAttachment(String name)
        throws CosmosException;

    /**
     * Removes all attachments from a <code>Message</code> instance.
     **/
    void removeAllAttachments()
        throws CosmosException;

    /**
     * Gets the initial size of the memory allocated for the <code>Message</code> body.
     **/
    int getInitialSize()
        throws CosmosException;

    /**
     * Sets the initial size of the memory allocated for the <code>Message</code> body.
     **/
    void setInitialSize(int size)
        throws CosmosException;

    /**
     * Gets the maximum amount of data that can be added to the data portion of the message
     * without overflowing the capacity of the <code>Message</code> instance.
     **/
    int getMaxGrowth()
        throws CosmosException;

    /**
     * Sets the maximum amount of data that can be added to the data portion of the message
     * without overflowing the capacity of the <code>Message</code> instance.
     * @param maxGrowth The specified growth size.
     **/
    void setMaxGrowth(int maxGrowth)
        throws CosmosException;

    /**
     * Gets the byte capacity of the <code>Message</code> instance.
     * @return The capacity of the <code>Message</code> instance.
     **/
    int getCapacity()
        throws CosmosException;

    /**
     * <p>Establishes the byte capacity of the <code>Message</code> instance.</p>
     *
     * @param capacity The capacity of the <code>Message</code> instance.
     **/
    void setCapacity(int capacity)
        throws CosmosException;

}
