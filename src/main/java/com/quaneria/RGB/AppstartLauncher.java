/*
 * Opens ImageActivity from the owner screen, then finishes the owner so it leaves the back stack.
 */
package com.quaneria.RGB;

import android.content.Intent;

class AppstartLauncher implements Runnable {
    final Appstart owner;

    AppstartLauncher(Appstart appstart) {
        owner = appstart;
    }

    public void run() {
        Intent intent = new Intent(owner, ImageActivity.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
