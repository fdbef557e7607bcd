/*
 * Callback through which a caller receives a single CMSItem response.
 */
package com.renbevia.common.profile.listeners;

import com.renbevia.common.profile.model.CMSItem;

public interface CMSModelResponseListener {
    void onResponse(CMSItem response);
}
