/*
 * Fills each row of a word-risk list with a colored heading made of the risk type and title, and
 * puts the reason text below it; convert simply delegates to bindRisk.
 */
package com.lcw.easydownload.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.WordCheckEntity;

import java.util.List;

/**
 * @ClassName WordRiskListAdapter
 * @Description Word风险列表适配器
 */
public class WordRiskListAdapter extends BaseQuickAdapter<WordCheckEntity.RiskList, BaseViewHolder> {

    public WordRiskListAdapter(int layoutResId, List<WordCheckEntity.RiskList> data) {
        super(layoutResId, data);
    }

    /**
     * 根据Entity绑定数据
     * @param helper BaseViewHolder
     * @param item    风险列表
     */
    protected void bindRisk(BaseViewHolder helper, WordCheckEntity.RiskList item) {
        // A type that contains "敏感" is shown in orange, and every other type in red.
        if (item.getType().contains("敏感")) {
            helper.setTextColor(R.id.tv_check_risk, mContext.getResources().getColor(R.color.orange_ea7630));
        } else {
            helper.setTextColor(R.id.tv_check_risk, mContext.getResources().getColor(R.color.red_44336));
        }
        // The heading joins type and title with a full-width colon, e.g. type "A" and title "B"
        // give "A：B".
        helper.setText(R.id.tv_check_risk, item.getType() + "：" + item.getTitle());
        helper.setText(R.id.tv_check_risk_describe, item.getReason());
    }

    @Override
    protected void convert(BaseViewHolder helper, WordCheckEntity.RiskList item) {
        bindRisk(helper, item);
    }
}
