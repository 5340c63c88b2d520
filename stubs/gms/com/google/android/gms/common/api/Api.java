/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api), which no registry here serves; it names an API that a
 * client is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
