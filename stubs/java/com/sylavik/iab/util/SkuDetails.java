// Stand-in for the Play billing helper (com.sylavik.iab.util), which no registry serves. Plain:
// the stand-in store queries no product details, so none is ever made.
package com.sylavik.iab.util;

public class SkuDetails {
}
