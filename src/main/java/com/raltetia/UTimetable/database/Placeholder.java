/*
 * Empty class with no fields or methods; ResponseParser only creates one static instance of it.
 */
package com.raltetia.UTimetable.database;

public class Placeholder {
}
