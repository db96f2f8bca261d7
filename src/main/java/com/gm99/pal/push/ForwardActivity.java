/*
 * An empty class with no fields, methods or behaviour.
 */
package com.gm99.pal.push;

public class ForwardActivity{}
