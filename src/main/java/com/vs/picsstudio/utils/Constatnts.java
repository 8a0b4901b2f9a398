/*
 * Holds a base URL and several operation-name strings as public static fields shared across the
 * app.
 */
package com.vs.picsstudio.utils;

public class Constatnts {
    public static String Url = "http://api.example/statsapp/api/operations/";
    public static String NewDevice = "newdevice";
    public static String advKey = "getappadvkey";
    public static String getadsapp = "getadsapp";
    public static String getdata = "getstory";
}
