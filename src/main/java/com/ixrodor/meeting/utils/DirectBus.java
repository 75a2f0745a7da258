/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrodor.meeting.utils;

public class DirectBus {

}
