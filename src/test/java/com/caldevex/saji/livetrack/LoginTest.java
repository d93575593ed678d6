package com.caldevex.saji.livetrack;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.database.MyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTestBase {

    @Test
    public void newUserDownloadsDataAndLandsHome() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        assertNotNull(home);
        assertEquals("R001", MyApplication.mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0]);
        assertEquals("2", MyApplication.mDb.getData("select count(*) from Tbl_Pendingjobs").get(0)[0]);
        assertEquals("3", MyApplication.mDb.getData("select count(*) from Tbl_product_search").get(0)[0]);
        assertEquals("4", MyApplication.mDb.getData("select count(*) from Tbl_rep_default_code").get(0)[0]);
    }
}
