/*
 * Replays a recorded probe session on up to six depth-keyed line charts and lists the record's
 * images beside them. Record files come from one of three places: a TCP session when playbackModel
 * is 2, the local database when projectType is 2, or an HTTP request otherwise. Type-0 files are
 * read line by line by ThreadReadFile, and each "*D:" row becomes a ProbeBleData that UIHandler
 * hands to showReceiverData on the thread that created it. In TCP mode the client logs in, asks
 * for init data, and downloads and replays the data file. Live opt 3 frames arriving before replay
 * ends are held in cacheBleDataList, guarded by its own lock and the tcpInitDataSuccess flag, and
 * are drawn once replay is done.
 */
package com.my.jingtanyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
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
import com.my.jingtanyun.adapter.ImageListAdapter;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.manager.DynamicLineChartManager;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.ListResult;
import com.my.jingtanyun.model.ProbeBleData;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.SelectOptions;
import com.my.jingtanyun.utils.CommonUtils;
import com.my.jingtanyun.utils.Constant;
import com.my.jingtanyun.utils.FileUtils;
import com.my.jingtanyun.utils.HttpUrlUtils;
import com.my.jingtanyun.utils.LogUtil;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.WorkFileUtils;
import com.my.jingtanyun.utils.okgo.OkClient;
import com.my.jingtanyun.viewone.seekbar.SeekBarState;
import com.my.jingtanyun.viewone.seekbar.VerticalRangeSeekBar;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

/**
 * Passes itself to DeviceDemarcateParam.getDemarcateParam in initData as the listener for the
 * calibration lookup result.
 */
public class PlaybackWorkActivity extends BaseActivity implements DeviceDemarcateParam.GetDemarcateParam {
    private static final String TAG = "PlaybackWorkActivity";
    /**
     * Looked up in initDrawerLayout and given a transparent scrim there.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * These work-control buttons are hidden in initData, but their click handling is still wired
     * in onViewClicked.
     */
    @BindView(R.id.start_work_btn)
    Button startWorkBtn;
    @BindView(R.id.pause_btn)
    Button pauseBtn;
    @BindView(R.id.coning_btn)
    Button coningBtn;
    @BindView(R.id.continue_btn)
    Button continueBtn;
    @BindView(R.id.stop_btn)
    Button stopBtn;
    @BindView(R.id.dissipate_btn)
    Button dissipateBtn;
    @BindView(R.id.recycle_btn)
    Button recycleBtn;
    @BindView(R.id.setting_btn)
    Button settingBtn;
    @BindView(R.id.exit_btn)
    Button exitBtn;
    /**
     * The photo icon and label are hidden in initData; playback has no capture step.
     */
    @BindView(R.id.takePhotoIv)
    ImageView takePhotoIv;
    @BindView(R.id.takePhotoTv)
    TextView takePhotoTv;
    /**
     * Each measured channel has four views: a checkbox, a live value label, a chart and the
     * chart's container. onCheckedChanged shows or hides the container as the box changes.
     */
    @BindView(R.id.tip_resistance_cb)
    CheckBox resistanceCb;
    @BindView(R.id.resistance_num_tv)
    TextView resistanceNumTv;
    /**
     * Each chart is driven through its DynamicLineChartManager, not directly, apart from the touch
     * forwarding set up in initData.
     */
    @BindView(R.id.resistance_chart)
    LineChart resistanceChart;
    @BindView(R.id.resistance_chart_ll)
    LinearLayout resistanceChartLl;
    @BindView(R.id.friction_cb)
    CheckBox frictionCb;
    @BindView(R.id.friction_num_tv)
    TextView frictionNumTv;
    @BindView(R.id.friction_chart)
    LineChart frictionChart;
    @BindView(R.id.friction_chart_ll)
    LinearLayout frictionChartLl;
    @BindView(R.id.water_pressure_cb)
    CheckBox waterPressureCb;
    @BindView(R.id.water_pressure_num_tv)
    TextView waterPressureNumTv;
    @BindView(R.id.water_pressure_chart)
    LineChart waterPressureChart;
    @BindView(R.id.water_pressure_chart_ll)
    LinearLayout waterPressureChartLl;
    @BindView(R.id.gradient_cb)
    CheckBox gradientCb;
    @BindView(R.id.gradient_num_tv)
    TextView gradientNumTv;
    @BindView(R.id.gradient_chart)
    LineChart gradientChart;
    @BindView(R.id.gradient_chart_ll)
    LinearLayout gradientChartLl;
    @BindView(R.id.conductivity_cb)
    CheckBox conductivityCb;
    @BindView(R.id.conductivity_num_tv)
    TextView conductivityNumTv;
    @BindView(R.id.conductivity_chart)
    LineChart conductivityChart;
    @BindView(R.id.conductivity_chart_ll)
    LinearLayout conductivityChartLl;
    @BindView(R.id.temperature_cb)
    CheckBox temperatureCb;
    @BindView(R.id.temperature_num_tv)
    TextView temperatureNumTv;
    @BindView(R.id.temperature_chart)
    LineChart temperatureChart;
    @BindView(R.id.temperature_chart_ll)
    LinearLayout temperatureChartLl;
    /**
     * Disabled in initData, so it only displays depth. showReceiverData and drawReceiverData move
     * it, and setChartMax sets its range.
     */
    @BindView(R.id.seek_bar)
    VerticalRangeSeekBar seekBar;
    /**
     * TimeThread rewrites this once a minute with the formatted system time.
     */
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;

    /**
     * Shows the configured maximum depth as text; setChartMax writes it only when that setting is
     * present.
     */
    @BindView(R.id.tv_max_depth)
    TextView tvMaxDepth;

    //最大值
    @BindView(R.id.resistance_max_tv)
    TextView resistanceMaxTv;
    /**
     * The per-channel max labels, resistanceMaxTv above included, show the Y-axis maximum that
     * setChartMax reads from DisplaySetting.
     */
    @BindView(R.id.friction_max_tv)
    TextView frictionMaxTv;
    @BindView(R.id.water_pressure_max_tv)
    TextView waterPressureMaxTv;
    @BindView(R.id.gradient_max_tv)
    TextView gradientMaxTv;
    @BindView(R.id.conductivity_max_tv)
    TextView conductivityMaxTv;
    @BindView(R.id.temperature_max_tv)
    TextView temperatureMaxTv;
    //当前选中了几个图表
    private int seleShowChart = 0;
    /**
     * One manager per chart, all built in initLineChart. addEntry appends a single point and
     * addListEntry appends a batch.
     */
    private DynamicLineChartManager resistanceChartManager;
    private DynamicLineChartManager frictionChartManager;
    private DynamicLineChartManager waterPressureChartManager;
    private DynamicLineChartManager gradientChartManager;
    private DynamicLineChartManager conductivityChartManager;
    private DynamicLineChartManager temperatureChartManager;

    /**
     * Created in initData; both ThreadReadFile and the socket callback post to it so that the
     * views are touched on its thread.
     */
    private UIHandler mUIHandler;
    /**
     * Message code 1 comes from the file reader under key "probeBleData". Code 2 comes from the
     * TCP live feed under "probeTcpData". Both end in showReceiverData.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Every message sent here must carry an int under "code", because the cast unboxes it.
            int code = (int) bundle.get("code");
            if (code == 1) {
                ProbeBleData mProbeBleData = (ProbeBleData) bundle.get("probeBleData");
                showReceiverData(mProbeBleData);
            } else if (code == 2) {
                //tcp返回的实时监测数据
                ProbeBleData mProbeBleData = (ProbeBleData) bundle.get("probeTcpData");
                showReceiverData(mProbeBleData);
            }

        }
    }

    //控制读取文件线程和时间定时器线程是否继续运行
    public boolean isThreadRun = true;
    private String sleepTimeStr = "3000";

    /**
     * This is the file that the dissipation START and STOP marker rows in onViewClicked are
     * appended to.
     */
    public File mFile;
    //以下信息均从Intent获取
    private HoleSite site;
    /**
     * Taken from the record's id. It goes into the HTTP request body, the local SQL filter and the
     * TCP login message.
     */
    public String recordId = "";
    public int recordFileId;
    private HoleSiteRecord record;
    private Project project;
    private SelectOptions investigationType;
    private ArrayList<SelectOptions> collectOptions;

    /* 项目类型，为2时从本地数据库读取记录 */
    private int projectType = 0;
    /**
     * Empty means not started. The pause and continue buttons set it to "pause" or "continue".
     * Mode buttons require "pause", and the exit button requires it to be empty.
     */
    private String runStatus = "";
    //sendProbeInstruct  是心跳
    public static String sendProbeInstruct = Constant.sendProbeInstruct;
    //记录心跳发送   true  ping   false  pause
    private static boolean sendHeat = false;
    //探头工作模型 0 普通探，1 静力触探，2 消散孔，3 回收
    private int workModel = 0;

    //0 默认模式 1本地模式 2在线模式
    private int playbackModel = 0;

    private String lastDepth = "";


    /**
     * Only logs here. The screen is set up in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");

    }

    /**
     * Sent as the "order" field of the recordDatas request.
     */
    private String order = "desc";
    /**
     * Holds every record file for this record, from the network or the database. Type 0 is a data
     * file to replay; any other type is copied into mImageList.
     */
    private List<RecordFile> mRecordFileList = new ArrayList<>();
    /**
     * The same list object is given to the adapter through setNewData, so changes show after the
     * adapter is refreshed.
     */
    private List<RecordFile> mImageList = new ArrayList<>();
    private ImageListAdapter mImageListAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    /**
     * The setup order matters. The handler and chart managers must exist before any loading
     * starts, because reader threads and callbacks draw through them straight away.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        project = (Project) intent.getSerializableExtra("project");
        site = (HoleSite) intent.getSerializableExtra("site");
        record = (HoleSiteRecord) intent.getSerializableExtra("record");
        // The "record" extra is required: its id is read without a null check.
        recordId = record.getId().toString();
        investigationType = (SelectOptions) intent.getSerializableExtra("investigationType");
        // May be null. initLineChart and showReceiverData then skip all channel handling.
        collectOptions = (ArrayList<SelectOptions>) intent.getSerializableExtra("collectOptions");

        // Defaults to 0. Only 2 selects the local database path below.
        projectType = intent.getIntExtra("type", 0);
        // 2 selects the TCP mode. It is checked before projectType, so it wins whatever
        // projectType is.
        playbackModel = intent.getIntExtra("playbackModel", 0);

        // Calibration is looked up for the probe number held on the application object. The result
        // also arrives through the two callbacks below.
        deviceDemarcateParam = DeviceDemarcateParam.getDemarcateParam(context, MyApplication.getInstance().probeNumber, this);
        // Made before loading so that messages from the reader threads have a target.
        mUIHandler = new UIHandler();
        initDrawerLayout();
        // initLineChart also checks the configured channel boxes, which makes their charts visible
        // before any data arrives.
        initLineChart();
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止屏幕息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Playback hides every control that starts, pauses, switches mode or stops work.
        startWorkBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.GONE);
        coningBtn.setVisibility(View.GONE);
        continueBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        takePhotoIv.setVisibility(View.GONE);
        takePhotoTv.setVisibility(View.GONE);
        dissipateBtn.setVisibility(View.GONE);
        recycleBtn.setVisibility(View.GONE);
        // The list shows the record's images; the adapter holds mImageList.
        rvList.setVisibility(View.VISIBLE);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        mImageListAdapter = new ImageListAdapter(mImageList);
        mImageListAdapter.bindToRecyclerView(rvList);
        rvList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Three sources, tried in order: TCP (playbackModel 2), the local database (projectType 2)
        // or the HTTP API.
        if (playbackModel == 2) {
            //联网模式
            mInfo = new ConnectionInfo("203.0.113.1", 9501);
            // Both directions use little-endian order, matching the 4-byte length prefix that
            // tcpUserLogin and tcpGetInitData write.
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
            builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN);
            builder.setWriteByteOrder(ByteOrder.LITTLE_ENDIAN);
            mTcpManager = OkSocket.open(mInfo).option(builder.build());
            // The receiver is registered before connect so that the success callback, which sends
            // the login, cannot be missed.
            mTcpManager.registerReceiver(socketAdapter);
            mTcpManager.connect();
        } else if (projectType == 2){
            loadDataFromLocal();
        } else {
            loadDataFromNetwork();
        }
        //十字坐标，触摸事件同步到所有图表
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // Every touch on any chart is replayed on all six, so highlights and markers move
            // together across the charts. Returning true consumes the event, so the chart that was
            // touched gets it only through its own onTouchEvent call here.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                resistanceChart.onTouchEvent(motionEvent);
                frictionChart.onTouchEvent(motionEvent);
                waterPressureChart.onTouchEvent(motionEvent);
                gradientChart.onTouchEvent(motionEvent);
                conductivityChart.onTouchEvent(motionEvent);
                temperatureChart.onTouchEvent(motionEvent);
                return true;
            }
        };
        // The same listener instance is shared by all six charts.
        resistanceChart.setOnTouchListener(touchListener);
        frictionChart.setOnTouchListener(touchListener);
        waterPressureChart.setOnTouchListener(touchListener);
        gradientChart.setOnTouchListener(touchListener);
        conductivityChart.setOnTouchListener(touchListener);
        temperatureChart.setOnTouchListener(touchListener);
        //设置seekBar精准度
        seekBar.setIndicatorTextDecimalFormat("0.00");
        // The user cannot drag the depth bar; it only follows the data.
        seekBar.setEnabled(false);
        //开启系统时间定时器
        new Thread(new TimeThread()).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e(TAG, "按下了back键   onBackPressed()");

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen at once, skipping super.onKeyDown, and reports the key as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e(TAG, "按下了back键   onKeyDown()");
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The layout resource this screen uses.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_probe_work;
    }

    /**
     * 系统时间定时器，每分钟刷新一次显示的时间
     */
    class TimeThread implements Runnable {
        /**
         * Runs on its own thread, started at the end of initData.
         */
        @Override
        public void run() {
            // Each pass sets the clock first and then sleeps a minute. The thread therefore ends
            // up to a minute after isThreadRun is cleared. An interrupt is only logged, and the
            // loop carries on.
            while (isThreadRun) {
                try {
                    // The TextView is updated on the UI thread, never from this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long time = System.currentTimeMillis();
                            timeTv.setText(CommonUtils.format1.format(time));
                        }
                    });
                    Thread.sleep(1000*60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }


    /**
     * Stops both worker loops and closes the socket when one was opened. A manual disconnect
     * reports a null exception, so onSocketDisconnection does not reconnect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        isThreadRun = false;
        if (mTcpManager != null) {
            mTcpManager.disconnect();
            mTcpManager.unRegisterReceiver(socketAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i(TAG, "onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    /**
     * 画图
     */
    private void initLineChart() {
        // All six charts get the same line color; only the label differs.
        resistanceChartManager = new DynamicLineChartManager(resistanceChart, "锥尖阻力", getResources().getColor(R.color.curve_line_blue));
        frictionChartManager = new DynamicLineChartManager(frictionChart, "侧壁摩阻力", getResources().getColor(R.color.curve_line_blue));
        waterPressureChartManager = new DynamicLineChartManager(waterPressureChart, "水压力", getResources().getColor(R.color.curve_line_blue));
        gradientChartManager = new DynamicLineChartManager(gradientChart, "倾斜", getResources().getColor(R.color.curve_line_blue));
        conductivityChartManager = new DynamicLineChartManager(conductivityChart, "电导率", getResources().getColor(R.color.curve_line_blue));
        temperatureChartManager = new DynamicLineChartManager(temperatureChart, "温度", getResources().getColor(R.color.curve_line_blue));

        //设置数据表最大数值
        this.setChartMax();

        //点击图表展示数值
        resistanceChartManager.setMarkerView(this);
        // Marker views, like the resistance one above, show a point's value when the user taps it.
        frictionChartManager.setMarkerView(this);
        waterPressureChartManager.setMarkerView(this);
        gradientChartManager.setMarkerView(this);
        conductivityChartManager.setMarkerView(this);
        temperatureChartManager.setMarkerView(this);

        //初始化需要展示的图表（根据配置的状态展示图表）
        if (null != collectOptions) {
            // A channel's box is enabled and checked only when its code appears in collectOptions.
            // "TILX|TILY" is compared as a plain string, not as a pattern. Only onCheckedChanged
            // changes seleShowChart, which caps the charts shown at four. The guard here reads
            // that count.
            for (int i = 0; i < collectOptions.size(); i++) {
                SelectOptions selectOptions = collectOptions.get(i);
                // Each option value is matched against exact literal codes; an unknown code is
                // ignored.
                if ("CTIP".equals(selectOptions.getValue())) {
                     //锥尖阻力
                    if(seleShowChart < 4){
                        this.resistanceCb.setChecked(true);
                    }
                    this.resistanceCb.setEnabled(true);
                } else if ("FRIC".equals(selectOptions.getValue())) {
                    //侧壁摩阻力
                    if(seleShowChart < 4){
                        this.frictionCb.setChecked(true);
                    }
                    this.frictionCb.setEnabled(true);
                } else if ("PORE".equals(selectOptions.getValue())) {
                    //孔压 / 水压
                    if(seleShowChart < 4){
                        this.waterPressureCb.setChecked(true);
                    }
                    this.waterPressureCb.setEnabled(true);
                } else if ("TILX|TILY".equals(selectOptions.getValue())) {
                    //倾斜梯度
                    if(seleShowChart < 4){
                        this.gradientCb.setChecked(true);
                    }
                    this.gradientCb.setEnabled(true);
                } else if ("COND".equals(selectOptions.getValue())) {
                    //电导率
                    if(seleShowChart < 4){
                        this.conductivityCb.setChecked(true);
                    }
                    this.conductivityCb.setEnabled(true);
                } else if ("TEMP".equals(selectOptions.getValue())) {
                    //温 度
                    if(seleShowChart < 4){
                        this.temperatureCb.setChecked(true);
                    }
                    this.temperatureCb.setEnabled(true);
                } else if ("WAVE".equals(selectOptions.getValue())) {
                    //波速
                } else if ("DEPTH".equals(selectOptions.getValue())) {
                    //记录深度
                }
            }
        }

    }

    /**
     * 设置图表的最大值
     */
    private void setChartMax() {
        // With no saved settings nothing changes. Each axis maximum is applied only when its own
        // value is non-null.
        DisplaySetting mDisplaySetting = DisplaySetting.getDisplaySetting();
        if (null != mDisplaySetting) {
            // Each configured max sets the chart's Y axis, passing 10 as the second argument, and
            // writes the same number to its max label.
            if (null != mDisplaySetting.getConeResistanceMax()) {
                //锥尖阻力最大值设置
                this.resistanceChartManager.setYAxis(mDisplaySetting.getConeResistanceMax(), 10);
                // The concatenation with "" turns the setting into its string form for the label.
                this.resistanceMaxTv.setText("" + mDisplaySetting.getConeResistanceMax());
            }
            if (null != mDisplaySetting.getSidewallFrictionMax()) {
                //侧壁摩阻力最大值
                this.frictionChartManager.setYAxis(mDisplaySetting.getSidewallFrictionMax(), 10);
                this.frictionMaxTv.setText("" + mDisplaySetting.getSidewallFrictionMax());
            }
            if (null != mDisplaySetting.getPoreWaterPressureMax()) {
                //孔压 / 水压
                this.waterPressureChartManager.setYAxis(mDisplaySetting.getPoreWaterPressureMax(), 10);
                this.waterPressureMaxTv.setText("" + mDisplaySetting.getPoreWaterPressureMax());
            }
            if (null != mDisplaySetting.getProbeTiltMax()) {
                //倾斜梯度
                this.gradientChartManager.setYAxis(mDisplaySetting.getProbeTiltMax(), 10);
                this.gradientMaxTv.setText("" + mDisplaySetting.getProbeTiltMax());
            }
            if (null != mDisplaySetting.getResistivityMax()) {
                //电导率
                this.conductivityChartManager.setYAxis(mDisplaySetting.getResistivityMax(), 10);
                this.conductivityMaxTv.setText("" + mDisplaySetting.getResistivityMax());
            }
            if (null != mDisplaySetting.getTemperatureMax()) {
                //温 度
                this.temperatureChartManager.setYAxis(mDisplaySetting.getTemperatureMax(), 10);
                this.temperatureMaxTv.setText("" + mDisplaySetting.getTemperatureMax());
            }
            if (null != mDisplaySetting.getWaveVelocityMax()) {
                //波速
            }
            //最大深度（DEPTH）
            if (null != mDisplaySetting.getTaperProgressMax()) {
                // The current thumb state is read before setRange and restored after it, so a new
                // range keeps the depth already shown.
                SeekBarState[] seekBarState = this.seekBar.getRangeSeekBarState();
                this.seekBar.setRange(0.0F, mDisplaySetting.getTaperProgressMax());
                // All six X axes get the same depth range as the seek bar, so one depth lines up
                // across every chart.
                this.resistanceChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.frictionChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.waterPressureChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.gradientChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.conductivityChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.temperatureChartManager.setXAxisData(0.0F, mDisplaySetting.getTaperProgressMax(), 100);
                this.seekBar.setProgress(seekBarState[0].value);
                // The maximum depth label is only set inside this branch, so it changes only when
                // that setting exists.
                this.tvMaxDepth.setText(mDisplaySetting.getTaperProgressMax().toString());
            }
        }
    }

    /**
     * 初始化侧边栏
     */
    private void initDrawerLayout() {
        // A transparent scrim keeps the charts fully visible while the drawer is open. The
        // listener only calls the default handlers.
        mDrawerLayout = super.findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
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


    /**
     * One handler for all bound buttons. Several of these buttons are hidden in initData.
     */
    @OnClick({R.id.start_work_btn, R.id.pause_btn, R.id.coning_btn, R.id.continue_btn, R.id.stop_btn,
            R.id.dissipate_btn, R.id.recycle_btn, R.id.setting_btn, R.id.exit_btn, R.id.takePhotoTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_work_btn:
                //开始工作
                if (!CommonUtils.isFastDoubleClick()) {
                    startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                }
                break;
            case R.id.pause_btn:
                //暂停
                sendHeat = false;
                // A STOP marker is written only when leaving dissipation mode (workModel 2) from a
                // running state. This closes the START marker written by the dissipation button.
                if (workModel == 2 && ("start".equals(runStatus) || "continue".equals(runStatus))) {
                    //消散孔模式下点击暂停时记录STOP时间
                    String dataStr = "*消散STOP:," + WorkFileUtils.format3.format(System.currentTimeMillis()) + ",,,,,,,,\r\n";
                    WorkFileUtils.writeData(mFile, dataStr);
                }
                runStatus = "pause";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                continueBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                break;
            case R.id.coning_btn:
                //静力触探模式
                if ("pause".equals(runStatus)) {
                    workModel = 1;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }

                break;
            case R.id.continue_btn:
                //继续
                sendHeat = true;
                runStatus = "continue";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                continueBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                break;
            case R.id.stop_btn:
                //停止工作
                if (!CommonUtils.isFastDoubleClick()) {
                }
                break;
            case R.id.dissipate_btn:
                //消散孔扩张、
                if ("pause".equals(runStatus)) {
                    // Entering dissipation mode sets sleepTimeStr to "1000" and writes a
                    // timestamped START marker row to mFile.
                    sleepTimeStr = "1000";
                    workModel = 2;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    //消散孔，在点击消散孔时记录开始时间START:**时间**,在点击暂停的时候记录暂停STOP（/*消散STOP:,时间,*****）
                    String dataStr = "*消散START:," + WorkFileUtils.format3.format(System.currentTimeMillis()) + ",,,,,,,,\r\n";
                    WorkFileUtils.writeData(mFile, dataStr);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.recycle_btn:
                //扭转回收
                if ("pause".equals(runStatus)) {
                    workModel = 3;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                } else {
                    ViewUtils.makeToast(this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.setting_btn:
                //设置

                startActivityForResult(new Intent(context, DisplaySettingActivity.class), 102);
                break;
            case R.id.exit_btn:
                //退出
                //先结束施工，改变状态后再退出
                if ("".equals(runStatus)) {
                    finish();
                } else {
                    ViewUtils.makeToast(this, "请先结束施工再退出", 1000);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Keeps at most four charts visible, counted in seleShowChart. Example: with three boxes
     * checked, checking a fourth raises the count to 4 and shows its chart. Checking a fifth then
     * shows a toast and unchecks that box.
     */
    @OnCheckedChanged({R.id.tip_resistance_cb, R.id.friction_cb, R.id.water_pressure_cb, R.id.gradient_cb, R.id.conductivity_cb, R.id.temperature_cb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.tip_resistance_cb:
                    //锥尖阻力
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        resistanceChartLl.setVisibility(View.VISIBLE);
                        // The chart's rotate setting is applied each time it becomes visible.
                        this.resistanceChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        resistanceCb.setChecked(false);
                    }
                    break;
                case R.id.friction_cb:
                    //侧壁摩擦力
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        frictionChartLl.setVisibility(View.VISIBLE);
                        this.frictionChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        frictionCb.setChecked(false);
                    }
                    break;
                case R.id.water_pressure_cb:
                    //孔压 / 水压
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        waterPressureChartLl.setVisibility(View.VISIBLE);
                        this.waterPressureChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        waterPressureCb.setChecked(false);
                    }
                    break;
                case R.id.gradient_cb:
                    //倾斜梯度
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        gradientChartLl.setVisibility(View.VISIBLE);
                        this.gradientChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        gradientCb.setChecked(false);
                    }

                    break;
                case R.id.conductivity_cb:
                    //电导率
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        conductivityChartLl.setVisibility(View.VISIBLE);
                        this.conductivityChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        conductivityCb.setChecked(false);
                    }
                    break;
                case R.id.temperature_cb:
                    //温 度
                    if (seleShowChart < 4) {
                        seleShowChart++;
                        temperatureChartLl.setVisibility(View.VISIBLE);
                        this.temperatureChartManager.setLineChartRotate();
                    } else {
                        ViewUtils.makeToast(context, "显示图表不能超过4个", 1000);
                        temperatureCb.setChecked(false);
                    }
                    break;
                default:
                    break;
            }

        } else {
            //取消选中该项
            switch (buttonView.getId()) {
                case R.id.tip_resistance_cb:
                    //锥尖阻力
                    resistanceChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                case R.id.friction_cb:
                    //侧壁摩擦力
                    frictionChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                case R.id.water_pressure_cb:
                    //孔压 / 水压
                    waterPressureChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                case R.id.gradient_cb:
                    //倾斜梯度
                    gradientChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                case R.id.conductivity_cb:
                    //电导率
                    conductivityChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                case R.id.temperature_cb:
                    //温 度
                    temperatureChartLl.setVisibility(View.GONE);
                    seleShowChart--;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Handles a single frame. For each configured channel it sets the live value label and appends
     * the point (depth, value) to that chart. Channels missing from collectOptions are skipped
     * even when the frame carries values for them.
     */
    private void showReceiverData(ProbeBleData mProbeBleData) {
        LogUtil.e(TAG, "mProbeBleData.getDepth()=" + mProbeBleData.getDepth());
        // With null options or a null frame, nothing is drawn.
        if (collectOptions != null && mProbeBleData != null) {
            for (int i = 0; i < collectOptions.size(); i++) {
                SelectOptions selectOptions = collectOptions.get(i);
                if ("CTIP".equals(selectOptions.getValue())) {
                    //锥尖阻力
                    this.resistanceNumTv.setText(mProbeBleData.getTipResistance());
                    // Depth and value are passed as strings; the manager converts them.
                    this.resistanceChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getTipResistance());
                } else if ("FRIC".equals(selectOptions.getValue())) {
                    //侧壁摩阻力
                    this.frictionNumTv.setText(mProbeBleData.getFriction());
                    this.frictionChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getFriction());
                } else if ("PORE".equals(selectOptions.getValue())) {
                    //孔压 / 水压
                    this.waterPressureNumTv.setText(mProbeBleData.getWaterPressure());
                    this.waterPressureChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getWaterPressure());
                } else if ("TILX|TILY".equals(selectOptions.getValue())) {
                    //倾斜梯度
                    this.gradientNumTv.setText(mProbeBleData.getGradient());
                    this.gradientChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getGradient());
                } else if ("COND".equals(selectOptions.getValue())) {
                    //电导率
                    this.conductivityNumTv.setText(mProbeBleData.getConductivity());
                    this.conductivityChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getConductivity());
                } else if ("TEMP".equals(selectOptions.getValue())) {
                    //温 度
                    this.temperatureNumTv.setText(mProbeBleData.getTemperature());
                    this.temperatureChartManager.addEntry(mProbeBleData.getDepth(), mProbeBleData.getTemperature());
                } else if ("WAVE".equals(selectOptions.getValue())) {
                    //波速
                } else if ("DEPTH".equals(selectOptions.getValue())) {
                    //当前深度
                    this.seekBar.setProgress(Float.valueOf(mProbeBleData.getDepth()));
                }
            }

        }
    }

    /**
     * Draws many frames at once, for example the cached live frames. Unlike showReceiverData, it
     * does not consult collectOptions and does not update the value labels.
     */
    private void drawReceiverData(List<ProbeBleData> mBleDataList) {
        if (mBleDataList != null) {
            // xValue gets every frame's depth, while each channel list takes only that channel's
            // non-null values.
            List<String> xValue = new ArrayList<>();
            List<String> tipResistanceList = new ArrayList<>();
            List<String> frictionList = new ArrayList<>();
            List<String> waterPressureList = new ArrayList<>();
            List<String> gradientList = new ArrayList<>();
            List<String> conductivityList = new ArrayList<>();
            List<String> temperatureList = new ArrayList<>();
            for (ProbeBleData mProbeBleData : mBleDataList) {
                xValue.add(mProbeBleData.getDepth());
                if (mProbeBleData.getTipResistance() != null) {
                    tipResistanceList.add(mProbeBleData.getTipResistance());
                }
                if (mProbeBleData.getFriction() != null) {
                    frictionList.add(mProbeBleData.getFriction());
                }
                if (mProbeBleData.getWaterPressure() != null) {
                    waterPressureList.add(mProbeBleData.getWaterPressure());
                }
                if (mProbeBleData.getGradient() != null) {
                    gradientList.add(mProbeBleData.getGradient());
                }
                if (mProbeBleData.getConductivity() != null) {
                    conductivityList.add(mProbeBleData.getConductivity());
                }
                if (mProbeBleData.getTemperature() != null) {
                    temperatureList.add(mProbeBleData.getTemperature());
                }
            }
            // A channel is drawn only if at least one frame carried its value. Example: two frames
            // with depths 0.10 and 0.20 and no temperature give an xValue of size 2 and no call to
            // the temperature chart.
            if (tipResistanceList.size() > 0) {
                this.resistanceChartManager.addListEntry(xValue,tipResistanceList);
            }
            if (frictionList.size() > 0) {
                this.frictionChartManager.addListEntry(xValue,frictionList);
            }
            if (waterPressureList.size() > 0) {
                this.waterPressureChartManager.addListEntry(xValue,waterPressureList);
            }
            if (gradientList.size() > 0) {
                this.gradientChartManager.addListEntry(xValue,gradientList);
            }
            if (conductivityList.size() > 0) {
                this.conductivityChartManager.addListEntry(xValue,conductivityList);
            }
            if (temperatureList.size() > 0) {
                this.temperatureChartManager.addListEntry(xValue,temperatureList);
            }
            // The seek bar jumps to the depth of the last frame in the batch.
            if (xValue.size() > 0) {
                this.seekBar.setProgress(Float.valueOf(xValue.get(xValue.size() - 1)));
            }
        }
    }

    /**
     * Runs on a worker thread started by readFile. It replays one file's data rows, then releases
     * or clears the live-frame cache.
     */
    class ThreadReadFile implements Runnable {

        /**
         * find() is used, so a line matches when "*D:" appears anywhere in it.
         */
        private Pattern mPattern = Pattern.compile("\\*D:.*");
        /**
         * Every parsed row of this file is also kept here.
         */
        private List<ProbeBleData> oldBleDataList = new ArrayList<>();
        // The path is taken when the reader is created, so a later load or download cannot change it.
        private final String filePath = PlaybackWorkActivity.this.filePath;
        /**
         * A path that does not exist is not a directory, so it goes to the FileInputStream
         * constructor, which throws; the catch below logs that.
         */
        @Override
        public void run() {
            File file = new File(filePath);
            if (file.isDirectory()) {
                Log.d(TAG, "The file doesn't exist.");
            } else {
                // try-with-resources closes the stream. The readers wrap it and decode with the
                // platform default charset.
                try (FileInputStream fis = new FileInputStream(file)) {
                    InputStreamReader inputStreamReader = new InputStreamReader(fis);
                    BufferedReader bufReader = new BufferedReader(inputStreamReader);
                    String line;
                    // The loop stops at end of file or once onDestroy clears isThreadRun.
                    while ((line = bufReader.readLine()) != null && isThreadRun) {
                        if (mPattern.matcher(line).find()) {
                            ProbeBleData mProbeBleData = new ProbeBleData();
                            // The row's fields are parsed into the frame by ProbeBleData itself.
                            mProbeBleData.parseRecordData(line);
                            oldBleDataList.add(mProbeBleData);
                            // A 2 ms pause per data row paces the replay. For example, 1,000 data
                            // rows take at least two seconds to post.
                            Thread.sleep(2);
                            // A new Message and Bundle are built per row, because a sent Message
                            // must not be reused.
                            Message message = new Message();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("probeBleData", mProbeBleData);
                            mBundle.putInt("code", 1);
                            message.setData(mBundle);
                            mUIHandler.sendMessage(message);
                        }
                    }
                    // The cache is drawn on the UI thread after the file loop, so cached live
                    // frames land after every recorded point. A copy is posted and the cache is
                    // cleared under its lock, which the socket thread also holds while it adds.
                    synchronized (cacheBleDataList) {
                        // Only the first reader to finish flushes the cache; the flag is set to
                        // true even when the cache was empty.
                        if (!tcpInitDataSuccess && cacheBleDataList != null && cacheBleDataList.size() > 0) {
                            final List<ProbeBleData> cached = new ArrayList<>(cacheBleDataList);
                            cacheBleDataList.clear();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawReceiverData(cached);
                                }
                            });
                        }
                        tcpInitDataSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //文件读取的路径
    private String filePath;

    /**
     * Holds what getDemarcateParam returned in initData.
     */
    DeviceDemarcateParam deviceDemarcateParam;

    @Override
    public void onGetDemarcateParamSuccess(DeviceDemarcateParam parameter) {


    }

    @Override
    public void onGetDemarcateParamFail() {


    }

    /**
     * 加载本地文件
     */
    public void loadLocalFile(String path) {
        // The path is stored in the shared field before the reader is built, because
        // ThreadReadFile copies the field when it is created. A path that does not exist is
        // skipped without any message.
        this.filePath = path;
        if (new File(filePath).exists()) {
            readFile();
        }
    }

    /**
     * 下载记录数据文件
     *
     * @param url 文件地址，根据url的md5生成对应的本地缓存路径
     */
    public void download(String url, boolean isShowProgressBar) {
        //根据url 进行md5获取对应的存放路径
        filePath = FileUtils.getAppExternalCachePath(this) + "/" + CommonUtils.Md5(url) + "." + MimeTypeMap.getFileExtensionFromUrl(url);
        // The cache name is the MD5 of the URL plus the URL's extension, so the same URL always
        // maps to the same file. A file already present is replayed without downloading again.
        if (new File(filePath).exists()) {
            readFile();
        } else {
            // The HTTP path passes true and the TCP path passes false, so only the HTTP path shows
            // a progress dialog.
            if(isShowProgressBar) {
                downloadDialog = new MProgressBarDialog.Builder(context)
                        .setStyle(0)
                        .setAnimationID(0)
                        .build();
                downloadDialog.showProgress(0, "正在下载：0%", false);
            }
            // A task is made for the URL, set to save at filePath, given the listener and started;
            // the callbacks below report its states.
            FileDownloader
                    .getImpl()
                    .create(url)
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Percentage of bytes received, truncated to an int; for example, 512
                            // of 2048 bytes gives 25.
                            int progress = Double.valueOf(soFarBytes * 1.0 / totalBytes * 100).intValue();
                            if(isShowProgressBar) {
                                downloadDialog.showProgress(progress, "正在下载：" + progress + "%", false);
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            if(isShowProgressBar) {
                                downloadDialog.showProgress(100, "正在下载：100%", false);
                                downloadDialog.dismiss();

                            }
                            // Replay starts only after the file is fully written; the field may
                            // hold a later download's path by now.
                            filePath = task.getPath();
                            // Starts a reader for the completed file.
                            readFile();

                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // On error the dialog is closed and nothing is replayed; cached live
                            // frames are drawn and later ones are no longer held back.
                            if(isShowProgressBar) {
                                downloadDialog.dismiss();
                            }
                            // Holding the cache lock means the socket thread cannot add a frame
                            // between the draw and the clear.
                            synchronized (cacheBleDataList) {
                                drawReceiverData(cacheBleDataList);
                                cacheBleDataList.clear();
                                tcpInitDataSuccess = true;
                            }
                            // The toast uses the application context, not the Activity.
                            Toast.makeText(MyApplication.getInstance(), "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }
    }

    //加载文件
    public void readFile() {
        // ThreadReadFile takes filePath when it is created here.
        new Thread(new ThreadReadFile()).start();
    }


    /**
     * 网络模式获取数据
     */
    private void loadDataFromNetwork() {
        // Posts recordId and order to the API. On success, each type-0 file is downloaded with a
        // progress bar and replayed, and every other file joins the image list.
        loadingDialog.show();
        JSONObject json = new JSONObject();
        json.put("recordId", recordId);
        json.put("order", order);
        // The callback parses the body into a ListResult of RecordFile items.
        OkClient.getInstance().post("http://api.example:80/api/Project/recordDatas", json, new OkClient.EntityCallBack<ListResult<RecordFile>, RecordFile>(context, RecordFile.class) {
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
                // With a null body, the method returns after the dialog has already been
                // dismissed.
                if (result == null) {
                    return;
                }
                // A result code other than 200 is ignored without a message.
                if (result.getCode() == HttpUrlUtils.HTTP_200) {
                    //http请求数据成功
                    List<RecordFile> mData = result.getData();
                    // A null data list shows a short toast and stops.
                    if (mData == null) {
                        ViewUtils.makeToast(context, "数据为空", 500);
                        return;
                    }
                    // The new files are appended to any already held, and the whole list is then
                    // walked.
                    mRecordFileList.addAll(mData);
                    for (int i = 0; i < mRecordFileList.size(); i++) {
                        if (mRecordFileList.get(i).getType() == 0) {
                            //下载并加载记录数据文件
                            download(mRecordFileList.get(i).getUrl(),true);
                        } else {
                            mImageList.add(mRecordFileList.get(i));
                        }
                    }
                    // Refreshes the adapter with the same list it already holds.
                    mImageListAdapter.setNewData(mImageList);


                }
            }

        });
    }

    /**
     * 本地模式读取文件
     */
    private void loadDataFromLocal() {
        // Selects this record's rows with table_data_type 0. recordId is concatenated into the
        // where clause, and no bind arguments are passed.
        String sql = "where table_data_type = 0 and record_id = " + recordId;
        List<RecordFile> mList = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryByNativeSql(sql, null);
        mRecordFileList.addAll(mList);
        for (int i = 0; i < mRecordFileList.size(); i++) {
            //加载本地记录数据文件
            if (mRecordFileList.get(i).getType() == 0) {
                // Each type-0 file starts its own reader thread, so several files replay at the
                // same time.
                loadLocalFile(mRecordFileList.get(i).getFilePath());
            } else {
                mImageList.add(mRecordFileList.get(i));
            }
        }
        mImageListAdapter.setNewData(mImageList);
    }

    /**
     * Built only when download is called with isShowProgressBar true.
     */
    private MProgressBarDialog downloadDialog;

    /**
     * setChartMax reapplies only settings that are non-null, so a max that has been cleared leaves
     * its axis as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            //设置图表最大值
            setChartMax();
        }

    }

    //sdk
    private ConnectionInfo mInfo;
    /**
     * Non-null only in playbackModel 2, which is why onDestroy checks it.
     */
    private IConnectionManager mTcpManager;

    /**
     * This flag gates live data. While it is false, opt 3 frames are cached instead of drawn, so
     * the recorded file reaches the charts before any live point. It turns true once
     * ThreadReadFile has finished reading, when the data file's download fails, or at once when
     * opt 8 brings no data file.
     */
    private boolean tcpInitDataSuccess = false;

    /**
     * Never reassigned in this class. That is why it works as a lock for both the socket thread
     * and the code that flushes the cache.
     */
    private List<ProbeBleData> cacheBleDataList = new ArrayList<>();

    /**
     * These callbacks are invoked by the socket library rather than from this class's own UI code.
     * UI work in them goes through runOnUiThread or mUIHandler.
     */
    private SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            // Logs in on every successful connection, including reconnects.
            LogUtil.i("socket", "client connect success");
            tcpUserLogin();
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // A non-null exception means the link dropped unexpectedly, and a reconnect starts at
            // once. A null exception comes from the manual disconnect in onDestroy.
            if (e != null) {
                LogUtil.i("socket", "client disconnect");
                mTcpManager.connect();
            } else {
                LogUtil.i("socket", "client manually disconnect");
            }
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            // A failed connection is only logged; no new attempt is made from here.
            LogUtil.i("socket", "client connect failed");
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            // The body is decoded as UTF-8 JSON. Its "opt" field selects the handling below.
            String mData = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            LogUtil.i("socket", mData);
            try {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(mData).getAsJsonObject();
                int opt = json.get("opt").getAsInt();
                switch (opt) {
                    case 0:
                        //登录结果
                        int code = json.get("code").getAsInt();
                        if (code == 500) {
                            final String msg = json.get("msg").getAsString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else if (code == 200) {
                            //获取tcp初始化数据
                            if (!tcpInitDataSuccess) {
                                tcpGetInitData();
                                LogUtil.i("socket", "tcp登录成功");
                            }
                        }
                        break;
                    case 6:
                        //新增图片
                        String url = json.get("url").getAsString();
                        final RecordFile recordFile = new RecordFile();
                        recordFile.setUrl(url);
                        recordFile.setType(1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is changed and handed to the adapter on the UI thread.
                                mImageList.add(recordFile);
                                mImageListAdapter.setNewData(mImageList);
                            }
                        });
                        break;
                    case 8:
                        //项目初始化数据：数据文件地址和图片列表
                        url = json.get("url").getAsString();
                        JsonArray imagesArray = json.getAsJsonArray("images");
                        for (int i = 0; i < imagesArray.size(); i++) {
                            RecordFile mRecordFile = new RecordFile();
                            mRecordFile.setUrl(imagesArray.get(i).getAsString());
                            mRecordFile.setType(1);
                            mImageList.add(mRecordFile);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageListAdapter.setNewData(mImageList);
                            }
                        });

                        if(url != null && url.length() > 1) {
                            // Downloads without a dialog. Completion replays the file and then
                            // releases the cache; failure flushes the cache.
                            download(url,false);
                        } else {
                            //没有数据文件情况
                            tcpInitDataSuccess = true;
                        }
                        break;
                    case 3:
                        //实时监测数据
                        ProbeBleData liveData = new Gson().fromJson(json.get("data").getAsString(), ProbeBleData.class);
                        if (liveData != null) {
                            // The check and the add are done under the same lock the reader takes,
                            // so a frame is either cached before the flush or sent after the flag
                            // turns true, never lost between the two.
                            synchronized (cacheBleDataList) {
                                if (tcpInitDataSuccess) {
                                    Message message = new Message();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("probeTcpData", liveData);
                                    mBundle.putInt("code", 2);
                                    message.setData(mBundle);
                                    mUIHandler.sendMessage(message);

                                } else {
                                    //tcp初始化数据获取结束前先缓存，读取完文件后再显示
                                    cacheBleDataList.add(liveData);
                                }
                            }
                        }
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
     * tcp 登录校验
     */
    private void tcpUserLogin() {
        // Sends opt 1 with the user token, type 0 and the project, site and record ids. project
        // and site must have been given in the intent.
        LogUtil.i(TAG, "tcpUserLogin recordId" + recordId);
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject json = new JsonObject();
                json.addProperty("opt", 1);
                json.addProperty("token", MyApplication.getInstance().getTokenId());
                json.addProperty("type", 0);
                json.addProperty("projectId", project.getId());
                json.addProperty("siteId", site.getId());
                json.addProperty("recordId",recordId);

                Gson gson = new Gson();
                byte[] bodyBytes = gson.toJson(json).getBytes(Charset.defaultCharset());
                // Every frame is a 4-byte little-endian body length followed by the JSON bytes.
                // For example, a 50-byte body gives a 54-byte array that starts with 50, 0, 0, 0.
                ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(bodyBytes.length);
                bb.put(bodyBytes);
                return bb.array();
            }
        });
    }

    /**
     * tcp项目初始化数据获取
     */
    private void tcpGetInitData() {
        // Sends opt 7; the server's reply is handled as opt 8 in onSocketReadResponse.
        LogUtil.i(TAG, "tcpUserLogin tcpGetInitData");
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject json = new JsonObject();
                json.addProperty("opt", 7);

                Gson gson = new Gson();
                byte[] bodyBytes = gson.toJson(json).getBytes(Charset.defaultCharset());
                // The body {"opt":7} is 9 bytes, so the frame is 13 bytes and starts with 9, 0, 0,
                // 0.
                ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(bodyBytes.length);
                bb.put(bodyBytes);
                return bb.array();
            }
        });
    }

}
