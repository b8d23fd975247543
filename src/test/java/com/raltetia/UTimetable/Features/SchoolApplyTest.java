/*
 * Walks through the school application form. A missing name and a missing address each give their
 * own toast; a full form reaches the local apply server, which records exactly one entry; once
 * that server is stopped, the same submit reports a connection failure.
 */
package com.raltetia.UTimetable.Features;

import static org.junit.Assert.assertEquals;

import com.raltetia.UTimetable.PhoneTestBase;

import org.junit.Test;

public class SchoolApplyTest extends PhoneTestBase {

    @Test
    public void applicationNeedsNameAndAddressAndReportsTheServersAnswer() throws Exception {
        run("back", "drawer", "tap 申请配适", "tap submit");
        assertShows("toast: 请输入学校名称！");
        run("type edit_school_name 常熟理工学院", "tap submit");
        assertShows("toast: 请输入学校教学综合信息服务平台网址！");
        run("type edit_school_url http://jwxt.example.edu.cn", "type edit_school_qq 10001", "tap submit");
        assertShows("toast: 申请提交成功!");
        assertEquals("[{name=常熟理工学院, url=http://jwxt.example.edu.cn, qq=10001}]",
                String.valueOf(phone.apply.applications()));

        // The fields are not retyped, so the second submit sends the same complete form to a
        // stopped server.
        phone.apply.stop();
        run("tap submit");
        assertShows("toast: 连接建立失败!");
    }
}
