/*
 * An empty class with no fields, methods or behaviour.
 */
package com.gm99.pal.wxapi;

public class WXEntryActivity {}
