/*
 * Requests the lobby categories and options through RequestsManager after loading the config, and
 * checks that both arrive as parsed objects with content. Each listener stores whichever of its
 * three outcomes comes first in one reference, so a single wait covers success, error and failure.
 */
package com.renbevia.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renbevia.config.ConfigUtil;
import com.renbevia.models.options.Categories;
import com.renbevia.models.options.Category;
import com.renbevia.models.options.Options;
import com.renbevia.utils.requests.RequestsManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** A lobby REST call through RequestsManager returns the categories. */
public class LobbyRequestTest extends CoreTestBase {

    @Test
    public void categoriesAndOptionsComeBackThroughRequestsManager() throws Exception {
        loadConfig();
        // The reference holds Categories on success, the string "error" on an error, or the
        // Throwable on failure.
        AtomicReference<Object> categories = new AtomicReference<>();
        RequestsManager.getCategories(new RequestsManager.OnCategoriesListener() {
            @Override
            public void onCategoriesSuccess(Categories response) {
                categories.set(response);
            }

            @Override
            public void onCategoriesError() {
                categories.set("error");
            }

            @Override
            public void onCategoriesFailure(Throwable t) {
                categories.set(t);
            }
        }, "");
        waitFor("categories", () -> categories.get() != null);
        // String.valueOf puts whatever arrived, such as a Throwable, into the failure message.
        assertTrue(String.valueOf(categories.get()), categories.get() instanceof Categories);
        assertFalse(((Categories) categories.get()).getCategories().isEmpty());
        // Every category needs both an id and a title, not just the first one.
        for (Category category : ((Categories) categories.get()).getCategories()) {
            assertNotNull(category.getId());
            assertNotNull(category.getTitle());
        }

        AtomicReference<Object> options = new AtomicReference<>();
        RequestsManager.getOptions(new RequestsManager.OnOptionsResponseListener() {
            @Override
            public void onOptionsSuccess(Options response) {
                options.set(response);
            }

            @Override
            public void onOptionsError() {
                options.set("error");
            }

            @Override
            public void onOptionsFailure(Throwable t) {
                options.set(t);
            }
        }, ConfigUtil.get("site_id"));
        waitFor("options", () -> options.get() != null);
        assertTrue(String.valueOf(options.get()), options.get() instanceof Options);
        assertFalse(((Options) options.get()).getProviders().isEmpty());
    }
}
