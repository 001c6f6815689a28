/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.garletro.intracard.user_interface;

public class test {
}
