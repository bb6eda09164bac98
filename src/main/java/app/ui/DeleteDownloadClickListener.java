/*
 * Handles the OK tap of DeleteDownloadDialog. For a non-empty video id it logs the id, schedules a
 * background delete job through AppUtils and then closes the dialog.
 */
package app.ui;

import android.view.View;

import logging.Logger;
import app.util.AppUtils;

public final class DeleteDownloadClickListener implements View.OnClickListener {
    public final String videoId;
    public final DeleteDownloadDialog dialog;

    public DeleteDownloadClickListener(String videoId, DeleteDownloadDialog dialog) {
        this.videoId = videoId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String string = this.videoId;
        DeleteDownloadDialog deleteDownloadDialog = this.dialog;
        DeleteDownloadDialog.Companion companion = DeleteDownloadDialog.companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deleteDownloadDialog, "this$0");
        // A null or empty id does nothing and leaves the dialog open, for example when the dialog
        // was built without arguments.
        if (!(string == null || string.length() == 0)) {
            Logger.INSTANCE.log("Deleting download with id = " + string);
            AppUtils.scheduleDeleteDownloadJob(string);
            // The dialog closes once the job is scheduled, not when the delete itself finishes.
            deleteDownloadDialog.dismiss();
        }
    }

}
