/*
 * Declares a final class in the util package that has no fields or methods.
 */
package com.ixtenix.qzsyxj.util;

public final class Preferences$$ExternalSyntheticBackport0 {
}
