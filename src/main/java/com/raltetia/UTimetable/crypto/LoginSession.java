/*
 * Logs a user in to a web login page over Jsoup. prepareLogin first fetches the login page to
 * capture its cookies and csrftoken value. It then fetches a public key as JSON and replaces the
 * stored password with its RSA ciphertext in base64. login posts the token, the encrypted password
 * and the username with those cookies, and reads the outcome from the returned page. The fields
 * carry state between these steps, so prepareLogin must run exactly once before login.
 */
package com.raltetia.UTimetable.crypto;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class LoginSession {

    private String baseUrl;

    private Connection.Response response;

    private String csrfToken;

    private Map<String, String> cookies;

    /**
     * Holds the modulus exactly as the key JSON gives it, which is base64 judging by the
     * base64ToHex call below, not hex; exponentHex is the same.
     */
    private String modulusHex;

    private String exponentHex;

    private Document document;

    private String username;

    /**
     * After fetchPublicKey this holds the base64 ciphertext rather than the plain password, so a
     * second prepareLogin would encrypt the ciphertext.
     */
    private String password;

    public LoginSession(String baseUrl, String name, String password) {
        this.baseUrl = baseUrl;
        this.username = name;
        this.password = password;
    }

    /**
     * 初始登录准备
     * 获取csrfToken值和cookie
     */
    private void fetchLoginPage() {
        try {
            // The current time in milliseconds is appended, so every request URL differs.
            Connection connection = Jsoup.connect(baseUrl + "/xtgl/login_slogin.html?language=zh_CN&_t=" + new Date().getTime());
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.GET);
            connection.timeout(5 * 1000);//超时设置,毫秒
            response = connection.execute();
            cookies = response.cookies();//获得cookie值
            document = Jsoup.parse(response.body());
            // If the page has no csrftoken element this throws NullPointerException. The catch
            // below prints it, and csrfToken stays as it was, which is null on the first call.
            csrfToken = document.getElementById("csrftoken").val();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始登录准备
     * 登录密码RSA加密
     */
    private void fetchPublicKey() {
        try {
            Connection connection = Jsoup.connect(baseUrl + "/xtgl/login_getPublicKey.html?time=" + new Date().getTime());
            connection.cookies(cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.GET);
            connection.timeout(5 * 1000);//超时设置,毫秒
            response = connection.execute();
            JSONObject clientJson = JSON.parseObject(response.body());
            document = Jsoup.parse(response.body());
            modulusHex = clientJson.getString("modulus");
            exponentHex = clientJson.getString("exponent");
            // Key and password pass through these steps: base64 key to hex, RSA over the hex key,
            // hex ciphertext, then base64 for posting.
            password = RsaEncryptor.rsaEncrypt(password,
                    Base64Codec.base64ToHex(modulusHex),
                    Base64Codec.base64ToHex(exponentHex));//加密后密码是16进制的
            password = Base64Codec.hexToBase64(password);
            Log.e("modulus", modulusHex);
            Log.e("exponent", exponentHex);
        } catch (IOException e) {
            // Without the key the password can't be encrypted: stop rather than post it in plain text.
            throw new IllegalStateException(e);
        }
    }

    public int login() {
        try {
            // Posts to the same path as the GET, without query parameters, reusing the cookies
            // from that first response.
            Connection connection = Jsoup.connect(baseUrl + "/xtgl/login_slogin.html");
            connection.cookies(cookies);
            connection.ignoreContentType(true);
            connection.userAgent("Mozilla");
            connection.method(Connection.Method.POST);
            connection.timeout(5 * 1000);//超时设置,毫秒
            connection.data("csrftoken", csrfToken);
            connection.data("mm", password);
            connection.data("mm", password);
            connection.data("yhm", username);
            response = connection.execute();
            document = Jsoup.parse(response.body());
            // Return codes: 1 when there is no "tips" element, 2 for a wrong user or password, 3
            // for a wrong captcha, 4 for an empty captcha, 0 for any other tip or an IOException.
            if (document.getElementById("tips") == null) {
                return 1;//登录成功
            } else if (document.getElementById("tips").text().contains("用户名或密码不正确")) {
                return 2;
            } else if (document.getElementById("tips").text().contains("验证码输入错误")) {
                return 3;
            } else if (document.getElementById("tips").text().contains("验证码不能为空")) {
                return 4;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public void prepareLogin() {
        fetchLoginPage();
        fetchPublicKey();
    }

    /**
     * Returns only the cookies captured by fetchLoginPage; cookies set by later responses are
     * never merged into this map.
     */
    public Map<String, String> getCookies() {
        return this.cookies;
    }

}
