/*
 * Shows a ShowDialog titled from a string resource, then starts a thread that dismisses it five
 * seconds later.
 */
package hk.gov.briravio.smartplay.mobile.utils.View

import android.content.Context

class ShowToastDialog {
    fun showToastDialog(tips: Int, context: Context) {

        var tDialog = ShowDialog(context).setsTitle(context.getString(tips))
        tDialog.show()
        // The thread casts context to MainActivity, so context must be that activity.
        ToastDismissThread(context, tDialog).start()
    }
}
