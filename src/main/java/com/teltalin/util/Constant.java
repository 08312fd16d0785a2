/*
 * Empty class that declares no constants, fields or methods.
 */
package com.teltalin.util;

public class Constant {
}
