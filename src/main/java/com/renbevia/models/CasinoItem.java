/*
 * Pairs one Category with one BaseGameItem in final fields set once in the constructor and only
 * read afterwards; it is Serializable, so both parts must be too.
 */
package com.renbevia.models;

import com.renbevia.models.games.BaseGameItem;
import com.renbevia.models.options.Category;

import java.io.Serializable;

/**
 * One lobby row: a category and its first games.
 */
public class CasinoItem implements Serializable {

    private final Category category;
    private final BaseGameItem baseGameItem;

    public CasinoItem(Category category, BaseGameItem baseGameItem) {
        this.category = category;
        this.baseGameItem = baseGameItem;
    }

    public Category getCategory() {
        return category;
    }

    public BaseGameItem getBaseGameItem() {
        return baseGameItem;
    }
}
