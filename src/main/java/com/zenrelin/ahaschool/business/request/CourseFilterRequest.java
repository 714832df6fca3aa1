/*
 * Cursor-paged course query: limit sets page size, with order, category and age filters.
 */
package com.zenrelin.ahaschool.business.request;

public class CourseFilterRequest extends BusinessRequest {

    public String cursor;
    public int limit;
    public String order_by;
    public String[] category_ids;
    public String[] ages;
}
