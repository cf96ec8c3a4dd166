/*
 * Hosts the Flutter UI and answers one method channel through which Dart asks for native work:
 * card OCR scans, saving images and PDFs, calendar lookups and inserts, FPS or Google Pay
 * payments, text sharing, an anti-bot token and a Play services check. Calls whose answer comes
 * later keep their MethodChannel.Result in methodResult. The permission and activity-result
 * callbacks use it to finish those calls once the system responds. Events Dart did not ask for,
 * such as notification taps, app links and FPS outcomes, go back through FlutterEventChannel.
 * Request codes link each permission or activity request to the branch that resumes the work.
 */
package hk.gov.briravio.smartplay.mobile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import hk.pelnodor.languagelib.MultiLanguageUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.kernal.passportreader.sdk.CardsCameraActivity
import com.kernal.passportreader.sdk.utils.DefaultPicSavePath
import com.kernal.passportreader.sdk.utils.ManageIDCardRecogResult

import hk.gov.briravio.smartplay.mobile.googlePay.GooglePayInit
import hk.gov.briravio.smartplay.mobile.huaweiPush.HuaweiPushInit
import hk.gov.briravio.smartplay.mobile.utils.AliYunWAFUtils
import hk.gov.briravio.smartplay.mobile.utils.CalenderUtils
import hk.gov.briravio.smartplay.mobile.utils.DeviceUtils
import hk.gov.briravio.smartplay.mobile.utils.LanguageUtils
import hk.gov.briravio.smartplay.mobile.utils.NotifyShowUtils
import hk.gov.briravio.smartplay.mobile.utils.SaveFile
import hk.gov.briravio.smartplay.mobile.utils.SharePreferencesUtils
import hk.gov.briravio.smartplay.mobile.utils.View.ShowExitAppDialog
import hk.gov.briravio.smartplay.mobile.utils.View.ShowToastDialog

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import java.io.File
import java.io.FileInputStream
import java.util.Locale

import kernal.idcard.android.ResultMessage
import kernal.idcard.camera.CardOcrRecogConfigure

class MainActivity: FlutterFragmentActivity() {

    /**
     * Null until the first calendar call; the !! uses in the permission callback rely on
     * verifyCalendarPermissions having set it.
     */
    private var addCalendarMap : MutableMap<String,String> ?= null
    /**
     * Must equal the channel name the Dart side opens, or no calls reach the handler in
     * configureFlutterEngine.
     */
    private val flutterNativeChannel : String = "flutter_native_channel"
    /**
     * Every incoming call except the anti-bot and GSF ones overwrites this, so a call made before
     * an earlier one finishes takes over its reply slot. Being lateinit, reading it before any
     * call arrives throws.
     */
    private lateinit var methodResult : MethodChannel.Result
    /**
     * Also used as the error code in cameraScanError.
     */
    private val channelMethodOCR : String = "OCRScan"
    private val channelMethodSaveImage : String = "MethodSaveImage"
    /**
     * Argument key that carries the language for the OCR call.
     */
    private val channelMethodParam : String = "language"
    private val channelMethodAntiBot : String = "MethodAntiBotTokenEvent"
    /**
     * Key of the request body whose token the anti-bot call returns.
     */
    private val channelMethodAntiBotResultKey : String = "signBody"
    private val channelMethodInsertCalendarMethod : String = "MethodAddCalendarEvent"
    private val channelMethodPay = "MethodFlutterPaymentEvent"
    private val channelMethodShareEvent = "MethodFlutterShareEvent"
    private val methodFlutterShareFileEvent = "MethodFlutterShareFileEvent"
    private val methodIsHaveCalendarEvent = "MethodIsHaveCalendarEvent"
    private val methodIsHaveGSF = "methodIsHaveGSF"

    /**
     * True for the calendar lookup call and false for the insert; the permission callback reads it
     * again to pick the same action.
     */
    private var isGetCalendar = false
    /**
     * Scratch flag shared by every permission check and callback: each sets it to true, then
     * clears it on the first permission not granted.
     */
    private var isPermission : Boolean = false
    private lateinit var googlePayInit: GooglePayInit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A link that started the activity is only stored in preferences; onNewIntent forwards
        // later links straight over the event channel.
        val data: Uri? = intent.data
        if (data != null) {
            val dataStr = data.toString()
            SharePreferencesUtils.saveString(context,"flutter.appLinks",dataStr)
        }

        AliYunWAFUtils().initAliYunWAF(context)

        // lateinit: every deferred channel call passes its reply to this object, so that handler
        // depends on this line having run.
        googlePayInit = GooglePayInit(context)
    }

    private var pdfPath : String = ""
    private var pdfName : String = ""
    /**
     * 1 when idle. requestPayment sets 0 once the FPS app is launched, and the payment result or
     * the next resume sets it back to 1.
     */
    private var fpsBuilding = 1
    /**
     * Lazily resolves to the activity itself, so context and this are the same object.
     */
    val context: MainActivity by lazy {
        this
    }

    override fun onResume() {

        super.onResume()
        val deviceUtils = DeviceUtils()

        // Checked on every resume, not only at start.
        if (deviceUtils.isRooted()) {

            ShowExitAppDialog().showAlertDialogAndExitApp("This device is rooted. You can't use this app.",context)

        }

        val uri: Uri? = intent.data

        // onActivityResult runs before onResume, so when the FPS app returns a result fpsBuilding
        // is already 1 and nothing is sent here. fps 2 goes out only when the activity resumes
        // with no result delivered, and the reset makes it go out once.
        if(fpsBuilding == 0){

            fpsBuilding = 1
            val map: MutableMap<String, Any?> = mutableMapOf()

            map["fps"] = 2
            sendMessageToFlutter(map)
        }
        else if(wxBuilding == 0){

            // Nothing here resets wxBuilding, so while it stays 0 every resume sends the same
            // appLinks value again.
            val map: MutableMap<String, Any?> = mutableMapOf()

            map["appLinks"] = "ldw-wx"
            sendMessageToFlutter(map)
        }
    }

    companion object {

        /**
         * Public and mutable, so other classes can set it; 1 means no pending return.
         */
        var wxBuilding = 1

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Intents with msg=true become a Notification event; a missing title or body is sent as an
        // empty string.
        if(intent.getBooleanExtra("msg",false)){

            val map: MutableMap<String, Any?> = mutableMapOf()
            val real_bodyContent : MutableMap<String, Any?> = mutableMapOf()

            real_bodyContent["title"] = intent.getStringExtra("title") ?: ""
            real_bodyContent["body"] = intent.getStringExtra("body") ?: ""

            map["Notification"] = real_bodyContent

            sendMessageToFlutter(map)
        }
        else{

            // Any other intent is forwarded only if it carries a data URI, as its string under
            // appLinks.
            val data: Uri? = intent.data

            if(data != null){

                val map: MutableMap<String, Any?> = mutableMapOf()
                val dataStr = data.toString()

                map["appLinks"] = dataStr
                sendMessageToFlutter(map)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally does not call super, so no fragment state is saved and restored
    }

    /**
     * Every native-to-Dart event takes this one path.
     */
    private fun sendMessageToFlutter(message: MutableMap<String, Any?>) {

        FlutterEventChannel.sendEventData(message)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {

        // Adds FlutterEventChannel as a plugin of the current engine; sendMessageToFlutter relies
        // on it.
        getFlutterEngine()?.plugins?.add(FlutterEventChannel)

        multipleLanguageInit()

        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(flutterEngine.dartExecutor, flutterNativeChannel).setMethodCallHandler { call, result ->

            // Calls answered at once leave the reply of a pending scan, save, calendar call or
            // payment in place; payment replies are bound the same way.
            if (call.method != channelMethodAntiBot && call.method != methodIsHaveGSF) {
                methodResult = result
                googlePayInit.setMethodResult(result)
            }

            // Sets the language, then permission() either starts the scan or asks for permissions;
            // the reply comes from onActivityResult.
            if (call.method == channelMethodOCR) {

                val languageUtils : LanguageUtils = LanguageUtils()

                languageUtils.setLanguage(call.argument<String>(channelMethodParam) ?: "")

                permission()
            }
            else if(call.method == channelMethodSaveImage){

                val arguments = call.arguments as MutableMap<String, Any>

                val imageData = arguments["imageData"] as ByteArray

                // Up to API 29 the storage permission is checked first. If it is missing, the
                // bytes are parked in imageData, and the code 4 callback saves them or replies "1"
                // on denial. Above API 29 the save runs at once.
                if(Build.VERSION.SDK_INT <= 29) {

                    if (!verifyStoragePermissions(this, true)) {

                        this.imageData = imageData
                    } else {

                        val saveFile = SaveFile()

                        saveFile.saveImageToGallery(context, imageData, "smartPlay", methodResult)
                    }
                }
                else{

                    val saveFile = SaveFile()

                    saveFile.saveImageToGallery(context, imageData, "smartPlay", methodResult)
                }
            }
            else if(call.method == "MethodSavePdf"){

                val arguments = call.arguments as MutableMap<String, Any>

                // String templates turn a missing key into the text "null".
                val filePath = "${arguments["filePath"]}"
                val fileName = "${arguments["fileName"]}"
                val language = "${arguments["language"]}"

                val languageUtils : LanguageUtils = LanguageUtils()

                languageUtils.setLanguage(language)

                savePdfToGallery(filePath,fileName)
            }
            else if (call.method == channelMethodAntiBot) {

                val arguments = call.arguments as MutableMap<String, Any>

                val resultBody = "${arguments[channelMethodAntiBotResultKey]}"

                // Answered through result, not methodResult, so any pending reply stays in place.
                result.success(AliYunWAFUtils.Instance.getAliYunToken(resultBody))
            }
            else if (call.method == channelMethodInsertCalendarMethod) {

                isGetCalendar = false
                val calendarMap = call.arguments as MutableMap<String, Any>

                try {

                    // verifyCalendarPermissions catches its own exceptions and returns false; its
                    // return value is not used here.
                    verifyCalendarPermissions(this,calendarMap)
                }
                catch (e : Exception){

                }
            }
            else if(call.method == channelMethodPay){

                val arguments = call.arguments as MutableMap<String, Any>

                val language = "${arguments["language"]}"

                val languageUtils : LanguageUtils = LanguageUtils()

                languageUtils.setLanguage(language)

                requestPayment(arguments)
            }
            else if(call.method == channelMethodShareEvent){

                val arguments = call.arguments as MutableMap<String, Any>

                // Started without a chooser, so the system picks the target app or asks the user.
                // No reply is sent for this call.
                val intent = Intent()

                intent.apply {

                    action = Intent.ACTION_SEND

                    putExtra(Intent.EXTRA_TEXT, "${arguments["shareText"]}")

                    type = "text/plain"
                }
                startActivity(intent)
            }
            else if(call.method == methodFlutterShareFileEvent){

                val arguments = call.arguments as MutableMap<String, Any>

                val filePath = "${arguments["filePath"]}"
                val fileName = "${arguments["fileName"]}"

                // Only the path is used; the notification is shown on the UI thread.
                savePdfToDownload(filePath,fileName)
            }
            else if (call.method == methodIsHaveCalendarEvent) {

                isGetCalendar = true
                val calendarMap = call.arguments as MutableMap<String, Any>

                try {

                    verifyCalendarPermissions(this,calendarMap)
                }
                catch (e : Exception){

                }
            }
            else if(call.method == methodIsHaveGSF){

                // An exception from the Play services check is answered as false.
                try {
                    result.success(isHaveGSF())
                }
                catch (e : Exception){

                    result.success(false)
                }
            }
        }

        // Lowercasing with Locale.ROOT keeps the match independent of the device locale. Brands
        // containing huawei or nova get the push setup on each engine configuration.
        if(Build.BRAND.isNotEmpty() && (Build.BRAND.lowercase(Locale.ROOT).contains("huawei") || (Build.BRAND.lowercase(Locale.ROOT).contains("nova")))){

            val hms = HuaweiPushInit()

            hms.huaweiPushInit(context)
        }
    }

    private fun requestPayment(map: MutableMap<String, Any>) {

            val data = map["paymentDto"] as MutableMap<String, Any>
            // Must equal "FPS" exactly, case included. Anything else goes to Google Pay, including
            // a missing value, which becomes "null".
            val paymentMethod = "${data["paymentMethod"]}"
            if(paymentMethod == "FPS" ) {

                    val fpsUrl = "${data["fpsqrcodeurl"]}"

                    // Implicit intent with a custom action that carries the QR code URL; the
                    // outcome comes back under REQUEST_CODE_PAYMENT_RESULT.
                    val intent = Intent("hk.com.hkicl")

                    intent.putExtra("url",fpsUrl)

                    try {

                        startActivityForResult(intent, REQUEST_CODE_PAYMENT_RESULT)

                        // Set only after startActivityForResult returns without throwing.
                        fpsBuilding = 0
                    } catch (e: Exception) {

                        // When no app handles the action, the launch throws and the user sees a
                        // toast instead; no event is sent to Dart.
                        ShowToastDialog().showToastDialog(R.string.fpsapp_error, context)

                        fpsBuilding = 1
                    }
            }
            else {

                googlePayInit.googlePayRequest(data)
            }
    }

    /**
     * Distinct from the codes 1 to 4 that the other requests use.
     */
    private val REQUEST_CODE_PAYMENT_RESULT = 1004

    private fun savePdfToDownload(filePath : String,fileName : String) {

        this@MainActivity.runOnUiThread {

            val notifyShowUtils = NotifyShowUtils()

            notifyShowUtils.showFileDownloadNotify(filePath,context)
        }
    }

    private fun permission() {

        // From API 33 the field itself is replaced by a camera-only array, so storage permissions
        // stay out of every later check as well.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            permissions = Array(1) { Manifest.permission.CAMERA }
        }

        var isAllHave : Boolean = true

        for (permission in permissions) {

            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                isAllHave = false
            }
        }
        if(!isAllHave) {

            // Asks for the whole array, granted entries included; the answer arrives in
            // onRequestPermissionsResult under permissionRequestCode.
            ActivityCompat.requestPermissions(this,permissions,permissionRequestCode)
        }
        else{

            startOCR()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode,permissions,grantResults)

        if(requestCode == permissionRequestCode){

            isPermission = true

            for(grantResult in grantResults){

                // An empty grantResults array leaves isPermission true.
                if(grantResult != PackageManager.PERMISSION_GRANTED){

                    isPermission = false
                }
            }
            // On denial a dialog offers to open this app's settings page; the pending OCR call
            // gets no reply here.
            if(!isPermission){

                val commonDialog = AlertDialog.Builder(context)

                commonDialog.setMessage(R.string.camera_permission)

                commonDialog.setPositiveButton(R.string.confirm
                ) { dialog, which -> dialog.dismiss()
                    val localIntent = Intent()
                    // Action of the system app details screen, limited to this package by the
                    // package URI.
                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    localIntent.data = Uri.fromParts("package", packageName, null)
                    startActivity(localIntent)
                }

                commonDialog.setNegativeButton(R.string.cancel
                ) { dialog, which -> dialog.dismiss() }

                commonDialog.create()
                commonDialog.show()
            }
            else {

                // After a grant, permission() re-checks and calls startOCR once all are granted.
                permission()
            }
        }
        else if(requestCode == requestExternalCalendar){

            isPermission = true

            for(grantResult in grantResults){

                if(grantResult != PackageManager.PERMISSION_GRANTED){

                    isPermission = false
                }
            }
            // Denial only shows a toast.
            if(!isPermission) {

                ShowToastDialog().showToastDialog(R.string.calendar_permission, context)
            }
            else{

                try {

                    // Same choice as in verifyCalendarPermissions: lookup when isGetCalendar is
                    // true, insert otherwise.
                    if(isGetCalendar){

                        val calendarUtils = CalenderUtils()

                        // addCalendarMap holds the eventDic of the call that asked for the
                        // permission.
                        calendarUtils.getUserCalendarEvents(context,addCalendarMap!!,methodResult)
                    }
                    else {

                        val calendarUtils = CalenderUtils()

                        calendarUtils.addCalender(addCalendarMap!!, context, methodResult)
                    }
                }
                catch (e : Exception){

                    e.printStackTrace()
                }
            }
        }
        else if(requestCode == requestExternalStorage) {

            isPermission = true

            for(grantResult in grantResults){

                if(grantResult != PackageManager.PERMISSION_GRANTED){

                    isPermission = false
                }
            }
            if(!isPermission) {

                ShowToastDialog().showToastDialog(R.string.storage_permission, context)

            } else {

                // Code 2 is requested only by savePdfToGallery below API 29; this copies pdfPath
                // into Download under the external storage root as pdfName.
                val saveFile = SaveFile()

                val filename = Environment.getExternalStorageDirectory().toString() + "/Download/$pdfName"

                val mFlag = saveFile.copyFile(pdfPath,filename)

                if (mFlag) {

                    ShowToastDialog().showToastDialog(R.string.successTips, context)

                } else {

                    ShowToastDialog().showToastDialog(R.string.error_remind, context)
                }
            }
        }
        else if(requestCode == requestExternalStorageForSaveImage){

            isPermission = true

            for(grantResult in grantResults){

                if(grantResult != PackageManager.PERMISSION_GRANTED){

                    isPermission = false
                }
            }
            if(!isPermission){

                // Denial is reported as the string "1", not as an error.
                methodResult.success("1")

            }
            else {

                val saveFile = SaveFile()

                // Saves the bytes parked by the MethodSaveImage branch.
                saveFile.saveImageToGallery(this,imageData,"smartPlay",methodResult)
            }
        }
    }

    /**
     * Empty until a save-image call has to wait for storage permission.
     */
    private var imageData : ByteArray = byteArrayOf()

    private fun startOCR() {

        // OCR settings are applied before the camera activity starts; its result returns in
        // onActivityResult under requestScanActivity.
        CardOcrRecogConfigure.getInstance()
            .initLanguage(3)
            .setSaveCut(true)
            .setnMainId(1001)
            .setnSubID(0)
            .setFlag(0)
            .setnCropType(0)
            .setSavePath(DefaultPicSavePath(this, true))

        val localIntent = Intent(context, CardsCameraActivity::class.java)

        startActivityForResult(localIntent, requestScanActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == requestScanActivity){

            // A cancelled scan replies null.
            if(resultCode == Activity.RESULT_OK){

                if(data != null) {

                    // A result bundle means success. Otherwise the error and strpicpath extras
                    // form the error reply, each becoming "null" when absent.
                    val bundle = data.getBundleExtra("resultbundle")

                    if(bundle != null) {

                        cameraScanSuccess(bundle)
                    }
                    else{

                        cameraScanError("${data.getStringExtra("error")}","${data.getStringExtra("strpicpath")}")
                    }
                }
                else{

                    // RESULT_OK with no intent gives an error with an empty message and details.
                    cameraScanError("","")
                }
            }
            else {

                methodResult.success(null)
            }
        }
        else if(requestCode == requestExternalStorage){

            // Re-runs the PDF save with the path and name kept from the last call.
            savePdfToGallery(pdfPath,pdfName)
        }
        else if(requestCode == REQUEST_CODE_PAYMENT_RESULT){

            val map: MutableMap<String, Any?> = mutableMapOf()

            // RESULT_OK gives fps 1 and any other code gives 0. Resetting fpsBuilding keeps
            // onResume, which runs next, from also sending fps 2.
            if(resultCode == Activity.RESULT_OK) {

                map["fps"] = 1
            }
            else{

                map["fps"] = 0
            }

            fpsBuilding = 1

            sendMessageToFlutter(map)
        }
    }

    private fun cameraScanSuccess(bundle : Bundle){

        // A missing resultMessage makes this non-null cast throw, outside the try block.
        val message : ResultMessage = (bundle.getSerializable("resultMessage") as ResultMessage)
        val cropImagepath : Array<String>? = bundle.getStringArray("picpath")

        val resultmap = ManageIDCardRecogResult.managerSucessRecogResult(message,this)

        try {

            // Index 1 of picpath is sent as cropImagepath. With fewer than two entries the
            // exception is caught and no reply is sent.
            resultmap.put("cropImagepath", cropImagepath?.get(1))

            methodResult.success(resultmap)
        }
        catch (e : Exception) {

        }
    }

    private fun cameraScanError(errorMsg : String,strpicpath : String){

        // Dart receives a PlatformException with code OCRScan, the message, and the picture path
        // as details.
        methodResult.error(channelMethodOCR, errorMsg, strpicpath)
    }

    private fun multipleLanguageInit() {

        // Runs from configureFlutterEngine before the generated plugins are registered.
        MultiLanguageUtil.init(this)

        MultiLanguageUtil.getInstance()
            .setConfiguration()
    }

    /**
     * Returns true when both storage permissions are held. Otherwise it requests them under code 4
     * for images or 2 for PDFs and returns false, leaving the work to onRequestPermissionsResult.
     * An exception also yields false.
     */
    private fun verifyStoragePermissions(activity: Activity,isSaveImage : Boolean) : Boolean {

        try {

            isPermission = true

            for(permission in permissionsStorage){

                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED) {

                    isPermission = false
                }
            }

            // No storage permission
            return if (!isPermission) {

                // Request permission
                ActivityCompat.requestPermissions(
                    activity,
                    permissionsStorage,
                    if(isSaveImage) requestExternalStorageForSaveImage else requestExternalStorage
                )
                false
            }
            else {

                true
            }

        } catch (e: Exception) {

            e.printStackTrace()

            return false
        }
    }

    /**
     * Uses the same check-then-request pattern for calendar access. With both permissions held,
     * the lookup or insert runs at once and true is returned. A missing or non-map eventDic throws
     * in the cast, and the catch returns false.
     */
    private fun verifyCalendarPermissions(activity: Activity,calendarMap : MutableMap<String,Any>):Boolean {

        try {

            // Kept before the check, so the permission callback can finish the call after a grant.
            addCalendarMap = calendarMap["eventDic"] as MutableMap<String,String>

            isPermission = true

            for(permission in permissionsCalendar){

                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED) {

                    isPermission = false
                }
            }

            // no permissions
            return if (!isPermission) {

                // The request permission
                ActivityCompat.requestPermissions(
                    activity,
                    permissionsCalendar,
                    requestExternalCalendar
                )
                false
            }
            else {

                if(isGetCalendar){

                    val calendarUtils = CalenderUtils()

                    calendarUtils.getUserCalendarEvents(context,addCalendarMap!!,methodResult)
                }

                else {

                    val calendarUtils = CalenderUtils()

                    calendarUtils.addCalender(addCalendarMap!!, context, methodResult)
                }

                true
            }
        } catch (e: Exception) {

            e.printStackTrace()

            return false
        }
    }

    /**
     * From API 29 the file is streamed into the shared Downloads collection through MediaStore,
     * with no permission check. Below that it is copied straight into the Download folder once
     * storage access is held.
     */
    private fun savePdfToGallery(filePath: String,fileName: String) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val values = ContentValues()

            val resolver = context.contentResolver

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)

            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

            // insert returns null on failure; then nothing is written and no toast is shown.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

            if (uri != null) {
               resolver.openOutputStream(uri).use { output ->

                   val file = File(filePath)

                   file.let { file ->

                       FileInputStream(file).use { inputStream ->

                           val data = ByteArray(1024)

                           // read returns -1 at end of file, and only count bytes of each chunk
                           // are written; a 2500-byte file takes reads of 1024, 1024 and 452, then
                           // -1.
                           var count = inputStream.read(data)

                           while (count != -1) {

                               output!!.write(data,0,count)

                               count = inputStream.read(data)
                           }
                       }

                       output!!.flush()

                       output.close()

                       ShowToastDialog().showToastDialog(R.string.successTips, context)
                   }
               }
            }
        } else {

            // Kept so the code 2 permission callback can redo the copy after a grant.
            pdfPath = filePath

            pdfName = fileName

            if(verifyStoragePermissions(this,false)) {

                val saveFile = SaveFile()

                val filename = Environment.getExternalStorageDirectory().toString() + "/Download/$fileName"

                if (saveFile.copyFile(filePath, filename)) {

                    ShowToastDialog().showToastDialog(R.string.successTips, context)
                } else {

                    ShowToastDialog().showToastDialog(R.string.error_remind, context)
                }
            }
        }
    }

    private fun isHaveGSF() : Boolean {

        val api = GoogleApiAvailability.getInstance()

        // Only ConnectionResult.SUCCESS counts; missing, outdated or disabled Play services all
        // give false.
        return (api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
    }

    /**
     * Shares the value 1 with permissionRequestCode, but activity results and permission results
     * arrive in different callbacks, so the two never meet.
     */
    private val requestScanActivity = 1

    /**
     * A var because permission() swaps it for a camera-only array on API 33 and above.
     */
    private var permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Each permission request code selects one branch in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1
    private val requestExternalStorage = 2
    private val requestExternalCalendar = 3
    private val requestExternalStorageForSaveImage = 4

    /**
     * verifyStoragePermissions returns true only when both are held.
     */
    private val permissionsStorage = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    private val permissionsCalendar = arrayOf(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"
    )
}
