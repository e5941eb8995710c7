/*
 * Dialog button listener for the connect-error alert. Pressing OK calls onBackPressed on the
 * LightControlActivity held by the ConnectErrorRunnable.
 */
package com.quaneria.RGB;

import android.content.DialogInterface;

class ConnectErrorDismissListener implements DialogInterface.OnClickListener {
    final ConnectErrorRunnable errorRunnable;

    ConnectErrorDismissListener(ConnectErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        errorRunnable.activity.onBackPressed();
    }
}
