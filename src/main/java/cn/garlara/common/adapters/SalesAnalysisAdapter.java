/*
 * Shows sales report sections, each with a header title and a nested four-column vertical
 * staggered grid of report tiles built from that section's report list. A tap on a tile is passed
 * to the registered listener as two positions: the section's row in this outer list and the tile's
 * index inside its section.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.garlara.common.beans.reportInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SalesAnalysisAdapter extends BaseQuickAdapter<reportInfo, BaseViewHolder> {
    /**
     * Receives tile taps; it has to be registered through onClickUrlListener(...) before any tile
     * is tapped, because the inner click handler calls it without a null check.
     */
    private onClickUrlListener onClickUrlListener;

    public interface onClickUrlListener {
        void getReportUrl(int parentPosition, int childPosition);
    }

    public SalesAnalysisAdapter(int layoutResId, @Nullable List<reportInfo> data) {
        super(layoutResId, data);
    }

    public void onClickUrlListener(SalesAnalysisAdapter.onClickUrlListener onClickUrlListener) {
        this.onClickUrlListener = onClickUrlListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, reportInfo item) {
        holder.setText(R.id.report_head_title, item.getHead());
        RecyclerView report_recycle = holder.getView(R.id.recycle_report);
        // Turning off nested scrolling lets the outer list handle scroll gestures instead of the
        // inner grid.
        report_recycle.setNestedScrollingEnabled(false);
        BaseQuickAdapter<reportInfo.reportItem, BaseViewHolder> baseQuickAdapter = new SalesAnalysisItemAdapter(R.layout.report_item, item.getReportList());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        report_recycle.setLayoutManager(staggeredGridLayoutManager);
        report_recycle.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int childPosition) {
                // The outer position is read when the click happens rather than at bind time, so
                // it reflects the row's current place in the list.
                onClickUrlListener.getReportUrl(holder.getLayoutPosition(), childPosition);
            }
        });
    }

}
