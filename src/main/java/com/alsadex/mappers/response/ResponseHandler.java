/*
 * Holds only the nested Callback interface, which declares no methods.
 */
package com.alsadex.mappers.response;

/**
 * Receiver of what a response mapper reads.
 */
public class ResponseHandler {

    public interface Callback {
    }
}
