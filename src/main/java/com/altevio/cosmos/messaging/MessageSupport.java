package com.altevio.cosmos.messaging;

import com.altevio.cosmos.CosmosException;

public interface MessageSupport
{
    /**
     * Returns the message with the specified name.
     * 
     * @param name The name of the message.
     * @return The message with that name.
     **/
    Message getMessage(String name);
    
    /**
     * Returns a new message based on the supplied name.
     * 
     * @param name The name of the message.
     * @return A new message.
     **/
    Message newMessage(String name)
        throws CosmosException;
}
