/*
 * Replays one recorded vane-shear work record on a chart, with its images in a side list; the
 * live-collection buttons stay hidden. initData picks the data source: a TCP socket when
 * playbackModel is 2, the local database when projectType is 2, and an HTTP list otherwise. Data
 * files are read line by line on a ThreadReadFile thread, which posts each accepted point to
 * UIHandler; UIHandler updates the value labels and adds the point to the line chart. In socket
 * mode the order is: connect, log in (opt 1), request initial data (opt 7) after a code 200 reply,
 * then download and read the file URL returned in opt 8. Live points (opt 3) arriving before that
 * file has been read are held in cacheBleDataList and drawn in one batch afterwards.
 * cacheBleDataList doubles as the lock for tcpInitDataSuccess, and isThreadRun stops the clock and
 * reader threads once onDestroy runs.
 */
package com.my.jingtanyun.activity;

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
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.HoleSiteRecord;
import com.my.jingtanyun.model.ListResult;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.SelectOptions;
import com.my.jingtanyun.utils.ArithUtil;
import com.my.jingtanyun.utils.CommonUtils;
import com.my.jingtanyun.utils.Constant;
import com.my.jingtanyun.utils.FileUtils;
import com.my.jingtanyun.utils.HttpUrlUtils;
import com.my.jingtanyun.utils.LogUtil;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.WorkFileUtils;
import com.my.jingtanyun.utils.okgo.OkClient;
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

import butterknife.BindView;
import butterknife.OnClick;

/**
 * @ClassName: PlaybackCrossWorkActivity
 * @Description: 十字板文件回放页面
 */
public class PlaybackCrossWorkActivity extends BaseActivity {

    private static final String TAG = PlaybackCrossWorkActivity.class.getSimpleName();

    @BindView(R.id.time_tv)
    TextView timeTv;

    @BindView(R.id.plate_depth_num_tv)
    TextView plateDepthNumTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;

    @BindView(R.id.max_shear_strength_tv)
    TextView maxShearStrengthTv;
    @BindView(R.id.max_wave_velocity_torsion_angle_tv)
    TextView maxWaveVelocityTorsionAngleTv;
    @BindView(R.id.cross_plate_chart)
    LineChart crossPlateChart;

    @BindView(R.id.torsion_angle_num_tv)
    TextView torsionAngleNumTv;//扭力角
    @BindView(R.id.cut_angle_num_tv)
    TextView cutAngleNumTv;//抗剪力
    @BindView(R.id.gradient_num_tv)
    TextView gradientNumTv;//倾斜角

    @BindView(R.id.gradient_cb)
    CheckBox gradientCb;
    @BindView(R.id.temperature_cb)
    CheckBox temperatureCb;
    @BindView(R.id.conductivity_cb)
    CheckBox conductivityCb;
    @BindView(R.id.waterPressure_cb)
    CheckBox waterPressureCb;
    @BindView(R.id.friction_cb)
    CheckBox frictionCb;
    @BindView(R.id.resistance_cb)
    CheckBox resistanceCb;

    @BindView(R.id.exit_btn)
    Button exitBtn;

    @BindView(R.id.start_work_btn)
    Button startWorkBtn;
    @BindView(R.id.pause_btn)
    Button pauseBtn;
    @BindView(R.id.stop_btn)
    Button stopBtn;
    @BindView(R.id.coning_btn)
    Button coningBtn;
    @BindView(R.id.continue_btn)
    Button continueBtn;
    @BindView(R.id.dissipate_btn)
    Button dissipateBtn;
    @BindView(R.id.recycle_btn)
    Button recycleBtn;
    @BindView(R.id.setting_btn)
    Button settingBtn;

    @BindView(R.id.take_photo_iv)
    ImageView takePhotoIv;
    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Plots twist angle on the x axis against shear strength on the y axis, both for single points
     * in showReceiverData and for batches in drawReceiverData.
     */
    private DynamicLineChartManager crossPlateChartManager;
    private int seleShowChart = 0;//0-扭力角   1-倾斜角  2-抗剪力

    /**
     * Built in initData on the main thread, so its messages are handled there. Both the file
     * reader thread and the socket read callback send points to it.
     */
    private UIHandler mUIHandler;
    private DrawerLayout mDrawerLayout;

    //复写读取数据使用的变量
    public boolean isThreadRun = true;

    private Project project;
    private HoleSite site;
    private HoleSiteRecord record;
    private SelectOptions investigationType;//资料类型
    private ArrayList<SelectOptions> collectOptions;
    DeviceDemarcateParam deviceDemarcateParam;

    private OtherParam mOtherParam;
    private String sleepTimeStr = "3000";
    public String recordId = "";     //记录ID
    /**
     * Only the value 2 matters here: it makes initData read record files from the local database
     * instead of over HTTP.
     */
    private int projectType = 0;//0-在线实时采集   1-离线采集  2-在线回放
    /**
     * An empty string means no work is running, which is the only state in which the exit button
     * closes the screen. The mode buttons (coning, dissipate, recycle) accept a switch only while
     * this is "pause".
     */
    private String runStatus = "";//录入数据的控件状态， start continue stop pause
    private int workModel = 0;    //是否切换成消散模式  默认不切换为0  消散模式2  1-打孔  3-复打
    private int playbackModel = 0;//是否是回放状态，默认不是回放0  1-离线回放   2-在线回放

    public File mFile;
    public int recordFileId;

    private String lastDepth = "";//上一次的深度值
    /**
     * Shared by every load path: download and loadLocalFile set it just before readFile, and each
     * reader thread copies it when it is constructed.
     */
    private String filePath;//编辑的资料的文件本地路径
    private String order = "desc";//排序方式：升序-asc ，降序-desc

    public static String sendProbeInstruct = Constant.sendProbeInstruct;

    /**
     * Every record file returned for this record; entries of type 0 are data files, and all other
     * entries are copied into mImageList.
     */
    private List<RecordFile> mRecordFileList = new ArrayList<>();
    /**
     * Backing list of mImageListAdapter. Socket opt 6 and opt 8 messages also append to it.
     */
    private List<RecordFile> mImageList = new ArrayList<>();
    private MProgressBarDialog downloadDialog;

    private String mDepthPlateHead = "";             //深度(以板头数值计算)


//在线采集实时通信使用！！
    private static boolean sendHeat;


    private IConnectionManager mTcpManager;
    private ConnectionInfo mInfo;
    private ImageListAdapter mImageListAdapter;
    /**
     * Stays false until the historical data file has been read, the download has failed, or opt 8
     * reports no file. While false, live opt 3 points are cached instead of being drawn. It is
     * changed under the cacheBleDataList lock.
     */
    private boolean tcpInitDataSuccess = false;
    /**
     * Holds live socket points that arrive before the file replay finishes; it also serves as the
     * monitor that guards tcpInitDataSuccess.
     */
    private List<CrossPlateData> cacheBleDataList = new ArrayList<>();

    @Override
    public int initLayout() {
        // Uses the same layout as the live cross-plate work screen; initData hides the collection
        // controls that playback does not use.
        return R.layout.activity_cross_plate_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Reads the record context from the launching intent. The record extra must be present,
        // because its id is dereferenced immediately.
        Intent intent = getIntent();
        project = (Project) intent.getSerializableExtra("project");
        site = (HoleSite) intent.getSerializableExtra("site");
        record = (HoleSiteRecord) intent.getSerializableExtra("record");
        recordId = record.getId().toString();

        investigationType = (SelectOptions) intent.getSerializableExtra("investigationType");
        collectOptions = (ArrayList<SelectOptions>) intent.getSerializableExtra("collectOptions");
        projectType = intent.getIntExtra("type", 0);
        playbackModel = intent.getIntExtra("playbackModel", 0);
        mOtherParam = OtherParam.getOtherParam();

        mDepthPlateHead = site.getDepthPlateHead() + "";
        plateDepthNumTv.setText(mDepthPlateHead);
        // Looks up calibration parameters by the probe number held in the application object.
        deviceDemarcateParam = DeviceDemarcateParam.getDemarcateParam(context, MyApplication.getInstance().probeNumber, null);
        // Created before any loading starts, because file reading and socket messages both deliver
        // their points through this handler.
        mUIHandler = new UIHandler();
        initDrawerLayout();
        initLineChart();

        //隐藏状态栏和导航栏 && 保持屏幕高亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Of the bound buttons, only exit and settings remain visible. The start, pause, continue,
        // stop and mode buttons, plus the photo controls, are hidden in playback.
        startWorkBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.GONE);
        coningBtn.setVisibility(View.GONE);
        continueBtn.setVisibility(View.GONE);
        stopBtn.setVisibility(View.GONE);
        takePhotoIv.setVisibility(View.GONE);
        takePhotoTv.setVisibility(View.GONE);
        dissipateBtn.setVisibility(View.GONE);
        recycleBtn.setVisibility(View.GONE);

        // The image list is always shown in playback and starts empty; it is filled by whichever
        // load path runs.
        rvList.setVisibility(View.VISIBLE);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        mImageListAdapter = new ImageListAdapter(mImageList);
        mImageListAdapter.bindToRecyclerView(rvList);
        rvList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Socket playback: all data arrives through socketAdapter callbacks, so nothing is loaded
        // directly here.
        if(playbackModel==2){
            //获取数据-通过soket
            mInfo = new ConnectionInfo("203.0.113.1", 9501);
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
            // Both directions use little-endian order, matching the 4-byte length header that
            // tcpUserLogin and tcpGetInitData write.
            builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN);
            builder.setWriteByteOrder(ByteOrder.LITTLE_ENDIAN);
            mTcpManager = OkSocket.open(mInfo).option(builder.build());
            // The receiver is registered before connect(), so the success callback can send the
            // login frame.
            mTcpManager.registerReceiver(socketAdapter);
            mTcpManager.connect();    //开始连接
        }else{
            // projectType 2 reads stored files from the local database. Any other value fetches
            // the record's file list over HTTP.
            if (projectType == 2) {
                loadDataFromLocal();
            } else {
                loadDataFromNetwork();
            }
        }
        // Starts the minute clock, which keeps running until onDestroy clears isThreadRun.
        new Thread(new TimeThread()).start();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e(TAG, "按下了back键   onBackPressed()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen straight away, without the runStatus check that the exit button
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e(TAG, "按下了back键   onKeyDown()");
            finish();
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
        // Stops the clock thread and any reader threads at their next loop check.
        isThreadRun = false;

        // Only socket playback creates mTcpManager. The adapter reconnects only when a disconnect
        // carries an exception, and this manual disconnect goes through that same callback.
        if(mTcpManager!=null){
            mTcpManager.disconnect();
            mTcpManager.unRegisterReceiver(socketAdapter);
        }
    }

    private void initLineChart() {
        crossPlateChartManager = new DynamicLineChartManager(crossPlateChart, "十字板", getResources().getColor(R.color.curve_line_blue));
        setChartMax();
        crossPlateChartManager.setMarkerView(this);
    }

    /**
     * Applies the axis limits saved in DisplaySetting: the y axis runs from 0 up to the
     * shear-strength maximum, and the x axis from 0 to the torsion-angle maximum. Each limit is
     * applied only when its setting is non-null, so an unset value leaves the manager's current
     * axis. It runs at start-up and again after the settings screen returns OK.
     */
    private void setChartMax() {
        DisplaySetting displaySetting = DisplaySetting.getDisplaySetting();
        if(displaySetting!=null){
            if(displaySetting.getShearStrengthMax()!=null){
                maxShearStrengthTv.setText(String.valueOf(displaySetting.getShearStrengthMax().intValue()));
                crossPlateChartManager.setYAxis(displaySetting.getShearStrengthMax(), 0f, 3);
            }
            if(displaySetting.getWaveVelocityTorsionAngleMax()!=null){
                maxWaveVelocityTorsionAngleTv.setText(String.valueOf(displaySetting.getWaveVelocityTorsionAngleMax().intValue()));
                crossPlateChartManager.setXAxisData(0f,displaySetting.getWaveVelocityTorsionAngleMax(),10);
            }
        }

    }

    /**
     * The drawer is locked closed and uses a transparent scrim. Its listener only forwards to the
     * default callbacks.
     */
    private void initDrawerLayout() {
        mDrawerLayout = super.findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);//防止弹出阴影

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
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

    @OnClick({R.id.start_work_btn, R.id.pause_btn, R.id.stop_btn, R.id.coning_btn,
            R.id.continue_btn, R.id.dissipate_btn, R.id.recycle_btn, R.id.exit_btn, R.id.setting_btn})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.exit_btn:
                // Exit is refused while runStatus holds any work state.
                if ("".equals(runStatus)) {
                    finish();
                } else {
                    ViewUtils.makeToast(PlaybackCrossWorkActivity.this, "请先结束施工再退出", 1000);
                }
                break;
            case R.id.setting_btn:
                Intent intent = new Intent(context, DisplaySettingActivity.class);
                // Request code 102 is matched in onActivityResult, which reloads the axis limits.
                startActivityForResult(intent, 102);
                break;

            case R.id.coning_btn:
                // The coning, dissipate and recycle mode switches only take effect while paused;
                // otherwise a toast asks the user to pause first.
                if ("pause".equals(runStatus)) {
                    //开启打孔
                    workModel = 1;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                } else {
                    ViewUtils.makeToast(PlaybackCrossWorkActivity.this, "请先暂停再切换模式", 1000);
                }

                break;
            case R.id.continue_btn:
                // Continue resumes without a mode check and sets sendHeat again.
                sendHeat = true;
                runStatus = "continue";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                continueBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                break;


            case R.id.dissipate_btn:
                //开启消散
                if ("pause".equals(runStatus)) {
                    // Entering dissipation also writes a START marker row, with the current time
                    // and empty comma fields, to mFile.
                    sleepTimeStr = "1000";
                    workModel = 2;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    String str = "*消散START:," + WorkFileUtils.format3.format(new Date(System.currentTimeMillis())) + ",,,,,,,,\r\n";
                    WorkFileUtils.writeData(mFile, str);
                } else {
                    ViewUtils.makeToast(PlaybackCrossWorkActivity.this, "请先暂停再切换模式", 1000);
                }
                break;
            case R.id.pause_btn:
                sendHeat = false;
                // A STOP marker is written only when dissipation was actually running (started or
                // continued), so it pairs with the START row written by the dissipate button.
                if (workModel == 2 && ("start".equals(runStatus)
                        || "continue".equals(runStatus))) {
                    //此处确认属于消散状态
                    //流程结束 写文件
                    String str = "*消散STOP:," + WorkFileUtils.format3.format(new Date(System.currentTimeMillis())) + ",,,,,,,,\r\n";
                    WorkFileUtils.writeData(mFile, str);
                }

                runStatus = "pause";
                pauseBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                continueBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                break;
            case R.id.recycle_btn:
                if ("pause".equals(runStatus)) {
                    //开启复打
                    workModel = 3;
                    coningBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    dissipateBtn.setBackgroundResource(R.drawable.bg_btn_round_wathet_blue);
                    recycleBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                } else {
                    ViewUtils.makeToast(PlaybackCrossWorkActivity.this, "请先暂停再切换模式", 1000);
                }

                break;
            case R.id.start_work_btn:
                // CommonUtils.isFastDoubleClick filters out rapid repeat taps; only an accepted
                // tap highlights the start button.
                if (CommonUtils.isFastDoubleClick()) {
                } else {
                    startWorkBtn.setBackgroundResource(R.drawable.bg_btn_round_blue);
                }
                break;
            case R.id.stop_btn:
                if (CommonUtils.isFastDoubleClick()) {

                } else {

                }
                break;

        }
    }

    /**
     * Shows a single point: the three labels get its twist angle, shear strength and axis angle,
     * and one entry is added to the chart. A null point is ignored.
     */
    private void showReceiverData(CrossPlateData crossPlateData) {
        if (crossPlateData != null) {
            torsionAngleNumTv.setText(crossPlateData.getTwistAngle());
            cutAngleNumTv.setText(crossPlateData.getShearStrength());
            gradientNumTv.setText(crossPlateData.getAxisAngle());
            crossPlateChartManager.addEntry(crossPlateData.getTwistAngle(), crossPlateData.getShearStrength());
        }
    }

    /**
     * Draws a batch in one call. The two lists are filled in step, so index i in both comes from
     * the same data point.
     */
    private void drawReceiverData(List<CrossPlateData> lstCrossPlateData) {
        if (lstCrossPlateData != null) {
            List<String> xTwistAngle = new ArrayList<String>();
            List<String> yShearStrenth = new ArrayList<String>();
            for (CrossPlateData info : lstCrossPlateData) {
                xTwistAngle.add(info.getTwistAngle());
                yShearStrenth.add(info.getShearStrength());
            }
            crossPlateChartManager.addListEntry(xTwistAngle, yShearStrenth);
        }
    }


    /**
     * Login frame: opt 1 with the user token, type 0 and the project, site and record ids. It is
     * sent after every successful connect.
     */
    private void tcpUserLogin() {
        LogUtil.i(TAG, "tcpUserLogin recordId" + recordId);
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject paramJson = new JsonObject();
                paramJson.addProperty("opt", 1);
                paramJson.addProperty("token", MyApplication.getInstance().getTokenId());
                paramJson.addProperty("type", 0);
                paramJson.addProperty("projectId", project.getId());
                paramJson.addProperty("siteId", site.getId());
                paramJson.addProperty("recordId", recordId);
                // The header counts bytes in the default charset, not characters. For example, a
                // 50-byte body makes a 54-byte buffer whose first four bytes are 50, 0, 0, 0.
                byte[] bodyBytes = new Gson().toJson(paramJson).getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
                //按照小端模式来写入  |数据长度|数据主体|
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(bodyBytes.length);
                bb.put(bodyBytes);
                return bb.array();
            }
        });
    }

    /**
     * Asks for the record's initial data (opt 7, with no other fields). The server's opt 8 reply,
     * handled in socketAdapter, carries the data file URL and the image URLs.
     */
    private void tcpGetInitData() {
        LogUtil.i(TAG, "tcpUserLogin tcpGetInitData");
        mTcpManager.send(new ISendable() {
            @Override
            public byte[] parse() {
                JsonObject paramJson = new JsonObject();
                paramJson.addProperty("opt", 7);
                byte[] bodyBytes = new Gson().toJson(paramJson).getBytes(Charset.defaultCharset());
                ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
                //按照小端模式来写入  |数据长度|数据主体|
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(bodyBytes.length);
                bb.put(bodyBytes);
                return bb.array();
            }
        });
    }

    private SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            LogUtil.i("socket", "client connect success");
            // Runs on every successful connection, reconnects included, so the session is
            // re-authenticated each time.
            tcpUserLogin();
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            if (e != null) {
                LogUtil.i("socket", "client disconnect");
                // Reconnects only after an error disconnect. A manual disconnect passes no
                // exception and just logs.
                mTcpManager.connect();    //断线重连
            } else {
                LogUtil.i("socket", "client manually disconnect");
            }
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            LogUtil.i("socket", "client connect failed");
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {

            String responJsonStr = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            LogUtil.i("socket", responJsonStr);
            try {
                JsonObject resultJson = new JsonParser().parse(responJsonStr).getAsJsonObject();
                // opt selects the message: 0 is a server reply code, 3 a live data point, 6 a new
                // image and 8 the initial data.
                int opt = resultJson.get("opt").getAsInt();
                switch (opt) {
                    case 0:
                        //判断报文参数
                        int code = resultJson.get("code").getAsInt();
                        // A 500 reply shows the server's msg text. A 200 reply requests initial
                        // data, but only while it has not yet been loaded, so a re-login after
                        // reconnect does not replay the file.
                        if (code == 500) {
                            String msg = resultJson.get("msg").getAsString();
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } else if (code == 200) {
                            if (!tcpInitDataSuccess) {
                                tcpGetInitData();
                                LogUtil.i("socket", "tcp登录成功");
                            }
                        }
                        break;
                    case 3:
                        // The data field is itself a JSON string, so it is parsed a second time
                        // into a CrossPlateData.
                        String bleDataStr = resultJson.get("data").getAsString();
                        Gson gson = new Gson();
                        CrossPlateData crossPlateData = gson.fromJson(bleDataStr, CrossPlateData.class);
                        if (crossPlateData != null) {
                            // The check and the cache write share the lock with the reader's
                            // flush. Because of this, a point can't be cached after the cache has
                            // been drained and the flag set, where it would never be drawn.
                            synchronized (cacheBleDataList) {
                                if (tcpInitDataSuccess) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("crossTcpData", crossPlateData);
                                    bundle.putInt("code", 2);
                                    message.setData(bundle);
                                    mUIHandler.sendMessage(message);
                                } else {
                                    cacheBleDataList.add(crossPlateData);
                                }
                            }
                        }
                        break;
                    case 6:
                        // Adds a single image on the UI thread, then refreshes the adapter with
                        // the whole list.
                        String imageUrlStr = resultJson.get("url").getAsString();
                        final RecordFile newImage = new RecordFile();
                        newImage.setUrl(imageUrlStr);
                        newImage.setType(1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageList.add(newImage);
                                mImageListAdapter.setNewData(mImageList);
                            }
                        });
                        break;
                    case 8:
                        // The images are appended here on the socket thread; only the adapter
                        // refresh is moved to the UI thread.
                        String dataFileUrl = resultJson.get("url").getAsString();
                        JsonArray imageArray = resultJson.getAsJsonArray("images");
                        for (int i = 0; i < imageArray.size(); i++) {
                            RecordFile image = new RecordFile();
                            image.setUrl(imageArray.get(i).getAsString());
                            image.setType(1);
                            mImageList.add(image);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageListAdapter.setNewData(mImageList);
                            }
                        });
                        // A URL longer than one character is downloaded without a progress dialog,
                        // and its reader later sets the flag. Otherwise there is no file, and
                        // later live points go straight to the handler.
                        if (dataFileUrl!=null&&dataFileUrl.length() > 1) {
                            download(dataFileUrl, false);
                        }else{
                            tcpInitDataSuccess = true;
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("data error:", "接收到错误的数据");
            }
        }
    };

    /**
     * Message code 1 comes from the file reader under key crossBleData. Code 2 comes from the
     * socket under key crossTcpData. Both are drawn the same way.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            int msgcode = (int) data.get("code");
            CrossPlateData crossPlateData;
            if (msgcode == 1) {
                crossPlateData = (CrossPlateData) data.get("crossBleData");
                showReceiverData(crossPlateData);
            } else if (msgcode == 2) {
                //tcp实施传送过来的数据
                crossPlateData = (CrossPlateData) data.get("crossTcpData");
                showReceiverData(crossPlateData);
            }
        }
    }

    //计时线程
    class TimeThread implements Runnable {
        @Override
        public void run() {
            // Updates the clock at once, then once every 60 seconds. After isThreadRun turns
            // false, the thread ends when its current sleep finishes.
            while (isThreadRun) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long time = System.currentTimeMillis();
                            timeTv.setText(CommonUtils.format1.format(time));
                        }
                    });
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取电文文件线程
     */
    class ThreadReadFile implements Runnable {

        /**
         * Uses find(), so any line containing "*D:" is treated as a data row; marker rows such as
         * the dissipation START and STOP lines don't match.
         */
        private Pattern mPattern = Pattern.compile("\\*D:.*");//匹配记录数据
        private List<CrossPlateData> txtList = new ArrayList<>();
        private String differenceValue = "0";//扭力角差值，大于1时才绘制该点
        /**
         * Twist angle of the last point that was drawn. It starts at "0", so the first point is
         * drawn only if its angle is above 1.
         */
        private String lastConingAngle = "0";
        // 创建时取下要读的文件,之后加载的文件改不到它
        private final String filePath = PlaybackCrossWorkActivity.this.filePath;

        public ThreadReadFile() {
        }

        @Override
        public void run() {
            InputStreamReader isr;
            BufferedReader br;
            String line;  //定义循环中读取一行文件的中间变量
            Message msg;

            // Only a directory is rejected here. A missing file makes FileInputStream throw, and
            // the catch below handles it.
            File file = new File(filePath);
            if (file.isDirectory()) {
                Log.d(TAG, "The file doesn't exist.");
            } else {
                try (InputStream is = new FileInputStream(file)) {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    // Stops at end of file, or early once the activity is destroyed.
                    while (((line = br.readLine()) != null) && isThreadRun) {
                        if (mPattern.matcher(line).find()) {
                            //如果读取到的行符合要求   {对该行数据parseData}
                            CrossPlateData crossPlateData = new CrossPlateData();
                            crossPlateData.parseRecordData(line);
                            differenceValue = ArithUtil.sub(crossPlateData.getTwistAngle(), lastConingAngle);

                            // compareTo returning 1 means strictly greater than 1. For example,
                            // angles 0.5, 1.8, 2.4 and 3.0 give differences 0.5 (skipped), 1.8
                            // (drawn), 0.6 (skipped, measured from 1.8) and 1.2 (drawn). Falling
                            // angles give negative differences and are never drawn.
                            if (new BigDecimal(differenceValue).compareTo(BigDecimal.ONE) == 1) {
                                txtList.add(crossPlateData);
                                // Each accepted point waits 2 ms before it is posted, so a file
                                // with 1000 drawn points takes at least 2 seconds to replay.
                                Thread.sleep(2);
                                msg = new Message();
                                Bundle data = new Bundle();
                                data.putInt("code", 1);
                                data.putSerializable("crossBleData", crossPlateData);
                                msg.setData(data);
                                mUIHandler.sendMessage(msg);
                                // Updated only for drawn points, so each difference is measured
                                // from the last drawn point rather than the last line read.
                                lastConingAngle = crossPlateData.getTwistAngle();
                            }
                        }
                    }
                    // After the file is done, any live socket points held back during the replay
                    // are drawn as one batch after the file's points. The batch is a copy, so
                    // clearing the cache does not affect the UI runnable.
                    synchronized (cacheBleDataList) {
                        if(!tcpInitDataSuccess&&cacheBleDataList!=null&&cacheBleDataList.size()>0){
                            final List<CrossPlateData> cached = new ArrayList<>(cacheBleDataList);
                            cacheBleDataList.clear();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawReceiverData(cached);
                                }
                            });
                        }
                        // Once set, later opt 3 points skip the cache. In HTTP and local playback
                        // the cache stays empty and only the flag changes.
                        tcpInitDataSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void download(String url, boolean isShowProgressBar) {
        // The cache name is the MD5 of the URL plus the extension taken from the URL, so the same
        // URL always maps to the same file. A file that already exists is read again without
        // downloading.
        filePath = FileUtils.getAppExternalCachePath(this) + "/" + CommonUtils.Md5(url) + "." + MimeTypeMap.getFileExtensionFromUrl(url);
        if (new File(filePath).exists()) {
            readFile();
        } else {
            // HTTP playback passes true and socket playback passes false, so only the HTTP path
            // shows a progress dialog.
            if (isShowProgressBar) {
                downloadDialog = new MProgressBarDialog.Builder(context)
                        .setStyle(0)
                        .setAnimationID(0).build();
                downloadDialog.showProgress(0, "正在下载：0%", false);
            }
            FileDownloader.getImpl().create(url).setPath(filePath).setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Converts the byte counts to a whole percent. For example, 512 of 2048 bytes
                    // gives 25.0, shown as 25%.
                    double value = soFarBytes * 1.0 / totalBytes * 100;
                    int p = Double.valueOf(value).intValue();
                    if (isShowProgressBar) {
                        downloadDialog.showProgress(p, "正在下载：" + p + "%", false);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    if (isShowProgressBar) {
                        downloadDialog.showProgress(100, "正在下载：100%", false);
                        downloadDialog.dismiss();
                    }
                    // The downloader's reported path replaces filePath before the reader thread
                    // copies it.
                    filePath = task.getPath();
                    readFile();
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    if (isShowProgressBar) {
                        downloadDialog.dismiss();
                    }
                    // When the download fails, live points already cached are drawn and the flag
                    // is set, so the live stream keeps going without the file.
                    synchronized (cacheBleDataList) {
                        drawReceiverData(cacheBleDataList);
                        cacheBleDataList.clear();
                        tcpInitDataSuccess = true;
                    }
                    Toast.makeText(MyApplication.getInstance(), "下载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {

                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                }
            }).start();
        }


    }

    /**
     * Starts a new reader thread on each call. Each thread copies filePath at construction, so
     * several data files can be read in parallel without sharing a path.
     */
    public void readFile() {
        new Thread(new ThreadReadFile()).start();
    }


    /**
     * Posts recordId and the sort order, using desc by default. The loading dialog is dismissed on
     * both error and success.
     */
    private void loadDataFromNetwork() {
        loadingDialog.show();
        JSONObject param = new JSONObject();
        param.put("recordId", recordId);
        param.put("order", order);
        String url = "http://yun.example:80/api/Project/recordDatas";
        OkClient.getInstance().post(url, param, new OkClient.EntityCallBack<ListResult<RecordFile>, RecordFile>(context, RecordFile.class) {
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
                ListResult<RecordFile> listResult = response.body();
                // A missing body returns without a message. A 200 response whose data is null
                // shows a "data is empty" toast.
                if (listResult == null) {
                    return;
                }
                if (listResult.getCode() == HttpUrlUtils.HTTP_200) {
                    List<RecordFile> data = listResult.getData();
                    if (data == null) {
                        ViewUtils.makeToast(context, "数据为空", 500);
                        return;
                    }
                    mRecordFileList.addAll(data);
                    // Each type 0 entry starts its own download with a progress dialog; every
                    // other entry goes into the image list, which is refreshed once after the
                    // loop.
                    for (int i = 0; i < mRecordFileList.size(); i++) {
                        if (mRecordFileList.get(i).getType() == 0) {
                            download(mRecordFileList.get(i).getUrl(), true);
                        } else {
                            mImageList.add(mRecordFileList.get(i));
                        }
                    }
                    mImageListAdapter.setNewData(mImageList);
                }
            }
        });
    }
    private void loadDataFromLocal() {
        // Selects the stored files for this record, limited to table_data_type 0.
        String sql = "where table_data_type = 0 " + " and record_id = " + recordId;
        List<RecordFile> list = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryByNativeSql(sql, null);
        mRecordFileList.addAll(list);
        // Type 0 entries are replayed from their local paths; all other entries are listed as
        // images.
        for (int i = 0; i < mRecordFileList.size(); i++) {
            if (mRecordFileList.get(i).getType() == 0) {
                loadLocalFile(mRecordFileList.get(i).getFilePath());
            } else {
                mImageList.add(mRecordFileList.get(i));
            }
        }
        mImageListAdapter.setNewData(mImageList);
    }

    /**
     * A path that doesn't exist is skipped silently, so no reader thread starts for it.
     */
    public void loadLocalFile(String path) {
        filePath = path;
        if (new File(filePath).exists()) {
            readFile();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings screen started with request code 102 reloads the
        // axis limits.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setChartMax();
        }
    }

}
