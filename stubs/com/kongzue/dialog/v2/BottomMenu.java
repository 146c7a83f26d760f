// Stand-in for the kongzue dialog library's BottomMenu: a list of entries at the bottom of the screen; a tap
// closes it and reports the entry.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

public class BottomMenu extends BaseDialog {
    private final List<? extends CharSequence> items;
    private final OnMenuItemClickListener listener;

    private BottomMenu(Context context, List<? extends CharSequence> items, OnMenuItemClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    public static BottomMenu show(Context context, CharSequence title, List<? extends CharSequence> items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context, items, listener);
        menu.setTitle(title);
        menu.setCancelable(true);
        menu.show();
        menu.dialog.getWindow().setGravity(Gravity.BOTTOM);
        return menu;
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        for (int i = 0; i < items.size(); i++) {
            int index = i;
            TextView item = text(body, items.get(i), 16, null);
            item.setPadding(0, dp(12), 0, dp(12));
            item.setOnClickListener(v -> {
                mk();
                listener.onClick(items.get(index).toString(), index);
            });
        }
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return false;
    }
}
