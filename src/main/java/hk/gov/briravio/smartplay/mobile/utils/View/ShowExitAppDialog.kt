/*
 * Shows an alert titled "Alert" with the given message and a single OK button that closes it and
 * then ends the whole app.
 */
package hk.gov.briravio.smartplay.mobile.utils.View

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class ShowExitAppDialog {

   fun showAlertDialogAndExitApp(message: String?,context: Context){
        var dialog = AlertDialog.Builder(context).create()
        dialog.setTitle("Alert")
        dialog.setMessage(message)
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK"){ dialogInterface: DialogInterface, which: Int ->
            dialogInterface.dismiss()
            // Killing this app's own process stops every activity at once.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        dialog.show()

    }

}
