package com.altevio.cosmos.messaging;

import com.altevio.cosmos.CosmosException;
import com.altevio.cosmos.util.Encoding;

/**
 * <p><code>TextMessage</code> is a message type that allows the body of a message to contain a
 * <code>java.lang.String</code> object, together with the character encoding of that text.
 * Message properties may be set using the <code>Message</code> interface as with other
 * message types.</p>
 * @see com.altevio.cosmos.messaging.Message
 * @see com.altevio.cosmos.messaging.BytesMessage
 */
public interface TextMessage
    extends Message
{
    long serialVersionUID = -7927113725108595597L;


//=======================================================================
// Interface
//=======================================================================
    /**
     * Sets the text of this <code>TextMessage</code> instance.
     **/
    void setText(String text)
        throws CosmosException;

    /**
     * Appends text to the body of this <code>TextMessage</code> instance.
     **/
    void appendText(String text)
        throws CosmosException;

    /**
     * Returns the text currently in the body of this <code>TextMessage</code> instance.
     **/
    String getText()
        throws CosmosException;

    /**
     * Reads characters from the body of a <code>TextMessage</code> instance into
     * <code>text</code>.
     * @return The number of characters read.
     */
    int readText(
        char[]  text,
        int     offset,
        int     size)
        throws CosmosException;

    /**
     * Sets the encoding scheme of a <code>TextMessage</code> instance.
     *
     * @param encoding The new character encoding of this instance.
     **/
    void setEncoding(Encoding encoding)
        throws CosmosException;

    /**
     * Returns the encoding scheme of a <code>TextMessage</code> instance.
     *
     * @return The character encoding of this instance.
     * @see com.altevio.cosmos.util.Encoding
     **/
    Encoding getEncoding()
        throws CosmosException;
}
