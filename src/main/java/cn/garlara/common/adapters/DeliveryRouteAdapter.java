/*
 * Lists the points of a delivery route. Each row shows a marker icon, its position number, the
 * customer address and name when present, and the fix time when non-zero.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.UpLoadGpsVo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeliveryRouteAdapter extends BaseQuickAdapter<UpLoadGpsVo, BaseViewHolder> {
    public DeliveryRouteAdapter(int layoutResId, @Nullable List<UpLoadGpsVo> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, UpLoadGpsVo item) {
        ImageView imageView = (ImageView) helper.getView(R.id.location_img);
        TextView position_tv = (TextView) helper.getView(R.id.location_position_tv);
        imageView.setImageResource(R.mipmap.location_info);
        // The layout position starts at 0, so the first point is numbered "0".
        position_tv.setText(helper.getLayoutPosition()+"");
        // A null address or name leaves the field untouched, so a recycled row keeps the text it
        // showed before.
        if (item.getAddress() != null) {
            helper.setText(R.id.route_custom_address, item.getAddress());
        }
        if (item.getName() != null) {
            helper.setText(R.id.route_custom_name, item.getName());
        }
        // A time of 0 skips the field. Any other value is read as epoch milliseconds and formatted
        // with two spaces between date and time, in the default time zone.
        if (item.getCreatedDate() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            helper.setText(R.id.route_time, "定位时间:" + sdf.format(new Date(item.getCreatedDate())));
        }
    }
}
