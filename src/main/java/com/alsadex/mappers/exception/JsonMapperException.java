/*
 * Subclass of MapperException that declares no fields, constructors or methods of its own.
 */
package com.alsadex.mappers.exception;

public class JsonMapperException extends MapperException {

}
