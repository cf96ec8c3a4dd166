// Stand-in for the card recogniser SDK's camera screen (the vendor's SDK is not served): no camera
// or recogniser runs here. It shows the viewfinder, and onCardRecognised / onRecogniseFailed are
// the entries a camera and recogniser would call when a card is read.
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kernal.passportreader.sdk.view.ScanCompletePup;
import com.kernal.passportreader.sdk.view.ViewfinderView;

import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.CardOcrRecogConfigure;

public class CardsCameraActivity extends Activity {

    private ViewfinderView viewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardOcrRecogConfigure configure = CardOcrRecogConfigure.getInstance();
        viewfinderView = new ViewfinderView(this, configure.getnCropType(), 0);
        viewfinderView.setIdcardType(configure.getnMainId());
        setContentView(viewfinderView);
    }

    public void onCardRecognised(String[] fieldNames, String[] fieldValues, String[] picPaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultMessage", new ResultMessage(fieldNames, fieldValues));
        bundle.putStringArray("picpath", picPaths);
        setResult(RESULT_OK, new Intent().putExtra("resultbundle", bundle));
        ScanCompletePup popup = new ScanCompletePup();
        popup.setCloseListener(this::finish);
        popup.showPopup(this, viewfinderView);
    }

    public void onRecogniseFailed(String error, String picPath) {
        setResult(RESULT_OK, new Intent().putExtra("error", error).putExtra("strpicpath", picPath));
        finish();
    }
}
