/*
 * Shows a list of plain strings, one per row, in a single text view.
 */
package com.lcw.easydownload.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;

import java.util.List;

public class SupportListAdapter extends BaseQuickAdapter {
    public SupportListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Strings, or this cast throws.
        bindSupportItem(helper, (String) item);
    }

    protected void bindSupportItem(final BaseViewHolder helper, final String supportName) {
        helper.setText(R.id.tv_support_name, supportName);
    }
}
