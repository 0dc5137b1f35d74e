/*
 * Unit tests of CrossPlateData frame conversion: the raw twist, shear strength from torque, and
 * the axis angle; turn counting for the twist angle; and subtraction of a zero reading.
 */
package com.my.jingtanyun.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.junit.Test;

public class CrossPlateDataTest {

    private final OtherParam other = new OtherParam(null, 0.2, 360.0, 0.01, 0.05, 0.1, 0.01);

    @Test
    public void frameGivesRawAngleShearStrengthAndAxisAngle() {
        CrossPlateData d = new CrossPlateData("$1.25,1000,30\r", other);
        assertEquals("1.25", d.getTwistAngle());
        // M = 10 N·m, K = π·0.05²·0.1/2·(1 + 0.05/0.3) m³ -> 21.827 kPa
        assertEquals("21.827", d.getShearStrength());
        // The axis angle is 30 × 0.01.
        assertEquals("0.30", d.getAxisAngle());

        // After serialising with fastjson and reading back with Gson, the computed strings are
        // unchanged.
        CrossPlateData back = new Gson().fromJson(JSON.toJSONString(d), CrossPlateData.class);
        assertEquals("21.827", back.getShearStrength());
    }

    @Test
    public void twistAngleCountsTurnsOfTwoAndAHalf() {
        CrossPlateData d = new CrossPlateData("$1.25,1000,30\r", other);
        // (2 + 1.25 / 2.5) × 360 = 900.
        d.calculateTwistAngle(2, other);
        assertEquals("900.00", d.getTwistAngle());
    }

    @Test
    public void subZeroDataSubtractsTheStartReading() {
        CrossPlateData zero = new CrossPlateData("$0.5,100,10\r", other);
        zero.calculateTwistAngle(0, other);
        CrossPlateData d = new CrossPlateData("$1.25,1000,30\r", other);
        d.calculateTwistAngle(0, other);
        // The zero twist is 0.5 / 2.5 × 360 = 72, so 180 − 72 = 108; shear is 21.827 − 2.183 =
        // 19.644 and the axis angle 0.30 − 0.10 = 0.20.
        d.subZeroData(zero);
        assertEquals("108.00", d.getTwistAngle());
        assertEquals("19.644", d.getShearStrength());
        assertEquals("0.20", d.getAxisAngle());
    }
}
