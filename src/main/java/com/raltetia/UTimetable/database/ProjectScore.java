/*
 * Mutable record of one project score: the score, project name, academic year and semester, all
 * kept as strings. ProjectScoreDao maps them to the xmcj, xmmc, xnmc and xqmmc columns of the kj
 * table.
 */
package com.raltetia.UTimetable.database;

public class ProjectScore {

    private String score,projectName,academicYear,semester;

    public String getScore() {
        return score;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getSemester() {
        return semester;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }
}
