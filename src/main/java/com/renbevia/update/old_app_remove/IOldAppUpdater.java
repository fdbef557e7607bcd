/*
 * Package-private contract to show a remove-old-app dialog and to start the removal intent.
 */
package com.renbevia.update.old_app_remove;

interface IOldAppUpdater {

    void showMustRemoveOldAppDialog();

    void startRemoveIntent();
}
