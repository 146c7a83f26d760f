// Stand-in for the Aria download library's entry point: only the configuration the app sets.
package com.arialyy.aria.core;

import android.content.Context;

public class Aria {

    private static final AriaManager MANAGER = new AriaManager();

    public static AriaManager init(Context context) {
        return MANAGER;
    }
}
