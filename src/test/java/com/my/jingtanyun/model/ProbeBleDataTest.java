/*
 * Unit tests of ProbeBleData. A frame's six readings are scaled by the calibration while depth
 * keeps the raw count. calculateDepth is tested in continuous mode and in return-to-zero mode,
 * where the direction rules depend on whether the probe is coning, dissipating or recycling.
 * subZeroData removes a zero reading.
 */
package com.my.jingtanyun.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.junit.Test;

public class ProbeBleDataTest {

    private final DeviceDemarcateParam param = new DeviceDemarcateParam(null, "P1", 0.005, 0.1, 0.5, 0.01, 0.02, 0.1);
    private final OtherParam other = new OtherParam(null, 0.2, 360.0, 0.01, 0.05, 0.1, 0.01);

    private ProbeBleData frame(int count) {
        // Frames differ only in count: tip 2000, friction 150, pore 300, gradient 25, conductivity
        // 400 and temperature 250 scale by the coefficients to 10, 15, 150, 0.25, 8 and 25.
        return new ProbeBleData("$" + count + ",2000,150,300,25,400,250\r", param);
    }

    @Test
    public void frameIsConvertedWithTheCalibration() {
        ProbeBleData d = frame(1234);
        assertEquals("1234", d.getDepth());
        assertEquals("10.000", d.getTipResistance());
        assertEquals("15.000", d.getFriction());
        assertEquals("150.000", d.getWaterPressure());
        assertEquals("0.250", d.getGradient());
        assertEquals("8.000", d.getConductivity());
        assertEquals("25.000", d.getTemperature());

        ProbeBleData back = new Gson().fromJson(JSON.toJSONString(d), ProbeBleData.class);
        assertEquals("1234", back.getDepth());
        assertEquals("150.000", back.getWaterPressure());
    }

    @Test
    public void continuousModeCountsWholeTurnsAndTheCount() {
        ProbeBleData d = frame(1024);
        // The previous count and depth do not enter here: 2 × 0.2 + 1024 × 0.2 / 4096 = 0.45.
        d.calculateDepth(2, other, 0, "4000", "0.3", 1);
        assertEquals("0.45", d.getDepth());
    }

    @Test
    public void returnToZeroModeAddsOnlyForwardMovementWhileConing() {
        ProbeBleData first = frame(1000);
        // The previous count of 10000 is above 1000, a backward step, so the depth stays at the
        // previous 1.5.
        first.calculateDepth(0, other, 1, "10000", "1.5", 1);
        assertEquals("1.5", first.getDepth());

        ProbeBleData forward = frame(2024);
        // Moving forward by 2024 − 1000 = 1024 counts adds 0.05 to 1.5; the 3 turns make no
        // difference in this mode.
        forward.calculateDepth(3, other, 1, "1000", "1.5", 1);
        assertEquals("1.55", forward.getDepth());

        ProbeBleData back = frame(500);
        // A backward step while coning leaves the depth at 1.55.
        back.calculateDepth(3, other, 1, "2024", "1.55", 1);
        assertEquals("1.55", back.getDepth());
    }

    @Test
    public void returnToZeroModeSubtractsBackwardMovementOnlyWhileRecycling() {
        ProbeBleData recycle = frame(500);
        // Recycling (last argument 3) takes 1024 counts back off, 1.55 − 0.05 = 1.5, while
        // dissipating (2) keeps 1.55.
        recycle.calculateDepth(0, other, 1, "1524", "1.55", 3);
        assertEquals("1.5", recycle.getDepth());

        ProbeBleData dissipate = frame(500);
        dissipate.calculateDepth(0, other, 1, "1524", "1.55", 2);
        assertEquals("1.55", dissipate.getDepth());
    }

    @Test
    public void subZeroDataSubtractsDepthOnlyInContinuousMode() {
        ProbeBleData zero = frame(0);
        zero.setDepth("0.1");
        zero.setTipResistance("1.000");

        ProbeBleData continuous = frame(1024);
        continuous.setDepth("0.45");
        // In continuous mode: depth 0.45 − 0.1, tip 10 − 1, temperature 25 − 25.
        continuous.subZeroData(zero, 0);
        assertEquals("0.35", continuous.getDepth());
        assertEquals("9.000", continuous.getTipResistance());
        assertEquals("0.000", continuous.getTemperature());

        ProbeBleData returnToZero = frame(1024);
        returnToZero.setDepth("0.45");
        // Return-to-zero mode subtracts the readings but not the depth.
        returnToZero.subZeroData(zero, 1);
        assertEquals("0.45", returnToZero.getDepth());
        assertEquals("9.000", returnToZero.getTipResistance());

        // A null zero reading changes nothing.
        returnToZero.subZeroData(null, 0);
        assertEquals("0.45", returnToZero.getDepth());
    }
}
