/*
 * Turns one probe reply line into channel values scaled by the calibration coefficients, converts
 * the depth count to meters and takes off a zero reading; it can also fill the same fields back
 * from a saved record line. All seven values are kept as decimal strings, so BigDecimal and
 * ArithUtil work on them without float rounding. calculateDepth reads depth as a raw count, so it
 * must run on a freshly parsed reading before depth is treated as meters. subZeroData then needs
 * every field it subtracts to hold a number.
 */
package com.my.jingtanyun.model;

import com.my.jingtanyun.utils.ArithUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 静探探头的一次读数.
 * <p>
 * 探头对指令 "#01\r" 的应答帧(ASCII, 十进制整数, 逗号分隔):
 * <pre>$深度计数,锥尖,侧壁,孔压,倾斜,电导率,温度\r     例: $1234,2000,150,300,25,400,250\r</pre>
 * 深度计数为深度轮一圈内的位置 0~4095(圈数由界面统计); 其余为各通道原始计数,
 * 乘以 {@link DeviceDemarcateParam} 中该通道的系数得到物理量(保留 3 位小数).
 * 构造后 getDepth() 为原始深度计数, calculateDepth 之后为深度(m).
 * <p>
 * 记录文件中的一行(见 WorkFileUtils): 标记,时间,深度,锥尖,侧壁,孔压,倾斜,电导率,温度,波速 ; 未采集的通道为空.
 */
public class ProbeBleData implements Serializable {

    /**
     * Counts in one turn of the depth wheel. Being 2^12, any decimal divided by it has a finite
     * result, so the divide in calculateDepth needs no rounding mode.
     */
    private static final BigDecimal TURN_COUNTS = new BigDecimal(4096);

    private String depth;
    private String tipResistance;
    private String friction;
    private String waterPressure;
    private String gradient;
    private String conductivity;
    private String temperature;

    public ProbeBleData() {
    }

    public ProbeBleData(String frame, DeviceDemarcateParam param) {
        // Whitespace, including the trailing carriage return, is trimmed before the optional
        // leading $ is removed.
        String s = frame.trim();
        if (s.startsWith("$")) {
            s = s.substring(1);
        }
        // The frame needs at least seven fields. Fewer throws ArrayIndexOutOfBoundsException, and
        // a field that is not a number throws NumberFormatException.
        String[] v = s.split(",");
        // Parsing and reprinting normalizes the count without scaling it, e.g. " 0123" becomes
        // "123".
        depth = String.valueOf(Integer.parseInt(v[0].trim()));
        tipResistance = convert(v[1], param.getTipResistanceCoef());
        friction = convert(v[2], param.getFrictionCoef());
        waterPressure = convert(v[3], param.getWaterPressureCoef());
        gradient = convert(v[4], param.getGradientCoef());
        conductivity = convert(v[5], param.getConductivityCoef());
        temperature = convert(v[6], param.getTemperatureCoef());
    }

    /**
     * Exact product of raw count and coefficient, rounded half-up to three places: raw "2000" with
     * coefficient 0.0125 gives "25.000". A null coefficient throws NullPointerException on
     * unboxing.
     */
    private static String convert(String raw, Double coef) {
        return new BigDecimal(raw.trim()).multiply(BigDecimal.valueOf(coef))
                .setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 把原始深度计数换算成深度(m). 每计数深度 = depthPerTurn / 4096.
     * 持续模式(0): 圈数 × depthPerTurn + 计数 × 每计数深度.
     * 回零模式(1): 在 lastRealDepth 上累加: 锥进(1)时只加前进量(本次计数 - lastDepth > 0),
     * 回收(3)时只减后退量(本次计数 - lastDepth < 0), 其他工作模式深度不变.
     * 首次锥进传 lastDepth "10000", 首次回收传 "0", 都不改变深度.
     */
    public void calculateDepth(int cylinderNum, OtherParam otherParam, int depthMode, String lastDepth,
                               String lastRealDepth, int workModel) {
        BigDecimal perTurn = BigDecimal.valueOf(otherParam.getDepthPerTurn());
        // Depth per count, e.g. 0.2 m per turn / 4096 = 0.000048828125.
        BigDecimal perCount = perTurn.divide(TURN_COUNTS);
        BigDecimal count = new BigDecimal(depth);
        BigDecimal result;
        if (depthMode == 0) {
            // Example: 0.2 m per turn, cylinderNum 3 and count 1024 give 0.6 + 0.05 = 0.65.
            result = perTurn.multiply(new BigDecimal(cylinderNum)).add(count.multiply(perCount));
        } else {
            result = new BigDecimal(lastRealDepth);
            BigDecimal moved = count.subtract(new BigDecimal(lastDepth));
            // Example: lastRealDepth 1.2, lastDepth 1000 and count 1512 in workModel 1 move 512
            // counts. That is 512 × 0.000048828125 = 0.025, so the result is 1.225; the same step
            // in workModel 3 leaves 1.2.
            if ((workModel == 1 && moved.signum() > 0) || (workModel == 3 && moved.signum() < 0)) {
                result = result.add(moved.multiply(perCount));
            }
        }
        // Trailing zeros are cut in plain notation, so 0.650000000000 is stored as "0.65"; from
        // here depth holds meters, not a count.
        depth = result.stripTrailingZeros().toPlainString();
    }

    /** 减去零点校正读数; 深度只在持续模式(0)下相减 */
    public void subZeroData(ProbeBleData zero, int depthMode) {
        // Without a zero reading, all values stay as they are.
        if (zero == null) {
            return;
        }
        if (depthMode == 0) {
            depth = ArithUtil.sub(depth, zero.depth);
        }
        // Each channel subtracted must be numeric in both readings. A null field, as
        // parseRecordData leaves for an empty column, throws in ArithUtil.
        tipResistance = ArithUtil.sub(tipResistance, zero.tipResistance);
        friction = ArithUtil.sub(friction, zero.friction);
        waterPressure = ArithUtil.sub(waterPressure, zero.waterPressure);
        gradient = ArithUtil.sub(gradient, zero.gradient);
        conductivity = ArithUtil.sub(conductivity, zero.conductivity);
        temperature = ArithUtil.sub(temperature, zero.temperature);
    }

    /** 读回记录文件的一行(WorkFileUtils 写的格式), 空字段为 null */
    public void parseRecordData(String line) {
        // Limit -1 keeps trailing empty fields, so channels still map by position. Index 0 is the
        // mark and index 1 the time.
        String[] v = line.split(",", -1);
        depth = field(v, 2);
        tipResistance = field(v, 3);
        friction = field(v, 4);
        waterPressure = field(v, 5);
        gradient = field(v, 6);
        conductivity = field(v, 7);
        temperature = field(v, 8);
    }

    static String field(String[] v, int i) {
        // A missing or blank field gives null, e.g. index 8 of "*D:,t,1.5" is past the end.
        return i < v.length && v[i].trim().length() > 0 ? v[i].trim() : null;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getTipResistance() {
        return tipResistance;
    }

    public void setTipResistance(String tipResistance) {
        this.tipResistance = tipResistance;
    }

    public String getFriction() {
        return friction;
    }

    public void setFriction(String friction) {
        this.friction = friction;
    }

    public String getWaterPressure() {
        return waterPressure;
    }

    public void setWaterPressure(String waterPressure) {
        this.waterPressure = waterPressure;
    }

    public String getGradient() {
        return gradient;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }

    public String getConductivity() {
        return conductivity;
    }

    public void setConductivity(String conductivity) {
        this.conductivity = conductivity;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
