/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsadex.common.data.config;

public class AppConfig {
}
