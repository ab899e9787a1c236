package cn.garlara.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.garlara.common.TestApp;
import cn.garlara.common.js.KndFuncCrm;
import cn.garlara.common.js.KndFuncTest;

import com.garlara.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapShowActivityTest {

    @Test
    public void theMapListsTheRoutePointsTheServerReturns() throws Exception {
        KndFuncTest.signIn("buyer1", "123456");
        KndFuncTest.pagePost("xweb/dmsUserPositionGps/batchInsert",
                "[{\"gcLat\":\"30.1\",\"gcLng\":\"120.1\",\"city\":\"路线城\",\"address\":\"起点路1号\"},"
                        + "{\"gcLat\":\"30.2\",\"gcLng\":\"120.2\",\"city\":\"路线城\",\"address\":\"终点路9号\"}]");
        WebLoadActivity shell = KndFuncTest.openShell();
        KndFuncCrm crm = (KndFuncCrm) KndFuncTest.bridge(shell, "kndfuncCrm");

        crm.jumpMap(KndFuncTest.pagePost("xweb/dmsUserPositionGps/listByCondition", "{\"city\":\"路线城\"}"));
        Intent next = shadowOf(shell).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), next.getComponent().getClassName());
        MapShowActivity map = Robolectric.buildActivity(MapShowActivity.class, next).setup().get();
        TestApp.tap(map.findViewById(R.id.ll_delivery_layout));
        RecyclerView list = (RecyclerView) map.findViewById(R.id.re_delivery_details);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("起点路1号", ((TextView) TestApp.row(list, 0).findViewById(R.id.route_custom_address)).getText());
        assertEquals("终点路9号", ((TextView) TestApp.row(list, 1).findViewById(R.id.route_custom_address)).getText());
    }
}
