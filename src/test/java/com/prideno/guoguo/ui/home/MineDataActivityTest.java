/*
 * Saves a login record whose "agent" object holds the station's details through
 * CommonFunction.saveLoginInfo. MineDataActivity must then show each field unchanged in its own
 * view.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;

import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.CommonFunction;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineDataActivityTest extends ServerTestCase {

    @Test
    public void showsTheSavedAgentsData() {
        // The record is saved before the activity is built, because the views are expected to be
        // filled during setup.
        CommonFunction.saveLoginInfo(app, "{\"auid\":\"10001\",\"token\":\"t\",\"agent\":{\"building_name\":\"示例驿站\","
                + "\"link_man\":\"李四\",\"link_idcard\":\"44030019900101123X\",\"area\":\"广东省深圳市 1栋101\","
                + "\"address_detail\":\"1栋101\","
                + "\"service_intro\":\"代收代寄\",\"recharge_info\":\"充值说明\"}}");
        // The area and address_detail values differ, so the test would catch the two views being
        // swapped.
        MineDataActivity a = Robolectric.buildActivity(MineDataActivity.class).setup().get();
        assertEquals("示例驿站", a.title.getText().toString());
        assertEquals("李四", a.name.getText().toString());
        assertEquals("44030019900101123X", a.idcardNum.getText().toString());
        assertEquals("广东省深圳市 1栋101", a.address.getText().toString());
        assertEquals("1栋101", a.addressDetail.getText().toString());
        assertEquals("代收代寄", a.serviceContent.getText().toString());
        assertEquals("充值说明", a.chargeIntroduced.getText().toString());
    }
}
