/*
 * Builds a password-change request from a base URL, a student number, the login session's cookies
 * and the old and new passwords. submit posts them as a form to a fixed path under that base URL,
 * sending the stored cookies so the server sees the logged-in session. It returns 1 when the
 * response text contains the success message and 0 otherwise. Network failures and timeouts come
 * out as IOException rather than 0.
 */
package com.raltetia.UTimetable.JWXT;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.Map;

/**
 * Asks the server to change the password of stuNum from oldPassword to newPassword.
 */
class ChangePasswordRequest {
    private String url;
    private String stuNum;
    private Map<String, String> cookies;
    private String oldPassword;
    private String newPassword;

    ChangePasswordRequest(String url, String stuNum, Map<String, String> cookies, String oldPassword, String newPassword) {
        this.url = url;
        this.stuNum = stuNum;
        this.cookies = cookies;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Returns 1 when the server reports 修改成功, else 0.
     */
    int submit() throws IOException {
        // url is the server's base; the path is appended, so url must not end with a slash.
        Connection connection = Jsoup.connect(url + "/xtgl/mmgl_xgMm.html");
        connection.cookies(cookies);
        // Without ignoreContentType, jsoup throws on responses that are not HTML or XML.
        connection.ignoreContentType(true);
        connection.userAgent("Mozilla");
        connection.method(Connection.Method.POST);
        // After 5 seconds jsoup gives up with a SocketTimeoutException, which reaches the caller
        // as IOException.
        connection.timeout(5 * 1000);//超时设置,毫秒
        // The student number and both passwords are posted under the form fields yhm, ymm and mm.
        connection.data("yhm", stuNum);
        connection.data("ymm", oldPassword);
        connection.data("mm", newPassword);
        // Any body containing the text counts as success, wherever it appears; an error HTTP
        // status makes execute throw instead.
        if (connection.execute().body().contains("修改成功")) {
            return 1;
        }
        return 0;
    }
}
