/*
 * The two kinds of filter a selection can apply: providers and categories.
 */
package com.renbevia.fragments.filter.enums;

public enum FilterType {
    PROVIDERS,
    CATEGORIES
}
