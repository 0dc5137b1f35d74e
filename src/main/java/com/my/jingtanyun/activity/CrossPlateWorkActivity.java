/*
 * Runs one measurement session for a probe. A background thread polls the Bluetooth device, and
 * each reading that arrives through RxBus is unwrapped, zero-corrected and shown; in coning mode
 * it is also written to a work file, drawn on the chart and streamed over a TCP socket as
 * length-prefixed JSON. The string runStatus and the int workModel form a state machine shared by
 * button clicks, the check dialog callbacks, the reading subscriber and the polling thread. A
 * session moves from the zero-check dialog to continue, then through pause and mode changes, to
 * the end-check dialog and exit. At the end the file is uploaded and the record is finished on the
 * server, or, when projectType is 2, stored only in the local database.
 */
package com.my.jingtanyun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressBarDialog;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.dialog.ConnectDeviceDialog;
import com.my.jingtanyun.dialog.CrossPlateCheckDialog;
import com.my.jingtanyun.dialog.ProjectWarnDialog;
import com.my.jingtanyun.manager.DynamicLineChartManager;
import com.my.jingtanyun.model.AddOperation;
import com.my.jingtanyun.model.BleDataBean;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.ListResult;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.Result;
import com.my.jingtanyun.model.SelectOptions;
import com.my.jingtanyun.model.UploadFile;
import com.my.jingtanyun.utils.ArithUtil;
import com.my.jingtanyun.utils.BitmapManage;
import com.my.jingtanyun.utils.BtInstructUtil;
import com.my.jingtanyun.utils.CommonUtils;
import com.my.jingtanyun.utils.Constant;
import com.my.jingtanyun.utils.FileSizeUtil;
import com.my.jingtanyun.utils.FileUtils;
import com.my.jingtanyun.utils.HttpUrlUtils;
import com.my.jingtanyun.utils.LogUtil;
import com.my.jingtanyun.utils.PermissionUtil;
import com.my.jingtanyun.utils.RxBus;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.WorkFileUtils;
import com.my.jingtanyun.utils.okgo.OkClient;
import com.my.jingtanyun.utils.okgo.UploadFileWithDialog;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered as the calibration callback in initData, but both callbacks near the end are empty.
 * startWork instead checks the returned deviceDemarcateParam for null before it lets a session
 * begin.
 */
public class CrossPlateWorkActivity extends BaseActivity
        implements DeviceDemarcateParam.GetDemarcateParam {

    /**
     * Gates the polling loop in ThreadSendInstruct. It is written on the UI thread and read on the
     * polling thread, hence volatile. It is set whenever a check dialog opens or work resumes, and
     * cleared by start cancel, stop confirm and cancelStart. Being static, it is shared by every
     * instance of this class rather than owned by one screen.
     */
    private static volatile boolean sendHeat = false;

    /**
     * Single dispatcher for every button. runStatus and workModel are also read by the Bluetooth
     * subscriber, the check dialog callbacks and the polling thread, so a change made here takes
     * effect on the next reading or poll cycle.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                Intent intent = new Intent(context, DisplaySettingActivity.class);
                startActivityForResult(intent, 102);
                break;
            // The one start button plays three roles depending on runStatus. From "" it opens the
            // zero-check dialog, from pause or continue it opens the end-check dialog, and from
            // exit it closes the screen. While the status is start or stop a dialog is pending,
            // and clicks do nothing.
            case R.id.start_work_btn:
                if (!CommonUtils.isFastDoubleClick()) {
                    startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    if ("".equals(runStatus)) {
                        runStatus = "start";
                        mBalanceCheckDialog.setLabelTv("开始");
                        mBalanceCheckDialog.show();
                        // Polling must run while the dialog is open. The subscriber passes each
                        // reading that arrives with runStatus start and workModel 0 to
                        // mBalanceCheckDialog.updateData, which is where the zero reading comes
                        // from.
                        sendHeat = true;
                    } else if ("pause".equals(runStatus)) {
                        // Stopping is allowed straight from pause or continue here, unlike
                        // stopWork, which accepts only pause.
                        runStatus = "stop";
                        sendHeat = true;
                        mBalanceCheckDialog.setLabelTv("结束");
                        mBalanceCheckDialog.show();
                    } else if ("continue".equals(runStatus)) {
                        runStatus = "stop";
                        sendHeat = true;
                        mBalanceCheckDialog.setLabelTv("结束");
                        mBalanceCheckDialog.show();
                    } else if ("exit".equals(runStatus)) {
                        finish();
                    }
                }
                break;
            case R.id.continue_btn:
                // Does not look at runStatus. workModel stays 0 until the start dialog is
                // confirmed, so before that point this button only shows the toast.
                if (workModel == 0) {
                    ViewUtils.makeToast(this, "请先选择工作模式", 1000);
                } else {
                    sendHeat = true;
                    runStatus = "continue";
                    pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    continueBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                }
                break;
            case R.id.pause_btn:
                if (!CommonUtils.isFastDoubleClick()) {
                    // The pause button toggles. In pause it resumes and relabels itself 暂停; in
                    // continue it pauses and relabels itself 继续. Other states ignore it.
                    if ("pause".equals(runStatus)) {
                        if (workModel == 0) {
                            ViewUtils.makeToast(this, "请先选择工作模式", 1000);
                        } else {
                            sendHeat = true;
                            runStatus = "continue";
                            pauseBtn.setText("暂停");
                            // runStatus was just set to continue, so the status half of this test
                            // always passes. A dissipation START marker is therefore written on
                            // every resume while the mode is 2.
                            if (workModel == 2 && ("start".equals(runStatus) || "continue".equals(runStatus))) {
                                String nowTime = WorkFileUtils.format3.format(new Date().getTime());
                                String str = "*消散START:," + nowTime + ",,,,,,,,\r\n";
                                WorkFileUtils.writeData(mFile, str);
                            }
                        }
                    } else if ("continue".equals(runStatus)) {
                        // In this branch runStatus is continue, so a STOP marker is written
                        // whenever the mode is 2, before the status flips to pause. Marker lines
                        // carry the time in the second comma-separated field and leave the
                        // remaining fields empty.
                        if (workModel == 2 && ("start".equals(runStatus) || "continue".equals(runStatus))) {
                            String nowTime = WorkFileUtils.format3.format(new Date().getTime());
                            String str = "*消散STOP:," + nowTime + ",,,,,,,,\r\n";
                            WorkFileUtils.writeData(mFile, str);
                        }
                        runStatus = "pause";
                        pauseBtn.setText("继续");
                    }
                }
                break;
            case R.id.stop_btn:
                if (!CommonUtils.isFastDoubleClick()) {
                    stopWork();
                }
                break;
            case R.id.exit_btn:
                // Leaving is allowed only before a session has started or after the end check has
                // been confirmed, the same rule that onKeyDown applies to the back key.
                if ("".equals(runStatus) || "exit".equals(runStatus)) {
                    finish();
                } else {
                    ViewUtils.makeToast(this, "请先结束施工再退出", 1000);
                }
                break;
            case R.id.coning_btn:
                // Mode changes require pause. The button cycles 0→1→3→2→1: from mode 1 one press
                // gives 3 labelled 回收, and a second press gives 2 labelled 消散. Mode 1 takes the
                // poll interval from the display settings' acquisition frequency. Mode 2 fixes it
                // at 1000 ms. Mode 3 keeps whatever interval the previous mode left.
                if ("pause".equals(runStatus)) {
                    if (workModel == 0) {
                        workModel = 1;
                        coningBtn.setText("锥进");
                        coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                        if (null != mDisplaySetting) {
                            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
                        }
                    } else if (workModel == 1) {
                        coningBtn.setText("回收");
                        workModel = 3;
                    } else if (workModel == 3) {
                        coningBtn.setText("消散");
                        workModel = 2;
                        sleepTimeStr = "1000";
                    } else if (workModel == 2) {
                        coningBtn.setText("锥进");
                        workModel = 1;
                        if (null != mDisplaySetting) {
                            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
                        }
                    }
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.dissipate_btn:
                // Unlike coning_btn, this writes the dissipation START marker immediately and
                // highlights only the dissipate button. Polling then runs at 1000 ms.
                if ("pause".equals(runStatus)) {
                    sleepTimeStr = "1000";
                    workModel = 2;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    String nowTime = WorkFileUtils.format3.format(new Date().getTime());
                    String str = "*消散START:," + nowTime + ",,,,,,,,\r\n";
                    WorkFileUtils.writeData(mFile, str);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.recycle_btn:
                // Recycle mode keeps the current poll interval. In the subscriber, mode 3 only
                // updates the displayed numbers and writes nothing to the file.
                if ("pause".equals(runStatus)) {
                    workModel = 3;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.take_photo_iv:
                if (!CommonUtils.isFastDoubleClick()) {
                    // Without camera permission the click is dropped here. The request code
                    // PermissionUtil.REQUEST_CAMERA is handled in onRequestPermissionsResult.
                    if(!PermissionUtil.CAMERA(context)){
                        return;
                    }
                    // recordId stays "" until a record exists, either from the server in
                    // loadCreateRecord or from the local insert on start confirm for projectType
                    // 2. Photos are attached to that record through UploadFiles with type 1.
                    if ("".equals(recordId)) {
                        ViewUtils.makeToast(this, "请先开始工程", 1000);
                    } else {
                        requestCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 扭角，剪应力
     */
    TextView torsionAngleNumTv;
    TextView cutAngleNumTv;
    /**
     * 坡大角
     */
    TextView gradientNumTv;
    /**
    * 时间，深度
    */
    TextView timeTv;
    TextView depthTv;

    /**
     * 坡板深度
     */
    TextView plateDepthNumTv;
    /**
     * 最大剪切强度
     */
    TextView maxShearStrengthTv;
    /**
     * 最大波速扭角
     */
    TextView maxWaveVelocityTorsionAngleTv;

    /**
     * Curve checkboxes. initLineChart enables and checks only those whose option code appears in
     * collectOptions; the rest keep their layout state.
     */
    CheckBox resistanceCb;
    CheckBox frictionCb;
    CheckBox waterPressureCb;
    CheckBox gradientCb;
    CheckBox conductivityCb;
    CheckBox temperatureCb;

    /**
     * coningBtn's label shows the current mode (锥进, 回收 or 消散) and is reset to 锥进 on stop confirm.
     */
    Button coningBtn;
    Button continueBtn;
    Button dissipateBtn;
    Button exitBtn;
    Button pauseBtn;
    Button recycleBtn;
    Button settingBtn;
    Button startWorkBtn;
    Button stopBtn;

    /**
     * 曲线图
     */
    LineChart crossPlateChart;
    /**
     * 切图的标志
     */
    private int seleShowChart = 0;

    /**
     * 线程运行
     */
    public volatile boolean isThreadRun = true;

    /**
     * Supplies the hole id and name, the plate head depth and the depthMode. depthMode decides
     * whether a coning reading is written.
     */
    private HoleSite site;
    private Project project;
    /**
     * Loaded by setChartMax. It is null-checked wherever the poll interval is read from it.
     */
    private DisplaySetting mDisplaySetting;
    /**
     * Null means no calibration was found, and startWork then refuses to begin.
     */
    DeviceDemarcateParam deviceDemarcateParam;

    /**
     * Poll interval in milliseconds, held as text. ThreadSendInstruct parses it before each sleep,
     * so any assignment here applies from the next cycle.
     */
    private String sleepTimeStr = "1000";
    private SelectOptions investigationType;
    /**
     * One dialog object serves both the zero check (label 开始) and the end check (label 结束). Its
     * callbacks in mOnClickInterface tell the two apart by runStatus.
     */
    private CrossPlateCheckDialog mBalanceCheckDialog;
    private DynamicLineChartManager crossPlateChartManager;
    /**
     * Opened only when projectType is not 2. Each use either checks projectType, sits on a path
     * that local projects return from early, or null-checks it, as onDestroy does.
     */
    private IConnectionManager mTcpManager;
    private ConnectionInfo mInfo;
    /**
     * Local record row, created only for projectType 2 on start confirm. UploadFiles later updates
     * it with the final depth.
     */
    HoleSiteRecord record;
    /**
     * Work file for this session. It is created once on start confirm and then appended to from
     * both the reading subscriber and the button handlers.
     */
    public File mFile;

    /**
     * Database id of the RecordFile row that crossWriteHeadToFile returns for mFile. UploadFiles
     * with type 0 later fills in that row's size and URL.
     */
    public int recordFileId = 0;
    /**
     * Record id as text, "" until a record is created. It is sent in the TCP login and in the
     * finish and add-file requests, and Integer.valueOf in UploadFiles needs it to be numeric.
     */
    public String recordId = "";
    /**
     * 项目类型  0,1  2静探
     */
    private int projectType = 0;
    /**
     * 工作状态: "", "start", "stop", "pause", "continue", "exit"
     */
    private String runStatus = "";
    /**
     * 工作模式:  0.无状态  1.锥进  2.消散  3. 回收
     */
    private int workModel = 0;

    /**
     * 导入工作记录来继续施工
     */
    private HoleSiteRecord oldRecord;
    /**
     * Set to 1 when the caller asks to resume oldRecord. initData then loads the old data, and the
     * subscriber offsets each new twist angle by lastTxtAngle.
     */
    private int isContinue = 0;

    private List<RecordFile> mRecordFileList = new ArrayList<>();
    private List<RecordFile> mImageList = new ArrayList<>();
    /**
     * Rows parsed from the resumed record files; ThreadReadFile draws them as one batch.
     */
    private List<CrossPlateData> oldBleDataList = new ArrayList<>();
    /**
     * Every line of the resumed files, data or not. The list is handed to crossWriteHeadToFile
     * when the new work file is created, so it only has content if a resumed file was read before
     * the start confirm.
     */
    private List<String> lastTxtList = new ArrayList<>();
    /**
     * Last twist angle of the resumed curve, or "0" if nothing was loaded. The subscriber adds it
     * to each new reading when resuming, so the new points continue from where the old curve
     * ended.
     */
    private String lastTxtAngle = "0";
    /**
     * Location taken from the launching bundle and passed into the file header.
     */
    private LatLng myLatLng = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Uri imageUri;
    /**
     * Kept between requestCamera and onActivityResult, because the camera result intent carries no
     * path when EXTRA_OUTPUT is given.
     */
    private String imagePath;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied permission is checked in turn.
        if(requestCode == PermissionUtil.REQUEST_CAMERA) {
            for (int i = 0; i < grantResults.length; i++) {
                // shouldShowRequestPermissionRationale is true after a plain denial and false once
                // the user chose not to be asked again, so only the second case goes on to offer
                // the settings page.
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);
                // 权限被拒绝
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                     // 用户禁止且不再询问直接显示dialog
                     if (showRequestPermission){
                         return;
                     }
                     if(context!=null && !context.isFinishing()){
                       // The button labelled 确定 is registered as the negative button and opens the
                       // app's details page in system settings; the one labelled 取消 only
                       // dismisses.
                       new AlertDialog.Builder(context).setMessage("已禁止应用获取相机权限，是否跳转到应用设置页面？")
                         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                           Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                           Uri uri = Uri.parse("package:" + context.getPackageName());
                           intent.setData(uri);
                           context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                          }
                         })
                         .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                           }
                         })
                         .show();
                     }
                 }
            }
        }
    }

    @Override
    public int initLayout(){
        return R.layout.activity_cross_plate_work;
    }

    /**
     * Setup order matters. Intent extras come first, because the chart and the check dialog use
     * collectOptions. The chart is built before the threads start, because it sets sleepTimeStr.
     * The subscriber is registered before any reading can matter, and the socket receiver is
     * registered before anything calls connect.
     */
    @Override
    public void initData() {
        mContext = this;
        projectWarnDialog = new ProjectWarnDialog(this);
        Intent intent = getIntent();
        this.project = (Project) intent.getSerializableExtra("project");
        this.site = (HoleSite) intent.getSerializableExtra("site");
        this.investigationType = (SelectOptions) intent.getSerializableExtra("investigationType");
        this.collectOptions = (ArrayList) intent.getSerializableExtra("collectOptions");
        this.projectType = intent.getIntExtra("type", 0);
        this.oldRecord = (HoleSiteRecord) intent.getSerializableExtra("record");
        this.isContinue = intent.getIntExtra("isContinue", 0);
        Bundle bundle = intent.getBundleExtra("bundle");
        // The launching intent must carry a "bundle" extra, since getBundleExtra returns null
        // without it.
        myLatLng = bundle.getParcelable("myLatLng");
        // Taken from the probe number held by the application object; a null result is what
        // startWork checks.
        deviceDemarcateParam = DeviceDemarcateParam.getDemarcateParam(context,
                MyApplication.getInstance().probeNumber, this);
        //获取初始的坡板深度
        mOtherParam = OtherParam.getOtherParam();
        // The plate head depth is kept as text. It is stored on the header RecordFile row and
        // later sent as the final depth, and Double.valueOf in UploadFiles requires it to parse as
        // a number.
        mDepthPlateHead = "" + site.getDepthPlateHead();
        plateDepthNumTv.setText(mDepthPlateHead);
        initDrawerLayout();
        // initLineChart calls setChartMax, which loads mDisplaySetting and sets sleepTimeStr, so
        // it has to run before the polling thread below starts.
        initLineChart();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both background threads loop while this stays true; onDestroy clears it to end them.
        isThreadRun = true;
        //创建一个多线程，多线程中运行一个Runnable接口实现对象
        new Thread(new ThreadSendInstruct()).start();
        new Thread(new TimeThread()).start();
        initRxBus();
        // Built after collectOptions has been read from the intent, because the dialog receives
        // that list.
        mBalanceCheckDialog = new CrossPlateCheckDialog(context, mOnClickInterface, collectOptions);

        // Only non-local projects stream over TCP. Both byte orders are little-endian to match the
        // 4-byte length prefix that every ISendable below writes.
        if (projectType != 2) {
            //区分静探还是十字板
            mInfo = new ConnectionInfo("203.0.113.10", 9501);
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
            builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN);
            builder.setWriteByteOrder(ByteOrder.LITTLE_ENDIAN);
            // open only prepares the manager. connect is called in loadCreateRecord once recordId
            // is known, because the connection success handler logs in with recordId.
            mTcpManager = OkSocket.open(mInfo).option(builder.build());
            mTcpManager.registerReceiver(socketAdapter);
        }
        // Resuming reads the old file lines: projectType 2 from local RecordFile rows, others by
        // downloading the files listed on the server. Both paths end in ThreadReadFile.
        if (isContinue == 1 && oldRecord != null) {
            if (projectType == 2) {
                loadDataFromLocal(oldRecord.getId() + "");
            } else {
                loadDataFromNetwork(oldRecord.getId() + "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e(TAG, "按下了back键   onBackPressed()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and false returned. The screen closes only when no session is running
        // or after exit, the same rule as exit_btn.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            LogUtil.e(TAG, "按下了back键   onKeyDown()");
            if("".equals(runStatus)||"exit".equals(runStatus)){
                finish();
            }else {
                ViewUtils.makeToast(context, "请先结束工程", 500);
            }
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The threads stop at their next loop check; TimeThread may finish its one-minute sleep
        // first.
        isThreadRun = false;
        // The receiver is detached after disconnect, so the disconnection callback can still see
        // the event and log it.
        if (null != mTcpManager) {
            mTcpManager.disconnect();
            mTcpManager.unRegisterReceiver(socketAdapter);
        }
        RxBus.getInstance().unSubcribe();
        if (null != projectWarnDialog && projectWarnDialog.isShowing()) {
            projectWarnDialog.closeDialog();
        }
    }

    private static final String TAG = CrossPlateWorkActivity.class.getSimpleName();
    private Context mContext;
    private ArrayList<SelectOptions> collectOptions;
    private DrawerLayout mDrawerLayout;
    /**
     * 记录上一次的扭角读数
     */
    private String lastAngle = "";
    /**
     * Twist angle of the previous reading after wrap counting, zero correction and any resume
     * offset. It is used in the mode 1 and mode 3 comparisons.
     */
    private String lastRealAngle = "0";
    /**
     * Corrected angle of the last reading that mode 1 actually wrote, drew and sent.
     */
    private String lastConingAngle = "0";
    /**
     * Current corrected angle minus lastConingAngle, computed for every reading.
     */
    private String differenceValue = "0";
    private OtherParam mOtherParam;
    private String mDepthPlateHead = "";
    private ProjectWarnDialog projectWarnDialog;
    /**
     * Net count of wraps of the raw twist reading, passed to calculateTwistAngle. It is never
     * decremented below 0.
     */
    private int cylinderNum = 0;
    /**
     * Lower edge of the low window [bd_0, bd_head] used to detect a wrap.
     */
    private BigDecimal bd_0 = new BigDecimal(0); //扭角读数超过上限后又会从0开始算
    private BigDecimal bd_head = new BigDecimal(0.625);
    /**
     * bd_middle and bd_tail bound the high window [1.875, 2.5]. A jump between the two windows
     * counts as one wrap.
     */
    private BigDecimal bd_middle = new BigDecimal(1.875);
    private BigDecimal bd_tail = new BigDecimal(2.5);
    /**
     * Zero reading from the start check dialog, subtracted from every later reading. It is set on
     * start confirm for projectType 1 and 2.
     */
    private CrossPlateData startCrossPlateData;
    /**
     * 订阅蓝牙状态和数据
     */
    private void initRxBus() {
        // RxBus delivery may not be on the main thread, so the dialog is built inside
        // runOnUiThread and skipped if the screen is finishing.
        RxBus.getInstance().subscribe(BleDevice.class, new Consumer<BleDevice>() {
            @Override
            public void accept(BleDevice bleDevice) throws Exception {
                //获取蓝牙断开状态
                if (bleDevice.isDisconnected()) {
                    LogUtil.e(TAG, "收到蓝牙已断开");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                ConnectDeviceDialog connectDeviceDialog = new ConnectDeviceDialog(mContext);
                                connectDeviceDialog.setContentTv("蓝牙连接断开");
                                connectDeviceDialog.show();
                            }
                        }
                    });
                }
            }
        });

        // Per-reading pipeline: parse, count wraps, convert, subtract the zero reading, add the
        // resume offset, then act according to runStatus and workModel. The last step remembers
        // the raw and corrected angles for the next reading.
        RxBus.getInstance().subscribe(BleDataBean.class, new Consumer<BleDataBean>() {
            @Override
            public void accept(BleDataBean bleDataBean) throws Exception {
                LogUtil.d(TAG, "显示蓝牙数据");
                if (isFinishing()) {
                    return;
                }
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                final String bleData = new String(bleDataBean.getBleData());
                final CrossPlateData mCrossPlateData = new CrossPlateData(bleData, mOtherParam);
                String twistAngle = mCrossPlateData.getTwistAngle();
                // Wrap detection on raw values. For example, last 2.4 and new 0.3 is a jump from
                // the high window to the low one, so cylinderNum goes from 0 to 1. Last 0.2 and
                // new 2.0 goes back down one, but only while the count is above 0. Pairs outside
                // these windows leave the count unchanged.
                if (lastAngle != null && lastAngle.length() > 0) {
                    BigDecimal bd_last= new BigDecimal(lastAngle);
                    //当前读数
                    BigDecimal bd_new = new BigDecimal(mCrossPlateData.getTwistAngle());
                    if(bd_last.compareTo(bd_0) >= 0 && bd_last.compareTo(bd_head) <= 0){
                        if(bd_new.compareTo(bd_middle) >= 0 && bd_new.compareTo(bd_tail) <= 0){
                            if(cylinderNum > 0){
                                cylinderNum--;
                            }
                        }
                    }else if(bd_last.compareTo(bd_middle) >= 0 && bd_last.compareTo(bd_tail) <= 0){
                        if(bd_new.compareTo(bd_0) >= 0 && bd_new.compareTo(bd_head) <= 0){
                            cylinderNum++;
                        }
                    }
                    mCrossPlateData.calculateTwistAngle(cylinderNum, mOtherParam);
                }else {
                    // With no previous reading, 0 is passed without changing cylinderNum.
                    mCrossPlateData.calculateTwistAngle(0, mOtherParam);
                }
                //在接收到数据进行计算时，需要引入零点校正的数据   mCrossPlateData - startCrossPlateData
                mCrossPlateData.subZeroData(startCrossPlateData);
                //监控需要一加
                if(workModel!=0 && isContinue == 1){
                    mCrossPlateData.setTwistAngle(ArithUtil.add(mCrossPlateData.getTwistAngle(), lastTxtAngle));
                }
                // While paused, readings only refresh the displayed numbers.
                if ("pause".equals(runStatus) && workModel != 0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReceiverData(mCrossPlateData);
                        }
                    });
                }

                // While running, each reading is checked against the display settings for
                // warnings, on the UI thread.
                if ("continue".equals(runStatus) && workModel != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在连续工作状态中收到数据，适应报警的逻辑
                            projectWarnDialog.dealProbeParamWarn(mCrossPlateData, mDisplaySetting);
                        }
                    });
                }

                // These values feed the mode 1 gate below. They are computed for every reading, so
                // differenceValue is refreshed even when nothing is written.
                final String lastTwistAngle = mCrossPlateData.getTwistAngle();
                final BigDecimal bd_lastTwistAngle = new BigDecimal(lastTwistAngle);
                final BigDecimal bd_lastRealAngle = new BigDecimal(lastRealAngle);
                final BigDecimal bd_lastConingAngle = new BigDecimal(lastConingAngle);
                differenceValue = ArithUtil.sub(lastTwistAngle, lastConingAngle);
                final BigDecimal bd_differenceValue = new BigDecimal(differenceValue);

                // During the zero check, workModel is still 0, and the dialog shows each live
                // reading so one can be confirmed as the zero.
                if ("start".equals(runStatus) && workModel == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBalanceCheckDialog.updateData(mCrossPlateData, null);
                        }
                    });
                } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 1) {
                    // Mode 1 writes a point only if the raw angle changed, the corrected angle
                    // rose above the previous reading, and it is more than 1 above the last
                    // written angle. For example, with lastConingAngle 10.0, a value of 10.8 is
                    // skipped and 11.2 is written, drawn and sent, becoming the new
                    // lastConingAngle.
                    if (!lastAngle.equals(twistAngle)) {
                        // depthMode 0 and depthMode 1 run identical steps; any other depthMode
                        // writes nothing.
                        if(site.getDepthMode() == 0){//扭角深度
                            if(bd_lastTwistAngle.compareTo(bd_lastRealAngle) == 1 && bd_lastTwistAngle.compareTo(bd_lastConingAngle) == 1 && bd_differenceValue.compareTo(BigDecimal.ONE) == 1){
                                //进行深度计算
                                WorkFileUtils.crossWriteConingData(mFile, collectOptions, mCrossPlateData);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawReceiverData(mCrossPlateData);
                                    }
                                });
                                // Local projects have no socket, so nothing is sent for them.
                                if(projectType != 2){
                                    tcpSendBtData(mCrossPlateData);
                                }
                                lastConingAngle = lastTwistAngle;
                            }
                        }else if(site.getDepthMode() == 1){
                            if(bd_lastTwistAngle.compareTo(bd_lastRealAngle) == 1 && bd_lastTwistAngle.compareTo(bd_lastConingAngle) == 1 && bd_differenceValue.compareTo(BigDecimal.ONE) == 1){
                                //进行深度计算
                                WorkFileUtils.crossWriteConingData(mFile, collectOptions, mCrossPlateData);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawReceiverData(mCrossPlateData);
                                    }
                                });
                                if(projectType != 2){
                                    tcpSendBtData(mCrossPlateData);
                                }
                                lastConingAngle = lastTwistAngle;
                            }

                        }
                    }
                    // The numbers are refreshed for every mode 1 reading, whether or not it passed
                    // the gate.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReceiverData(mCrossPlateData);
                        }
                    });
                } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 2) {
                    //消散模式下不处理
                } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 3) {
                    // Mode 3 only updates the display. With depthMode 1 it shows the first reading
                    // and later only readings whose corrected angle fell below the previous one.
                    if(site.getDepthMode() == 1){
                        //扭角深度
                        if(lastAngle.equals("")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showReceiverData(mCrossPlateData);
                                }
                            });
                        }else if(!lastAngle.equals("")){
                                if(bd_lastTwistAngle.compareTo(bd_lastRealAngle) == -1){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showReceiverData(mCrossPlateData);
                                        }
                                    });
                                }
                        }
                    }
                } else if ("stop".equals(runStatus) && workModel != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBalanceCheckDialog.updateData(startCrossPlateData, mCrossPlateData);
                        }
                    });
                }
                // Runs for every reading in every state, so the next reading always compares
                // against the latest one.
                lastAngle = twistAngle;
                lastRealAngle = mCrossPlateData.getTwistAngle();
            }
        });

    }

    /**
     * TCP socket 回调
     */
    private SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            // 连接成功后登录
            LogUtil.i("socket:", "user1 connect success");
            // Logging in on every successful connection also re-authenticates after the automatic
            // reconnect below.
            tcpUserLogin();
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // 如果SDK异常断开,则可在此重连
            if (e != null) {
                LogUtil.i("socket:", "user1 disconnect");
                // 重连
                mTcpManager.connect();
            } else {
                LogUtil.i("socket:", "user1 manually disconnect");
            }
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            LogUtil.i("socket:", "user1 connect failed");
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            //JSON解析
            String jsonStr = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            try {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject object = parser.parse(jsonStr).getAsJsonObject();  //创建JsonObject对象
                // opt 0 answers the login with a code; opt 7 makes the app upload the current work
                // file and reply with opt 8. Other values are ignored.
                int opt = object.get("opt").getAsInt();
                switch (opt) {
                    case 0:
                        int code = object.get("code").getAsInt();
                        if (code == 500) {
                            String errorMsg = object.get("msg").getAsString();
                            LogUtil.e(TAG, "socket: 服务器错tcp异常，" + errorMsg);
                        } else if (code == 200) {
                            LogUtil.i("socket", "tcp登录成功");
                        }
                        break;
                    case 7:
                        //收到直播需要上传数据
                        LogUtil.e("socket:", "收到直播需要上传数据");
                        UploadTcpFiles(mFile, 0);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                Log.e("data error:", "接收到错误的数据");
            }
        }
    };

    private void initLineChart() {
        // setChartMax must run first, because it loads mDisplaySetting, which the next lines read
        // for the poll interval.
        crossPlateChartManager = new DynamicLineChartManager(crossPlateChart, "十字板", getResources().getColor(R.color.curve_line_blue));
        setChartMax();
        if (null != mDisplaySetting) {
            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
        }
        crossPlateChartManager.setMarkerView(this);
        //根据固定传递的数据来，没有则不进行显示
        if (collectOptions != null) {
            // seleShowChart starts at 0 and nothing in this class changes it, so every matched
            // option ends up both checked and enabled. WAVE and DEPTH are recognised but have no
            // checkbox.
            for (int i = 0; i < collectOptions.size(); i++) {
                SelectOptions selectOptions = collectOptions.get(i);
                if ("CTIP".equals(selectOptions.getValue())) {
                    //阻力
                    if (seleShowChart < 4) {
                        resistanceCb.setChecked(true);
                    }
                    resistanceCb.setEnabled(true);
                } else if ("FRIC".equals(selectOptions.getValue())) {
                    //侧摩
                    if (seleShowChart < 4) {
                        frictionCb.setChecked(true);
                    }
                    frictionCb.setEnabled(true);
                } else if ("PORE".equals(selectOptions.getValue())) {
                    //孔压
                    if (seleShowChart < 4) {
                        waterPressureCb.setChecked(true);
                    }
                    waterPressureCb.setEnabled(true);
                } else if ("TILX|TILY".equals(selectOptions.getValue())) {
                    //坡大角
                    if (seleShowChart < 4) {
                        gradientCb.setChecked(true);
                    }
                    gradientCb.setEnabled(true);
                } else if ("COND".equals(selectOptions.getValue())) {
                    //电导率
                    if (seleShowChart < 4) {
                        conductivityCb.setChecked(true);
                    }
                    conductivityCb.setEnabled(true);
                } else if ("TEMP".equals(selectOptions.getValue())) {
                    //温度
                    if (seleShowChart < 4) {
                        temperatureCb.setChecked(true);
                    }
                    temperatureCb.setEnabled(true);
                } else if ("WAVE".equals(selectOptions.getValue())) {
                    //波速
                } else if ("DEPTH".equals(selectOptions.getValue())) {
                    //深度
                }
            }
        }
    }

    private void setChartMax() {
        // Re-reads the settings on every call, including after the settings screen returns
        // RESULT_OK. The poll interval is not refreshed here.
        mDisplaySetting = DisplaySetting.getDisplaySetting();
        if (null != mDisplaySetting) {
            if (mDisplaySetting.getShearStrengthMax() != null) {
                // Labels show the integer part, so a maximum of 12.7 is shown as 12. The Y axis
                // spans 0 to the shear strength maximum, and the X axis spans 0 to the torsion
                // angle maximum.
                maxShearStrengthTv.setText(String.valueOf(mDisplaySetting.getShearStrengthMax().intValue()));
                crossPlateChartManager.setYAxis(mDisplaySetting.getShearStrengthMax(), 0f, 3);
            }
            if (mDisplaySetting.getWaveVelocityTorsionAngleMax() != null) {
                maxWaveVelocityTorsionAngleTv.setText(String.valueOf(mDisplaySetting.getWaveVelocityTorsionAngleMax().intValue()));
                //圈数最大值
                crossPlateChartManager.setXAxisData(0f, mDisplaySetting.getWaveVelocityTorsionAngleMax(), 10);
            }
        }
    }

    private void initDrawerLayout() {
        //关于添加的右侧滑 的布局
        mDrawerLayout = super.findViewById(R.id.drawer_layout);
        // The drawer is locked closed and has a transparent scrim, so swiping cannot open it. The
        // listener only forwards to the superclass.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT); //设置颜色为透明。
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DrawerLayout.SimpleDrawerListener listener = new DrawerLayout.SimpleDrawerListener() {
            // 菜单打开。
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            // 菜单关闭。
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // 监听侧滑开关。
        mDrawerLayout.addDrawerListener(listener);
    }

    private CrossPlateCheckDialog.OnClickInterface mOnClickInterface = new CrossPlateCheckDialog.OnClickInterface() {

        @Override
        public void onCancel() {
            // Cancelling the zero check returns to idle and stops polling. Cancelling the end
            // check returns to continue, and polling keeps running.
            if ("start".equals(runStatus)) {
                runStatus = "";
                sendHeat = false;
                startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
            } else if ("stop".equals(runStatus)) {
                runStatus = "continue";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                pauseBtn.setText("暂停");
            }
        }

        @Override
        public void onConfirm(CrossPlateData startData, CrossPlateData mCrossPlateData) {
            if ("start".equals(runStatus)) {
                // Without a zero reading the session does not start; runStatus goes back to "".
                if (startData == null) {
                    runStatus = "";
                    startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    ViewUtils.makeToast(MyApplication.getInstance(), "零点校正数据不能为空", 1000);
                } else {
                    // The session goes straight to continue in mode 1, skipping pause. Clearing
                    // lastAngle keeps the first reading from being counted as a wrap.
                    lastAngle = "";
                    startWorkBtn.setText("结束");
                    pauseBtn.setText("暂停");
                    runStatus = "continue";
                    pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    continueBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);

                    workModel = 1;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);

                    // projectType 1 creates the record on the server, and 2 creates it locally.
                    // Any other type changes the state but creates no record or file, and
                    // startCrossPlateData stays unset.
                    if (projectType == 1) {
                        startCrossPlateData = startData;
                        loadCreateRecord(startData);
                    } else if (projectType == 2) {
                        startCrossPlateData = startData;
                        record = new HoleSiteRecord();
                        record.setSiteId(site.getId());
                        record.setDepth(0.00);
                        record.setDirector("");
                        // When resuming, the record number follows the old one; for example old
                        // num 3 gives 4.
                        if(isContinue == 1 && oldRecord != null){
                            Integer num = oldRecord.getNum();
                            num = num + 1;
                            record.setNum(num);
                        }else {
                            record.setNum(1);
                        }
                        record.setTableDataType(0);
                        // Seconds since the epoch, cut to an int.
                        record.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                        record.setTable_insert_date(new Date());
                        // The row is inserted with id 0, then its auto-increment key is copied
                        // into id and saved again, so id and row key match.
                        record.setId(0);
                        DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().insert(record);
                        record.setId(record.getTableAutoId().intValue());
                        DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().update(record);
                        recordId = record.getId() + "";

                        // Only the first start of a screen instance creates the file. Its header
                        // row gets the plate head depth so UploadFiles can finish it later.
                        if (mFile == null) {
                            mFile = WorkFileUtils.getWorkFile(site.getName() + "_" + CommonUtils.getTime());
                            recordFileId = WorkFileUtils.crossWriteHeadToFile(mFile, project, site,
                                    investigationType, collectOptions, mOtherParam, startData, record.getId() + "",projectType, myLatLng, lastTxtList);
                            RecordFile mRecordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                            mRecordFile.setDepth(mDepthPlateHead);
                            DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                        }
                    }
                }
            } else if ("stop".equals(runStatus)) {
                // Tells the server the session ended, using opt 4.
                if(projectType != 2){
                    tcpSendEndProject();
                }
                sendHeat = false;
                // exit makes the next start button click close the screen. workModel 0 stops the
                // subscriber from writing or displaying.
                runStatus = "exit";
                workModel = 0;
                startWorkBtn.setText("退出");
                startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                coningBtn.setText("锥进");
                // If the dialog gave no current reading, an empty CrossPlateData is written
                // instead, so a stop line and the type 0 upload happen either way.
                if(mCrossPlateData != null) {
                    WorkFileUtils.crossWriteStopData(mFile, collectOptions, mCrossPlateData);
                    UploadFiles(mFile, recordFileId, mDepthPlateHead, 0);
                }else {
                    mCrossPlateData = new CrossPlateData();
                    WorkFileUtils.crossWriteStopData(mFile, collectOptions, mCrossPlateData);
                    UploadFiles(mFile, recordFileId, mDepthPlateHead, 0);
                }
            }
        }
    };

    /**
     * 显示蓝牙主界面上接收到的数据扭角
     */
    private void showReceiverData(final CrossPlateData bleData) {
        // Updates only the text fields; nothing is drawn or written here.
        if (bleData != null) {
            torsionAngleNumTv.setText(bleData.getTwistAngle());
            cutAngleNumTv.setText(bleData.getShearStrength());
            gradientNumTv.setText(bleData.getAxisAngle());
        }
    }

    private void drawReceiverData(final CrossPlateData bleData) {
        if (bleData != null) {
            // Twist angle is the X value and shear strength the Y value.
            crossPlateChartManager.addEntry(bleData.getTwistAngle(), bleData.getShearStrength());
        }
    }

    /**
     * Batch version used for resumed data. It also records the last X value in lastTxtAngle for
     * the subscriber's offset. An empty list leaves the offset at "0".
     */
    private void drawReceiverData(List<CrossPlateData> mList) {
        if (mList != null) {
            List<String> x = new ArrayList<>();
            List<String> y = new ArrayList<>();
            for(CrossPlateData mCrossPlateData : mList){
                x.add(mCrossPlateData.getTwistAngle());
                y.add(mCrossPlateData.getShearStrength());
            }
            crossPlateChartManager.addListEntry(x, y);
            if (!x.isEmpty()) {
                lastTxtAngle = x.get(x.size()-1);
            }
        }
    }

    public void startWork() {
        // Same start path as the start button, but it refuses to start without calibration.
        if (deviceDemarcateParam == null) {
            ViewUtils.makeToast(context, "标定文件不存在,请前往设置检查标定文件", 500);
            return;
        }
        if ("".equals(runStatus)) {
            runStatus = "start";
            mBalanceCheckDialog.setLabelTv("开始");
            mBalanceCheckDialog.show();
            sendHeat = true;
        } else {
            ViewUtils.makeToast(context, "施工已在进行中....", 500);
        }
    }

    public void stopWork() {
        // Accepted only while paused; otherwise a toast asks for pause first.
        if ("pause".equals(runStatus)) {
            runStatus = "stop";
            sendHeat = true;
            mBalanceCheckDialog.setLabelTv("结束");
            mBalanceCheckDialog.show();
        } else {
            ViewUtils.makeToast(context, "请先暂停", 500);
        }
    }

    /**
     * 开始施工时创建记录
     */
    private void loadCreateRecord(final CrossPlateData bleData) {
        loadingDialog.show();
        // The server creates the record for siteId. On failure cancelStart puts the screen back to
        // idle, so start can be pressed again.
        JSONObject object = new JSONObject();
        object.put("siteId", site.getId());
        OkClient.getInstance().post("http://api.example:80/api/Project/addRecord", object,
                new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context, AddOperation.class) {

                    @Override
                    public void onError(Response<Result<AddOperation>> response) {
                        super.onError(response);
                        Log.i(TAG, "onError" + response.toString());
                        loadingDialog.dismiss();
                        ViewUtils.makeToast(context, "创建施工记录异常", 500);
                        cancelStart();
                    }

                    @Override
                    public void onSuccess(Response<Result<AddOperation>> response) {
                        super.onSuccess(response);
                        loadingDialog.dismiss();

                        Result<AddOperation> result = response.body();
                        // A null body leaves the session in continue with no file and no recordId.
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == HttpUrlUtils.HTTP_200) {
                            AddOperation addOperation = result.getData();
                            if (addOperation == null) {
                                ViewUtils.makeToast(context, "数据为空", 500);
                                cancelStart();
                                return;
                            }
                            if (mFile == null) {
                                mFile = WorkFileUtils.getWorkFile(site.getName() + "_" + CommonUtils.getTime());
                                recordFileId = WorkFileUtils.crossWriteHeadToFile(mFile, project, site,
                                        investigationType, collectOptions, mOtherParam, bleData, addOperation.getId(),projectType, myLatLng, lastTxtList);
                                RecordFile mRecordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                                mRecordFile.setDepth(mDepthPlateHead);
                                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                                // recordId must be set before connect, because the connection
                                // success handler logs in with it. Both happen only on the first
                                // successful start, since they are inside the mFile null check.
                                recordId = addOperation.getId();
                                mTcpManager.connect();
                            }
                        } else {
                            ViewUtils.makeToast(context, result.getMsg(), 500);
                            cancelStart();
                        }
                    }
                });
    }

    /**
     * 施工记录未能创建时回到未开始状态,可重新开始
     */
    private void cancelStart() {
        // The state goes back to idle and the label back to 开始, so the next start button click
        // opens the zero check again.
        sendHeat = false;
        runStatus = "";
        workModel = 0;
        startWorkBtn.setText("开始");
    }

    /**
     * type 0 is the work file, and fileId is its header row. Any other type is a photo, for which
     * fileId is ignored and a new RecordFile row is made. depth must parse as a number.
     */
    private void UploadFiles(final File mFile, final int fileId, final String depth,final int type) {
        if (mFile == null) {
            return;
        }
        if (projectType == 2) {
            // Local projects skip the network. Type 0 saves the file size and writes the final
            // depth to both the record and the site. Inside this branch the ternary below always
            // yields 0, because projectType is 2 here.
            if(type == 0) {
                //静探
                RecordFile mRecordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(fileId);
                mRecordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                record.setDepth(Double.valueOf(depth));
                site.setDepth(Double.valueOf(depth));
                DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().update(record);
                DaoUtilsStore.getInstance().getHoleSiteDaoUtils().update(site);
            }else {
                RecordFile recordFile = new RecordFile();
                recordFile.setTableDataType(projectType == 2 ? 0 : 1);
                recordFile.setId(0);
                recordFile.setRecordId(Integer.valueOf(recordId));
                recordFile.setType(type);
                recordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                recordFile.setFilePath(mFile.getPath());
                recordFile.setTable_insert_date(new Date());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(recordFile);
                recordFile.setId(recordFile.getTableAutoId().intValue());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
            }
            return;
        }
        // The file is sent as multipart field "file[]". The first returned URL is stored on the
        // row.
        List<File> fileList = new ArrayList<>();
        fileList.add(mFile);
        new UploadFileWithDialog<ListResult<UploadFile>, UploadFile>(this, UploadFile.class) {
            @Override
            public void onSuccess(Response<ListResult<UploadFile>> response) {
                super.onSuccess(response);
                List<UploadFile> mList = response.body().getData();
                if (mList != null && mList.size() > 0) {
                    RecordFile mRecordFile = null;
                    if(type==0) {
                        mRecordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(fileId);
                        mRecordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                        mRecordFile.setUrl(mList.get(0).getUrl());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                    }else{
                        mRecordFile = new RecordFile();
                        mRecordFile.setTableDataType(projectType == 2 ? 0 : 1);
                        mRecordFile.setId(0);
                        mRecordFile.setRecordId(Integer.valueOf(recordId));
                        mRecordFile.setType(type);
                        mRecordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                        mRecordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                        mRecordFile.setFilePath(mFile.getPath());
                        mRecordFile.setTable_insert_date(new Date());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(mRecordFile);
                        mRecordFile.setId(mRecordFile.getTableAutoId().intValue());
                        mRecordFile.setUrl(mList.get(0).getUrl());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                    }
                    // Type 0 goes on to finish the record on the server, while photos are
                    // announced with addRecordData.
                    if(type==0) {
                        loadStopWork(mRecordFile, depth);
                    }else{
                        uploadFileInfo(mRecordFile);
                    }
                }

            }

            @Override
            public void onError(Response<ListResult<UploadFile>> response) {
                super.onError(response);
                Toast.makeText(MyApplication.getInstance(), "文件上传失败", Toast.LENGTH_LONG).show();

                // On upload failure the row is still saved locally, with its size but no URL.
                RecordFile mRecordFile = null;
                if(type == 0) {
                    mRecordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(fileId);
                    mRecordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                }else {
                    mRecordFile = new RecordFile();
                    mRecordFile.setTableDataType(projectType == 2 ? 0 : 1);
                    mRecordFile.setId(0);
                    mRecordFile.setRecordId(Integer.valueOf(recordId));
                    mRecordFile.setType(type);
                    mRecordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                    mRecordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(mFile, 1)).intValue());
                    mRecordFile.setFilePath(mFile.getPath());
                    mRecordFile.setTable_insert_date(new Date());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(mRecordFile);
                    mRecordFile.setId(mRecordFile.getTableAutoId().intValue());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFile);
                }
            }
        }.upload("http://api.example:80/api/User/upload", "file[]", fileList);
    }

    private void loadStopWork(final RecordFile recordFile, final String depth) {
        loadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("recordId", recordId);
        object.put("depth", depth);
        List<RecordFile> recordFiles= new ArrayList<>();
        recordFiles.add(recordFile);
        // The finishing request carries the final depth and the work file row, serialized as a
        // list.
        object.put("files", recordFiles);
        OkClient.getInstance().post("http://api.example:80/api/Project/finishSiteRecords", object,
                new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context,AddOperation.class) {

                    @Override
                    public void onError(Response<Result<AddOperation>> response) {
                        super.onError(response);
                        Log.i(TAG, "onError" + response.toString());
                        loadingDialog.dismiss();
                        ViewUtils.makeToast(context, "结束施工记录异常", 500);
                    }

                    @Override
                    public void onSuccess(Response<Result<AddOperation>> response) {
                        super.onSuccess(response);
                        loadingDialog.dismiss();

                        Result<AddOperation> result = response.body();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == HttpUrlUtils.HTTP_200) {
                            ViewUtils.makeToast(context, result.getMsg(), 500);
                        }
                    }
                });
    }

    private void uploadFileInfo(final RecordFile recordFile) {
        loadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("recordId", recordId);
        object.put("type", recordFile.getType());
        object.put("size", recordFile.getSize());
        object.put("url", recordFile.getUrl());
        OkClient.getInstance().post("http://api.example:80/api/Project/addRecordData", object,
                new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context, AddOperation.class) {

                    @Override
                    public void onError(Response<Result<AddOperation>> response) {
                        super.onError(response);
                        Log.i(TAG, "onError" + response.toString());
                        loadingDialog.dismiss();
                        ViewUtils.makeToast(context, "新增施工记录文件异常", 500);
                    }

                    @Override
                    public void onSuccess(Response<Result<AddOperation>> response) {
                        super.onSuccess(response);
                        loadingDialog.dismiss();

                        Result<AddOperation> result = response.body();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == HttpUrlUtils.HTTP_200) {
                            ViewUtils.makeToast(context, result.getMsg(), 500);
                            // The photo URL is pushed over TCP with opt 5 and kept in mImageList,
                            // so a later opt 8 reply lists it among the images.
                            tcpSendUploadFile(recordFile.getUrl());
                            mImageList.add(recordFile);
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void tcpUserLogin() {
        //连接成功后执行认证
        LogUtil.i(TAG, "socket tcpUserLogin recordId:" + recordId);
        // Login frame with opt 1, carrying the token and the project, site and record ids.
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject object = new JsonObject();
                object.addProperty("opt", 1);
                object.addProperty("token", MyApplication.getInstance().getTokenId());
                object.addProperty("type", 1);
                object.addProperty("projectId", project.getId());
                object.addProperty("siteId", site.getId());
                object.addProperty("recordId", recordId);
                //利用Gson解析成字符串
                String jsonData = new Gson().toJson(object);
                byte[] dataBody = jsonData.getBytes(Charset.defaultCharset());
                // Frame layout: a 4-byte little-endian body length followed by the JSON bytes. For
                // a 50-byte body the array is 54 bytes and starts 0x32 0x00 0x00 0x00.
                ByteBuffer bb = ByteBuffer.allocate(4 + dataBody.length);
                //设置字节序
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(dataBody.length);
                bb.put(dataBody);
                return bb.array();
            }
        });
    }

    private void tcpSendBtData(final CrossPlateData mCrossPlateData) {
        // Readings are dropped rather than queued while the socket is not connected.
        if (mTcpManager.isConnect()) {
            mTcpManager.send(new ISendable() {
                @Override
                public byte[] parse() {
                    JsonObject object = new JsonObject();
                    object.addProperty("opt", 2);
                    // The reading is first serialized to a JSON string, then nested as a string
                    // value under data, so the receiver has to decode it twice.
                    object.addProperty("data", JSON.toJSONString(mCrossPlateData));
                    //利用Gson解析成字符串
                    String jsonData = new Gson().toJson(object);
                    byte[] dataBody = jsonData.getBytes(Charset.defaultCharset());
                    ByteBuffer bb = ByteBuffer.allocate(4 + dataBody.length);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.putInt(dataBody.length);
                    bb.put(dataBody);
                    LogUtil.i(TAG, "socket tcpSendBtData data" + JSON.toJSONString(mCrossPlateData));
                    return bb.array();
                }
            });
        }
    }

    private void tcpSendUploadFile(final String urlStr) {
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject object = new JsonObject();
                // opt 5 carries one uploaded file URL.
                object.addProperty("opt", 5);
                object.addProperty("url", urlStr);
                //利用Gson解析成字符串
                String jsonData = new Gson().toJson(object);
                byte[] dataBody = jsonData.getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(4 + dataBody.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(dataBody.length);
                bb.put(dataBody);
                LogUtil.i(TAG, "socket tcpSendUploadFile url:" + urlStr);
                return bb.array();
            }
        });
    }

    private void tcpSendEndProject() {
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject object = new JsonObject();
                // opt 4 has no payload besides opt itself.
                object.addProperty("opt", 4);
                //利用Gson解析成字符串
                String jsonData = new Gson().toJson(object);
                byte[] dataBody = jsonData.getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(4 + dataBody.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(dataBody.length);
                bb.put(dataBody);
                return bb.array();
            }
        });
    }

    /**
     * Replies to the server's opt 7 with the uploaded work file URL and the URLs of every type 1
     * file in mImageList, from both the resumed record and this session.
     */
    private void tcpUploadFile(final String urlPath) {
        LogUtil.i(TAG, "socket tcpUploadFile recordId:" + recordId);
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                byte[] byteArr = null;
                try {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("opt", 8);
                    jsonObject.addProperty("url", urlPath);
                    JsonArray jsonArray = new JsonArray();
                    for(int i=0;i<mImageList.size();i++){
                        if(mImageList.get(i).getType() == 1) {
                            jsonArray.add(mImageList.get(i).getUrl());
                        }
                    }
                    jsonObject.add("images",jsonArray);
                    String jsonData = new Gson().toJson(jsonObject);
                    byte[] dataBody = jsonData.getBytes(Charset.defaultCharset());
                    ByteBuffer bb = ByteBuffer.allocate(4 + dataBody.length);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.putInt(dataBody.length);
                    bb.put(dataBody);
                    LogUtil.i(TAG, "socket tcpUserLogin data" + jsonObject.toString());
                    byteArr = bb.array();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return byteArr;
            }
        });
    }

    private void requestCamera() {
        // The photo is named after the site and the current time, under the app's external storage
        // directory.
        imagePath = FileUtils.getAppExternalStorageDirectory() + File.separator
                + site.getName() + "_" + CommonUtils.getTime() + ".jpg";
        File imageFile = new File(imagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.my.jingtanyun.fileProvider", imageFile); // 第二个参数是应用的FileProvider标识
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 109 is matched in onActivityResult to upload the photo.
        startActivityForResult(intent, 109);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 comes back from the display settings screen, and the axes and labels are
            // reloaded on RESULT_OK.
            case 102:
                if (resultCode == RESULT_OK) {
                    setChartMax();
                }
                break;

            case 109:
                if (resultCode == RESULT_OK) {
                    String newPath = BitmapManage.getCompressedImgPath(MyApplication.getInstance(), imagePath);
                    // The photo is compressed first, then uploaded as type 1 with depth "0";
                    // fileId -1 is ignored for photos.
                    UploadFiles(new File(newPath), -1, "0", 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 循环发送采集指令
     */
    class ThreadSendInstruct implements Runnable {
        /**
         * Starts at 0, so an empty sleepTimeStr on the first cycle would give no sleep at all.
         */
        private long sleepTimeLon;

        @Override
        public void run() {
            // Each cycle sends one acquisition instruction, then sleeps for the current interval.
            // The loop ends once isThreadRun is cleared.
            while (isThreadRun) {
                if (sendHeat) {
                    try {
                        BtInstructUtil.sendInputInstruct(Constant.CROSS_PLATE_INSTRUCT);
                        // The interval is re-parsed every cycle, so a mode change alters the pace
                        // on the next cycle. Exceptions are logged, and the loop carries on.
                        if (!TextUtils.isEmpty(sleepTimeStr)) {
                            sleepTimeLon = Long.parseLong(sleepTimeStr);
                        }
                        Thread.sleep(sleepTimeLon);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "send blue data thread error...");
                    }
                }
            }
        }
    }

    /**
     * 时分
     */
    class TimeThread implements Runnable {
        /**
         * Updates the clock immediately, then once a minute, on the UI thread.
         */
        @Override
        public void run() {
            while (isThreadRun) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long sysTime = System.currentTimeMillis();
                            timeTv.setText(CommonUtils.format1.format(sysTime));
                        }
                    });
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 设备标定参数获取成功
     */
    @Override
    public void onGetDemarcateParamSuccess(DeviceDemarcateParam demarcateParam) {
    }

    /**
     * 设备标定参数获取失败
     */
    @Override
    public void onGetDemarcateParamFail() {
    }

    /**
     * 加载云记录曲线数据
     */
    private void loadDataFromNetwork(String recordId) {
        // Asks the server for the record's files in descending order. Type 0 files are downloaded
        // and replayed onto the chart, and others are kept as images for opt 8.
        loadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("recordId", recordId);
        object.put("order","desc");
        OkClient.getInstance().post("http://api.example:80/api/Project/recordDatas", object,
                new OkClient.EntityCallBack<ListResult<RecordFile>, RecordFile>(context, RecordFile.class) {

                    @Override
                    public void onError(Response<ListResult<RecordFile>> response) {
                        super.onError(response);
                        Log.i(TAG, "onError" + response.toString());
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<ListResult<RecordFile>> response) {
                        super.onSuccess(response);
                        loadingDialog.dismiss();
                        ListResult<RecordFile> result = response.body();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == HttpUrlUtils.HTTP_200) {
                            //获取文件记录接口
                            List<RecordFile> recordFileList = result.getData();
                            if (recordFileList == null) {
                                ViewUtils.makeToast(context, "数据为空", 500);
                                return;
                            }
                            // The whole accumulated list is walked, not just the new entries.
                            mRecordFileList.addAll(recordFileList);
                            for(int i=0;i<mRecordFileList.size();i++){
                                if(mRecordFileList.get(i).getType() == 0){
                                    download(mRecordFileList.get(i).getUrl());
                                }else {
                                    mImageList.add(mRecordFileList.get(i));
                                }
                            }
                        }
                    }
                });
    }

    private MProgressBarDialog downloadDialog;
    private String filePath;
    public void download(String url) {
        // The cache name is the MD5 of the URL plus its extension, so an already-downloaded URL is
        // read directly without downloading again.
        filePath = FileUtils.getAppExternalCachePath(this) + "/"
                + CommonUtils.Md5(url)
                + "." + MimeTypeMap.getFileExtensionFromUrl(url);
        File file = new File(filePath);
        if(file.exists()){
            readFile();
        }else {
            downloadDialog = new MProgressBarDialog.Builder(context)
                    .setStyle(0)//进度条样式
                    .setAnimationID(0)//动画
                    .build();
            downloadDialog.showProgress(0, "正在下载：0%", false);

            FileDownloader.getImpl().create(url)
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                        // soFarBytes is multiplied by 1.0 to force floating division; 512 of 2048
                        // bytes gives 25.
                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            //进度回调的方法
                            int progress = Double.valueOf(soFarBytes * 1.0 / totalBytes * 100.0).intValue();
                            downloadDialog.showProgress(progress, "正在下载："+progress +"%", false);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // 文件下载完成回调的方法
                            downloadDialog.showProgress(100, "正在下载："+100+"%", false);
                            downloadDialog.dismiss();
                            // The path is taken from the task, then read on a new thread.
                            filePath = task.getPath();
                            readFile();
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            //下载出现错误的回调
                            downloadDialog.dismiss();
                            // On failure nothing is loaded, so the resumed curve and lastTxtAngle
                            // stay empty.
                            Toast.makeText(MyApplication.getInstance(), "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {}

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {}

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {}

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {}
                    }).start();
        }
    }

    private void loadDataFromLocal(String recordId) {
        // Local rows are selected by table_data_type 0 and record_id. recordId is concatenated
        // into the SQL, so it has to be numeric.
        String sqlWhere = "where table_data_type = 0 and record_id = "+recordId;
        List<RecordFile> recordFileList =
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryByNativeSql(sqlWhere, null);
        mRecordFileList.addAll(recordFileList);
        for(int i=0;i<mRecordFileList.size();i++){
            if(mRecordFileList.get(i).getType() == 0){
                loadLocalFile(mRecordFileList.get(i).getFilePath());
            }else {
                mImageList.add(mRecordFileList.get(i));
            }
        }
    }

    /**
     * Sets the shared filePath, which the next ThreadReadFile takes a copy of. A missing file is
     * skipped silently.
     */
    public void loadLocalFile(String path) {
        filePath = path;
        File file = new File(filePath);
        if (file.exists()){
            readFile();
        }
    }

    /**
     * Each call starts its own reader thread, so several files can be read at the same time.
     */
    public void readFile() {
        //创建一个多线程，多线程中运行一个Runnable接口实现对象
        new Thread(new ThreadReadFile()).start();
    }
    /**
     * 读取记录文件并绘制已有数据
     */
    class ThreadReadFile implements Runnable {
        /**
         * find matches any line containing "*D:"; only those lines become chart points.
         */
        private Pattern mPattern = Pattern.compile("\\*D:.*");
        // 创建时取下要读的文件,之后加载的文件改不到它
        private final String filePath = CrossPlateWorkActivity.this.filePath;
        @Override
        public void run() {
            File file = new File(filePath);
            if (!file.isDirectory()) {
                try (InputStream instream = new FileInputStream(file)) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    // Reading stops early once the screen is destroyed.
                    while ((line = buffreader.readLine()) != null && isThreadRun) {
                            if (mPattern.matcher(line).find()) {
                                //绘图数据
                                CrossPlateData mCrossPlateData = new CrossPlateData();
                                mCrossPlateData.parseRecordData(line);
                                oldBleDataList.add(mCrossPlateData);
                            }
                            // Every line, data or not, is kept for the header of the new work
                            // file.
                            lastTxtList.add(line);
                    }
                    // Drawing happens on the UI thread with the full list accumulated so far,
                    // which also sets lastTxtAngle.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawReceiverData(oldBleDataList);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "The file doesn't exist.");
            }
        }
    }

    /**
     * Runs when the server sends opt 7. It uploads the current work file without touching the
     * database and answers with opt 8; local projects and sessions with no file yet do nothing.
     */
    private void UploadTcpFiles(final File mFile, final int type) {
        if (mFile == null) {
            return;
        }
        if (projectType == 2) {
            return;
        }
        List<File> fileList = new ArrayList<>();
        fileList.add(mFile);
        new UploadFileWithDialog<ListResult<UploadFile>, UploadFile>(this, UploadFile.class, false) {
            @Override
            public void onSuccess(Response<ListResult<UploadFile>> response) {
                super.onSuccess(response);
                List<UploadFile> mList = response.body().getData();
                if (mList != null && mList.size() > 0) {
                    // Only type 0 is answered, and the callers here always pass 0.
                    if (type == 0) {
                        tcpUploadFile(mList.get(0).getUrl());
                    }
                }
            }

            @Override
            public void onError(Response<ListResult<UploadFile>> response) {
                super.onError(response);
                Toast.makeText(MyApplication.getInstance(), "文件上传失败", Toast.LENGTH_LONG).show();
            }
        }.upload("http://api.example:80/api/User/upload", "file[]", fileList);
    }
}
