/*
 * Adapter that shows a list of log strings, one per row, in the item_log layout's text view.
 */
package com.lorletia.module.ovosation.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletia.module.ovosation.R;

import java.util.List;

public class LogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LogAdapter(List<String> data) {
        super(R.layout.item_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Sets each string as the row text without changing it.
        helper.setText(R.id.item_log_tv_text, item);
    }
}
