/*
 * Writes the text file for one construction record and registers it in the local database. A new
 * record starts with header lines and a zero row, built from the project, hole site, type,
 * location and the calibration or vane parameters; a continued record copies the old file's lines
 * instead. Data and end rows are then appended one call at a time, each reopening the file in
 * append mode. So the header call must come first, and every call adds to what is already there.
 * Probe rows fill only the channels chosen in collectOptions.
 */
package com.my.jingtanyun.utils;

import com.amap.api.maps.model.LatLng;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.database.CommonDaoUtils;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.ProbeBleData;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.SelectOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 施工记录文件(UTF-8, 每行以 \r\n 结束). 每行都是 "标记" 加 9 个逗号字段:
 * <pre>
 * *工程:,项目名称,项目编号,,,,,,,
 * *孔号:,孔位名称,深度模式,板头深度,,,,,,
 * *类型:,资料类型名称,资料类型代码,,,,,,,
 * *探头:,探头编号,锥尖系数,侧壁系数,孔压系数,倾斜系数,电导率系数,温度系数,,   (静探)
 * *参数:,anglePerTurn,torqueCoef,vaneDiameter,vaneHeight,axisAngleCoef,,,,      (十字板)
 * *坐标:,纬度,经度,,,,,,,
 * *记录:,记录id,开始时间,,,,,,,
 * *列:,时间,深度,CTIP,FRIC,PORE,TILX|TILY,COND,TEMP,        (十字板: *列:,时间,扭角,剪切强度,轴角,,,,,)
 * *零点:,时间,...  开始时的零点读数, 字段同数据行
 * *D:,时间,深度,锥尖,侧壁,孔压,倾斜,电导率,温度,            锥进与消散的数据行, 未采集的通道为空
 * *D:,时间,扭角,剪切强度,轴角,,,,,                          十字板数据行
 * *消散START:,时间,,,,,,,,   *消散STOP:,时间,,,,,,,,       消散段的起止
 * *结束:,时间,...  结束时的零点读数, 字段同数据行
 * </pre>
 * 继续施工时不写新表头, 先抄入旧文件的全部行.
 */
public class WorkFileUtils {

    /**
     * One shared static time format for every row.
     */
    public static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This order fixes both the header columns and the data fields: code i goes to field i + 2,
     * after time and depth.
     */
    private static final String[] PROBE_COLUMNS = {"CTIP", "FRIC", "PORE", "TILX|TILY", "COND", "TEMP"};

    public static File getWorkFile(String name) {
        // The same name always maps to the same file, so later writes append to it.
        return new File(FileUtils.getAppExternalFilePath(MyApplication.getInstance(), "record"), name + ".txt");
    }

    public static synchronized void writeData(File file, String data) {
        try {
            // Append mode means each call adds to the end. The class-level synchronized keeps rows
            // from different threads from interleaving.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(data);
            writer.close();
        } catch (Exception e) {
            // Any failure is printed and the call returns normally, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /** 写静探表头(继续时抄入旧行), 插入文件的 RecordFile 行, 返回其 id */
    public static int writeHeadToFile(File file, Project project, HoleSite site, SelectOptions investigationType,
                                      List<SelectOptions> collectOptions, DeviceDemarcateParam param, ProbeBleData zero,
                                      String recordId, int projectType, LatLng latLng, List<String> lastTxtList) {
        // For a continued record, the old lines are copied as they are, and no new header or zero
        // row is written.
        if (lastTxtList != null && lastTxtList.size() > 0) {
            copyLines(file, lastTxtList);
        } else {
            // Eight column names for fields 1 to 8; null leaves a channel column empty. Collecting
            // CTIP and PORE gives *列:,时间,深度,CTIP,,PORE,,,,
            String[] columns = {"时间", "深度", null, null, null, null, null, null};
            for (int i = 0; i < PROBE_COLUMNS.length; i++) {
                if (collected(collectOptions, PROBE_COLUMNS[i])) columns[i + 2] = PROBE_COLUMNS[i];
            }
            writeData(file, head(project, site, investigationType, latLng, recordId)
                    + row("*探头:", param.getProbeNumber(), plain(param.getTipResistanceCoef()), plain(param.getFrictionCoef()),
                    plain(param.getWaterPressureCoef()), plain(param.getGradientCoef()),
                    plain(param.getConductivityCoef()), plain(param.getTemperatureCoef()))
                    + row("*列:", columns)
                    + probeRow("*零点:", collectOptions, zero));
        }
        // Runs in both branches, so a continued record also gets a new RecordFile row.
        return insertRecordFile(file, recordId, projectType);
    }

    public static void writeConingData(File file, List<SelectOptions> collectOptions, ProbeBleData data) {
        // writeDissipateData writes the identical *D: row.
        writeData(file, probeRow("*D:", collectOptions, data));
    }

    public static void writeDissipateData(File file, List<SelectOptions> collectOptions, ProbeBleData data) {
        writeData(file, probeRow("*D:", collectOptions, data));
    }

    public static void writeStopData(File file, List<SelectOptions> collectOptions, ProbeBleData data) {
        writeData(file, probeRow("*结束:", collectOptions, data));
    }

    /** 写十字板表头(继续时抄入旧行), 插入文件的 RecordFile 行, 返回其 id */
    public static int crossWriteHeadToFile(File file, Project project, HoleSite site, SelectOptions investigationType,
                                           List<SelectOptions> collectOptions, OtherParam otherParam, CrossPlateData zero,
                                           String recordId, int projectType, LatLng latLng, List<String> lastTxtList) {
        if (lastTxtList != null && lastTxtList.size() > 0) {
            copyLines(file, lastTxtList);
        } else {
            writeData(file, head(project, site, investigationType, latLng, recordId)
                    + row("*参数:", plain(otherParam.getAnglePerTurn()), plain(otherParam.getTorqueCoef()),
                    plain(otherParam.getVaneDiameter()), plain(otherParam.getVaneHeight()), plain(otherParam.getAxisAngleCoef()))
                    + row("*列:", "时间", "扭角", "剪切强度", "轴角")
                    + crossRow("*零点:", zero));
        }
        return insertRecordFile(file, recordId, projectType);
    }

    public static void crossWriteConingData(File file, List<SelectOptions> collectOptions, CrossPlateData data) {
        writeData(file, crossRow("*D:", data));
    }

    public static void crossWriteStopData(File file, List<SelectOptions> collectOptions, CrossPlateData data) {
        writeData(file, crossRow("*结束:", data));
    }

    /**
     * Writes five lines in this order. A null latLng leaves both coordinate fields empty. The
     * probe or parameter line is written after them, so it follows the *记录: line.
     */
    private static String head(Project project, HoleSite site, SelectOptions investigationType, LatLng latLng, String recordId) {
        return row("*工程:", project.getName(), project.getCode())
                + row("*孔号:", site.getName(), "" + site.getDepthMode(), plain(site.getDepthPlateHead()))
                + row("*类型:", investigationType.getName(), investigationType.getValue())
                + row("*坐标:", latLng == null ? null : "" + latLng.latitude, latLng == null ? null : "" + latLng.longitude)
                + row("*记录:", recordId, format3.format(new Date()));
    }

    private static String probeRow(String mark, List<SelectOptions> collectOptions, ProbeBleData data) {
        // The time comes from the moment of writing, not from the reading.
        String[] values = {data.getTipResistance(), data.getFriction(), data.getWaterPressure(),
                data.getGradient(), data.getConductivity(), data.getTemperature()};
        // Eight fields: time, depth and six channels; row adds the ninth as empty.
        String[] fields = new String[8];
        fields[0] = format3.format(new Date());
        fields[1] = data.getDepth();
        for (int i = 0; i < values.length; i++) {
            // An uncollected channel stays null and is written empty, even if the reading holds a
            // value.
            if (collected(collectOptions, PROBE_COLUMNS[i])) fields[i + 2] = values[i];
        }
        return row(mark, fields);
    }

    private static String crossRow(String mark, CrossPlateData data) {
        // Time, twist angle, shear strength and axis angle; the other five fields stay empty.
        return row(mark, format3.format(new Date()), data.getTwistAngle(), data.getShearStrength(), data.getAxisAngle());
    }

    /** 标记 + 9 个字段, null 写为空 */
    private static String row(String mark, String... fields) {
        // Always writes exactly nine commas: extra fields are dropped and missing ones left empty.
        // row("*工程:", name, code) gives *工程:,name,code,,,,,,,
        StringBuilder sb = new StringBuilder(mark);
        for (int i = 0; i < 9; i++) {
            sb.append(',');
            if (i < fields.length && fields[i] != null) sb.append(fields[i]);
        }
        return sb.append("\r\n").toString();
    }

    private static boolean collected(List<SelectOptions> options, String value) {
        // Null options means nothing is collected, so every channel column comes out empty.
        if (options != null) {
            for (SelectOptions option : options) {
                if (value.equals(option.getValue())) return true;
            }
        }
        return false;
    }

    private static String plain(Double value) {
        // BigDecimal.valueOf goes through Double.toString, and toPlainString removes the exponent:
        // 1.0E-4 becomes 0.00010. Null gives an empty field.
        return value == null ? null : BigDecimal.valueOf(value).toPlainString();
    }

    private static void copyLines(File file, List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // Each copied line must come without its own terminator, since \r\n is added here.
            sb.append(line).append("\r\n");
        }
        writeData(file, sb.toString());
    }

    private static int insertRecordFile(File file, String recordId, int projectType) {
        RecordFile recordFile = new RecordFile();
        // projectType 2 is stored as 0, any other value as 1.
        recordFile.setTableDataType(projectType == 2 ? 0 : 1);
        // Placeholder until the database key exists.
        recordFile.setId(0);
        // recordId must be a decimal integer string, or NumberFormatException is thrown before
        // anything is stored.
        recordFile.setRecordId(Integer.valueOf(recordId));
        recordFile.setType(0);
        // Milliseconds become whole seconds, narrowed to int.
        recordFile.setTime(Long.valueOf(new Date().getTime() / 1000).intValue());
        recordFile.setFilePath(file.getPath());
        recordFile.setTable_insert_date(new Date());
        CommonDaoUtils<RecordFile> daoUtils = DaoUtilsStore.getInstance().getRecordFileDaoUtils();
        daoUtils.insert(recordFile);
        // Reads the key that insert filled in, copies it to id and stores the row again, so id
        // equals tableAutoId.
        recordFile.setId(recordFile.getTableAutoId().intValue());
        daoUtils.update(recordFile);
        return recordFile.getId();
    }
}
