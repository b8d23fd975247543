/*
 * Posts the chosen academic year and term to the timetable endpoint with the session cookies. load
 * hands the body straight to ResponseParser.parseSchedule, while fetch only returns the body
 * without storing anything.
 */
package com.raltetia.UTimetable.JWXT;

import com.raltetia.UTimetable.database.ResponseParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.Map;

/**
 * Asks the server for the timetable of one term and stores it. year is the year the academic
 * year starts (xnm), term 1 or 2 the term (xqm 3 or 12).
 */
class TimetableLoader {
    private String url;
    private int year;
    private int term;
    private Map<String, String> cookies;
    private String stuNum;

    TimetableLoader(String url, int year, int term, Map<String, String> cookies, String stuNum) {
        this.url = url;
        this.year = year;
        this.term = term;
        this.cookies = cookies;
        this.stuNum = stuNum;
    }

    /**
     * An IOException from fetch propagates before parseSchedule runs, so nothing is stored when
     * the network fails.
     */
    void load() throws IOException {
        ResponseParser.parseSchedule(fetch());
    }

    /** The server's answer, not yet stored. */
    String fetch() throws IOException {
        Connection connection = Jsoup.connect(url + "/kbcx/xskbcx_cxXsKb.html");
        connection.cookies(cookies);
        connection.ignoreContentType(true);
        connection.userAgent("Mozilla");
        connection.method(Connection.Method.POST);
        connection.timeout(5 * 1000);//超时设置,毫秒
        connection.data("xnm", String.valueOf(year));
        // For example, term 2 gives "12"; any value other than 1 gives the same.
        connection.data("xqm", term == 1 ? "3" : "12");
        return connection.execute().body();
    }
}
