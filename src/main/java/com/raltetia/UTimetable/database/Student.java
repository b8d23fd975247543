/*
 * Serializable record of one student's profile as eleven strings. ResponseParser.parseStudentInfo
 * fills it from a JSON object, and StudentDao.insert writes each field to the student column of
 * the same name.
 */
package com.raltetia.UTimetable.database;

import java.io.Serializable;

public class Student implements Serializable {
    /**
     * Field names equal the student table's columns, but several differ from the JSON keys they
     * come from: xb from xbm, sr from csrq, xy from jg_id, bj from bh_id, zy from zyh_id, sf from
     * pyfsdm, rxnf from njdm_id and zzmm from zzmmm.
     */
    private String xh, xm, xb, sr, xy, zy, bj, sf, syd, rxnf, zzmm;

    public String getBj() {
        return bj;
    }

    public String getRxnf() {
        return rxnf;
    }

    public String getSf() {
        return sf;
    }

    public String getSr() {
        return sr;
    }

    public String getSyd() {
        return syd;
    }

    public String getXb() {
        return xb;
    }

    public String getXh() {
        return xh;
    }

    public String getXm() {
        return xm;
    }

    public String getXy() {
        return xy;
    }

    public String getZy() {
        return zy;
    }

    public String getZzmm() {
        return zzmm;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public void setRxnf(String rxnf) {
        this.rxnf = rxnf;
    }

    public void setSf(String sf) {
        this.sf = sf;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public void setSyd(String syd) {
        this.syd = syd;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }

    /**
     * The parameter order (xh, xm, xb, sr, xy, bj, zy, sf, syd, rxnf, zzmm) differs from the field
     * order, where zy comes before bj. Callers must follow this parameter list, or bj and zy are
     * swapped.
     */
    public Student(String xh, String xm, String xb, String sr, String xy, String bj, String zy,
                   String sf, String syd, String rxnf, String zzmm) {
        this.xh = xh;
        this.xm = xm;
        this.xb = xb;
        this.sr = sr;
        this.xy = xy;
        this.zy = zy;
        this.bj = bj;
        this.sf = sf;
        this.syd = syd;
        this.rxnf = rxnf;
        this.zzmm = zzmm;
    }

    /**
     * Leaves every field null; ResponseParser builds a Student this way and fills it through the
     * setters.
     */
    public Student() {
    }
}
