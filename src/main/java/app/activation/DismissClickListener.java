/*
 * Dismisses the dialog it is attached to when kind is 0; with any other kind the click runs no
 * code of its own. The reset confirmation uses kind 0 for its Cancel button.
 */
package app.activation;

import android.content.DialogInterface;

// Cancels a confirmation dialog without acting on it
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    private final void onNegativeClick(DialogInterface ignored, int which) {}

	private final void onPositiveClick(DialogInterface ignored, int which) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 0:
            dialog.dismiss();
            default:
        }
    }
}
