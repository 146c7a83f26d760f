// Stand-in for the Huawei video editor SDK: exact decimal product of two floats.
package com.huawei.hms.videoeditor.sdk.util;

import java.math.BigDecimal;

public class BigDecimalUtil {
    public static float mul(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
    }
}
