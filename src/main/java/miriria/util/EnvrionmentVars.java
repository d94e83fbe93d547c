/*
 * Process-wide mutable settings; USERNAME stays null until something assigns it.
 */
package miriria.util;

public class EnvrionmentVars {

    public static String USERNAME;
    public static String USERROLE = "Collector";
    public static String PREF_NAME = "AndroAeroColPref";
}
