/*
 * The screen side of the account menu, which receives the final ordered rows to render.
 */
package com.renbevia.fragments.account.presenter;

import com.renbevia.fragments.account.model.AccountMenuItem;

import java.util.List;

public interface IAccountView {

    void drawAccountMenuItemsAdapter(List<AccountMenuItem> items);
}
