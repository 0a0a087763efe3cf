/*
 * Checked exception for this package; each constructor passes its message and cause straight to
 * Exception.
 */
package com.altevio.cosmos;

public class CosmosException extends Exception {

    public CosmosException() {
        super();
    }
    
    public CosmosException(String msg) {
        super(msg);
    }
    
    public CosmosException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
    public CosmosException(Throwable cause) {
        super(cause);
    }
}
