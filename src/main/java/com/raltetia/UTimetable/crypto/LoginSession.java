package com.raltetia.UTimetable.crypto;

import android.util.Log;

import b.a.a.e_2;

import c.a.a_2;
import c.a.c.h;
import c.a.c_2;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

/**
 * Logs in through a web form. The login page supplies the token and cookies, the key endpoint
 * supplies the RSA key, and the form post sends the encrypted password.
 */
public class LoginSession {

    private String baseUrl;

    private a_2.e response;

    private String csrfToken;

    private Map<String, String> cookies;

    private String modulusHex;

    private String exponentHex;

    private h document;

    private String username;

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
            // The millisecond timestamp makes every request URL distinct.
            a_2 connection = c_2.a(baseUrl + "/xtgl/login_slogin.html?language=zh_CN&_t=" + new Date().getTime());
            connection.a(true);
            connection.a("Mozilla");
            connection.a(a_2.c_2.GET);
            connection.a(5 * 1000);//超时设置,毫秒
            response = connection.execute();
            // These cookies are sent with both the key request and the login post.
            cookies = response.d();//获得cookie值
            document = c_2.b(response.m());
            csrfToken = document.l("csrftoken").P();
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
            a_2 connection = c_2.a(baseUrl + "/xtgl/login_getPublicKey.html?time=" + new Date().getTime());
            connection.a(cookies);
            connection.a(true);
            connection.a("Mozilla");
            connection.a(a_2.c_2.GET);
            connection.a(5 * 1000);//超时设置,毫秒
            response = connection.execute();
            e_2 clientJson = b.a.a.a_2.parseObject(response.m());
            document = c_2.b(response.m());
            modulusHex = clientJson.getString("modulus");
            exponentHex = clientJson.getString("exponent");
            // The key arrives as base64 and is converted to hex for RsaEncryptor, then the hex
            // ciphertext is turned back into base64. This overwrites password, so a second call
            // would encrypt the ciphertext.
            password = RsaEncryptor.rsaEncrypt(password,
                    Base64Codec.base64ToHex(modulusHex),
                    Base64Codec.base64ToHex(exponentHex));//加密后密码是16进制的
            password = Base64Codec.hexToBase64(password);
            Log.e("modulus", modulusHex);
            Log.e("exponent", exponentHex);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int login() {
        try {
            a_2 connection = c_2.a(baseUrl + "/xtgl/login_slogin.html");
            connection.a(cookies);
            connection.a(true);
            connection.a("Mozilla");
            connection.a(a_2.c_2.POST);
            connection.a(5 * 1000);//超时设置,毫秒
            connection.a("csrftoken", csrfToken);
            connection.a("mm", password);
            connection.a("mm", password);
            connection.a("yhm", username);
            response = connection.execute();
            document = c_2.b(response.m());
            // Return codes: 1 when document.l("tips") is null, 2 for a wrong user or password, 3
            // for a wrong captcha, 4 for an empty captcha, 0 for any other tip or an IOException.
            if (document.l("tips") == null) {
                return 1;//登录成功
            } else if (document.l("tips").N().contains("用户名或密码不正确")) {
                return 2;
            } else if (document.l("tips").N().contains("验证码输入错误")) {
                return 3;
            } else if (document.l("tips").N().contains("验证码不能为空")) {
                return 4;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Must run once before login. The order matters because the key request reuses the page
     * cookies.
     */
    public void prepareLogin() {
        fetchLoginPage();
        fetchPublicKey();
    }

    public Map<String, String> getCookies() {
        return this.cookies;
    }

}
