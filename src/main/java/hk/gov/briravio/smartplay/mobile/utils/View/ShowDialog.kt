/*
 * A borderless popup that shows one line of text from dialog_layout over a transparent, undimmed
 * window; callers set the text with the chainable setsTitle before show(), because onCreate reads
 * it.
 */
package hk.gov.briravio.smartplay.mobile.utils.View

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import hk.gov.briravio.smartplay.mobile.R

class ShowDialog(context: Context) : Dialog(context) {
    /**
     * Being lateinit, this throws when onCreate reads it if show() ran before setsTitle.
     */
    private lateinit var sTitle: String
    private lateinit var mTitle: TextView

    fun setsTitle(sTitle: String): ShowDialog {
        this.sTitle = sTitle
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_layout)
        val dw = ColorDrawable(Color.argb(0, 0, 0, 0))
        mTitle = this.findViewById<TextView>(R.id.showId)
        window?.setBackgroundDrawable(dw)
        // Zero dim leaves the screen behind the dialog fully visible.
        window?.setDimAmount(0.0f)
        if (!TextUtils.isEmpty(sTitle)) {
            mTitle.text=sTitle
        }
    }
}
