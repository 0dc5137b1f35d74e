/*
 * Holds one vane reading as three decimal strings. The constructor parses a device frame;
 * calculateTwistAngle then turns the raw twist reading into degrees, and subZeroData subtracts a
 * zero reading. parseRecordData instead reloads the three values from a saved record line.
 * calculateTwistAngle reads the current twistAngle as a raw reading, so it may run only once per
 * object, and any zero reading subtracted must be in the same units.
 */
package com.my.jingtanyun.model;

import com.my.jingtanyun.utils.ArithUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 十字板的一次读数.
 * <p>
 * 应答帧(ASCII, 逗号分隔): <pre>$扭角读数,扭矩计数,轴角计数\r     例: $1.2500,1000,30\r</pre>
 * 扭角读数为传感器一圈内的位置 0~2.5(圈数由界面统计), 构造后 getTwistAngle() 即该读数;
 * calculateTwistAngle 之后为扭角 ° = (圈数 + 读数 / 2.5) × anglePerTurn.
 * 剪切强度 kPa = M / (π·D²·H/2 · (1 + D/(3H))) / 1000, 扭矩 M = 扭矩计数 × torqueCoef (N·m),
 * D、H 为十字板直径、高度(m); 轴角 ° = 轴角计数 × axisAngleCoef. 系数见 {@link OtherParam}.
 * <p>
 * 记录文件中的一行(见 WorkFileUtils): 标记,时间,扭角,剪切强度,轴角,,,,,
 */
public class CrossPlateData implements Serializable {

    private static final BigDecimal TURN = new BigDecimal("2.5");

    private String twistAngle;
    private String shearStrength;
    private String axisAngle;

    public CrossPlateData() {
    }

    public CrossPlateData(String frame, OtherParam otherParam) {
        // trim removes the trailing \r before the optional "$" is removed.
        String s = frame.trim();
        if (s.startsWith("$")) {
            s = s.substring(1);
        }
        // A frame with fewer than three fields throws ArrayIndexOutOfBoundsException; a
        // non-numeric field throws NumberFormatException.
        String[] v = s.split(",");
        // toPlainString keeps the frame's scale: "1.2500" stays "1.2500".
        twistAngle = new BigDecimal(v[0].trim()).toPlainString();
        double d = otherParam.getVaneDiameter();
        double h = otherParam.getVaneHeight();
        double torque = Double.parseDouble(v[1].trim()) * otherParam.getTorqueCoef();
        // With the default parameters (D 0.05, H 0.1, torque coefficient 0.01) and a torque count
        // of 1000: M = 10 N·m, the divisor is 0.000392699 × 1.166667 = 0.000458149, and 10 /
        // 0.000458149 / 1000 = 21.827 kPa. A zero height gives NaN, and BigDecimal.valueOf then
        // throws NumberFormatException.
        double strength = torque / (Math.PI * d * d * h / 2 * (1 + d / (3 * h))) / 1000;
        shearStrength = BigDecimal.valueOf(strength).setScale(3, RoundingMode.HALF_UP).toPlainString();
        // Example: count 30 × 0.01 gives "0.30".
        axisAngle = new BigDecimal(v[2].trim()).multiply(BigDecimal.valueOf(otherParam.getAxisAngleCoef()))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 把扭角读数换算成扭角 °: (圈数 + 读数 / 2.5) × anglePerTurn */
    public void calculateTwistAngle(int cylinderNum, OtherParam otherParam) {
        // Dividing by 2.5 is the same as multiplying by 0.4, so this division without a
        // MathContext always ends. Example: cylinderNum 2 and reading "1.2500" give 2 + 0.500 =
        // 2.500 turns, × 360 = "900.00".
        BigDecimal turns = new BigDecimal(cylinderNum).add(new BigDecimal(twistAngle).divide(TURN));
        twistAngle = turns.multiply(BigDecimal.valueOf(otherParam.getAnglePerTurn()))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 减去零点校正读数 */
    public void subZeroData(CrossPlateData zero) {
        if (zero == null) {
            return;
        }
        twistAngle = ArithUtil.sub(twistAngle, zero.twistAngle);
        shearStrength = ArithUtil.sub(shearStrength, zero.shearStrength);
        axisAngle = ArithUtil.sub(axisAngle, zero.axisAngle);
    }

    /** 读回记录文件的一行(WorkFileUtils 写的格式), 空字段为 null */
    public void parseRecordData(String line) {
        // With limit -1, split keeps empty trailing fields, so indexes 2 to 4 stay valid on lines
        // ending in commas.
        String[] v = line.split(",", -1);
        twistAngle = ProbeBleData.field(v, 2);
        shearStrength = ProbeBleData.field(v, 3);
        axisAngle = ProbeBleData.field(v, 4);
    }

    public String getTwistAngle() {
        return twistAngle;
    }

    public void setTwistAngle(String twistAngle) {
        this.twistAngle = twistAngle;
    }

    public String getShearStrength() {
        return shearStrength;
    }

    public void setShearStrength(String shearStrength) {
        this.shearStrength = shearStrength;
    }

    public String getAxisAngle() {
        return axisAngle;
    }

    public void setAxisAngle(String axisAngle) {
        this.axisAngle = axisAngle;
    }
}
