/*
 * Shows a popup from the complete_scan_pop layout across the bottom of the screen. Tapping its
 * close button notifies the optional CloseListener and then dismisses the popup. The click handler
 * reads the listener field at tap time, so a listener set after showPopup still gets the call.
 */
package com.kernal.passportreader.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kernal.passportreader.sdk.R;

public class ScanCompletePup {

    private ScanCompletePup.CloseListener closeListener;

    public void showPopup(Context context, View activityView) {
        // Uses full width and wraps its content height. Each call builds and shows a new popup, so
        // calling twice shows two.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.complete_scan_pop, null);
        TextView btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close listener, when set, is told before the popup dismisses.
                if (null != closeListener) {
                    closeListener.close();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);
        // activityView only supplies the window to attach to; zero offsets place the popup flush
        // with the bottom edge.
        popupWindow.showAtLocation(activityView, Gravity.BOTTOM, 0, 0);
    }

    public interface CloseListener {
        void close();
    }

    public void setCloseListener(ScanCompletePup.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

}
