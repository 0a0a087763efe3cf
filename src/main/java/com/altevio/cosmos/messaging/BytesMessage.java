package com.altevio.cosmos.messaging;

import com.altevio.cosmos.CosmosException;

/**
 * <p><code>BytesMessage</code> is a message type that allows the message body to contain an
 * array of bytes. The maximum capacity of a <code>BytesMessage</code> instance
 * may be modified using the {@link Message#setMaxGrowth} method. Message properties may be
 * set using the <code>Message</code> interface as with other message types.</p>
 *
 * @see com.altevio.cosmos.messaging.Message
 * @see com.altevio.cosmos.messaging.TextMessage
 **/
public interface BytesMessage
    extends Message
{
    long serialVersionUID = 8154167393193593974L;


//=======================================================================
// Interface
//=======================================================================
    /**
     * Sets the bytes of this <code>BytesMessage</code> instance.
     **/
    void setBytes(byte[] bytes)
        throws CosmosException;

    /**
     * Appends <code>length</code> bytes of <code>bytes</code>, starting at <code>offset</code>,
     * to the body of this <code>BytesMessage</code> instance.
     */
    void appendBytes(
        byte[]      bytes,
        int         offset,
        int         length)
        throws CosmosException;

    /**
     * Returns the bytes currently in the body of this <code>BytesMessage</code> instance.
     **/
    byte[] getBytes()
        throws CosmosException;

    /**
     * Reads bytes from the body of a <code>BytesMessage</code> instance into
     * <code>bytes</code>.
     * @return The number of bytes read.
     */
    int readBytes(
        byte[]  bytes,
        int     offset,
        int     size)
        throws CosmosException;
}
