/*
 * Holds one hit value and writes it as an indexed parameter, with null written as empty.
 */
package com.a;

import java.net.URLEncoder;

/**
 * A custom indicator of a hit, written as x&lt;index&gt;=value.
 */
public class Extension {

  private final String value;

  public Extension(String value) {
    this.value = value;
  }

  public String build(int index) {
    // Example: index 2 and value "a b" give "&x2=a+b".
    return "&x" + index + "=" + URLEncoder.encode(value == null ? "" : value);
  }
}
