/*
 * Runs one measurement session with a Bluetooth probe. A background thread polls the probe while
 * sendHeat is set, and every packet that arrives through RxBus becomes a calibrated,
 * zero-corrected ProbeBleData. Depending on runStatus and workModel, each reading is shown,
 * written to the work file, plotted and, for projects that are not local, framed onto a TCP
 * socket. runStatus goes from "" through "start", "pause"/"continue" and "stop" to "exit", and
 * BalanceCheckDialog confirms both the start and the stop. The record and its work file are
 * created over HTTP (type 1) or in the local database (type 2), then uploaded or sized when the
 * session ends. When an earlier record is continued, its files are read and replotted, and their
 * last depth is added to new readings.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import cn.com.heaton.blelibrary.ble.Ble;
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
import com.my.jingtanyun.dialog.BalanceCheckDialog;
import com.my.jingtanyun.dialog.ConnectDeviceDialog;
import com.my.jingtanyun.dialog.DissipationReminderDialog;
import com.my.jingtanyun.dialog.ProjectWarnDialog;
import com.my.jingtanyun.manager.DynamicLineChartManager;
import com.my.jingtanyun.model.AddOperation;
import com.my.jingtanyun.model.BleDataBean;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.ListResult;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.ProbeBleData;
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
import com.my.jingtanyun.viewone.seekbar.SeekBarState;
import com.my.jingtanyun.viewone.seekbar.VerticalRangeSeekBar;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements DeviceDemarcateParam.GetDemarcateParam so the calibration lookup started in initData
 * can hand back its result later through onGetDemarcateParamSuccess.
 */
public class ProbeWorkActivity extends BaseActivity  implements DeviceDemarcateParam.GetDemarcateParam {

    private static final String TAG = "ProbeWorkActivity";
    private Context mContext;

    private DrawerLayout mDrawerLayout;
    @BindView(R.id.tip_resistance_cb)
    CheckBox resistanceCb;
    @BindView(R.id.resistance_num_tv)
    TextView resistanceNumTv;
    @BindView(R.id.resistance_chart)
    LineChart resistanceChart;
    @BindView(R.id.friction_cb)
    CheckBox frictionCb;
    @BindView(R.id.friction_num_tv)
    TextView frictionNumTv;
    @BindView(R.id.friction_chart)
    LineChart frictionChart;
    @BindView(R.id.water_pressure_cb)
    CheckBox waterPressureCb;
    @BindView(R.id.water_pressure_num_tv)
    TextView waterPressureNumTv;
    @BindView(R.id.water_pressure_chart)
    LineChart waterPressureChart;
    @BindView(R.id.water_pressure_chart2)
    LineChart waterPressureChart2;
    @BindView(R.id.gradient_cb)
    CheckBox gradientCb;
    @BindView(R.id.gradient_num_tv)
    TextView gradientNumTv;
    @BindView(R.id.gradient_chart)
    LineChart gradientChart;
    @BindView(R.id.conductivity_cb)
    CheckBox conductivityCb;
    @BindView(R.id.conductivity_num_tv)
    TextView conductivityNumTv;
    @BindView(R.id.conductivity_chart)
    LineChart conductivityChart;
    @BindView(R.id.temperature_cb)
    CheckBox temperatureCb;
    @BindView(R.id.temperature_num_tv)
    TextView temperatureNumTv;
    @BindView(R.id.temperature_chart)
    LineChart temperatureChart;
    @BindView(R.id.resistance_chart_ll)
    LinearLayout resistanceChartLl;
    @BindView(R.id.friction_chart_ll)
    LinearLayout frictionChartLl;
    @BindView(R.id.water_pressure_chart_ll)
    LinearLayout waterPressureChartLl;
    @BindView(R.id.gradient_chart_ll)
    LinearLayout gradientChartLl;
    @BindView(R.id.conductivity_chart_ll)
    LinearLayout conductivityChartLl;
    @BindView(R.id.temperature_chart_ll)
    LinearLayout temperatureChartLl;
    @BindView(R.id.start_work_btn)
    Button startWorkBtn;
    @BindView(R.id.continue_btn)
    Button continueBtn;
    @BindView(R.id.pause_btn)
    Button pauseBtn;
    @BindView(R.id.stop_btn)
    Button stopBtn;
    @BindView(R.id.recycle_btn)
    Button recycleBtn;
    @BindView(R.id.dissipate_btn)
    Button dissipateBtn;
    @BindView(R.id.coning_btn)
    Button coningBtn;
    @BindView(R.id.setting_btn)
    Button settingBtn;
    @BindView(R.id.exit_btn)
    Button exitBtn;
    @BindView(R.id.seek_bar)
    VerticalRangeSeekBar seekBar;
    @BindView(R.id.depth_tv)
    TextView depthTv;
    @BindView(R.id.probe_number_tv)
    TextView probeNumberTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.tv_max_depth)
    TextView tvMaxDepth;
    @BindView(R.id.resistance_max_tv)
    TextView resistanceMaxTv;
    @BindView(R.id.friction_max_tv)
    TextView frictionMaxTv;
    @BindView(R.id.water_pressure_max_tv)
    TextView waterPressureMaxTv;
    @BindView(R.id.petroclinal_max_tv)
    TextView gradientMaxTv;
    @BindView(R.id.conductivity_max_tv)
    TextView conductivityMaxTv;
    @BindView(R.id.temperature_max_tv)
    TextView temperatureMaxTv;
    private DynamicLineChartManager resistanceChartManager, frictionChartManager, waterPressureChartManager,
            gradientChartManager, conductivityChartManager, temperatureChartManager,waterPressureChart2Manager;
    /**
     * Number of chart containers now visible. onCheckedChanged raises and lowers it and refuses a
     * fifth chart, and initLineChart only auto-checks boxes while it is below 4.
     */
    private int seleShowChart = 0;
    /**
     * Minute-precision clock format shared with TimeThread, which refreshes the clock only once
     * every 60 seconds.
     */
    public static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Loop flag for TimeThread, ThreadSendInstruct and ThreadReadFile. onDestroy clears it so all
     * three loops end.
     */
    public boolean isThreadRun = true;
    /**
     * Gate for ThreadSendInstruct's polling. It is set on the UI thread when a start, resume or
     * stop is requested and read on the polling thread, which is why it is volatile. It is cleared
     * when a start is cancelled or the session reaches "exit".
     */
    private static volatile boolean sendHeat = false;
    /**
     * Delay between two probe polls in milliseconds, parsed again on every pass of
     * ThreadSendInstruct. It holds "1000" by default and for the dissipate button, "800" when the
     * coning button cycles into dissipation, and otherwise the acquisition frequency from
     * DisplaySetting.
     */
    private String sleepTimeStr = "1000";
    /**
     * Local record row created in onConfirm for type 2 projects only. UploadFiles later writes the
     * session's maximum depth into it.
     */
    HoleSiteRecord record;
    /**
     * Id of the RecordFile row returned by writeHeadToFile for the work file. The stop path passes
     * it to UploadFiles to update size and URL.
     */
    public int recordFileId = 0;
    /**
     * Work file of this session. Both creation paths only make it while it is still null, so a
     * session writes to a single file.
     */
    public File mFile;
    /**
     * Id of the record on the server or in the local table. It stays "" until a start is
     * confirmed, and the photo button is refused while it is "".
     */
    public String recordId = "";
    private int projectType = 0;//项目类型 1:云端  2:本地
    private String runStatus = "";//start 开始准备  pause 暂停  continue 继续  stop 结束  exit 已结束
    private int workModel = 0;//0:待机 1:锥进  2:消散  3:回收
    DeviceDemarcateParam deviceDemarcateParam;
    private OtherParam mOtherParam;
    /**
     * lastDepth is the raw depth string of the previous reading, and "" sends the next reading
     * down the first-reading path. lastRealDepth is the previous computed depth, lastConingDepth
     * the last depth written while coning, and maxConingDepth the largest coning depth, which is
     * reported at stop.
     */
    private String lastDepth = "", lastRealDepth = "0", lastConingDepth = "0", maxConingDepth = "0";
    /**
     * Counter moved up or down when the raw depth jumps between the low and high bands bounded by
     * the BigDecimal constants below. It is handed to calculateDepth and reset to 0 on cancel and
     * on exit.
     */
    private int cylinderNum = 0;
    /**
     * Band limits for the raw depth compared in the BLE consumer: the low band is 0 to 1024 and
     * the high band 3072 to 4095, both inclusive.
     */
    private BigDecimal bd_0 = new BigDecimal(0),
            bd_1024 = new BigDecimal(1024),
            bd_3072 = new BigDecimal(3072),
            bd_4095 = new BigDecimal(4095);
    /**
     * Record being continued when isContinue is 1. Its num plus one numbers the new local record.
     */
    private HoleSiteRecord oldRecord;
    /**
     * Zero readings taken in the balance check on start. Every later reading has them subtracted
     * through subZeroData.
     */
    private ProbeBleData startProbeBleData;
    /**
     * 1 when the activity was opened to continue an earlier record. Previous files are then loaded
     * and their last depth is added to new readings.
     */
    private int isContinue = 0;//是否追加
    /**
     * Makes sure that in depth mode 1 the previous file's depth is added to only the first
     * reading, because later readings build on that first one.
     */
    private boolean isFirstAdd = true;
    /**
     * Database row of the work file. Its depth is updated after every coning sample that is
     * written.
     */
    private RecordFile mRecordFileTxt;
    private List<RecordFile> mRecordFileList = new ArrayList<>();
    private List<RecordFile> mImageList = new ArrayList<>();
    private MProgressBarDialog downloadDialog;
    /**
     * filePath is shared by download, loadLocalFile and ThreadReadFile. Each reader thread copies
     * it when it is constructed, so a later assignment does not change a read already in progress.
     */
    private String filePath, imagePath;
    /**
     * Readings parsed from the "*D:" lines of previous files. ThreadReadFile fills it and the list
     * form of drawReceiverData plots it.
     */
    private List<ProbeBleData> oldBleDataList = new ArrayList<>();
    /**
     * Every line of previous files in order. It is passed to writeHeadToFile when the new work
     * file is created.
     */
    private List<String> lastTxtList = new ArrayList<>();
    /**
     * Last depth plotted from previous files, "0" when none were loaded. New readings are offset
     * by it while a record is continued.
     */
    private String lastTxtDepth = "0";
    private ArrayList<SelectOptions> collectOptions;
    private Project project;
    private HoleSite site;
    private SelectOptions investigationType;
    private LatLng myLatLng = null;//当前定位坐标信息
    private DisplaySetting mDisplaySetting;
    private Uri imageUri;
    private ProjectWarnDialog projectWarnDialog;
    private DissipationReminderDialog dissipationReminderDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_probe_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The dialogs below keep a reference to this activity, so it has to be built after the
        // view injection the base class performs.
        mContext = this;
        projectWarnDialog = new ProjectWarnDialog(this);

        Intent intent = getIntent();
        project = (Project) intent.getSerializableExtra("project");
        site = (HoleSite) intent.getSerializableExtra("site");
        investigationType = (SelectOptions) intent.getSerializableExtra("investigationType");
        collectOptions = (ArrayList<SelectOptions>) intent.getSerializableExtra("collectOptions");
        projectType = intent.getIntExtra("type", 0);
        oldRecord = (HoleSiteRecord) intent.getSerializableExtra("record");
        isContinue = intent.getIntExtra("isContinue", 0);
        // The launching intent has to carry a "bundle" extra, because its myLatLng is read without
        // a null check.
        Bundle bundle = intent.getBundleExtra("bundle");
        myLatLng = bundle.getParcelable("myLatLng");

        // The calibration may arrive later through onGetDemarcateParamSuccess. Starting work is
        // refused for as long as the field is still null.
        deviceDemarcateParam = DeviceDemarcateParam.getDemarcateParam(context, MyApplication.getInstance().probeNumber, this);
        mOtherParam = OtherParam.getOtherParam();
        // initLineChart runs setChartMax, which loads mDisplaySetting; the acquisition frequency
        // and chart ranges depend on that, so the call comes before the threads start.
        initDrawerLayout();
        initLineChart();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both threads start immediately. The polling thread sends nothing until a start, resume
        // or stop sets sendHeat.
        isThreadRun = true;
        new Thread(new ThreadSendInstruct()).start();
        new Thread(new TimeThread()).start();
        initRxBus();
        // mBalanceCheckDialog is declared further down next to its callback. It gets the collect
        // options so it can show the configured channels during the zero and stop checks.
        mBalanceCheckDialog = new BalanceCheckDialog(context, mOnClickInterface, collectOptions);

        // The socket is only prepared here. It connects once the server record exists in
        // loadCreateRecord, so the login frame can carry recordId. Little-endian order matches the
        // length prefixes written by the send methods.
        if (projectType != 2) {
            mInfo = new ConnectionInfo("203.0.113.10", 9501);
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
            builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN);
            builder.setWriteByteOrder(ByteOrder.LITTLE_ENDIAN);
            OkSocketOptions okSocketOptions = builder.build();
            mTcpManager = OkSocket.open(mInfo).option(okSocketOptions);
            mTcpManager.registerReceiver(socketAdapter);
        }

        //同步Chart拖动事件
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Forwarding each touch to all six charts makes them pan and zoom together.
                // Returning true consumes the event, and waterPressureChart2 is left out of the
                // group.
                resistanceChart.onTouchEvent(motionEvent);
                frictionChart.onTouchEvent(motionEvent);
                waterPressureChart.onTouchEvent(motionEvent);
                gradientChart.onTouchEvent(motionEvent);
                conductivityChart.onTouchEvent(motionEvent);
                temperatureChart.onTouchEvent(motionEvent);
                return true;
            }
        };
        resistanceChart.setOnTouchListener(onTouchListener);
        frictionChart.setOnTouchListener(onTouchListener);
        waterPressureChart.setOnTouchListener(onTouchListener);
        gradientChart.setOnTouchListener(onTouchListener);
        conductivityChart.setOnTouchListener(onTouchListener);
        temperatureChart.setOnTouchListener(onTouchListener);

        // The seek bar only shows depth. showReceiverData and the list form of drawReceiverData
        // move it, so user input is disabled.
        seekBar.setIndicatorTextDecimalFormat("0.00");
        seekBar.setEnabled(false);

        // When the dissipation dialog is finished, the screen goes back to the paused state in the
        // same way as the pause branch of the pause button. The STOP marker is written only if
        // dissipation is the active mode.
        dissipationReminderDialog = new DissipationReminderDialog(this, new DissipationReminderDialog.DissipationReminderDialogEvent() {
            @Override
            public void onFinish() {
                //结束消散时写STOP
                if (workModel == 2) {
                    String stopDe = "*消散STOP:," + WorkFileUtils.format3.format(new Date().getTime()) + ",,,,,,,," + "\r\n";
                    WorkFileUtils.writeData(mFile, stopDe);
                }

                startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                runStatus = "pause";
                pauseBtn.setText("启动");
            }
        });

        // Shows the probe number the application holds; the calibration above was looked up with
        // the same number.
        probeNumberTv.setText("探头编号:" + MyApplication.getInstance().probeNumber);

        //如果是继续 则读取以前的数据
        if (isContinue == 1 && oldRecord != null) {
            // Type 2 projects read their earlier files from the local database; others fetch the
            // file list from the server and download the text files.
            if (projectType == 2) {
                loadDataFromLocal(oldRecord.getId() + "");
            } else {
                loadDataFromNetwork(oldRecord.getId() + "");
            }
        }
        statusTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e(TAG, "按下了back键   onBackPressed()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only leaves the screen before a session has started or after it has reached "exit".
        // In all other states a toast is shown. For the back key super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e(TAG, "按下了back键   onKeyDown()");
            if ("".equals(runStatus) || "exit".equals(runStatus)) {
                finish();
            } else {
                ViewUtils.makeToast(context, "请先结束工程", 500);
            }
            return false;
        } else {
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
        // Clearing the flag ends the polling, clock and file-reading loops on their next check.
        // The socket is disconnected before the receiver is removed.
        isThreadRun = false;
        if (mTcpManager != null) {
            mTcpManager.disconnect();
            mTcpManager.unRegisterReceiver(socketAdapter);
        }
        // Removes the subscriptions that initRxBus registered.
        RxBus.getInstance().unSubcribe();
        if (projectWarnDialog != null && projectWarnDialog.isShowing()) {
            projectWarnDialog.closeDialog();
        }
    }

    /**
     * Registers two subscriptions: a disconnect notice and the probe data stream. The data
     * consumer is the core of the screen; every change it makes to the UI is posted with
     * runOnUiThread.
     */
    private void initRxBus() {
        //蓝牙已断开
        RxBus.getInstance().subscribe(BleDevice.class, new Consumer<BleDevice>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull BleDevice bleDevice) throws Exception {
                // Only a disconnected device is acted on, and the posted runnable just calls
                // isFinishing.
                if (bleDevice.isDisconnected()) {
                    LogUtil.e(TAG, "收到蓝牙已断开");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isFinishing();
                        }
                    });
                }
            }
        });

        //接收蓝牙传递过来的数据
        RxBus.getInstance().subscribe(BleDataBean.class, new Consumer<BleDataBean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull BleDataBean bleDataBean) throws Exception {
                LogUtil.d(TAG, "显示蓝牙数据");
                // Stops handling packets once the activity is finishing, so no data is written or
                // drawn while it closes.
                if (isFinishing()) return;
                // The packet bytes are turned into a String with the platform charset, and
                // ProbeBleData parses that text with the current calibration. depth keeps the raw
                // depth from before calculateDepth changes it.
                String bleDt = new String(bleDataBean.getBleData());
                ProbeBleData mProbeBleData = new ProbeBleData(bleDt, deviceDemarcateParam);
                String depth = mProbeBleData.getDepth();
                //暂停状态不写txt不传输到平台
                if ("pause".equals(runStatus) && workModel != 0) {
                    //减去初始值，只显示增量值
                    mProbeBleData.subZeroData(startProbeBleData, 1);
                    // While paused in a work mode, the reading is zeroed in mode 1 and only
                    // displayed with the seek bar left alone. Neither lastDepth nor cylinderNum is
                    // updated, so the depth tracking continues from the last reading taken before
                    // the pause.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReceiverData(mProbeBleData, false);
                        }
                    });
                } else {
                    // With a previous raw depth, a jump between bands adjusts the counter. For
                    // example, last "1000" and now "10" raises cylinderNum by 1, while last "10"
                    // and now "4000" lowers it by 1, but only when it is above 0. Values between
                    // the bands, such as 2000, change nothing.
                    if (lastDepth != null && lastDepth.length() > 0) {
                        BigDecimal lastDepthCount = new BigDecimal(lastDepth);
                        BigDecimal depthCount = new BigDecimal(mProbeBleData.getDepth());
                        if (lastDepthCount.compareTo(bd_0) >= 0 && lastDepthCount.compareTo(bd_1024) <= 0) {
                            if (depthCount.compareTo(bd_3072) >= 0 && depthCount.compareTo(bd_4095) <= 0) {
                                if (cylinderNum > 0) {//数量修正
                                    cylinderNum -= 1;
                                }
                            }
                        } else if (lastDepthCount.compareTo(bd_3072) >= 0 && lastDepthCount.compareTo(bd_4095) <= 0) {
                            if (depthCount.compareTo(bd_0) >= 0 && depthCount.compareTo(bd_1024) <= 0) {
                                cylinderNum += 1;
                            }
                        }
                        // calculateDepth gets the counter, the other parameters, the site's depth
                        // mode, the previous raw and computed depths and the mode, and rewrites
                        // the depth inside mProbeBleData.
                        mProbeBleData.calculateDepth(cylinderNum, mOtherParam, site.getDepthMode(), lastDepth, lastRealDepth, workModel);//计算深度
                    } else {
                        // For the first reading, or after the pause button cleared lastDepth in
                        // depth mode 1, the counter is 0. Coning in depth mode 1 passes "10000" as
                        // the previous raw depth, and every other case passes "0".
                        if (site.getDepthMode() == 1 && workModel == 1) {//第一次加载
                            mProbeBleData.calculateDepth(0, mOtherParam, site.getDepthMode(), "10000", lastRealDepth, workModel);//计算深度
                        } else {
                            mProbeBleData.calculateDepth(0, mOtherParam, site.getDepthMode(), "0", lastRealDepth, workModel);//计算深度
                        }
                    }
                    // Zero correction runs after depth calculation, with the site's depth mode as
                    // the mode argument, unlike the fixed 1 on the paused path.
                    mProbeBleData.subZeroData(startProbeBleData, site.getDepthMode());

                    // Threshold warnings are only raised while the session is running, not during
                    // the balance check or stop check.
                    if ("continue".equals(runStatus) && workModel != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                projectWarnDialog.dealProbeParamWarn(mProbeBleData, mDisplaySetting);
                            }
                        });
                    }

                    //继续工程时 深度从之前文件的深度继续累加
                    if (workModel != 0 && isContinue == 1) {
                        // Example: lastTxtDepth "2.50" and a computed depth of "0.10" give "2.60".
                        // In mode 1 only the first reading is offset, while in mode 0 every
                        // reading is.
                        if (site.getDepthMode() == 1 && isFirstAdd) {//只有在回零模式下 第一次数据才需要累加 其他数据的深度变化和第一次深度变化一致 所以累加一次即可
                            mProbeBleData.setDepth(ArithUtil.add(mProbeBleData.getDepth(), lastTxtDepth));
                            isFirstAdd = false;
                        } else if (site.getDepthMode() == 0) {//持续模式下累加上次文件中的深度
                            mProbeBleData.setDepth(ArithUtil.add(mProbeBleData.getDepth(), lastTxtDepth));
                        }
                    }

                    // All three depths are compared as BigDecimal so that strings such as "1.20"
                    // and "1.2" count as the same depth.
                    String tmpDepth = mProbeBleData.getDepth();
                    BigDecimal bigDepth = new BigDecimal(tmpDepth);//数据的深度
                    BigDecimal bigRealDepth = new BigDecimal(lastRealDepth);    //最终的浮点数深度
                    BigDecimal bigLastConingDepth = new BigDecimal(lastConingDepth);
                    // During the start check in standby the reading only feeds the balance dialog
                    // as the zero candidate; nothing is written or drawn.
                    if ("start".equals(runStatus) && workModel == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBalanceCheckDialog.updateData(mProbeBleData, null);
                            }
                        });
                    } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 1) {//锥进
                        //记录最大深度
                        if (new BigDecimal(maxConingDepth).compareTo(bigDepth) == -1) {
                            // Reached when the stored maximum is smaller than the current depth.
                            // For example, a maximum of "1.20" and a depth of "1.35" make "1.35"
                            // the new maximum sent at stop.
                            maxConingDepth = tmpDepth;
                        }
                        //当前深度和上一个接收数据时的深度不一样,避免重复数据写入
                        if (!lastDepth.equals(depth)) {
                            //深度大于上次深度和上次写入的深度时才写入
                            if (site.getDepthMode() == 0 && bigDepth.compareTo(bigRealDepth) == 1 && bigDepth.compareTo(bigLastConingDepth) == 1) {
                                // A coning sample is written only when the raw depth changed and
                                // the computed depth is above both the previous computed depth and
                                // the last written one. For example, with "1.30" last written,
                                // readings of "1.25" or "1.30" are skipped until one exceeds
                                // "1.30". The two branches do the same work for modes 0 and 1; any
                                // other depth mode writes nothing.
                                WorkFileUtils.writeConingData(mFile, collectOptions, mProbeBleData);
                                //绘制波形
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawReceiverData(mProbeBleData);
                                    }
                                });
                                //发送数据到云平台
                                if (projectType != 2) {
                                    // Only projects that are not local stream samples, and
                                    // tcpSendBtData further drops them while the socket is not
                                    // connected.
                                    tcpSendBtData(mProbeBleData);
                                }
                                lastConingDepth = tmpDepth;
                                //保存文件的当前深度到 DB
                                mRecordFileTxt.setDepth(mProbeBleData.getDepth());
                                // Saving the depth after each sample keeps the file row's depth
                                // equal to the deepest point written.
                                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFileTxt);
                            } else if (site.getDepthMode() == 1 && bigDepth.compareTo(bigRealDepth) == 1 && bigDepth.compareTo(bigLastConingDepth) == 1) {
                                //回零模式
                                WorkFileUtils.writeConingData(mFile, collectOptions, mProbeBleData);
                                //绘制波形
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        drawReceiverData(mProbeBleData);
                                    }
                                });
                                //发送数据到云平台
                                if (projectType != 2) {
                                    tcpSendBtData(mProbeBleData);
                                }
                                lastConingDepth = tmpDepth;
                                //保存文件的当前深度到 DB
                                mRecordFileTxt.setDepth(mProbeBleData.getDepth());
                                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(mRecordFileTxt);
                            }
                        }
                        // The live values and the seek bar follow every coning reading, including
                        // the ones filtered out of the file.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showReceiverData(mProbeBleData, true);
                            }
                        });
                    } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 2) {//消散
                        // Dissipation writes every reading with no depth filter, so the file gets
                        // one line per poll interval as set by sleepTimeStr.
                        WorkFileUtils.writeDissipateData(mFile, collectOptions, mProbeBleData);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showReceiverData(mProbeBleData, true);
                                // The first dissipation reading opens the reminder dialog with its
                                // water pressure, and later readings only update it.
                                if (!dissipationReminderDialog.isShowing()) {
                                    dissipationReminderDialog.initShow(mProbeBleData.getWaterPressure());
                                } else {
                                    dissipationReminderDialog.updateTime(mProbeBleData.getWaterPressure());
                                }
                            }
                        });
                    } else if (("start".equals(runStatus) || "continue".equals(runStatus)) && workModel == 3) {//回收
                        // Recovery writes nothing. It shows the first reading and then only
                        // readings whose raw depth is lower than the previous one, which requires
                        // both raw depths to parse as integers.
                        if (lastDepth.equals("")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showReceiverData(mProbeBleData, true);
                                }
                            });
                        } else if (!lastDepth.equals("") && Integer.parseInt(depth) < Integer.parseInt(lastDepth)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showReceiverData(mProbeBleData, true);
                                }
                            });
                        }
                    } else if ("stop".equals(runStatus) && workModel != 0) {
                        // During the stop check the dialog gets both the zero reading and the
                        // current one so they can be compared before the session ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBalanceCheckDialog.updateData(startProbeBleData, mProbeBleData);
                            }
                        });
                    }
                    // Every path except the paused one records the raw and computed depth. These
                    // feed the band check and the coning filter of the next reading.
                    lastDepth = depth;
                    lastRealDepth = mProbeBleData.getDepth();
                }
            }
        });

    }

    private void initLineChart() {
        // Seven managers are built: six follow depth and the channel checkboxes, while the second
        // water pressure chart gets a fixed 0 to 100 x axis in setChartMax and no data here.
        resistanceChartManager = new DynamicLineChartManager(resistanceChart, "锥尖阻力", getResources().getColor(R.color.curve_line_blue));
        frictionChartManager = new DynamicLineChartManager(frictionChart, "侧壁摩阻力", getResources().getColor(R.color.curve_line_blue));
        waterPressureChartManager = new DynamicLineChartManager(waterPressureChart, "水压力", getResources().getColor(R.color.curve_line_blue));
        gradientChartManager = new DynamicLineChartManager(gradientChart, "倾斜", getResources().getColor(R.color.curve_line_blue));
        conductivityChartManager = new DynamicLineChartManager(conductivityChart, "电导率", getResources().getColor(R.color.curve_line_blue));
        temperatureChartManager = new DynamicLineChartManager(temperatureChart, "温度", getResources().getColor(R.color.curve_line_blue));
        waterPressureChart2Manager = new DynamicLineChartManager(waterPressureChart2, "水压力2", getResources().getColor(R.color.curve_line_blue));

        // setChartMax also loads mDisplaySetting, which has to exist before the acquisition
        // frequency below is read from it.
        setChartMax();

        if (mDisplaySetting != null) {
            //根据界面配置设置采集速度
            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
        }

        resistanceChartManager.setMarkerView(this);
        frictionChartManager.setMarkerView(this);
        waterPressureChartManager.setMarkerView(this);
        gradientChartManager.setMarkerView(this);
        conductivityChartManager.setMarkerView(this);
        temperatureChartManager.setMarkerView(this);
        waterPressureChart2Manager.setMarkerView(this);

        // Only channels listed in collectOptions enable their checkbox, and the others stay as the
        // layout set them. The limit on auto-checking relies on onCheckedChanged raising
        // seleShowChart each time a box is checked. "WAVE" and "DEPTH" have no checkbox.
        if (collectOptions != null) {
            for (int i = 0; i < collectOptions.size(); i++) {
                SelectOptions selectOptions = collectOptions.get(i);
                if ("CTIP".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        resistanceCb.setChecked(true);
                    }
                    resistanceCb.setEnabled(true);
                } else if ("FRIC".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        frictionCb.setChecked(true);
                    }
                    frictionCb.setEnabled(true);
                } else if ("PORE".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        waterPressureCb.setChecked(true);
                    }
                    waterPressureCb.setEnabled(true);
                } else if ("TILX|TILY".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        gradientCb.setChecked(true);
                    }
                    gradientCb.setEnabled(true);
                } else if ("COND".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        conductivityCb.setChecked(true);
                    }
                    conductivityCb.setEnabled(true);
                } else if ("TEMP".equals(selectOptions.getValue())) {
                    if (seleShowChart < 4) {
                        temperatureCb.setChecked(true);
                    }
                    temperatureCb.setEnabled(true);
                } else if ("WAVE".equals(selectOptions.getValue())) {
                } else if ("DEPTH".equals(selectOptions.getValue())) {
                }
            }
        }
    }

    private void setChartMax() {
        // Reloads the display settings each time, so coming back from the settings screen with
        // result 102 applies the new limits.
        mDisplaySetting = DisplaySetting.getDisplaySetting();

        if (mDisplaySetting != null) {
            if (mDisplaySetting.getConeResistanceMax() != null) {
                // Each y axis and its label change only when its limit is set; a null limit keeps
                // the current axis.
                resistanceChartManager.setYAxis(mDisplaySetting.getConeResistanceMax(), 10);
                resistanceMaxTv.setText("" + mDisplaySetting.getConeResistanceMax());
            }
            if (mDisplaySetting.getSidewallFrictionMax() != null) {
                frictionChartManager.setYAxis(mDisplaySetting.getSidewallFrictionMax(), 10);
                frictionMaxTv.setText("" + mDisplaySetting.getSidewallFrictionMax());
            }
            if (mDisplaySetting.getPoreWaterPressureMax() != null) {
                waterPressureChartManager.setYAxis(mDisplaySetting.getPoreWaterPressureMax(), 10);
                waterPressureMaxTv.setText(mDisplaySetting.getPoreWaterPressureMax() + "");
                waterPressureChart2Manager.setYAxis(mDisplaySetting.getPoreWaterPressureMax(), 10);
                // The second water pressure chart uses 0 to 100 on its x axis, independent of the
                // depth range.
                waterPressureChart2Manager.setXAxisData(0, 100, 10);
            }
            if (mDisplaySetting.getProbeTiltMax() != null) {
                gradientChartManager.setYAxis(mDisplaySetting.getProbeTiltMax(), 10);
                gradientMaxTv.setText("" + mDisplaySetting.getProbeTiltMax());
            }
            if (mDisplaySetting.getResistivityMax() != null) {
                conductivityChartManager.setYAxis(mDisplaySetting.getResistivityMax(), 10);
                conductivityMaxTv.setText("" + mDisplaySetting.getResistivityMax());
            }
            if (mDisplaySetting.getTemperatureMax() != null) {
                temperatureChartManager.setYAxis(mDisplaySetting.getTemperatureMax(), 10);
                temperatureMaxTv.setText(mDisplaySetting.getTemperatureMax() + "");
            }
            if (mDisplaySetting.getWaveVelocityMax() != null) {

            }
            if (mDisplaySetting.getTaperProgressMax() != null) {
                // The thumb state is fetched before the range changes and its value is applied
                // again afterwards. The depth limit becomes the seek bar range, the x range of all
                // six depth charts and the maximum label.
                SeekBarState[] rangeSeekBarState = seekBar.getRangeSeekBarState();
                seekBar.setRange(0, mDisplaySetting.getTaperProgressMax());
                resistanceChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                frictionChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                waterPressureChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                gradientChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                conductivityChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                temperatureChartManager.setXAxisData(0, mDisplaySetting.getTaperProgressMax(), 100);
                seekBar.setProgress(rangeSeekBarState[0].value);
                tvMaxDepth.setText(mDisplaySetting.getTaperProgressMax().toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled. For a denied permission the method returns quietly
        // if the system can still explain the request. Otherwise a dialog offers to open the app's
        // settings page, its "确定" button opening the settings and "取消" closing the dialog.
        if (requestCode == PermissionUtil.REQUEST_CAMERA) {//未全部授权，则提示
            for (int i = 0; i < grantResults.length; i++) {
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {  //没有授予权限
                    if (showRequestPermission) {
                        return;
                    } else {
                        //禁止获取相机权限申请后的处理
                        if (context != null && !context.isFinishing()) {
                            new android.app.AlertDialog.Builder(context).setMessage("已禁止应用获取相机权限，是否跳转到应用设置页面？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + context.getPackageName());
                                    intent.setData(uri);
                                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }
                    }
                }
            }
        }
    }

    private void initDrawerLayout() {
        mDrawerLayout = super.findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the charts fully visible while the drawer is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);//设置侧滑之后的背景颜色为透明
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });
    }

    @OnClick({R.id.start_work_btn, R.id.continue_btn, R.id.pause_btn, R.id.stop_btn,
            R.id.recycle_btn, R.id.dissipate_btn, R.id.coning_btn, R.id.exit_btn, R.id.setting_btn, R.id.take_photo_iv})
    public void onViewClicked(View view) {
        // Start, pause, stop and photo use the fast double-click guard so a quick second tap
        // cannot move the state twice.
        switch (view.getId()) {
            case R.id.start_work_btn://开始施工
                if (!CommonUtils.isFastDoubleClick()) {
                    // A missing calibration blocks the start, because every reading is parsed with
                    // it.
                    if (deviceDemarcateParam == null) {
                        ViewUtils.makeToast(context, "标定文件不存在,请前往设置检查标定文件", 500);
                        return;
                    }
                    if ("".equals(runStatus)) {
                        // A new session needs a connected BLE device. Without one the connect
                        // dialog is shown and the state stays "".
                        if (Ble.getInstance().getConnectedDevices().isEmpty()) {
                            ConnectDeviceDialog connectDeviceDialog = new ConnectDeviceDialog(ProbeWorkActivity.this);
                            connectDeviceDialog.show();
                            return;
                        }
                        runStatus = "start";
                        mBalanceCheckDialog.show();
                        sendHeat = true;
                    } else if ("pause".equals(runStatus)) {
                        // Pressing this button while paused requests the end of the session, the
                        // same as stopWork.
                        runStatus = "stop";
                        sendHeat = true;
                        mBalanceCheckDialog.show();
                    } else if ("continue".equals(runStatus)) {
                        ViewUtils.makeToast(context, "请先暂停", 500);
                    } else if ("exit".equals(runStatus)) {
                        finish();
                    }
                }
                break;
            case R.id.continue_btn://继续
                // Resuming only requires a chosen mode and does not check the current runStatus.
                if (workModel != 0) {
                    sendHeat = true;
                    runStatus = "continue";
                    pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    continueBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                } else {
                    ViewUtils.makeToast(this, "请先选择工作模式", 1000);
                }
                break;
            case R.id.coning_btn://锥进
                if ("pause".equals(runStatus)) {
                    pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    //循环切换工作模式：待机->锥进->回收->消散->锥进
                    if (workModel == 0) {
                        workModel = 1;
                        coningBtn.setText("锥进");
                        coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                        if (mDisplaySetting != null) {
                            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
                        }
                    } else if (workModel == 1) {
                        coningBtn.setText("回收");
                        workModel = 3;
                    } else if (workModel == 3) {
                        coningBtn.setText("消散");
                        workModel = 2;
                        sleepTimeStr = "800";
                    } else if (workModel == 2) {
                        coningBtn.setText("锥进");
                        workModel = 1;
                        if (mDisplaySetting != null) {
                            sleepTimeStr = mDisplaySetting.getAcquisitionFrequency().toString();
                        }
                    }
                } else if ("continue".equals(runStatus)) {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.dissipate_btn://消散
                if ("pause".equals(runStatus)) {
                    // The dissipate button writes its START marker right away, even while paused,
                    // and polls every 1000 ms.
                    sleepTimeStr = "1000";
                    workModel = 2;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    //消散开始和结束写硬记录
                    String stopDe = "*消散START:," + WorkFileUtils.format3.format(new Date().getTime()) + ",,,,,,,," + "\r\n";
                    WorkFileUtils.writeData(mFile, stopDe);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }

                break;
            case R.id.recycle_btn://回收
                if ("pause".equals(runStatus)) {
                    // Recovery keeps the current poll interval.
                    workModel = 3;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.pause_btn://暂停
                if (!CommonUtils.isFastDoubleClick()) {
                    if ("pause".equals(runStatus)) {
                        // Resuming needs a connected device and a chosen mode. runStatus becomes
                        // "continue" before the dissipation check below, so resuming in
                        // dissipation always writes a START marker.
                        if (Ble.getInstance().getConnectedDevices().isEmpty()) {
                            ConnectDeviceDialog connectDeviceDialog = new ConnectDeviceDialog(ProbeWorkActivity.this);
                            connectDeviceDialog.show();
                            return;
                        }
                        if (workModel != 0) {
                            startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                            coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                            sendHeat = true;
                            runStatus = "continue";
                            pauseBtn.setText("暂停");
                            if (workModel == 1) {
                                statusTv.setText("状态:锥进中");
                            } else if (workModel == 2) {
                                statusTv.setText("状态:消散中");
                            } else if (workModel == 3) {
                                statusTv.setText("状态:回收中");
                            }
                            if (workModel == 2 && ("start".equals(runStatus) || "continue".equals(runStatus))) {
                                //消散开始和结束写硬记录
                                String stopDe = "*消散START:," + WorkFileUtils.format3.format(new Date().getTime()) + ",,,,,,,," + "\r\n";
                                WorkFileUtils.writeData(mFile, stopDe);
                            }
                        } else {
                            ViewUtils.makeToast(this, "请先选择工作模式", 1000);

                        }


                        // Clearing lastDepth in depth mode 1 for coning or recovery sends the next
                        // reading down the first-reading path, so depth counting starts again
                        // after the pause.
                        if (site.getDepthMode() == 1 && (workModel == 1 || workModel == 3)) {//当选择回零模式时，清空上次的深度
                            lastDepth = "";
                        }
                    } else if ("continue".equals(runStatus)) {
                        // Pausing in dissipation closes the marked section with a STOP line before
                        // the state turns to "pause".
                        if (workModel == 2 && ("start".equals(runStatus) || "continue".equals(runStatus))) {
                            //消散开始和结束写硬记录
                            String stopDe = "*消散STOP:," + WorkFileUtils.format3.format(new Date().getTime()) + ",,,,,,,," + "\r\n";
                            WorkFileUtils.writeData(mFile, stopDe);
                        }
                        startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                        coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                        runStatus = "pause";
                        pauseBtn.setText("启动");
                        statusTv.setText("状态:暂停中");
                    }
                }
                break;
            case R.id.stop_btn://停止
                if (!CommonUtils.isFastDoubleClick()) {
                    // stopWork only goes ahead from "pause", and otherwise asks the user to pause
                    // first.
                    stopWork();
                }
                break;
            case R.id.exit_btn://退出
                // Exit follows the same rule as the back key.
                if ("".equals(runStatus) || "exit".equals(runStatus)) {
                    finish();
                } else {
                    ViewUtils.makeToast(this, "请先结束施工再退出", 1000);
                }
                break;
            case R.id.setting_btn:
                Intent intent = new Intent(context, DisplaySettingActivity.class);
                // A RESULT_OK for request 102 makes onActivityResult call setChartMax again.
                startActivityForResult(intent, 102);
                break;
            case R.id.take_photo_iv:
                if (!CommonUtils.isFastDoubleClick()) {
                    // Taking a photo needs camera permission and an existing record, because the
                    // photo is attached to recordId.
                    if (!PermissionUtil.CAMERA(context)) return;
                    if ("".equals(recordId)) {
                        ViewUtils.makeToast(this, "请先开始工程", 1000);
                    } else {
                        requestCamera();
                    }
                }
                break;
        }
    }

    /**
     * 开始施工
     */
    public void startWork() {
        // Performs the start branch of the start button without the double-click guard or the BLE
        // device check.
        if (deviceDemarcateParam == null) {
            ViewUtils.makeToast(context, "标定文件不存在,请前往设置检查标定文件", 500);
            return;
        }
        if ("".equals(runStatus)) {
            runStatus = "start";
            mBalanceCheckDialog.show();
            sendHeat = true;
        } else {
            ViewUtils.makeToast(context, "施工已在进行中....", 500);
        }
    }

    /**
     * 施工暂停，结束状态
     */
    public void stopWork() {
        // Stopping sets sendHeat so readings keep flowing to the balance dialog while the stop
        // comparison is on screen.
        if ("pause".equals(runStatus)) {
            runStatus = "stop";
            sendHeat = true;
            mBalanceCheckDialog.show();
        } else {
            ViewUtils.makeToast(context, "请先暂停", 500);
        }
    }

    /**
     * 修改配置项 显示下面对应折线图
     *
     * @param buttonView 点击的选框
     * @param isChecked  是否选中
     */
    @OnCheckedChanged({R.id.tip_resistance_cb, R.id.friction_cb, R.id.water_pressure_cb,
            R.id.gradient_cb, R.id.conductivity_cb, R.id.temperature_cb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A box is accepted only while fewer than four charts are shown, and each shown chart gets
        // setLineChartRotate. Refused boxes are unchecked again.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.tip_resistance_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        resistanceCb.setChecked(false);
                    } else {
                        seleShowChart += 1;
                        resistanceChartLl.setVisibility(View.VISIBLE);
                        resistanceChartManager.setLineChartRotate();
                    }
                    break;
                case R.id.friction_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        frictionCb.setChecked(false);
                    } else {
                        seleShowChart += 1;
                        frictionChartLl.setVisibility(View.VISIBLE);
                        frictionChartManager.setLineChartRotate();
                    }
                    break;
                case R.id.water_pressure_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        waterPressureCb.setChecked(false);
                    } else {
                        seleShowChart += 1;
                        waterPressureChartLl.setVisibility(View.VISIBLE);
                        waterPressureChartManager.setLineChartRotate();

                    }
                    break;
                case R.id.gradient_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        gradientCb.setChecked(false);
                    } else {
                        seleShowChart++;
                        gradientChartLl.setVisibility(View.VISIBLE);
                        gradientChartManager.setLineChartRotate();
                    }
                    break;
                case R.id.conductivity_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        conductivityCb.setChecked(false);
                    } else {
                        seleShowChart++;
                        conductivityChartLl.setVisibility(View.VISIBLE);
                        conductivityChartManager.setLineChartRotate();
                    }
                    break;
                case R.id.temperature_cb:
                    if (seleShowChart >= 4) {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        temperatureCb.setChecked(false);
                    } else {
                        seleShowChart++;
                        temperatureChartLl.setVisibility(View.VISIBLE);
                        temperatureChartManager.setLineChartRotate();
                    }
                    break;
            }
        } else {
            // Unchecking hides the container and lowers the count.
            switch (buttonView.getId()) {
                case R.id.tip_resistance_cb:
                    resistanceChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
                case R.id.friction_cb:
                    frictionChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
                case R.id.water_pressure_cb:
                    waterPressureChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
                case R.id.gradient_cb:
                    gradientChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
                case R.id.conductivity_cb:
                    conductivityChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
                case R.id.temperature_cb:
                    temperatureChartLl.setVisibility(View.GONE);
                    seleShowChart -= 1;
                    break;
            }
        }
    }

    /**
     * 将探头数据显示在界面上
     *
     * @param mProbeBleData ble收到的解析后的数据
     * @param isRefProgress 是否刷新进度条
     */
    private void showReceiverData(ProbeBleData mProbeBleData, boolean isRefProgress) {
        // Only the text values change. The seek bar moves only when isRefProgress is true, and the
        // depth must parse as a float.
        if (mProbeBleData != null) {
            resistanceNumTv.setText(mProbeBleData.getTipResistance());
            frictionNumTv.setText(mProbeBleData.getFriction());
            waterPressureNumTv.setText(mProbeBleData.getWaterPressure());
            gradientNumTv.setText(mProbeBleData.getGradient());
            conductivityNumTv.setText(mProbeBleData.getConductivity());
            temperatureNumTv.setText(mProbeBleData.getTemperature());
            if (isRefProgress) seekBar.setProgress(Float.valueOf(mProbeBleData.getDepth()));
        }
    }

    /**
     * 绘制探头数据
     *
     * @param mProbeBleData ble收到的解析后的数据
     */
    private void drawReceiverData(ProbeBleData mProbeBleData) {
        // Adds one point per chart with depth as x, so the six depth charts stay aligned.
        if (mProbeBleData != null) {
            resistanceChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getTipResistance());
            frictionChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getFriction());
            waterPressureChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getWaterPressure());
            gradientChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getGradient());
            conductivityChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getConductivity());
            temperatureChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getTemperature());
        }
    }

    /**
     * 刷新波形使用
     *
     * @param probeBleDataList ble收到的解析后的数据
     */
    private void drawReceiverData(List<ProbeBleData> probeBleDataList) {
        // Builds all points first and adds them to each chart in one call. xs takes every depth,
        // while each y list leaves out readings whose value is null, and a chart receives nothing
        // when all its values are null.
        if (probeBleDataList != null) {
            List<String> xs = new ArrayList<>();
            List<String> y1s = new ArrayList<>();
            List<String> y2s = new ArrayList<>();
            List<String> y3s = new ArrayList<>();
            List<String> y4s = new ArrayList<>();
            List<String> y5s = new ArrayList<>();
            List<String> y6s = new ArrayList<>();

            for (ProbeBleData mProbeBleData : probeBleDataList) {
                xs.add(mProbeBleData.getDepth());
                if (mProbeBleData.getTipResistance() != null) {
                    y1s.add(mProbeBleData.getTipResistance());
                }
                if (mProbeBleData.getFriction() != null) {
                    y2s.add(mProbeBleData.getFriction());
                }
                if (mProbeBleData.getWaterPressure() != null) {
                    y3s.add(mProbeBleData.getWaterPressure());
                }
                if (mProbeBleData.getGradient() != null) {
                    y4s.add(mProbeBleData.getGradient());
                }
                if (mProbeBleData.getConductivity() != null) {
                    y5s.add(mProbeBleData.getConductivity());
                }
                if (mProbeBleData.getTemperature() != null) {
                    y6s.add(mProbeBleData.getTemperature());
                }

            }
            if (y1s.size() > 0) {
                resistanceChartManager.addListEntry(xs, y1s);
            }
            if (y2s.size() > 0) {
                frictionChartManager.addListEntry(xs, y2s);
            }
            if (y3s.size() > 0) {
                waterPressureChartManager.addListEntry(xs, y3s);
            }
            if (y4s.size() > 0) {
                gradientChartManager.addListEntry(xs, y4s);
            }
            if (y5s.size() > 0) {
                conductivityChartManager.addListEntry(xs, y5s);
            }
            if (y6s.size() > 0) {
                temperatureChartManager.addListEntry(xs, y6s);
            }
            // The last replotted depth moves the seek bar and becomes lastTxtDepth, the offset new
            // readings get when continuing. For example, old data ending at "3.40" makes the next
            // computed "0.05" show as "3.45".
            if (xs.size() > 0) {
                seekBar.setProgress(Float.valueOf(xs.get(xs.size() - 1)));
                lastTxtDepth = xs.get(xs.size() - 1);
            }
        }
    }

    @Override
    public void onGetDemarcateParamSuccess(DeviceDemarcateParam deviceDemarcateParam) {
        // Can arrive after initData, and replaces the calibration used for all later packets.
        this.deviceDemarcateParam = deviceDemarcateParam;
    }

    @Override
    public void onGetDemarcateParamFail() {

    }

    private BalanceCheckDialog mBalanceCheckDialog;
    /**
     * Callbacks of the balance dialog that finish or roll back the "start" and "stop" requests
     * made by the buttons.
     */
    private BalanceCheckDialog.OnClickInterface mOnClickInterface = new BalanceCheckDialog.OnClickInterface() {
        @Override
        public void onCancel() {
            // Cancelling a start returns to "" and stops polling. Cancelling a stop returns to
            // "pause" and leaves polling on.
            if ("start".equals(runStatus)) {
                runStatus = "";
                sendHeat = false;//取消开始
                startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                cylinderNum = 0;//取消后清空序列号
            } else if ("stop".equals(runStatus)) {
                runStatus = "pause";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                pauseBtn.setText("启动");
            }
        }

        @Override
        public void onConfirm(ProbeBleData startProbeBleData, ProbeBleData stopProbeBleData) {
            if ("start".equals(runStatus)) {
                // Without zero data the start is dropped back to "", since every later reading has
                // these values subtracted.
                if (startProbeBleData == null) {
                    runStatus = "";
                    ViewUtils.makeToast(MyApplication.getInstance(), "零点校正数据不能为空", 1000);
                    return;
                }
                startWorkBtn.setText("结束");
                // A confirmed start always enters "pause" in standby, so the user has to pick a
                // mode and resume before any data is written.
                runStatus = "pause";
                statusTv.setText("状态:暂停中");
                continueBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                workModel = 0;
                coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                // Type 1 creates the record on the server. Type 2 creates it in the local table,
                // and other types store neither the zero data nor a record.
                if (projectType == 1) {
                    ProbeWorkActivity.this.startProbeBleData = startProbeBleData;
                    loadCreateRecord(startProbeBleData);
                } else if (projectType == 2) {
                    ProbeWorkActivity.this.startProbeBleData = startProbeBleData;
                    record = new HoleSiteRecord();
                    record.setSiteId(site.getId());
                    record.setDepth(0.00);
                    record.setDirector("");
                    if (isContinue == 1 && oldRecord != null) {
                        Integer num = oldRecord.getNum() + 1;
                        record.setNum(num);
                    } else {
                        record.setNum(1);
                    }
                    record.setTableDataType(0);
                    //获取秒级别的时间戳
                    record.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                    record.setTable_insert_date(new Date());
                    record.setId(0);
                    // The row is inserted with id 0 and then updated with its auto id as id, so
                    // recordId matches the row's key.
                    DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().insert(record);
                    record.setId(record.getTableAutoId().intValue());
                    DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().update(record);
                    recordId = String.valueOf(record.getId());
                    // The work file header is written once, with the zero data, record id,
                    // location and the lines of any previous file.
                    if (mFile == null) {
                        mFile = WorkFileUtils.getWorkFile(site.getName() + "_" + CommonUtils.getTime());
                        recordFileId = WorkFileUtils.writeHeadToFile(mFile, project, site, investigationType, collectOptions, deviceDemarcateParam, startProbeBleData, record.getId() + "", projectType, myLatLng, lastTxtList);
                        mRecordFileTxt = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                    }
                }
            } else if ("stop".equals(runStatus)) {
                // Ends the session on the socket for projects that are not local, then stops
                // polling and resets the counter and mode.
                if (projectType != 2) {
                    tcpSendEndProject();
                }
                sendHeat = false;//取消结束状态接受
                runStatus = "exit";
                workModel = 0;
                cylinderNum = 0;
                startWorkBtn.setText("退出");
                statusTv.setText("状态:已结束");
                startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                coningBtn.setText("锥进");
                // The stop check's last reading becomes the file's stop line, and the maximum
                // coning depth is reported. Without a reading an empty ProbeBleData is written and
                // the depth is "0".
                if (stopProbeBleData != null) {
                    WorkFileUtils.writeStopData(mFile, collectOptions, stopProbeBleData);
                    UploadFiles(mFile, recordFileId, maxConingDepth, 0);
                } else {
                    WorkFileUtils.writeStopData(mFile, collectOptions, new ProbeBleData());
                    UploadFiles(mFile, recordFileId, "0", 0);
                }
            }
        }

    };

    private IConnectionManager mTcpManager;
    private ConnectionInfo mInfo;
    /**
     * Logs the socket's state, logs in after each connect, reconnects after an error disconnect
     * and handles server messages.
     */
    private SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            LogUtil.i("socket:", "user1 connect success");
            // The login is sent again after each connection, including reconnections.
            tcpUserLogin();
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // A disconnect with an exception reconnects at once, while a manual one, such as the
            // one from onDestroy, does not.
            if (e != null) {//异常断开
                LogUtil.i("socket:", "user1 disconnect");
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
            // Bodies are UTF-8 JSON whose "opt" chooses the action. Opt 0 carries the login result
            // code, and opt 7 asks for the current work file, which goes out through
            // UploadTcpFiles and then an opt 8 frame. Any parse error is caught and logged.
            String str = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            try {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(str).getAsJsonObject();
                int opt = object.get("opt").getAsInt();
                switch (opt) {
                    case 0:
                        int code = object.get("code").getAsInt();
                        if (code == 500) {
                            String msg = object.get("msg").getAsString();
                            LogUtil.e(TAG, "socket: 服务器错tcp异常，" + msg);
                        } else if (code == 200) {
                            LogUtil.i("socket", "tcp登录成功");

                        }
                        break;
                    case 7:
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

    /**
     * 登录发送数据
     */
    private void tcpUserLogin() {
        LogUtil.i(TAG, "socket tcpUserLogin recordId:" + recordId);
        // Every frame is a 4-byte little-endian length followed by the JSON bytes. For example, a
        // 20-byte JSON body gives a 24-byte buffer starting 14 00 00 00. The token is left out of
        // the log.
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                byte[] bodyBytes = null;
                try {
                    JsonObject object = new JsonObject();
                    object.addProperty("opt", 1);
                    object.addProperty("token", MyApplication.getInstance().getTokenId());
                    object.addProperty("type", 1);
                    object.addProperty("projectId", project.getId());
                    object.addProperty("siteId", site.getId());
                    object.addProperty("recordId", recordId);
                    String jsonStr = new Gson().toJson(object);
                    byte[] jsonBytes = jsonStr.getBytes(Charset.defaultCharset());
                    ByteBuffer bb = ByteBuffer.allocate(jsonBytes.length + 4);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.putInt(jsonBytes.length);
                    bb.put(jsonBytes);
                    //日志中不输出token
                    LogUtil.i(TAG, "socket tcpUserLogin data recordId:" + recordId);
                    bodyBytes = bb.array();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bodyBytes;
            }
        });
    }

    /**
     * 上传文件tcp发送
     */
    private void tcpUploadFile(String urlPath) {
        LogUtil.i(TAG, "socket tcpUploadFile recordId:" + recordId);
        // Opt 8 sends the uploaded work file URL together with the URLs of every type 1 image
        // collected so far.
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                byte[] bodyBytes = null;
                try {
                    JsonObject object = new JsonObject();
                    object.addProperty("opt", 8);
                    object.addProperty("url", urlPath);
                    JsonArray array = new JsonArray();
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (mImageList.get(i).getType() == 1) {
                            array.add(mImageList.get(i).getUrl());
                        }
                    }
                    object.add("images", array);
                    String jsonStr = new Gson().toJson(object);
                    byte[] jsonBytes = jsonStr.getBytes(Charset.defaultCharset());
                    ByteBuffer bb = ByteBuffer.allocate(jsonBytes.length + 4);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.putInt(jsonBytes.length);
                    bb.put(jsonBytes);
                    LogUtil.i(TAG, "socket tcpUserLogin data" + object.toString());
                    bodyBytes = bb.array();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bodyBytes;
            }
        });
    }


    /**
     * 发送探头数据
     */
    private void tcpSendBtData(ProbeBleData mProbeBleData) {
        // Only this sender checks the connection; the other frames are handed to the manager as
        // they are. The reading is serialized with fastjson and sent as a string in the "data"
        // field.
        if (mTcpManager.isConnect()) {
            mTcpManager.send(new ISendable() {
                @Override
                public byte[] parse() {
                    JsonObject object = new JsonObject();
                    object.addProperty("opt", 2);
                    object.addProperty("data", JSON.toJSONString(mProbeBleData));
                    String jsonStr = new Gson().toJson(object);
                    byte[] jsonBytes = jsonStr.getBytes(Charset.defaultCharset());
                    ByteBuffer bb = ByteBuffer.allocate(jsonBytes.length + 4);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.putInt(jsonBytes.length);
                    bb.put(jsonBytes);
                    LogUtil.i(TAG, "socket tcpSendBtData data" + JSON.toJSONString(mProbeBleData));
                    return bb.array();
                }
            });
        }
    }

    /**
     * 上传文件给远端
     */
    private void tcpSendUploadFile(String urlStr) {
        // Opt 5 tells the socket about a newly added image URL.
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject object = new JsonObject();
                object.addProperty("opt", 5);
                object.addProperty("url", urlStr);
                String jsonStr = new Gson().toJson(object);
                byte[] jsonBytes = jsonStr.getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(jsonBytes.length + 4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(jsonBytes.length);
                bb.put(jsonBytes);
                LogUtil.i(TAG, "socket tcpSendUploadFile url:" + urlStr);
                return bb.array();
            }
        });
    }

    /**
     * 发送结束施工
     */
    private void tcpSendEndProject() {
        // Opt 4 carries no other fields.
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject object = new JsonObject();
                object.addProperty("opt", 4);//结束施工
                String jsonStr = new Gson().toJson(object);
                byte[] jsonBytes = jsonStr.getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(jsonBytes.length + 4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(jsonBytes.length);
                bb.put(jsonBytes);
                return bb.array();
            }
        });
    }

    private void loadCreateRecord(ProbeBleData startProbeBleData) {
        // Asks the server for a new record on the site. On success the work file is created,
        // recordId is set and only then is the socket connected, because the login frame sends
        // recordId. Every failure goes back to the unstarted state through cancelStart.
        loadingDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("siteId", site.getId());
        OkClient.getInstance().post("http://api-server.example:80/api/Project/addRecord", obj, new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context, AddOperation.class) {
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
                Result<AddOperation> body = response.body();
                if (body == null) return;
                if (body.getCode() == HttpUrlUtils.HTTP_200) {
                    AddOperation mAddOperation = body.getData();
                    if (mAddOperation == null) {
                        ViewUtils.makeToast(context, "数据为空", 500);
                        cancelStart();
                        return;
                    }
                    // The file is created and the socket connected only the first time, so a
                    // second confirmed start reuses both.
                    if (mFile == null) {
                        mFile = WorkFileUtils.getWorkFile(site.getName() + "_" + CommonUtils.getTime());
                        recordFileId = WorkFileUtils.writeHeadToFile(mFile, project, site, investigationType, collectOptions, deviceDemarcateParam,
                                startProbeBleData, mAddOperation.getId(), projectType, myLatLng, lastTxtList);
                        mRecordFileTxt = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                        recordId = mAddOperation.getId();
                        mTcpManager.connect();
                    }
                } else {
                    ViewUtils.makeToast(context, body.getMsg(), 500);
                    cancelStart();
                }
            }
        });
    }

    /**
     * 施工记录未能创建时回到未开始状态,可重新开始
     */
    private void cancelStart() {
        // Resets the screen so the start button can be used again.
        sendHeat = false;
        runStatus = "";
        startWorkBtn.setText("开始");
        statusTv.setText("状态:未开始");
    }

    /**
     * 保存并上传施工文件 结束施工时为txt 拍照后为图片
     *
     * @param file       文件
     * @param recordFileId  文件id
     * @param depthStr   最大深度
     * @param fileType   上传记录类型
     */
    private void UploadFiles(File file, int recordFileId, String depthStr, int fileType) {
        // Finishes a file. Type 0 is the work file at stop, any other type is a photo. Local
        // projects update the database only: the work file's size, the record's and site's depth,
        // and a site broadcast on RxBus. Other projects upload first and store the returned URL,
        // falling back to a row without URL on error.
        if (file == null) {
            return;
        }
        if (projectType == 2) {
            if (fileType == 0) {
                RecordFile recordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
                //记录到详情表
                record.setDepth(Double.valueOf(depthStr));
                site.setDepth(Double.valueOf(depthStr));
                DaoUtilsStore.getInstance().getHoleSiteRecordDaoUtils().update(record);
                //保存最大的深度到地点表
                DaoUtilsStore.getInstance().getHoleSiteDaoUtils().update(site);
                //更新地点界面的深度
                RxBus.getInstance().send(site);
            } else {
                RecordFile recordFile = new RecordFile();
                // projectType is always 2 in this branch, so the table type is always 0.
                recordFile.setTableDataType(projectType == 2 ? 0 : 1);
                recordFile.setId(0);
                // recordId must be numeric here, which holds for local records because it comes
                // from the auto id.
                recordFile.setRecordId(Integer.valueOf(recordId));
                recordFile.setType(fileType);
                recordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                recordFile.setFilePath(file.getPath());
                recordFile.setTable_insert_date(new Date());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(recordFile);
                recordFile.setId(recordFile.getTableAutoId().intValue());
                DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);

            }
            return;
        }

        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        // projectType is never 2 past this point, so rows created below get table type 1.
        new UploadFileWithDialog<ListResult<UploadFile>, UploadFile>(ProbeWorkActivity.this, UploadFile.class) {
            @Override
            public void onSuccess(Response<ListResult<UploadFile>> response) {
                super.onSuccess(response);
                List<UploadFile> list = response.body().getData();
                if (list != null && list.size() > 0) {
                    RecordFile recordFile;
                    // The work file row already exists and only gets its size and URL, while a
                    // photo gets a new row that is saved and then updated with its URL.
                    if (fileType == 0) {
                        recordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                        recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                        recordFile.setUrl(list.get(0).getUrl());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
                    } else {
                        recordFile = new RecordFile();
                        recordFile.setTableDataType(projectType == 2 ? 0 : 1);
                        recordFile.setId(0);
                        recordFile.setRecordId(Integer.valueOf(recordId));
                        recordFile.setType(fileType);
                        recordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                        recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                        recordFile.setFilePath(file.getPath());
                        recordFile.setTable_insert_date(new Date());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(recordFile);
                        recordFile.setId(recordFile.getTableAutoId().intValue());
                        recordFile.setUrl(list.get(0).getUrl());
                        DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
                    }
                    // The work file goes on to finish the record on the server, and a photo is
                    // registered as record data.
                    if (fileType == 0) {//结束施工
                        loadStopWork(recordFile, depthStr);
                    } else {//图片
                        uploadFileInfo(recordFile);
                    }
                }
            }

            @Override
            public void onError(Response<ListResult<UploadFile>> response) {
                super.onError(response);
                Toast.makeText(MyApplication.getInstance(), "文件上传失败", Toast.LENGTH_LONG).show();
                // A failed upload still records the file locally, without a URL, and the server is
                // not told about it.
                RecordFile recordFile;
                if (fileType == 0) {
                    recordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(recordFileId);
                    recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
                } else {
                    recordFile = new RecordFile();
                    recordFile.setTableDataType(projectType == 2 ? 0 : 1);
                    recordFile.setId(0);
                    recordFile.setRecordId(Integer.valueOf(recordId));
                    recordFile.setType(fileType);
                    recordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
                    recordFile.setSize(new Double(FileSizeUtil.getFileOrFilesSize(file, 1)).intValue());
                    recordFile.setFilePath(file.getPath());
                    recordFile.setTable_insert_date(new Date());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(recordFile);
                    recordFile.setId(recordFile.getTableAutoId().intValue());
                    DaoUtilsStore.getInstance().getRecordFileDaoUtils().update(recordFile);
                }
            }
        }.upload("http://api-server.example:80/api/User/upload", "file[]", fileList);


    }

    /**
     * Sends the record id, maximum depth and the work file row to close the record on the server.
     * The user only sees the result when the response code is 200.
     */
    private void loadStopWork(RecordFile recordFile, String depth) {
        loadingDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("recordId", recordId);
        obj.put("depth", depth);
        List<RecordFile> recordFileList = new ArrayList<>();
        recordFileList.add(recordFile);
        obj.put("files", recordFileList);
        OkClient.getInstance().post("http://api-server.example:80/api/Project/finishSiteRecords", obj, new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context, AddOperation.class) {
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
                Result<AddOperation> body = response.body();
                if (body == null) return;
                if (body.getCode() == HttpUrlUtils.HTTP_200) {
                    ViewUtils.makeToast(context, body.getMsg(), 500);
                }
            }
        });
    }

    /**
     * Registers a photo on the server. After success the socket is told its URL and the photo
     * joins mImageList, so later opt 8 frames include it.
     */
    private void uploadFileInfo(RecordFile recordFile) {
        loadingDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("recordId", recordId);
        obj.put("type", recordFile.getType());
        obj.put("size", recordFile.getSize());
        obj.put("url", recordFile.getUrl());
        OkClient.getInstance().post("http://api-server.example:80/api/Project/addRecordData", obj, new OkClient.EntityCallBack<Result<AddOperation>, AddOperation>(context, AddOperation.class) {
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
                Result<AddOperation> body = response.body();
                if (body == null) return;
                if (body.getCode() == HttpUrlUtils.HTTP_200) {
                    ViewUtils.makeToast(context, body.getMsg(), 500);
                    tcpSendUploadFile(recordFile.getUrl());
                    mImageList.add(recordFile);
                }
            }
        });
    }

    private void requestCamera() {
        // 创建File对象，用于存储拍照后的图片

        imagePath = FileUtils.getAppExternalStorageDirectory() + File.separator + site.getName() + "_" + CommonUtils.getTime() + ".jpg";
        File outputImage = new File(imagePath);
        // From Android 7.0 a FileProvider content URI is required to share the file with the
        // camera app, and older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果android版本在7.0或者以上
            imageUri = FileProvider.getUriForFile(this, "com.my.jingtanyun.fileProvider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 109);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 109://相机回调
                // Only a successful capture is compressed and uploaded as type 1, and the -1 file
                // id is not used for that type.
                if (resultCode == RESULT_OK) {
                    String outPath = BitmapManage.getCompressedImgPath(MyApplication.getInstance(), imagePath);//调用压缩
                    File outFile = new File(outPath);
                    UploadFiles(outFile, -1, "0", 1);
                }
                break;
            case 102:
                // Only a RESULT_OK from the settings screen reapplies the chart limits.
                if (resultCode == RESULT_OK) {
                    setChartMax();
                }
            default:
                break;
        }
    }

    /********************************************   接收 *****************************************************************/
    private void loadDataFromNetwork(String id) {
        // Fetches the record's files in descending order. Type 0 files are downloaded and
        // replotted, and every other type is kept as an image for opt 8 frames.
        loadingDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("recordId", id);
        obj.put("order", "desc");
        OkClient.getInstance().post("http://api-server.example:80/api/Project/recordDatas", obj, new OkClient.EntityCallBack<ListResult<RecordFile>, RecordFile>(context, RecordFile.class) {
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
                ListResult<RecordFile> body = response.body();
                if (body == null) return;
                if (body.getCode() == HttpUrlUtils.HTTP_200) {
                    List<RecordFile> list = body.getData();
                    if (list == null) {
                        ViewUtils.makeToast(context, "数据为空", 500);
                        return;
                    }
                    // The list is appended to, so fetching twice would handle the earlier entries
                    // again.
                    mRecordFileList.addAll(list);
                    for (int i = 0; i < mRecordFileList.size(); i++) {
                        if (mRecordFileList.get(i).getType() == 0) {
                            download(mRecordFileList.get(i).getUrl());
                        } else {
                            mImageList.add(mRecordFileList.get(i));
                        }
                    }

                }
            }
        });
    }

    public void download(String url) {
        // The cache file is named by the MD5 of the URL plus its extension, so a URL downloaded
        // before is read straight from cache.
        filePath = FileUtils.getAppExternalCachePath(this) + "/" + CommonUtils.Md5(url) + "." + MimeTypeMap.getFileExtensionFromUrl(url);
        if (new File(filePath).exists()) {
            readFile();
            return;
        }
        downloadDialog = new MProgressBarDialog.Builder(context).setStyle(0).setAnimationID(0).build();
        downloadDialog.showProgress(0, "正在下载：0%", false);
        FileDownloader.getImpl().create(url).setPath(filePath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // For example, 512 of 2048 bytes gives 25%.
                int proInt = Double.valueOf(soFarBytes * 1.0 / totalBytes * 100).intValue();
                downloadDialog.showProgress(proInt, "正在下载：" + proInt + "%", false);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                downloadDialog.showProgress(100, "正在下载：100%", false);
                downloadDialog.dismiss();
                // The task's own path becomes filePath just before the reader thread copies it.
                filePath = task.getPath();
                readFile();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                downloadDialog.dismiss();
                Toast.makeText(MyApplication.getInstance(), "下载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }
        }).start();
    }

    //加载本地文件
    private void loadDataFromLocal(String id) {
        // Selects the local (table type 0) files of the record; type 0 files are read and the rest
        // kept as images.
        String sql = "where table_data_type = 0 and record_id = " + id;
        List<RecordFile> list = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryByNativeSql(sql, null);
        mRecordFileList.addAll(list);
        for (int i = 0; i < mRecordFileList.size(); i++) {
            if (mRecordFileList.get(i).getType() == 0) {
                loadLocalFile(mRecordFileList.get(i).getFilePath());
            } else {
                mImageList.add(mRecordFileList.get(i));
            }
        }
    }

    public void loadLocalFile(String filePath) {
        this.filePath = filePath;
        // Files missing from disk are skipped without notice.
        if (new File(filePath).exists()) {
            readFile();
        }
    }

    public void readFile() {
        // Each file gets its own reader thread.
        new Thread(new ThreadReadFile()).start();
    }

    /**
     * Reads one earlier work file off the UI thread. Lines containing "*D:" are parsed into
     * readings for the chart, every line is kept for the new file header, and the readings are
     * drawn on the UI thread at the end.
     */
    class ThreadReadFile implements Runnable {
        private Pattern mPattern = Pattern.compile("\\*D:.*");
        // 创建时取下要读的文件,之后加载的文件改不到它
        private final String filePath = ProbeWorkActivity.this.filePath;

        @Override
        public void run() {
            File file = new File(filePath);
            // A path that does not exist is not a directory; opening it then throws, and the
            // exception is caught below.
            if (file.isDirectory()) {
                Log.d(TAG, "The file doesn't exist.");
            } else {
                try (InputStream inputStream = new FileInputStream(file)) {
                    InputStreamReader inputReader = new InputStreamReader(inputStream);
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String lineTxt = null;
                    while ((lineTxt = bufReader.readLine()) != null) {
                        // Reading stops when the activity is destroyed, and whatever was parsed up
                        // to then is still drawn.
                        if (!isThreadRun) {
                            break;
                        } else {
                            // find matches "*D:" anywhere in the line, not only at its start.
                            if (mPattern.matcher(lineTxt).find()) {
                                ProbeBleData mProbeBleData = new ProbeBleData();
                                mProbeBleData.parseRecordData(lineTxt);
                                oldBleDataList.add(mProbeBleData);
                            }
                            lastTxtList.add(lineTxt);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawReceiverData(oldBleDataList);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Handles the live upload requested by opt 7. Local projects do nothing, and for the work file
     * the returned URL is sent as an opt 8 frame.
     */
    private void UploadTcpFiles(File file, int fileType) {
        if (file == null) {
            return;
        }
        if (projectType == 2) {
            return;
        }

        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        new UploadFileWithDialog<ListResult<UploadFile>, UploadFile>(ProbeWorkActivity.this, UploadFile.class, false) {
            @Override
            public void onSuccess(Response<ListResult<UploadFile>> response) {
                super.onSuccess(response);
                List<UploadFile> list = response.body().getData();
                if (list != null && list.size() > 0) {
                    if (fileType == 0) {
                        tcpUploadFile(list.get(0).getUrl());
                    }
                }
            }

            @Override
            public void onError(Response<ListResult<UploadFile>> response) {
                super.onError(response);
                Toast.makeText(MyApplication.getInstance(), "文件上传失败", Toast.LENGTH_LONG).show();
            }
        }.upload("http://api-server.example:80/api/User/upload", "file[]", fileList);


    }

    /**
     * Updates the clock on the UI thread right away and then once a minute until isThreadRun is
     * cleared.
     */
    class TimeThread implements Runnable {
        @Override
        public void run() {
            while (isThreadRun) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long time = System.currentTimeMillis();
                            timeTv.setText(format1.format(time));
                        }
                    });
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends the probe request once per interval while sendHeat is set. The interval is parsed from
     * sleepTimeStr on each pass, and the last value is kept when the string is empty.
     */
    class ThreadSendInstruct implements Runnable {
        private long sleepTimeLon;

        @Override
        public void run() {
            while (isThreadRun) {
                if (sendHeat) {
                    try {
                        // Each request makes the probe answer with a packet, which the BLE data
                        // subscription in initRxBus handles.
                        BtInstructUtil.sendInputInstruct(Constant.sendProbeInstruct);

                        if (!TextUtils.isEmpty(sleepTimeStr)) {
                            sleepTimeLon = Long.parseLong(sleepTimeStr);
                        }
                        Thread.sleep(sleepTimeLon);
                    } catch (Exception e) {
                        // A failed send or a bad interval is logged and the loop goes on.
                        e.printStackTrace();
                        LogUtil.e(TAG, "send blue data thread error...");
                    }
                }
            }
        }
    }
}
