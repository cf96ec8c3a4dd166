package hk.gov.briravio.smartplay.mobile.utils.View

import android.content.Context

import hk.gov.briravio.smartplay.mobile.MainActivity

// Dismisses the dialog on the UI thread after five seconds, unless its activity has been destroyed
// and its windows closed by then
class ToastDismissThread(context: Context,dialog: ShowDialog) : Thread() {

    private val context = context
    private val customDialog = dialog
    override fun run() {
        try {
            sleep(5000)
        } catch (e: InterruptedException) {
        }
        // If the context is not a MainActivity, this cast throws and the dialog is never
        // dismissed.
        val activity = context as MainActivity
        activity.runOnUiThread {
            if (!activity.isDestroyed) {
                customDialog.dismiss()
            }
        }
    }
}
