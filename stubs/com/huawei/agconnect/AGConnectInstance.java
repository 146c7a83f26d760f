// Stand-in for Huawei AppGallery Connect's instance: no agconnect-services.json ships, so every
// option reads as unset.
package com.huawei.agconnect;

public class AGConnectInstance {
    private static final AGConnectInstance INSTANCE = new AGConnectInstance();
    private final Options options = new Options();

    public static AGConnectInstance getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        public String getString(String path) {
            return null;
        }
    }
}
