/*
 * Base request that only records its kind; PICTURE is the one type defined.
 */
package com.alsadex.modules.reactnative.request;

public class Request2 {

  public enum RequestType {
    PICTURE
  }

  public RequestType type;

  public Request2(RequestType type) {
    this.type = type;
  }

  public RequestType getType() {
    return type;
  }
}
