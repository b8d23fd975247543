/*
 * Declares a public class with no fields or methods.
 */
package com.raltetia.UTimetable.database;

public class NoteEntry {

}
