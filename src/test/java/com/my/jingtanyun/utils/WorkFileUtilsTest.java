/*
 * Robolectric tests of WorkFileUtils record files. A probe record gets header, coning, dissipation
 * and stop lines that parse back into rows and are registered as a RecordFile. A continued record
 * copies its old lines in place of a header. A cross-plate record writes twist, shear and axis
 * values that parse back. A calibration lookup by probe number reports through success and failure
 * callbacks. Each line checked holds ten comma-separated fields, empty ones included.
 */
package com.my.jingtanyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.DeviceDemarcateParam;
import com.my.jingtanyun.model.HoleSite;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.ProbeBleData;
import com.my.jingtanyun.model.Project;
import com.my.jingtanyun.model.RecordFile;
import com.my.jingtanyun.model.SelectOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkFileUtilsTest {

    private final Project project = new Project(null, 3, "工程A", "C-1", null, null, null, null, 0, 2, 0, null);
    private final HoleSite site = new HoleSite(null, 5, "Z1", 0.0, 0, 1.5);
    private final SelectOptions type = new SelectOptions("孔压静探", "CPTU");
    private final ArrayList<SelectOptions> options = new ArrayList<>(Arrays.asList(
            new SelectOptions("锥尖阻力", "CTIP"), new SelectOptions("孔压", "PORE")));
    /**
     * Same constants as in CrossPlateDataTest, so the twist and shear values agree with it.
     */
    private final OtherParam other = new OtherParam(null, 0.2, 360.0, 0.01, 0.05, 0.1, 0.01);

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * Every coefficient is 1.0, so the raw pore field 500 becomes 500.000; depth and tip are then
     * overwritten with the given strings.
     */
    private static ProbeBleData probe(String depth, String tip) {
        ProbeBleData d = new ProbeBleData("$0,0,300,500,0,0,0", new DeviceDemarcateParam(null, "P1", 1.0, 1.0, 1.0, 1.0, 1.0, 1.0));
        d.setDepth(depth);
        d.setTipResistance(tip);
        return d;
    }

    @Test
    public void probeRecordIsWrittenReadBackAndRegistered() throws Exception {
        // writeHeadToFile writes the header and returns the id of the RecordFile it registers for
        // this file.
        File file = WorkFileUtils.getWorkFile("Z1_1");
        DeviceDemarcateParam param = new DeviceDemarcateParam(null, "P1", 0.005, 0.1, 0.5, 0.01, 0.02, 0.1);
        // The record id "7" is stored as the integer 7, and job type 2 gives table data type 0.
        int id = WorkFileUtils.writeHeadToFile(file, project, site, type, options, param, probe("0", "0.100"),
                "7", 2, new LatLng(30.5, 114.25), new ArrayList<String>());
        WorkFileUtils.writeConingData(file, options, probe("1.25", "10.000"));
        // The START mark is written raw, with format3 supplying its time stamp and nine commas
        // giving ten fields.
        WorkFileUtils.writeData(file, "*消散START:," + WorkFileUtils.format3.format(System.currentTimeMillis()) + ",,,,,,,,\r\n");
        WorkFileUtils.writeDissipateData(file, options, probe("1.25", "9.500"));
        // An empty ProbeBleData is enough for the stop line.
        WorkFileUtils.writeStopData(file, options, new ProbeBleData());

        List<ProbeBleData> rows = new ArrayList<>();
        for (String line : lines(file)) {
            // The limit −1 keeps trailing empty fields, so a line with empty tails still counts
            // all ten.
            assertEquals(line, 10, line.split(",", -1).length);
            if (line.startsWith("*D:")) {
                ProbeBleData d = new ProbeBleData();
                d.parseRecordData(line);
                rows.add(d);
            }
        }
        assertTrue(lines(file).get(0).startsWith("*工程:,工程A,"));
        // Coning and dissipation rows both start with *D:, which gives two rows.
        assertEquals(2, rows.size());
        assertEquals("1.25", rows.get(0).getDepth());
        assertEquals("10.000", rows.get(0).getTipResistance());
        assertEquals("500.000", rows.get(0).getWaterPressure());
        // Friction is not among the collect options, so it is not written and parses back as null.
        assertNull(rows.get(0).getFriction());  // not collected
        assertEquals("9.500", rows.get(1).getTipResistance());

        RecordFile recordFile = DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(id);
        assertEquals(Integer.valueOf(id), recordFile.getId());
        assertEquals(Integer.valueOf(0), recordFile.getType());
        assertEquals(Integer.valueOf(0), recordFile.getTableDataType());
        assertEquals(Integer.valueOf(7), recordFile.getRecordId());
        assertEquals(file.getPath(), recordFile.getFilePath());
    }

    @Test
    public void continuingCopiesTheOldLinesInsteadOfAHeader() throws Exception {
        List<String> old = Arrays.asList("*工程:,工程A,C-1,,,,,,,", "*D:,2024-01-01 10:00:00,2.5,12.000,,300.000,,,,");
        File file = WorkFileUtils.getWorkFile("Z1_2");
        // With old lines given, a null calibration and a null zero reading are accepted, and job
        // type 1 gives table data type 1.
        int id = WorkFileUtils.writeHeadToFile(file, project, site, type, options, null, null, "8", 1, null, old);
        WorkFileUtils.writeConingData(file, options, probe("2.75", "13.000"));

        List<String> lines = lines(file);
        assertEquals(3, lines.size());
        // The old lines come first, unchanged, followed by the new coning row.
        assertEquals(old, lines.subList(0, 2));
        assertTrue(lines.get(2).startsWith("*D:,"));
        assertEquals(Integer.valueOf(1), DaoUtilsStore.getInstance().getRecordFileDaoUtils().queryById(id).getTableDataType());
    }

    @Test
    public void crossRecordIsWrittenAndReadBack() throws Exception {
        File file = WorkFileUtils.getWorkFile("Z1_3");
        CrossPlateData zero = new CrossPlateData("$0.5,100,10", other);
        // The zero reading goes into the header.
        WorkFileUtils.crossWriteHeadToFile(file, project, site, type, options, other, zero, "9", 2, null, null);
        CrossPlateData d = new CrossPlateData("$1.25,1000,30", other);
        // (1 + 1.25 / 2.5) × 360 = 540, written as 540.00.
        d.calculateTwistAngle(1, other);
        WorkFileUtils.crossWriteConingData(file, options, d);
        WorkFileUtils.crossWriteStopData(file, options, new CrossPlateData());

        List<CrossPlateData> rows = new ArrayList<>();
        for (String line : lines(file)) {
            assertEquals(line, 10, line.split(",", -1).length);
            if (line.startsWith("*D:")) {
                CrossPlateData row = new CrossPlateData();
                row.parseRecordData(line);
                rows.add(row);
            }
        }
        assertEquals(1, rows.size());
        assertEquals("540.00", rows.get(0).getTwistAngle());
        // The row keeps the frame's 21.827 and 0.30; the zero reading in the header does not alter
        // them.
        assertEquals("21.827", rows.get(0).getShearStrength());
        assertEquals("0.30", rows.get(0).getAxisAngle());
    }

    @Test
    public void demarcateParamIsLookedUpByProbeNumber() {
        // The two probes have different tip coefficients, so the lookup must choose by number.
        DaoUtilsStore.getInstance().getDeviceDemarcateParamDaoUtils().insertMultiple(Arrays.asList(
                new DeviceDemarcateParam(null, "P1", 0.005, 0.1, 0.5, 0.01, 0.02, 0.1),
                new DeviceDemarcateParam(null, "P2", 0.004, 0.1, 0.5, 0.01, 0.02, 0.1)));
        final DeviceDemarcateParam[] got = new DeviceDemarcateParam[1];
        final boolean[] failed = new boolean[1];
        // One-element arrays let the anonymous callback record what it received.
        DeviceDemarcateParam.GetDemarcateParam cb = new DeviceDemarcateParam.GetDemarcateParam() {
            public void onGetDemarcateParamSuccess(DeviceDemarcateParam p) { got[0] = p; }
            public void onGetDemarcateParamFail() { failed[0] = true; }
        };

        // A known number returns its row and also passes it to the success callback.
        DeviceDemarcateParam p2 = DeviceDemarcateParam.getDemarcateParam(null, "P2", cb);
        assertEquals(Double.valueOf(0.004), p2.getTipResistanceCoef());
        assertEquals(p2, got[0]);
        // An unknown number returns null and calls the failure callback.
        assertNull(DeviceDemarcateParam.getDemarcateParam(null, "P9", cb));
        assertTrue(failed[0]);
    }
}
