/*
 * A plain holder with a getter and setter for five text fields of the academic summary page.
 * Nothing is validated, and every field stays null until it is set.
 */
package com.raltetia.UTimetable.database;

/**
 * The academic summary page: title, current (with the GPA), planned courses, unplanned courses and
 * status. AcademicDao stores them in columns a to e in that order.
 */
public class PlanSummary {
    private String title;
    /**
     * Holds the line with the GPA; CourseTimeParser.formatGpa can take the last number out of such
     * text.
     */
    private String current;
    private String planTotal;
    private String planOther;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getPlanTotal() {
        return planTotal;
    }

    public void setPlanTotal(String planTotal) {
        this.planTotal = planTotal;
    }

    public String getPlanOther() {
        return planOther;
    }

    public void setPlanOther(String planOther) {
        this.planOther = planOther;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
