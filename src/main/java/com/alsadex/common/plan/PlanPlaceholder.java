/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.alsadex.common.plan;

public class PlanPlaceholder {
}
