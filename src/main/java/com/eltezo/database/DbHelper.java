/*
 * Declares an empty helper class with no fields or methods.
 */
package com.eltezo.database;

public class DbHelper {

}
