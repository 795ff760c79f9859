/*
 * Generic wrapper for replies whose data holds a list under items.
 */
package com.dorronor.common.model;

import java.util.List;

public class BaseItems<T> {
    public List<T> items;
}
