// Stand-in for the Huawei video editor SDK: a frame handed to an effect to draw on (no renderer here).
package com.huawei.hms.videoeditor.sdk;

public class DrawFrame {
}
