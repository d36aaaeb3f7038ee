package com.lantalor.adapter;

/**
 * SignInActivity2 only declares a field of this type and never builds or calls one, so it has
 * no members.
 */
public class PoiAdapter {
}
