// Stand-in for the Huawei video editor SDK: the editor an effect belongs to (no engine here).
package com.huawei.hms.videoeditor.sdk;

public class HuaweiVideoEditor {
}
